package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.dorredex.bag.jsbridge.AwesomeJsBridge;
import com.dorredex.bag.jsbridge.CircleJsBridge;
import com.dorredex.bag.mediachooser.DeviceMedia;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;
import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launch.AppHost;

/** The web ranking page ("标杆" on the main screen) and its bridges: a user's profile, a picture upload. */
@RunWith(RobolectricTestRunner.class)
public class WebAwesomeActivityTest {

	@Test
	public void rankingPageOpensProfilesAndUploadsAPicture() throws Exception {
		DeviceMedia.install();
		DeviceMedia.picture("DCIM", "me.png");

		final AppHost host = AppHost.loggedIn("13800000001", "abc123");
		host.current().findViewById(R.id.honor_awesome_entrance_tv).performClick();
		WebAwesomeActivity web = host.waitForScreen(WebAwesomeActivity.class, 3000);
		final WebView page = (WebView) web.findViewById(R.id._webview_common_activity);
		assertEquals("http://app.example/WeChat/exampleRank.wc?platform=android&userID=10001&companyID=1001",
				shadowOf(page).getLastLoadedUrl());

		((AwesomeJsBridge) shadowOf(page).getJavascriptInterface("awesome")).detail("10002", "李娜");
		assertEquals(10002, host.waitForScreen(AwesomePersonalInforActivity.class, 3000).getIntent()
				.getIntExtra("aweUserID", 0));
		host.current().finish();
		host.waitForScreen(WebAwesomeActivity.class, 3000);

		((CircleJsBridge) shadowOf(page).getJavascriptInterface("circle_Andorid")).chooseIcon();
		PicSelectActivity picker = host.waitForScreen(PicSelectActivity.class, 3000);
		GridView grid = (GridView) picker.findViewById(R.id.pic_select_grid);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		host.waitForScreen(WebAwesomeActivity.class, 3000);
		assertTrue(host.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:actBean.img_choose_app_post(\""),
				20000));
		String post = shadowOf(page).getLastLoadedUrl();
		String reply = ShareSteps.scriptArgument(post);
		assertTrue(reply, reply.contains("\"ret\":0") && reply.contains("/BagServer/files/upload/"));
	}

	@Test
	public void offlinePageReloadsTheRankingOnceOnline() {
		final AppHost host = AppHost.loggedIn("13800000001", "abc123");
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		host.current().findViewById(R.id.honor_awesome_entrance_tv).performClick();
		WebAwesomeActivity web = host.waitForScreen(WebAwesomeActivity.class, 3000);
		assertEquals(View.VISIBLE, web.findViewById(R.id.error_page_rlayout).getVisibility());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		web.findViewById(R.id.webview_error_reload_btn).performClick();
		assertEquals("http://app.example/WeChat/exampleRank.wc?platform=android&userID=10001&companyID=1001",
				shadowOf((WebView) web.findViewById(R.id._webview_common_activity)).getLastLoadedUrl());
		assertEquals(View.GONE, web.findViewById(R.id.error_page_rlayout).getVisibility());
	}
}
