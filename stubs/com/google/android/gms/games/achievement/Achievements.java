/*
 * Stand-in for Play Games' achievements: unlocked ids are kept, and the achievements screen is a
 * plain intent with an action of its own.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

/**
 * unlockImmediate returns void here, while Play Games returns a PendingResult.
 */
public class Achievements {
    public final Set<String> unlocked = new HashSet<String>();

    public void unlockImmediate(GoogleApiClient apiClient, String id) {
        unlocked.add(id);
    }

    public Intent getAchievementsIntent(GoogleApiClient apiClient) {
        return new Intent("Achievements.SHOW");
    }
}
