/*
 * Stand-in for Google Play Games' entry point, a sign-in and game service that isn't rebuilt here:
 * its APIs keep what they are given in memory for as long as the app runs.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.video.Videos;

public final class Games {
    public static final Snapshots Snapshots = new Snapshots();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();
    public static final Videos Videos = new Videos();
}
