// Stand-in for the Play Games v2 LeaderboardsClient, over the games SDK's TaskRunner.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import games.sdk.ForwardPagedOp;
import games.sdk.ForwardTimedOp;
import games.sdk.TaskRunner;

public final class LeaderboardsClient {
    /** Neither a time span nor a player collection is chosen: the leaderboard screen's own default. */
    private static final int DEFAULT_VIEW = -1;

    private final TaskRunner runner;

    LeaderboardsClient(TaskRunner runner) {
        this.runner = runner;
    }

    @SuppressWarnings("unchecked")
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Task.of(runner.execute(new ForwardPagedOp(leaderboardId, DEFAULT_VIEW, DEFAULT_VIEW)));
    }

    public void submitScore(String leaderboardId, long score) {
        runner.execute(new ForwardTimedOp(leaderboardId, score));
    }
}
