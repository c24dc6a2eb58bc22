// Stand-in for the games service of the Play services app (there is none on this machine): one
// player account in this process. Nobody is signed in until an interactive sign-in, which
// succeeds; then it keeps the achievements unlocked, their steps and the best score per
// leaderboard. While nobody is signed in every games call throws SecurityException.
package com.google.android.gms.games.internal;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.games_v2.zzaa;
import com.google.android.gms.internal.games_v2.zzy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import games.sdk.RemoteService;
import games.sdk.ResultCallbackStub;
import gamesclient.GamesService;

public final class PlayGamesService implements RemoteService, GamesService {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    private static final PlayGamesService INSTANCE = new PlayGamesService();

    private final Set<String> unlocked = new HashSet<>();
    private final Map<String, Integer> steps = new HashMap<>();
    private final Map<String, Long> bestScores = new HashMap<>();
    private boolean signedIn;

    private PlayGamesService() {
    }

    public static PlayGamesService get() {
        return INSTANCE;
    }

    @Override
    public void submit(ResultCallbackStub callback, zzy request) {
        boolean nowSignedIn;
        synchronized (this) {
            if (request.interactive) {
                signedIn = true;
            }
            nowSignedIn = signedIn;
        }
        if (nowSignedIn) {
            callback.onResult(Status.h, new zzaa(UUID.randomUUID().toString()));
        } else {
            callback.onResult(new Status(Status.SIGN_IN_REQUIRED, "Sign-in required", null), null);
        }
    }

    @Override
    public synchronized Intent getAchievementsIntent() {
        requireSignedIn();
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    @Override
    public synchronized Intent getLeaderboardIntent(String leaderboardId, int timeSpan, int collection) {
        requireSignedIn();
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    @Override
    public synchronized void unlock(String achievementId) {
        requireSignedIn();
        unlocked.add(achievementId);
    }

    @Override
    public synchronized int increment(String achievementId, int steps) {
        requireSignedIn();
        // Steps add up without limit here; Play Games stops an incremental achievement at its
        // total steps.
        return this.steps.merge(achievementId, steps, Integer::sum);
    }

    @Override
    public synchronized boolean submitScore(String leaderboardId, long score, String scoreTag) {
        requireSignedIn();
        Long best = bestScores.get(leaderboardId);
        // Only a higher score replaces the best; Play Games leaderboards may also rank lower
        // scores first.
        if (best != null && best >= score) {
            return false;
        }
        bestScores.put(leaderboardId, score);
        return true;
    }

    private void requireSignedIn() {
        if (!signedIn) {
            throw new SecurityException("Not signed in to Play Games");
        }
    }

    /** The player signs out (as from the Play Games app); what they earned stays with the account. */
    public synchronized void signOut() {
        signedIn = false;
    }

    public synchronized boolean isUnlocked(String achievementId) {
        return unlocked.contains(achievementId);
    }

    public synchronized int getSteps(String achievementId) {
        return steps.getOrDefault(achievementId, 0);
    }

    public synchronized Long getBestScore(String leaderboardId) {
        return bestScores.get(leaderboardId);
    }
}
