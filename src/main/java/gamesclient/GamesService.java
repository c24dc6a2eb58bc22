package gamesclient;

import android.content.Intent;

/**
 * The games service that a GamesClientImpl is bound to. Every call throws SecurityException while
 * no player is signed in.
 */
public interface GamesService {
    /** The intent that shows the player's achievements. */
    Intent getAchievementsIntent();

    /** The intent that shows a leaderboard, for a time span and a player collection. */
    Intent getLeaderboardIntent(String leaderboardId, int timeSpan, int collection);

    /**
     * Returns nothing, so GamesClientImpl completes its task with null.
     */
    void unlock(String achievementId);

    /** Adds steps to an achievement; returns the steps it now has. */
    int increment(String achievementId, int steps);

    /** Submits a score with an optional tag; returns true when it is the player's new best. */
    boolean submitScore(String leaderboardId, long score, String scoreTag);
}
