/*
 * Callback the response listeners invoke when the server replies with "-2".
 */
package com.dorredex.bag.engine;

public interface SessionExpiredCallback {

    void onSessionExpired();
}
