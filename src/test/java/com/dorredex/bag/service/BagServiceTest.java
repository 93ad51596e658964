package com.dorredex.bag.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.jallevan.bag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import launch.AppHost;
import stub.backend.BackendServer;

/** BagService, which the splash screen starts and binds: the update check on Wi-Fi and the network toasts. */
@RunWith(RobolectricTestRunner.class)
public class BagServiceTest {

	private ShadowConnectivityManager network;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	private void connect(int type, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		network.setNetworkInfo(type, info);
		network.setActiveNetworkInfo(connected ? info : null);
	}

	/** Waits in real time, running what is due on the main looper, while the splash stays up. */
	private static boolean waitOnSplash(Callable<Boolean> check) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	private static Dialog offer() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.new_version_name) != null) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void updateOnWifiDownloadsTheApkAndOpensTheInstaller() throws Exception {
		connect(ConnectivityManager.TYPE_WIFI, true);
		AppHost host = AppHost.launchReturning();
		assertTrue(waitOnSplash(() -> offer() != null));
		assertEquals("2.0", ((android.widget.TextView) offer().findViewById(R.id.new_version_name)).getText().toString());

		offer().findViewById(R.id.new_version_update).performClick();
		assertTrue(host.waitFor(() -> !host.outsideStarts().isEmpty(), 5000));
		File apk = new File(Environment.getExternalStorageDirectory(), "bag/apk/bag-2.0.apk");
		assertEquals(new File("stubs/data/files/apk/bag-2.0.apk").length(), apk.length());
		Intent install = host.outsideStarts().get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void networkChangesAreToasted() throws Exception {
		connect(ConnectivityManager.TYPE_MOBILE, true);
		AppHost.launchReturning();
		Context app = RuntimeEnvironment.getApplication();
		connect(ConnectivityManager.TYPE_WIFI, true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(waitOnSplash(() -> "已连接到WIFI网络".equals(ShadowToast.getTextOfLatestToast())));
		connect(ConnectivityManager.TYPE_WIFI, false);
		connect(ConnectivityManager.TYPE_MOBILE, true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(waitOnSplash(() -> "已连接到运营商网络".equals(ShadowToast.getTextOfLatestToast())));
		connect(ConnectivityManager.TYPE_MOBILE, false);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(waitOnSplash(() -> "网络状态发生变化".equals(ShadowToast.getTextOfLatestToast())));
	}
}
