/*
 * Callback the response listeners invoke when a reply cannot be handled or a request errors.
 */
package com.dorredex.bag.engine;

public interface FailureCallback {

    void onFailure();
}
