package gamesapi;

import android.content.Intent;

import tasks.Task;

/**
 * Achievement calls: the intent of the achievements screen, adding steps to an achievement, and
 * unlocking one.
 */
public interface IntentClient {
    Task<Intent> getAchievementsIntent();

    /**
     * steps are added to the achievement's count; they do not set it.
     */
    void increment(String id, int steps);

    void unlock(String id);
}
