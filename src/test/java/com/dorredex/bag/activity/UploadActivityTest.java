package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.util.FileUtils;
import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import launch.AppHost;
import stub.backend.BackendServer;
import stub.upload.UploadServer;

/** A micro-course from a control card's page: form, keywords, publish and the upload of its video. */
@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {

	@Test
	public void microCourseIsCreatedAndItsVideoUploaded() throws Exception {
		AppHost host = ShareSteps.login();
		WebControlCardActivity card = host.open(new Intent(host.current(), WebControlCardActivity.class), -1);
		card.addKP("7", "1", "advice", "2");
		UploadActivity form = host.waitForScreen(UploadActivity.class, 2000);
		form.findViewById(R.id.local_video_tv).performClick();
		host.idle(100);
		File video = ShareSteps.file("clip.mp4", 300000);
		FileUtils.deleteRecursive(new File(ConstantValue.KP_IMG_CACHE)); // no download yet
		ShareSteps.answer(host, 6, new Intent().putExtra("videoPath", video.getPath()));
		assertEquals(View.GONE, form.findViewById(R.id.video_view_tip_tv).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.video_thumb_icon_iv).getVisibility());
		assertTrue(new File(ConstantValue.KP_IMG_CACHE, "clip.mp4_screenshots.jpg").exists());
		form.videoTitleEdit.setText("新的安全培训");
		((EditText) form.findViewById(R.id.video_case_des_text)).setText("安全培训和设备点检的流程");
		form.findViewById(R.id.choose_node_lable).performClick();
		host.idle(100);
		ShareSteps.answerNode(host, 11, "安全生产");
		form.findViewById(R.id.micro_course_next_btn).performClick();

		final SetKeyWordActivity keywords = host.waitForScreen(SetKeyWordActivity.class, 2000);
		assertTrue(host.waitFor(() -> keywords.keywordAdapter.getKeywordCount() == 5, 10000));
		keywords.findViewById(R.id.kp_publish_btn).performClick();
		host.idle(100);
		ShareSteps.tapDialog(host, "立即上传");

		WebControlCardActivity back = host.waitForScreen(WebControlCardActivity.class, 3000);
		assertEquals("add_card_advise", back.getIntent().getAction());
		JSONObject kp = BackendServer.data().getJSONArray("sharedKps").getJSONObject(4);
		assertEquals(String.valueOf(kp.getIntValue("kpID")), back.getIntent().getStringExtra("kpId"));
		assertEquals("新的安全培训", kp.getString("title"));
		assertEquals(1, kp.getIntValue("category"));
		assertEquals("clip.mp4;", kp.getString("fileURL"));
		assertEquals(11, kp.getIntValue("mapID"));
		assertEquals("安全;培训;设备;点检;流程", kp.getString("keyWords"));
		assertTrue(host.waitFor(() -> "恭喜您！《新的安全培训》上传完成啦~".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(host.waitFor(() -> UploadServer.storedFile("clip.mp4").length() == 300000, 3000));
	}

	@Test
	public void takenTitleIsReportedWhenTheTitleLosesFocus() {
		AppHost host = ShareSteps.login();
		WebControlCardActivity card = host.open(new Intent(host.current(), WebControlCardActivity.class), -1);
		card.addKP("7", "1", "advice", "2");
		UploadActivity form = host.waitForScreen(UploadActivity.class, 2000);
		form.videoTitleEdit.requestFocus();
		form.videoTitleEdit.setText("设备点检的三个要点");
		form.findViewById(R.id.video_case_des_text).requestFocus();
		assertTrue(host.waitFor(() -> "~亲，您的知识点标题被占用了哦~".equals(ShadowToast.getTextOfLatestToast()), 3000));
	}

	@Test
	public void improveCaseKeepsOnlyTheLastBeforePicture() throws Exception {
		AppHost host = ShareSteps.login();
		UploadActivity.start(host.current(), "improve_case", null);
		UploadActivity form = host.waitForScreen(UploadActivity.class, 3000);
		for (String name : new String[] { "before1.jpg", "before2.jpg" }) {
			form.findViewById(R.id.local_pic_tv).performClick();
			host.idle(100);
			ShareSteps.answer(host, Activity.RESULT_OK,
					new Intent().putExtra("images", ShareSteps.file(name, 3000).getPath()));
			ShareSteps.tapDialog(host, "用原图");
		}
		assertEquals(1, form.imagePaths.size());
		assertTrue(form.imagePaths.get(0).endsWith("before2.jpg"));
	}
}
