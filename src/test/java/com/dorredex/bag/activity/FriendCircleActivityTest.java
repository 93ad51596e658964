package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.AwesomeEngine;
import com.dorredex.bag.im.ImPeer;
import com.dorredex.bag.im.activity.ChatActivity;
import com.dorredex.bag.im.activity.FriendCircleActivity;
import com.dorredex.bag.util.BeanFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launch.AppHost;
import stub.backend.BackendServer;

/** 伙伴圈 from the menu: the contacts synced into ImUserProvider (SyncdataIntentService) and listed. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleActivityTest {

	private AppHost host;

	@Before
	public void logIn() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		ImPeer.awaitAppIm(host);
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** The synced users in the provider, "id name;" in id order. */
	private static String rows() {
		StringBuilder rows = new StringBuilder();
		try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://com.dorredex.bag.userprovider/user"), null, null, null, "user_id")) {
			while (cursor.moveToNext()) {
				rows.append(cursor.getInt(cursor.getColumnIndex("user_id"))).append(' ')
						.append(cursor.getString(cursor.getColumnIndex("user_name"))).append(';');
			}
		}
		return rows.toString();
	}

	private FriendCircleActivity openFriendCircle() {
		MenuSteps.tapMenuEntry(host, "伙伴圈");
		FriendCircleActivity screen = host.waitForScreen(FriendCircleActivity.class, 5000);
		screen.getSupportActionBar().getTabAt(1).select();
		return screen;
	}

	@Test
	public void contactsAreSyncedIntoTheDirectoryAndARowOpensTheChat() {
		FriendCircleActivity screen = openFriendCircle();
		assertTrue(host.waitFor(() -> rows().equals("10002 李娜;10007 孙丽;"), 10000));
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		assertTrue(host.waitFor(() -> list.getCount() == 2 && list.getChildCount() == 2, 5000));
		assertTrue(host.screenText().contains("孙丽 | 李娜 | 伙伴圈"));
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		ChatActivity chat = host.waitForScreen(ChatActivity.class, 3000);
		assertEquals("10007@bagserver", chat.getIntent().getStringExtra("to"));
	}

	@Test
	public void aLaterSyncAddsOnlyContactsChangedSinceTheNewestRow() {
		FriendCircleActivity screen = openFriendCircle();
		assertTrue(host.waitFor(() -> rows().equals("10002 李娜;10007 孙丽;"), 10000));
		screen.finish();
		host.idle(200);
		// the user follows 王强 (as from his profile) and opens 伙伴圈 again
		assertEquals(1, BeanFactory.getImpl(AwesomeEngine.class).focusUser(BagApplication.getSPAccount(), 10003).intValue());
		openFriendCircle();
		assertTrue(host.waitFor(() -> rows().equals("10002 李娜;10003 王强;10007 孙丽;"), 10000));
		host.idle(1000);
		assertEquals("10002 李娜;10003 王强;10007 孙丽;", rows());
	}
}
