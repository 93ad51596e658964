package com.dorredex.bag.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.dorredex.bag.activity.HonorMainActivity;
import com.dorredex.bag.activity.WebActivateActivity;
import com.dorredex.bag.activity.WebActivateJsBridge;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.PasswordEncoder;
import com.dorredex.bag.util.PreferenceStore;
import com.jallevan.bag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.vov.vitamio.Vitamio;
import launch.AppHost;
import stub.backend.BackendServer;

/** The app's start: splash, first-run guide with activation, auto-login with a saved token. */
@RunWith(RobolectricTestRunner.class)
public class NewSplashActivityTest {

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
	}

	@Test
	public void splashShowsVersionStartsServiceAndOpensLogin() {
		AppHost host = AppHost.launchReturning();
		assertTrue(host.screenText().contains("版本号：V1.0"));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size() > 0);
		host.waitForScreen(NewLoginActivity.class, 5000);
		assertTrue(host.waitFor(() -> Vitamio.isInitialized(RuntimeEnvironment.getApplication()), 2000));
	}

	@Test
	public void firstRunGuideActivatesAndSignsIn() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		AppHost host = AppHost.launch();
		Activity splash = host.current();
		host.idle(1500);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.guide_page_view_rl).getVisibility());
		((ViewPager) splash.findViewById(R.id.guide_page_view)).setCurrentItem(2);
		splash.findViewById(R.id.splash_03_tvbtn).performClick();
		WebActivateActivity web = host.waitForScreen(WebActivateActivity.class, 2000);
		assertEquals("company_user_activate", web.getIntent().getAction());
		assertFalse(BagApplication.getSPNormal().isFirstLogin());
		WebView page = (WebView) web.findViewById(R.id.star_comment_webview);
		assertEquals("http://app.example/WeChat/qrtoc.wc?scene=bag_c", shadowOf(page).getLastLoadedUrl());

		((WebActivateJsBridge) shadowOf(page).getJavascriptInterface("wvjs_interface")).signin("13800000001", "abc123");
		host.waitForScreen(HonorMainActivity.class, 10000);
		assertEquals("13800000001", BagApplication.getSPAccount().getAccount());
		assertEquals(token("13800000001"), BagApplication.getSPAccount().getToken());
	}

	@Test
	public void savedTokenLogsInAutomatically() {
		save("13800000001", "abc123", false);
		AppHost host = AppHost.launchReturning();
		host.waitForScreen(HonorMainActivity.class, 10000);
		assertEquals(token("13800000001"), BagApplication.getSPAccount().getToken());
	}

	@Test
	public void savedTokenWithoutNetworkOpensLogin() {
		save("13800000001", "abc123", false);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AppHost host = AppHost.launchReturning();
		host.waitForScreen(NewLoginActivity.class, 5000);
	}

	@Test
	public void failedAutoLoginRetriesAndShowsWhy() {
		save("13800000001", "wrong1", true);
		AppHost host = AppHost.launchReturning();
		host.waitForScreen(NewLoginActivity.class, 10000);
		assertEquals("密码不正确，请重新填写", ShadowToast.getTextOfLatestToast());
	}

	private static void save(String phone, String password, boolean autoLogin) {
		PreferenceStore account = BagApplication.getSPAccount();
		account.setAccount(phone);
		account.setPassword(PasswordEncoder.encode(password));
		account.setToken("expired");
		BagApplication.getSPNormal().setAutoLogin(autoLogin);
	}

	private static String token(String phone) {
		return BackendServer.data().getJSONArray("users").stream()
				.map(u -> (com.alibaba.fastjson.JSONObject) u).filter(u -> phone.equals(u.getString("phone")))
				.findFirst().get().getString("token");
	}
}
