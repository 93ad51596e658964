package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.activity.more.NewLoginActivity;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;
import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import launch.AppHost;

/** The activation page's portrait: the page asks for a picture, the app uploads it and hands the reply back. */
@RunWith(RobolectricTestRunner.class)
public class WebActivateActivityTest {

	/** The device's media store holding one picture. */
	public static class OnePicture extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pagePortraitIsPickedAndUploaded() throws Exception {
		File picture = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		Files.copy(Paths.get("stubs/data/files/avatar/10001.png"), picture.toPath());
		OnePicture.path = picture.getPath();
		Robolectric.setupContentProvider(OnePicture.class, "media");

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
		assertTrue(post, post.startsWith("javascript:actBean.img_choose_app_post('"));
		String url = JSON.parseObject(post.substring(post.indexOf('\'') + 1, post.lastIndexOf('\''))).getString("url");
		assertEquals(Files.size(picture.toPath()),
				Files.size(Paths.get("target/backend-files", url.substring(url.indexOf("/files/") + 7))));
	}
}
