package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.PushNotice;
import com.dorredex.bag.engine.DiskLruCache;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.util.DbHelper;

import launch.AppHost;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** The main screen after login: honour info, the subscribed cards and their contents, card menus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class HonorMainActivityTest {

	private AppHost host;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		assertTrue(host.waitFor(() -> host.screenText().contains("新仓库启用通知"), 10000));
		settle(host);
	}

	@Test
	public void dashboardShowsAccountCardsAndContents_entryOpensItsPage() {
		String text = host.screenText();
		assertTrue(text, text.contains("张伟"));
		assertTrue(text, text.contains("云书包知识库") && text.contains("一线员工") && text.contains("客服人员"));
		assertTrue(text, text.contains("消息公告") && text.contains("企业新闻"));
		click(find(host.current().getWindow().getDecorView(), "新仓库启用通知"));
		WebCommonActivity page = host.waitForScreen(WebCommonActivity.class, 10000);
		assertEquals("http://app.example/WeChat/news.wc?id=2", page.getIntent().getStringExtra("webUrl"));
		page.finish();
		host.waitForScreen(HonorMainActivity.class, 10000);
		click(find(host.current().getWindow().getDecorView(), "查看更多"));
		assertEquals("http://app.example/WeChat/newsList.wc?token=" + serverToken(),
				host.waitForScreen(WebCommonActivity.class, 10000).getIntent().getStringExtra("webUrl"));
		// the honour info is kept for the next start
		assertTrue(cached("honorInformation").contains("张伟"));
	}

	@Test
	public void cardMenuPinsToTopAndDeletes() {
		menu("企业新闻", "置顶");
		assertTrue(host.screenText(), host.waitFor(() -> host.screenText().indexOf("企业新闻") < host.screenText().indexOf("云书包知识库"), 10000));
		// the contents are asked for again under the cards' new places
		assertTrue(host.waitFor(() -> host.screenText().contains("新仓库启用通知"), 10000));
		menu("企业新闻", "删除");
		assertTrue(host.waitFor(() -> !subscriptions().contains(3), 10000));
		assertTrue(host.waitFor(() -> !host.screenText().contains("企业新闻"), 10000));
	}

	@Test
	public void entrancesOpenTheLibrariesOfTheTargetGroupsAndTheGroups() {
		View root = host.current().getWindow().getDecorView();
		root.findViewById(com.jallevan.bag.R.id.main_entrance_tv).performClick();
		WebMainKnowledgeActivity web = host.waitForScreen(WebMainKnowledgeActivity.class, 10000);
		assertTrue(shadowOf(web.webView).getLastLoadedUrl().endsWith("&nodeID=1"));
		assertEquals(2, web.getIntent().getParcelableArrayListExtra("kp_library").size());
		web.finish();
		host.waitForScreen(HonorMainActivity.class, 10000);
		// a target group of the library card: its own library, kept as the chosen group
		View cell = find(root, "客服人员");
		while (!(cell.getParent() instanceof GridView)) {
			cell = (View) cell.getParent();
		}
		GridView groupsGrid = (GridView) cell.getParent();
		groupsGrid.performItemClick(cell, groupsGrid.indexOfChild(cell), 0);
		web = host.waitForScreen(WebMainKnowledgeActivity.class, 10000);
		assertTrue(shadowOf(web.webView).getLastLoadedUrl().endsWith("&nodeID=2"));
		assertEquals(2, BagApplication.getSPNormal().getRoleCode());
		web.finish();
		host.waitForScreen(HonorMainActivity.class, 10000);
		root.findViewById(com.jallevan.bag.R.id.honor_group_entrance_tv).performClick();
		WebGroupActivity groups = host.waitForScreen(WebGroupActivity.class, 10000);
		assertEquals("http://server.example/WeChat/toCircleListByA.wc?token=" + serverToken(),
				shadowOf(groups.webView).getLastLoadedUrl());
	}

	@Test
	public void appGridOpensControlCardsGameAndShake() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0)); // the shake sound
		View root = host.current().getWindow().getDecorView();
		root.findViewById(com.jallevan.bag.R.id.honor_show_more_ll).performClick();
		host.idle(1100);
		click(find(root, "一事一控"));
		host.waitForScreen(WebControlCardActivity.class, 10000).finish();
		host.waitForScreen(HonorMainActivity.class, 10000);
		click(find(root, "玩一玩"));
		host.waitForScreen(GameIntroActivity.class, 10000).finish();
		host.waitForScreen(HonorMainActivity.class, 10000);
		click(find(root, "摇一摇"));
		host.waitForScreen(ShakeActivity.class, 10000);
	}

	/** Opens the menu of the card with the title and taps the item. */
	private void menu(String card, String item) {
		settle(host);
		View title = find(host.current().getWindow().getDecorView(), card);
		((View) title.getParent()).findViewById(com.jallevan.bag.R.id.item_more_iv).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(find(menu.getContentView(), item));
	}

	@Test
	public void cardManagementSubscribesACard() {
		click(find(host.current().getWindow().getDecorView(), "＋ 添加卡片"));
		CardManageActivity manage = host.waitForScreen(CardManageActivity.class, 10000);
		host.idle(200);
		View row = (View) find(manage.getWindow().getDecorView(), "标杆").getParent();
		row.findViewById(com.jallevan.bag.R.id.card_item_action_im).performClick();
		assertTrue(host.waitFor(() -> subscriptions().contains(5), 10000));
		assertTrue(host.waitFor(() -> "操作成功~".equals(ShadowToast.getTextOfLatestToast()), 10000));
		manage.finish();
		host.waitForScreen(HonorMainActivity.class, 10000);
		assertTrue(host.waitFor(() -> host.screenText().contains("查看更多标杆排名"), 10000));
	}

	@Test
	public void pushNoticesShowOnDashboard_feedbackOneOpensPushHistoryTab() {
		FinalDb db = DbHelper.initFinalDb(RuntimeEnvironment.getApplication());
		db.save(notice(1, "公告", "本周五消防演练"));
		db.save(notice(2, "登陆异常", "账号在其他设备登录"));
		db.save(notice(2, "意见反馈", "您的反馈已处理"));
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
				.sendBroadcast(new Intent("action_sys_msg"));
		assertTrue(host.waitFor(() -> host.screenText().contains("您的反馈已处理"), 10000));
		settle(host);
		String text = host.screenText();
		assertTrue(text, text.contains("本周五消防演练") && !text.contains("账号在其他设备登录"));
		click(find(host.current().getWindow().getDecorView(), "您的反馈已处理"));
		ProclamationActivity history = host.waitForScreen(ProclamationActivity.class, 10000);
		assertEquals(1, ((ViewPager) history.findViewById(com.jallevan.bag.R.id.proclamation_main_pager)).getCurrentItem());
		assertEquals(1, db.findAllByWhere(PushNotice.class, "hasRead = 1").size());
	}

	@Test
	public void newVersionNoticeChecksForAnUpdate() {
		DbHelper.initFinalDb(RuntimeEnvironment.getApplication()).save(notice(3, "新版本", "云书包2.0发布了"));
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
				.sendBroadcast(new Intent("refresh_pushHistory"));
		assertTrue(host.waitFor(() -> host.screenText().contains("云书包2.0发布了"), 10000));
		settle(host);
		// offline the check cannot run, and its loading closes again
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(find(host.current().getWindow().getDecorView(), "云书包2.0发布了"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		click(find(host.current().getWindow().getDecorView(), "云书包2.0发布了"));
		// the release the backend offers (version 2.0) is newer than the installed one
		assertTrue(host.waitFor(() -> host.screenText().contains("[dialog] 2.0"), 10000));
	}

	@Test
	public void sessionEndedElsewhere_refreshLogsInAgain() {
		// a login on another device gives the account a new token
		ShareSteps.loginElsewhere();
		assertFalse(serverToken().equals(BagApplication.getSPAccount().getToken()));
		click(find(host.current().getWindow().getDecorView(), "＋ 添加卡片"));
		host.waitForScreen(CardManageActivity.class, 10000).finish();
		host.waitForScreen(HonorMainActivity.class, 10000);
		assertTrue(host.waitFor(() -> serverToken().equals(BagApplication.getSPAccount().getToken()), 10000));
	}

	private static String serverToken() {
		return BackendServer.data().getJSONArray("users").getJSONObject(0).getString("token");
	}

	@Test
	public void secondBackPressExitsTheApp() {
		HonorMainActivity main = (HonorMainActivity) host.current();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		host.idle(100);
		assertEquals(main, host.current());
		main.dispatchKeyEvent(back);
		host.idle(100);
		assertEquals(null, host.current());
	}

	static PushNotice notice(int type, String title, String message) {
		PushNotice notice = new PushNotice();
		notice.setType(type);
		notice.setContentTitle(title);
		notice.setContentMsg(message);
		notice.setPushTime(DateUtil.currentDateTime());
		notice.setHasRead(0);
		notice.setUserId(10001);
		return notice;
	}

	private static String cached(String name) {
		try {
			return BagApplication.getInstance().getDiskLruCache().get(DiskLruCache.hashKeyForDisk(name)).getString(0);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private static JSONArray subscriptions() {
		return BackendServer.data().getJSONObject("componentSubscriptions").getJSONArray("10001");
	}

	/** Waits until the main screen's cards are still: a changed card is rebound into a new holder while the old one fades out. */
	static void settle(AppHost host) {
		RecyclerView cards = (RecyclerView) host.current().findViewById(com.jallevan.bag.R.id.honor_main_recycler);
		assertTrue(host.waitFor(() -> !cards.isAnimating(), 10000));
	}

	/** The visible text view showing the text. */
	static View find(View root, String text) {
		if (root.getVisibility() == View.VISIBLE && root instanceof TextView
				&& text.equals(String.valueOf(((TextView) root).getText()))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the view or the nearest enclosing view with a click listener. */
	static void click(View view) {
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}
}
