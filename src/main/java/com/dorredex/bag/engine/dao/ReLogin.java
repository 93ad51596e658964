/*
 * Declares two re-login calls returning a String, one taking a PreferenceStore.
 */
package com.dorredex.bag.engine.dao;

import com.dorredex.bag.util.PreferenceStore;

public interface ReLogin {
	
	public String reLogin(final PreferenceStore prefs);
	public String relogin();
}
