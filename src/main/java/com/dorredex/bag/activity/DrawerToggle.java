/*
 * Drawer toggle that keeps the host activity's drawerOpen flag in step with the drawer. It sets
 * the flag to match each open or close event and then passes the event on to the standard
 * ActionBarDrawerToggle handling, so the host can check the drawer state at any time.
 */
package com.dorredex.bag.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
	private final MaterialMain host;

	DrawerToggle(MaterialMain host, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.host = host;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		host.drawerOpen = false;
		super.onDrawerClosed(drawerView);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		host.drawerOpen = true;
		super.onDrawerOpened(drawerView);
	}
}
