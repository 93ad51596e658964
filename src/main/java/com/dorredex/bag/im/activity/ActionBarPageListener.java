/*
 * Keeps the action bar's navigation selection in step with a ViewPager: each page selected by
 * swiping selects the navigation item at the same index.
 */
package com.dorredex.bag.im.activity;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.support.v7.app.ActionBar;

class ActionBarPageListener extends SimpleOnPageChangeListener {
  final FriendCircleActivity activity;
  final ActionBar actionBar;
  ActionBarPageListener(FriendCircleActivity friendCircleActivity, ActionBar actionBar) {
    this.activity = friendCircleActivity;
    this.actionBar = actionBar;
  }
  @Override
  public void onPageSelected(int i) {
    this.actionBar.setSelectedNavigationItem(i);
  }
}
