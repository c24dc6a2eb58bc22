package gamesapi;

import android.content.Intent;

import tasks.Task;

/**
 * Achievement calls: the intent of the achievements screen, adding steps to an achievement, and
 * unlocking one.
 */
public interface IntentClient {
    Task<Intent> fetchIntent();

    void setView(String id, int views);

    void forwardName(String id);
}
