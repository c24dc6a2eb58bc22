/*
 * Task-returning contract implemented by ServiceClientImpl and created through ServiceFactory.
 */
package games.sdk;

import com.google.android.gms.internal.games_v2.zzy;

import tasks.Task;

public interface ServiceClient {
    Task connect(zzy client, boolean forceNew);
}
