package com.dorredex.bag.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorredex.bag.im.activity.ActivitySupport;
import com.dorredex.bag.im.model.ImLoginState;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Base of the login and main screens. It keeps the IM hooks of ActivitySupport (the ChatCallback
 * that LoginTask drives) and adds the login settings, the keyboard layout fit, the activity's
 * entry in the application's list, and the steps around the IM connection.
 */
public class BaseActivity extends ActivitySupport {
	/** The IM login settings ("bag_login_set"), the same file as ActivitySupport's prefs. */
	protected SharedPreferences settings;
	protected LayoutAdapter layoutAdapter;
	protected SessionHelper sessionHelper;

	/**
	 * The IM login state built from the stored preferences.
	 */
	public ImLoginState getLoginConfig() {
		return loadLoginConfig();
	}

	/**
	 * Hands the IM connection to the application before it is logged in or used.
	 */
	protected void prepareImConnection() {
		app.setConnection(getXmppConnection());
	}

	/**
	 * A connection that is already logged in: starts the IM services and syncs the contacts, as
	 * LoginTask does after a new login.
	 */
	protected void onConnectionReady(XMPPConnection connection) {
		app.setConnection(connection);
		if (!isConnected()) {
			showProgress();
		}
		refresh();
	}

	/**
	 * Called when the screen opens on a live IM connection.
	 */
	protected void onImConnected() {
		onConnectionReady(getXmppConnection());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = prefs;
		layoutAdapter = new LayoutAdapter(this);
		sessionHelper = new SessionHelper(this);
	}
}
