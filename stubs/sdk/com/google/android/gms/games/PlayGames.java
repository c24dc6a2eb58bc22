// Stand-in for the Play Games v2 PlayGames entry point: hands out the sign-in, achievements and
// leaderboards clients, which run through the games SDK of this project (games.sdk). Throws
// IllegalStateException before PlayGamesSdk.initialize.
package com.google.android.gms.games;

import android.app.Activity;
import android.app.Application;

import games.sdk.AuthStates;
import games.sdk.IntentProxy;
import games.sdk.PlayGamesSdkInit;
import games.sdk.ServiceProvider;
import games.sdk.TaskRunner;

public final class PlayGames {
    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        Application app = PlayGamesSdkInit.getApplication();
        return new GamesSignInClient(new AuthStates(ServiceProvider.getService(app), TaskRunner.create(app)));
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(new IntentProxy(TaskRunner.create(PlayGamesSdkInit.getApplication())));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient(TaskRunner.create(PlayGamesSdkInit.getApplication()));
    }
}
