package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorredex.bag.jsbridge.JsInterface;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import launch.AppHost;
import stub.backend.BackendServer;

/** The generic web page of notices and main-screen cards, and its bridge js_interface. */
@RunWith(RobolectricTestRunner.class)
public class WebCommonActivityTest {

	private AppHost host;
	private WebCommonActivity page;
	private JsInterface bridge;

	@Before
	public void openNews() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		// as a push notice opens its page (NoticeItemListener2): the page puts the token for "$$"
		page = host.open(new Intent(host.current(), WebCommonActivity.class)
				.putExtra("webUrl", "http://app.example/WeChat/newsList.wc?token=$$"), -1);
		bridge = (JsInterface) shadowOf(page.webView).getJavascriptInterface("js_interface");
	}

	@Test
	public void pagePictureIsChosenUploadedAndHandedToThePage() throws Exception {
		String token = BackendServer.data().getJSONArray("users").getJSONObject(0).getString("token");
		assertEquals("http://app.example/WeChat/newsList.wc?token=" + token, url());
		bridge.chooseIcon();
		host.waitForScreen(PicSelectActivity.class, 3000);
		File picture = ShareSteps.file("photo.png", 3000);
		ShareSteps.answer(host, Activity.RESULT_OK, new Intent().putExtra("images", picture.getPath()));
		assertTrue(host.waitFor(() -> url().startsWith("javascript:actBean.img_choose_app_post(\""), 5000));
		String stored = ShareSteps.scriptArgument(url()).replaceAll(".*/BagServer/files/(upload/[^\"]+)\".*", "$1");
		assertTrue(stored, stored.endsWith("-photo.png"));
		assertEquals(3000, Files.size(new File("target/backend-files/" + stored).toPath()));
	}

	@Test
	public void emptyPictureIsRefusedByTheServer() throws Exception {
		bridge.chooseIcon();
		host.waitForScreen(PicSelectActivity.class, 3000);
		File picture = ShareSteps.file("empty.png", 0);
		ShareSteps.answer(host, Activity.RESULT_OK, new Intent().putExtra("images", picture.getPath()));
		assertTrue(host.waitFor(() -> "头像上传出错啦~".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("javascript:actBean.appchoose_uploading()", url());
	}

	@Test
	public void pageOpensPointsPeopleAndClosesItself() {
		bridge.kpDetail("103");
		assertEquals(103, host.waitForScreen(KpDetailActivity.class, 3000).getIntent().getIntExtra("kpId", 0));
		host.current().finish();
		bridge.userDetail("10002", "李娜");
		assertEquals(10002, host.waitForScreen(AwesomePersonalInforActivity.class, 3000).getIntent()
				.getIntExtra("aweUserID", 0));
		host.current().finish();
		bridge.userDetail("10001", "张伟"); // the user himself: his own profile
		host.waitForScreen(NewPersonalCenterActivity.class, 3000).finish();
		host.waitForScreen(WebCommonActivity.class, 3000);
		bridge.finishWebView();
		host.waitForScreen(HonorMainActivity.class, 3000);
	}

	private String url() {
		return shadowOf(page.webView).getLastLoadedUrl();
	}
}
