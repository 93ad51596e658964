package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jallevan.bag.R;
import com.rey.material.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;
import stub.backend.BackendServer;

/** The test screens: main screen -> portrait -> "my" hub -> 测试; its pages are on this machine's test server. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	private AppHost host;
	private TestActivity test;

	@Before
	public void openTestScreen() {
		BackendServer.ensureStarted();
		host = AppHost.loggedIn("13800000001", "abc123");
		host.current().findViewById(R.id.user_head_icon).performClick();
		host.waitForScreen(ProPersonalCenter.class, 3000).findViewById(R.id.pro_personal_test_video).performClick();
		test = host.waitForScreen(TestActivity.class, 3000);
	}

	@Test
	public void testPagesOpenOnTheTestServerAndTheTypedAddress() {
		String server = "http://" + System.getProperty("stub.ip", "127.0.0.1") + "/";
		assertEquals(server + "web5/", open(R.id.web5_btn));
		assertEquals(server + "web4/", open(R.id.web4_btn));
		((EditText) test.findViewById(R.id.text_url_tv)).setText("http://server.example/WeChat/video.wc");
		assertEquals("http://server.example/WeChat/video.wc", open(R.id.go_btn));
	}

	@Test
	public void addressMustBeTypedAndBeAWebAddress() {
		test.findViewById(R.id.go_btn).performClick();
		assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
		((EditText) test.findViewById(R.id.text_url_tv)).setText("server.example/video");
		test.findViewById(R.id.go_btn).performClick();
		assertEquals("请输要访问的网址", ShadowToast.getTextOfLatestToast());
		host.idle(100);
		assertEquals(TestActivity.class, host.current().getClass());
	}

	@Test
	public void rankPageOpensAPersonsProfile() {
		test.findViewById(R.id.web_rank_btn).performClick();
		WebTestActivity rank = host.waitForScreen(WebTestActivity.class, 3000);
		assertEquals("http://app.example/WeChat/exampleRank.wc?platform=android&userID=10001&companyID=1001",
				shadowOf(rank.webView).getLastLoadedUrl());
		((TestUserJsBridge) shadowOf(rank.webView).getJavascriptInterface("awesome")).detail("10002", "李娜");
		assertEquals(10002, host.waitForScreen(AwesomePersonalInforActivity.class, 3000).getIntent()
				.getIntExtra("aweUserID", 0));
	}

	/** Taps a button of the test screen; returns the address the card screen it opens loads. */
	private String open(int button) {
		test.findViewById(button).performClick();
		WebControlCardActivity page = host.waitForScreen(WebControlCardActivity.class, 3000);
		assertEquals("test_video", page.getIntent().getAction());
		String url = shadowOf(page.webView).getLastLoadedUrl();
		page.finish();
		host.waitForScreen(TestActivity.class, 3000);
		return url;
	}
}
