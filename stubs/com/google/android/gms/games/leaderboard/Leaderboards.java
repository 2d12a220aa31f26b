/*
 * Stand-in for Play Games' leaderboards: submitted scores are kept by leaderboard id, and the
 * leaderboard screens are plain intents with actions of their own.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last score per id, unlike Play Games, which keeps the best.
 */
public class Leaderboards {
    public final Map<String, Long> scores = new HashMap<String, Long>();

    public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
        return new Intent("Leaderboards.SHOW_ALL");
    }

    public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
        return new Intent("Leaderboards.SHOW").putExtra("leaderboardId", leaderboardId);
    }
}
