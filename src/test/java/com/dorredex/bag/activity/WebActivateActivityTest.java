package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.activity.more.NewLoginActivity;
import com.dorredex.bag.mediachooser.DeviceMedia;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;
import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import launch.AppHost;

/** The activation page's portrait: the page asks for a picture, the app uploads it and hands the reply back. */
@RunWith(RobolectricTestRunner.class)
public class WebActivateActivityTest {

	@Test
	public void pagePortraitIsPickedAndUploaded() throws Exception {
		DeviceMedia.install();
		File picture = DeviceMedia.picture("DCIM", "it's me.png");

		AppHost host = AppHost.launchReturning();
		host.waitForScreen(NewLoginActivity.class, 5000).findViewById(R.id.tv_account_activate_lebal).performClick();
		WebActivateActivity web = host.waitForScreen(WebActivateActivity.class, 2000);
		WebView page = (WebView) web.findViewById(R.id.star_comment_webview);
		((WebActivateJsBridge) shadowOf(page).getJavascriptInterface("wvjs_interface")).chooseimg4wv();

		PicSelectActivity picker = host.waitForScreen(PicSelectActivity.class, 2000);
		GridView grid = (GridView) picker.findViewById(R.id.pic_select_grid);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		host.waitForScreen(WebActivateActivity.class, 2000);
		assertTrue(host.waitFor(() -> "头像上传成功啦~".equals(ShadowToast.getTextOfLatestToast()), 5000));
		String post = shadowOf(page).getLastLoadedUrl();
		// the reply is one JavaScript string, whatever signs the picture's name holds
		assertTrue(post, post.startsWith("javascript:actBean.img_choose_app_post(\""));
		String url = JSON.parseObject(ShareSteps.scriptArgument(post)).getString("url");
		assertEquals(Files.size(picture.toPath()),
				Files.size(Paths.get("target/backend-files", url.substring(url.indexOf("/files/") + 7))));
	}
}
