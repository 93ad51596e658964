/*
 * Runs one background login through IMManager and restarts the IM services only when the login
 * code is 0; exceptions are printed.
 */
package com.dorredex.bag.im.cache;

class LoginTask implements Runnable {
  final IMManager manager;

  LoginTask(IMManager imManager) {
    this.manager = imManager;
  }

  @Override
  public void run() {
    try {
      Integer code = this.manager.loginStatusCode();
      if (0 == code) {
        this.manager.restartServices();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
