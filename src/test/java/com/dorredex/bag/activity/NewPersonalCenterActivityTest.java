package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.database.UserDao;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.dorredex.bag.mediachooser.DeviceMedia;
import com.jallevan.bag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import launch.AppHost;
import stub.backend.BackendServer;

/** My profile, reached as a user does: main screen -> portrait -> the hub's header. */
@RunWith(RobolectricTestRunner.class)
public class NewPersonalCenterActivityTest {

	private AppHost host;
	private NewPersonalCenterActivity profile;

	@Before
	public void openProfile() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		host.current().findViewById(R.id.user_head_icon).performClick();
		// The screen shows the stored row (read on a thread of its own) and the server's answer,
		// whichever comes last; the first visit stores the server's answer, so on the second both agree.
		for (int visit = 0; visit < 2; visit++) {
			host.waitForScreen(ProPersonalCenter.class, 10000).findViewById(R.id.pro_personal_header).performClick();
			profile = host.waitForScreen(NewPersonalCenterActivity.class, 10000);
			assertTrue(host.waitFor(() -> new UserDao().queryPersonal(10001).getPositionName() != null, 10000));
			if (visit == 0) {
				profile.finish();
			}
		}
		assertTrue(host.waitFor(() -> host.screenText().contains("班组长"), 10000));
	}

	private JSONObject user() {
		return BackendServer.data().getJSONArray("users").getJSONObject(0);
	}

	private boolean toastIs(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsTheFullProfileAndChangesTheGender() {
		assertTrue(host.screenText(), host.screenText().contains(
				"张伟 | 性别 | 男 | 手机 | 13800000001 | 简介 | 这家伙很懒，什么也没留下 | 二维码名片 | 公司 | 蓝山科技 | 部门 | 一车间 | 职位 | 班组长"));
		profile.findViewById(R.id.lable_gender).performClick();
		host.waitForScreen(ModifyGender.class, 10000).findViewById(R.id.modify_gender_woman).performClick();
		host.waitForScreen(NewPersonalCenterActivity.class, 10000);
		assertTrue(toastIs("修改成功"));
		assertTrue(host.screenText().contains("性别 | 女"));
		assertEquals(2, user().getIntValue("gender"));
	}

	@Test
	public void introIsSavedAndEarnsPointsOnce() {
		profile.findViewById(R.id.lable_intro).performClick();
		SignActivity sign = host.waitForScreen(SignActivity.class, 10000);
		((EditText) sign.findViewById(R.id.sign_content_et)).setText("安全第一");
		sign.findViewById(R.id.sign_save_btn).performClick();
		host.waitForScreen(NewPersonalCenterActivity.class, 10000);
		assertTrue(toastIs("修改成功,积分增加5分"));
		assertTrue(host.waitFor(() -> host.screenText().contains("简介 | 安全第一"), 10000));
		assertEquals("安全第一", BackendServer.data().getJSONObject("profiles").getJSONObject("10001").getString("newsFeed"));

		profile.findViewById(R.id.lable_intro).performClick();
		sign = host.waitForScreen(SignActivity.class, 10000);
		assertEquals("安全第一", ((EditText) sign.findViewById(R.id.sign_content_et)).getText().toString());
		((EditText) sign.findViewById(R.id.sign_content_et)).setText("安全第一，质量第二");
		sign.findViewById(R.id.sign_save_btn).performClick();
		host.waitForScreen(NewPersonalCenterActivity.class, 10000);
		assertTrue(toastIs("修改成功"));
	}

	@Test
	public void portraitIsPickedAndUploaded() throws Exception {
		DeviceMedia.install();
		File picture = DeviceMedia.picture("DCIM", "me.png");

		profile.findViewById(R.id.personal_userhead_iv).performClick();
		host.waitForScreen(ChoicePicActivity.class, 10000).findViewById(R.id.choice_pic_album_btn).performClick();
		GridView grid = (GridView) host.waitForScreen(
				com.dorredex.bag.mediachooser.activity.PicSelectActivity.class, 10000).findViewById(R.id.pic_select_grid);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		host.waitForScreen(NewPersonalCenterActivity.class, 10000);
		assertTrue(host.waitFor(() -> toastIs("修改成功"), 10000));
		String avatar = user().getString("avatar");
		assertTrue(avatar, avatar.startsWith("avatar/10001-") && avatar.endsWith("-me.png"));
		assertEquals(Files.size(picture.toPath()), Files.size(Paths.get("target/backend-files", avatar)));
		assertTrue(profile.findViewById(R.id.personal_userhead_iv).isClickable());
	}

	@Test
	public void qrCardEncodesTheUser() throws Exception {
		profile.findViewById(R.id.lable_qr).performClick();
		QrBusinessCardActivity card = host.waitForScreen(QrBusinessCardActivity.class, 10000);
		assertTrue(host.screenText().contains("张伟 | 账号 | 13800000001"));
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qr_business_iv)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertEquals("http://app.example/BagServer/jsp/wechat/wechat.jsp?{flag:3,userID:10001}", text);
	}

	@Test
	public void themeIsPhotographedAndUploaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		profile.findViewById(R.id.personal_theme_iv).performClick();
		ChoicePicActivity choice = host.waitForScreen(ChoicePicActivity.class, 10000);
		choice.findViewById(R.id.choice_pic_camera_btn).performClick();
		host.idle(100);
		Intent camera = host.outsideStarts().get(host.outsideStarts().size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// the camera app saves the photo where it was asked to and reports success
		Files.copy(Paths.get("stubs/data/files/avatar/10001.png"), Paths.get(photo));
		shadowOf(choice).receiveResult(camera, Activity.RESULT_OK, null);

		host.waitForScreen(NewPersonalCenterActivity.class, 10000);
		assertTrue(host.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("修改成功,积分增加"), 10000));
		String theme = BackendServer.data().getJSONObject("profiles").getJSONObject("10001").getString("theme");
		assertTrue(theme, theme.startsWith("theme/10001-"));
		assertEquals(Files.size(Paths.get(photo)), Files.size(Paths.get("target/backend-files", theme)));
		assertTrue(profile.findViewById(R.id.personal_theme_iv).isClickable());
	}
}
