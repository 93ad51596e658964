package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;
import stub.backend.BackendServer;
import stub.upload.UploadServer;

/** An improvement case from a control card: before and after pictures and texts, keywords, upload. */
@RunWith(RobolectricTestRunner.class)
public class ImproveCaseActivityTest {

	/** Taps a picture slot and hands back a picture from the picker, used uncropped. */
	private static void pickPicture(AppHost host, ImproveCaseActivity form, int cardId, String name) throws Exception {
		form.findViewById(cardId).findViewById(R.id.mod_pic_thumb_icon_iv).performClick();
		host.idle(100);
		ShareSteps.answer(host, Activity.RESULT_OK, new Intent().putExtra("images", ShareSteps.file(name, 1500).getPath()));
		ShareSteps.tapDialog(host, "用原图");
	}

	@Test
	public void improvementCaseIsCreatedWithBothPictures() throws Exception {
		AppHost host = ShareSteps.login();
		WebControlCardActivity card = host.open(new Intent(host.current(), WebControlCardActivity.class), -1);
		card.addKP("7", "1", "advice", "31");
		ImproveCaseActivity form = host.waitForScreen(ImproveCaseActivity.class, 2000);
		EditText text = (EditText) form.findViewById(R.id.mod_improve_case_des_text);
		form.titleEdit.requestFocus();
		form.titleEdit.setText("仓库温湿度怎么管");
		text.requestFocus();
		assertTrue(host.waitFor(() -> "~亲，您的知识点标题被占用了哦~".equals(ShadowToast.getTextOfLatestToast()), 3000));
		form.titleEdit.setText("仓库温湿度改善");
		text.setText("改善前仓库温湿度每周才记录一次，经常超标而没人知道");
		pickPicture(host, form, R.id.mod_before_pic_view1, "before.jpg");
		form.findViewById(R.id.mod_improve_case_next_btn).performClick();
		host.idle(100);

		text.setText("改善后每天记录两次温湿度，超标时立即通风，再没有超标");
		((EditText) form.findViewById(R.id.mod_improve_case_measures_text)).setText("制定温湿度记录表并安排专人每天两次巡查登记");
		pickPicture(host, form, R.id.mod_after_pic_view1, "after.jpg");
		form.findViewById(R.id.mod_im_choose_node_lable).performClick();
		host.idle(100);
		ShareSteps.answerNode(host, 12, "仓储物流");
		text.setText("改善后每天记录两次温湿度"); // too short: the after step stays, the pictures are listed again on the next try
		form.findViewById(R.id.mod_improve_case_next_btn).performClick();
		assertEquals("亲~改善后的描述字数不能少于20字哦~", ShadowToast.getTextOfLatestToast());
		text.setText("改善后每天记录两次温湿度，超标时立即通风，再没有超标");
		form.findViewById(R.id.mod_improve_case_next_btn).performClick();

		final SetKeyWordActivity keywords = host.waitForScreen(SetKeyWordActivity.class, 2000);
		assertTrue(host.waitFor(() -> keywords.keywordAdapter.getKeywordCount() == 3, 3000));
		keywords.findViewById(R.id.kp_publish_btn).performClick();
		host.idle(100);
		ShareSteps.tapDialog(host, "立即上传");

		host.waitForScreen(WebControlCardActivity.class, 3000);
		JSONObject kp = BackendServer.data().getJSONArray("sharedKps").getJSONObject(4);
		assertEquals("仓库温湿度改善", kp.getString("title"));
		assertEquals(3, kp.getIntValue("category"));
		assertEquals("before.jpg;after.jpg;", kp.getString("fileURL"));
		JSONObject images = kp.getJSONObject("imgJson");
		assertEquals("制定温湿度记录表并安排专人每天两次巡查登记", images.getString("content"));
		assertTrue(images.getJSONArray("imgAfter").getJSONObject(0).getString("picPath").endsWith("after.jpg"));
		assertTrue(host.waitFor(() -> UploadServer.storedFile("before.jpg") != null && UploadServer.storedFile("after.jpg") != null
				&& UploadServer.storedFile("after.jpg").length() == 1500, 5000));
	}
}
