// Stand-in for the Play Games v2 AchievementsClient, over the games SDK's IntentClient.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import gamesapi.IntentClient;

/**
 * Play Games' real AchievementsClient is an interface, with unlockImmediate and more.
 */
public final class AchievementsClient {
    private final IntentClient client;

    AchievementsClient(IntentClient client) {
        this.client = client;
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.of(client.getAchievementsIntent());
    }

    public void increment(String id, int numSteps) {
        client.increment(id, numSteps);
    }

    public void unlock(String id) {
        client.unlock(id);
    }
}
