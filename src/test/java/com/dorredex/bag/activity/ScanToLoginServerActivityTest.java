package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.jallevan.bag.R;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import launch.AppHost;

/** Confirming a PC login by scanning its QR code, and uploading from a PC. */
@RunWith(RobolectricTestRunner.class)
public class ScanToLoginServerActivityTest {

	private static final String PC_LOGIN = "http://app.example/WeChat/pcLogin.wc?uuid=7f3a";

	@Test
	public void scannedPcLoginOpensItsConfirmPage() {
		AppHost host = ShareSteps.login();
		host.current().findViewById(R.id.honor_scan_entrance_im).performClick();
		host.waitForScreen(CaptureActivity.class, 1000).handleDecode(PC_LOGIN);

		ScanToLoginServerActivity page = host.waitForScreen(ScanToLoginServerActivity.class, 1000);
		assertEquals("登录PC端确认", page.getSupportActionBar().getTitle());
		WebView web = (WebView) page.findViewById(R.id.star_comment_webview);
		assertEquals(PC_LOGIN, shadowOf(web).getLastLoadedUrl());
		((ScanJsBridge) shadowOf(web).getJavascriptInterface("wvjs_interface")).finishWebView();
		host.idle(100);
		assertTrue(host.current() instanceof HonorMainActivity);
	}

	@Test
	public void uploadFromPcPageScansTheCodeShownOnThePc() throws Exception {
		AppHost host = ShareSteps.login();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(ShareSteps.file("pc.png", 100).getPath());
		Bundle extras = new Bundle();
		extras.putInt("type", 4);
		extras.putStringArrayList("paths", paths);
		extras.putString("title", "电脑上传");
		extras.putString("description", "在电脑上上传大文件");
		SetKeyWordActivity keywords = host.open(new Intent(host.current(), SetKeyWordActivity.class).putExtras(extras), -1);
		keywords.findViewById(R.id.upload_with_pc).performClick();

		ScanToLoginServerActivity notice = host.waitForScreen(ScanToLoginServerActivity.class, 1000);
		assertEquals("PC端上传提醒", notice.getSupportActionBar().getTitle());
		WebView web = (WebView) notice.findViewById(R.id.star_comment_webview);
		assertEquals("http://app.example/WeChat/appToQRPage.wc", shadowOf(web).getLastLoadedUrl());
		((ScanJsBridge) shadowOf(web).getJavascriptInterface("wvjs_interface")).startActivity4Scan();
		host.waitForScreen(CaptureActivity.class, 1000).handleDecode(PC_LOGIN);

		ScanToLoginServerActivity confirm = host.waitForScreen(ScanToLoginServerActivity.class, 1000);
		WebView confirmWeb = (WebView) confirm.findViewById(R.id.star_comment_webview);
		assertEquals(PC_LOGIN, shadowOf(confirmWeb).getLastLoadedUrl());
		assertEquals("登录PC端确认", confirm.getSupportActionBar().getTitle());
	}

	@Test
	public void pageOfAnotherHostGetsNoBridge() {
		AppHost host = ShareSteps.login();
		host.current().findViewById(R.id.honor_scan_entrance_im).performClick();
		host.waitForScreen(CaptureActivity.class, 1000).handleDecode("http://evil.example/steal.wc");
		ScanToLoginServerActivity page = host.waitForScreen(ScanToLoginServerActivity.class, 1000);
		WebView web = (WebView) page.findViewById(R.id.star_comment_webview);
		assertEquals("http://evil.example/steal.wc", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(web).getJavascriptInterface("wvjs_interface"));
	}
}
