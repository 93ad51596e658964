package com.dorredex.bag.im.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.ContactsFragment;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.im.model.ImNotice;
import com.dorredex.bag.im.model.User;
import com.dorredex.bag.service.SyncdataIntentService;

/**
 * 伙伴圈: two tabs, the followed contacts (ContactsFragment) and the company directory kept in
 * ImUserProvider, which SyncdataIntentService fills when the screen opens. Roster changes
 * reload the directory.
 */
public class FriendCircleActivity extends AContacterActivity {

	static final Uri USER_URI = Uri.parse("content://com.dorredex.bag.userprovider/user");

	private ViewPager pager;
	private DirectoryFragment directory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_circle);
		pager = (ViewPager) findViewById(R.id.friend_circle_pager);
		directory = new DirectoryFragment();
		final Fragment[] pages = { new ContactsFragment(), directory };
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			ActionBar.TabListener tabListener = new ActionBar.TabListener() {
				@Override
				public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
					pager.setCurrentItem(tab.getPosition());
				}

				@Override
				public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
				}

				@Override
				public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
				}
			};
			bar.addTab(bar.newTab().setText(R.string.friend_circle_contacts).setTabListener(tabListener));
			bar.addTab(bar.newTab().setText(R.string.friend_circle_directory).setTabListener(tabListener));
			pager.addOnPageChangeListener(new ActionBarPageListener(this, bar));
		}
		Intent sync = new Intent(this, SyncdataIntentService.class);
		sync.putExtra("SyncIntentKey", 1);
		startService(sync);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	private void reloadDirectory() {
		directory.reload();
	}

	@Override
	protected void onNoticeReceived(ImNotice notice) {
	}

	@Override
	protected void onUserAdded(User user) {
		reloadDirectory();
	}

	@Override
	protected void onAccountEvent(String message) {
	}

	@Override
	protected void onConnectionStateChanged(boolean connected) {
	}

	@Override
	protected void onUserDeleted(User user) {
		reloadDirectory();
	}

	@Override
	protected void onUserUpdated(User user) {
		reloadDirectory();
	}

	@Override
	protected void onPresenceChanged(User user) {
	}

	/**
	 * The company directory from ImUserProvider; a tap opens the chat with that person. The
	 * cursor follows the provider, so the rows the sync inserts show up as they arrive.
	 */
	public static class DirectoryFragment extends ListFragment {

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			setEmptyText(getString(R.string.friend_circle_empty));
			reload();
		}

		void reload() {
			if (getActivity() == null) {
				return;
			}
			Cursor cursor = getActivity().getContentResolver().query(USER_URI, null, null, null,
					"user_name");
			if (cursor != null) {
				cursor.setNotificationUri(getActivity().getContentResolver(), USER_URI);
			}
			ContactCursorAdapter adapter = (ContactCursorAdapter) getListAdapter();
			if (adapter == null) {
				setListAdapter(new ContactCursorAdapter(getActivity(), cursor));
			} else {
				adapter.changeCursor(cursor);
			}
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			Cursor cursor = (Cursor) getListAdapter().getItem(position);
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("to", cursor.getString(cursor.getColumnIndex("user_id"))
					+ BagApplication.getSPNormal().getChatIdSuffix());
			intent.putExtra("name", cursor.getString(cursor.getColumnIndex("user_name")));
			intent.putExtra("from_contact", true);
			startActivity(intent);
		}

		@Override
		public void onDestroy() {
			if (getListAdapter() != null) {
				((ContactCursorAdapter) getListAdapter()).changeCursor(null);
			}
			super.onDestroy();
		}
	}
}
