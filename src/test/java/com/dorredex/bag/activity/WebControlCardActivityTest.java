package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.jallevan.bag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;
import stub.backend.BackendServer;

/** Control cards: the card list, a card's page and the advice page; the pages' bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebControlCardActivityTest {

	private AppHost host;

	@Before
	public void login() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
	}

	@Test
	public void cardListPageOpensAPoint() {
		WebControlCardActivity cards = cardList();
		String token = BackendServer.data().getJSONArray("users").getJSONObject(0).getString("token");
		assertEquals("http://server.example/WeChat/toCardListByA.wc?token=" + token, url(cards));
		assertSame(cards, shadowOf(cards.webView).getJavascriptInterface("controlCardByA"));
		assertSame(cards, shadowOf(cards.webView).getJavascriptInterface("wvjs_interface"));
		cards.getKpDetail("104");
		assertEquals(104, host.waitForScreen(KpDetailActivity.class, 3000).getIntent().getIntExtra("kpId", 0));
	}

	@Test
	@Config(qualifiers = "h1400dp") // the main screen's cards all in sight
	public void controlCardOfTheMainScreenPagesAndOpensACard() {
		// the user puts the 一事一控 card on the main screen (card management)
		assertTrue(host.waitFor(() -> host.screenText().contains("新仓库启用通知"), 10000));
		HonorMainActivityTest.settle(host);
		HonorMainActivityTest.click(HonorMainActivityTest.find(host.current().getWindow().getDecorView(), "＋ 添加卡片"));
		CardManageActivity manage = host.waitForScreen(CardManageActivity.class, 10000);
		host.idle(200);
		View row = (View) HonorMainActivityTest.find(manage.getWindow().getDecorView(), "一事一控").getParent();
		row.findViewById(R.id.card_item_action_im).performClick();
		assertTrue(host.waitFor(() -> "操作成功~".equals(ShadowToast.getTextOfLatestToast()), 10000));
		manage.finish();
		host.waitForScreen(HonorMainActivity.class, 10000);
		// two cards a page; the next page wraps round to the first card
		assertTrue(host.waitFor(() -> host.screenText().contains("叉车作业 | 高处作业"), 10000));
		HonorMainActivityTest.settle(host);
		View main = host.current().getWindow().getDecorView();
		View card = HonorMainActivityTest.find(main, "一事一控");
		while (card.findViewById(R.id.honor_card_common_bottom_label) == null) {
			card = (View) card.getParent();
		}
		HonorMainActivityTest.click(card.findViewById(R.id.honor_card_common_bottom_label));
		assertTrue(host.waitFor(() -> host.screenText().contains("动火作业 | 叉车作业"), 10000));
		HonorMainActivityTest.click(HonorMainActivityTest.find(main, "动火作业"));
		assertEquals("http://server.example/WeChat/getControlCardInfo.wc?scene=bag_a&companyID=1001&userID=10001&cardID=9",
				url(host.waitForScreen(WebControlCardActivity.class, 10000)));
	}

	@Test
	public void advicePageCarriesTheNewPoint() {
		// as the keyword screen returns to the card once a point for it is published
		Intent intent = new Intent(host.current(), WebControlCardActivity.class).setAction("add_card_advise")
				.putExtra("cardID", "7").putExtra("cardCategory", "1").putExtra("cardAdvise", "advice")
				.putExtra("kpId", "905");
		WebControlCardActivity advice = host.open(intent, -1);
		assertEquals("http://server.example/WeChat/toAddCardAdvise.wc?scene=bag_a&cardID=7&cardCategory=1&kpID=905"
				+ "&cardAdvise=advice", url(advice));
	}

	@Test
	public void linksThroughAWifiLoginPageAreFollowedAndBackGoesBackInThePage() {
		WebControlCardActivity cards = cardList();
		String list = url(cards);
		WebViewClient client = shadowOf(cards.webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(cards.webView,
				"http://wifi.portal.example/login?url=http%3A%2F%2Fserver.example%2FWeChat%2FtoCardDetail.wc%3FcardID%3D7&ap=1"));
		assertEquals("http://server.example/WeChat/toCardDetail.wc?cardID=7", url(cards));
		// the WebView keeps both pages in its history as it shows them
		shadowOf(cards.webView).pushEntryToHistory(list);
		shadowOf(cards.webView).pushEntryToHistory(url(cards));
		assertTrue(cards.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(cards.webView).getGoBackInvocations());
		assertFalse(cards.isFinishing());
	}

	@Test
	public void offlinePageShowsTheErrorViewAndReloadsOnceOnline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		WebControlCardActivity cards = cardList();
		assertEquals(View.VISIBLE, cards.findViewById(R.id.error_page_rlayout).getVisibility());
		assertEquals(null, url(cards));
		shadowOf(connectivity).setActiveNetworkInfo(online);
		cards.findViewById(R.id.webview_error_reload_btn).performClick();
		assertTrue(url(cards).startsWith("http://server.example/WeChat/toCardListByA.wc?token="));
		assertEquals(View.GONE, cards.findViewById(R.id.error_page_rlayout).getVisibility());
		// a page the server cannot give, and one whose host is not found
		WebViewClient client = shadowOf(cards.webView).getWebViewClient();
		client.onReceivedError(cards.webView, -8, "timeout", url(cards));
		assertEquals("服务器开小差了，请稍后再试哟~", cards.errorText.getText().toString());
		client.onReceivedError(cards.webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", url(cards));
		assertEquals("当前无网络连接，请连接后重试哟~", cards.errorText.getText().toString());
		assertEquals(View.VISIBLE, cards.findViewById(R.id.error_page_rlayout).getVisibility());
	}

	/** The card list, as the main screen's 一事一控 app card opens it (AppCardViewHolder). */
	private WebControlCardActivity cardList() {
		WebControlCardActivity.start(host.current());
		return host.waitForScreen(WebControlCardActivity.class, 3000);
	}

	private static String url(WebControlCardActivity screen) {
		return shadowOf(screen.webView).getLastLoadedUrl();
	}
}
