/*
 * Base provider whose onCreate builds the UserDatabaseHelper that subclasses such as MsgProvider
 * reach through the protected database field.
 */
package com.dorredex.bag.provider;

import android.content.ContentProvider;

import com.dorredex.bag.database.UserDatabaseHelper;

public abstract class SimpleProvider extends ContentProvider {
	protected UserDatabaseHelper database;

	@Override
	public boolean onCreate() {
		database = new UserDatabaseHelper(getContext(), "im", null, 1);
		return true;
	}
}
