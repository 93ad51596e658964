package com.dorredex.bag.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.jallevan.bag.R;
import com.dorredex.bag.im.activity.ActivitySupport;

/**
 * 通讯录: hosts ContactsFragment.
 */
public class ContactsActivity extends ActivitySupport {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.contacts_title);
		}
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.contacts_container, new ContactsFragment()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
