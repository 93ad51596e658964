package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;
import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;

/** The circle pages (WebGroupActivity): a circle's detail page and the icon its form uploads, a topic page's links. */
@RunWith(RobolectricTestRunner.class)
public class WebGroupActivityTest {

	@Test
	public void circleIconIsUploadedForThePageAndAFailedUploadIsTold() throws Exception {
		AppHost host = ShareSteps.login();
		WebGroupActivity web = host.open(new Intent(host.current(), WebGroupActivity.class)
				.setAction("group_detail").putExtra("groupId", "501"), -1);
		WebView page = (WebView) web.findViewById(R.id._webview_common_activity);
		assertEquals("http://server.example/WeChat/toCircleDetail.wc?scene=bag_a&userID=10001&companyID=1001&circleID=501",
				shadowOf(page).getLastLoadedUrl());
		WebGroupJsBridge bridge = (WebGroupJsBridge) shadowOf(page).getJavascriptInterface("circle_Andorid");

		bridge.chooseIcon();
		host.waitForScreen(PicSelectActivity.class, 3000);
		ShareSteps.answer(host, Activity.RESULT_OK, new Intent().putExtra("images", ShareSteps.file("circle.png", 2000).getPath()));
		// the reply goes to the page as a JavaScript string, each sign as \\uXXXX
		assertTrue(host.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:actBean.img_choose_app_post('"), 10000));
		String post = shadowOf(page).getLastLoadedUrl();
		assertTrue(post, post.contains("ret\\u0022\\u003a0") && post.contains("upload"));

		// the page's other object, the screen itself: a page reaches only its public annotated methods
		Object screen = shadowOf(page).getJavascriptInterface("wvjs_interface");
		screen.getClass().getMethod("imageChooser").invoke(screen);
		host.waitForScreen(PicSelectActivity.class, 3000);
		ShareSteps.answer(host, Activity.RESULT_OK, new Intent().putExtra("images", ShareSteps.file("empty.png", 0).getPath()));
		assertTrue(host.waitFor(() -> "头像上传出错啦~".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void topicPageOpensItsPeopleAndPoints() {
		AppHost host = ShareSteps.login();
		WebGroupActivity web = host.open(new Intent(host.current(), WebGroupActivity.class)
				.setAction("topic_detail").putExtra("topicId", 9), -1);
		WebView page = (WebView) web.findViewById(R.id._webview_common_activity);
		assertEquals("http://server.example/WeChat/getThemeDetail.wc?state=android&token="
				+ BagApplication.getSPAccount().getToken() + "&themeID=9", shadowOf(page).getLastLoadedUrl());
		WebGroupJsBridge bridge = (WebGroupJsBridge) shadowOf(page).getJavascriptInterface("circle_Andorid");

		bridge.detail("10002", "李娜");
		assertEquals(10002, host.waitForScreen(AwesomePersonalInforActivity.class, 3000).getIntent().getIntExtra("aweUserID", 0));
		host.current().finish();
		host.waitForScreen(WebGroupActivity.class, 3000);
		bridge.detail("10001", "张伟"); // oneself: the personal centre
		host.waitForScreen(NewPersonalCenterActivity.class, 3000).finish();
		host.waitForScreen(WebGroupActivity.class, 3000);
		bridge.kpDetail("105");
		assertEquals(105, host.waitForScreen(KpDetailActivity.class, 3000).getIntent().getIntExtra("kpId", 0));
	}

	@Test
	public void offlineCircleListIsLoadedByTheReloadButton() {
		AppHost host = ShareSteps.login();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		WebGroupActivity web = host.open(new Intent(host.current(), WebGroupActivity.class), -1);
		assertEquals(View.VISIBLE, web.findViewById(R.id.error_page_rlayout).getVisibility());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		web.findViewById(R.id.webview_error_reload_btn).performClick();
		assertEquals("http://server.example/WeChat/toCircleListByA.wc?token=" + BagApplication.getSPAccount().getToken(),
				shadowOf((WebView) web.findViewById(R.id._webview_common_activity)).getLastLoadedUrl());
	}
}
