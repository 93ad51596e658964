package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.im.ImPeer;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.im.activity.ChatActivity;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.jallevan.bag.R;

import org.jivesoftware.smack.Roster;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;
import stub.backend.BackendServer;

/** The contacts list from the menu's 通讯录: pinyin groups, side bar, tap to chat, long press to delete. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

	private AppHost host;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
	}

	private ContactsActivity openContacts() {
		host = AppHost.loggedIn("13800000001", "abc123");
		ImPeer.awaitAppIm(host);
		MenuSteps.tapMenuEntry(host, "通讯录");
		return host.waitForScreen(ContactsActivity.class, 5000);
	}

	@After
	public void tearDown() {
		if (host != null) {
			host.close();
		}
	}

	@Test
	public void contactsAreGroupedByInitialOpenAChatAndALongPressDeletesOne() {
		ContactsActivity screen = openContacts();
		assertTrue(host.waitFor(() -> host.screenText().contains("孙丽"), 10000));
		assertTrue(host.screenText().startsWith("我的圈子 | L | 李娜 | 蓝山科技 | S | 孙丽"));
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.contacts_list);

		// touching "S" on the side bar selects its group (flat position 2)
		View bar = screen.findViewById(R.id.contacts_side_bar);
		float y = bar.getHeight() * 19.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, y, 0));
		assertEquals(2, list.getSelectedItemPosition());

		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		ChatActivity chat = host.waitForScreen(ChatActivity.class, 3000);
		assertEquals("10002@bagserver", chat.getIntent().getStringExtra("to"));
		chat.finish();
		host.waitForScreen(ContactsActivity.class, 3000);

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, list.getItemIdAtPosition(3));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.waitFor(() -> !host.screenText().contains("孙丽"), 10000));
		assertFalse(ImPeer.follows(10007));
		assertTrue(ImPeer.follows(10002));
		Roster roster = ImConnectionManager.getInstance().getConnection().getRoster();
		assertNull(roster.getEntry("10007@bagserver"));
	}

	@Test
	public void withoutContactsTheEmptyViewShows() {
		host = AppHost.loggedIn("13800000001", "abc123");
		ImPeer.awaitAppIm(host);
		// the user unfollows both contacts (as from their profiles) before opening the list
		ImEngine engine = BeanFactory.getImpl(ImEngine.class);
		assertEquals(1, engine.removeFriend(BagApplication.getSPAccount(), 10002));
		assertEquals(1, engine.removeFriend(BagApplication.getSPAccount(), 10007));
		MenuSteps.tapMenuEntry(host, "通讯录");
		ContactsActivity screen = host.waitForScreen(ContactsActivity.class, 5000);
		assertTrue(host.waitFor(() -> screen.findViewById(R.id.contacts_no_data).getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, screen.findViewById(R.id.contacts_list).getVisibility());
		assertEquals("没有联系人数据,去标杆关注几个吧~", ShadowToast.getTextOfLatestToast());
	}
}
