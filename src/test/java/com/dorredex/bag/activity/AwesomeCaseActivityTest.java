package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.R;
import com.rey.material.widget.Slider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;
import stub.backend.BackendServer;
import stub.upload.UploadServer;

/** A role-model case from a control card: the case form, the score slider, then its picture and story. */
@RunWith(RobolectricTestRunner.class)
public class AwesomeCaseActivityTest {

	private static AwesomeCaseActivity openFromCard(AppHost host) {
		WebControlCardActivity card = host.open(new Intent(host.current(), WebControlCardActivity.class), -1);
		card.addKP("7", "1", "advice", "32");
		return host.waitForScreen(AwesomeCaseActivity.class, 2000);
	}

	@Test
	public void roleModelCaseIsCreatedWithItsScoreAndPicture() throws Exception {
		AppHost host = ShareSteps.login();
		AwesomeCaseActivity form = openFromCard(host);
		form.titleEdit.setText("李娜的客户回访经验");
		form.findViewById(R.id.choose_awesome_people_lable).performClick();
		host.idle(100);
		ShareSteps.answerPerson(host, 10002, "李娜");
		form.findViewById(R.id.choose_awesome_score).performClick();
		AllocationScoreActivity score = host.waitForScreen(AllocationScoreActivity.class, 1000);
		((Slider) score.findViewById(R.id.slider_sl_discrete)).setValue(8, false);
		assertEquals("8分", score.coreTextView.getText().toString());
		score.findViewById(R.id.score_allocation_commit_btn).performClick();
		host.idle(100);
		form.findViewById(R.id.choose_node_lable).performClick();
		host.idle(100);
		ShareSteps.answerNode(host, 12, "仓储物流");
		assertTrue(host.screenText(), host.screenText().contains("李娜 | +8分 | 仓储物流"));
		form.findViewById(R.id.awesome_case_commit_btn).performClick();

		UploadActivity story = host.waitForScreen(UploadActivity.class, 3000);
		assertEquals("awesome_case", story.getIntent().getAction());
		story.findViewById(R.id.local_pic_tv).performClick();
		host.idle(100);
		ShareSteps.answer(host, Activity.RESULT_OK,
				new Intent().putExtra("images", ShareSteps.file("lina.jpg", 3000).getPath()));
		ShareSteps.tapDialog(host, "用原图");
		((EditText) story.findViewById(R.id.awesome_case_des_text)).setText("一年回访三百位客户，零投诉");
		story.findViewById(R.id.awesome_case_publish_btn).performClick();
		final SetKeyWordActivity keywords = host.waitForScreen(SetKeyWordActivity.class, 2000);
		assertTrue(host.waitFor(() -> keywords.keywordAdapter.getKeywordCount() == 2, 3000));
		keywords.findViewById(R.id.kp_publish_btn).performClick();
		host.idle(100);
		ShareSteps.tapDialog(host, "立即上传");

		host.waitForScreen(WebControlCardActivity.class, 3000);
		JSONObject kp = BackendServer.data().getJSONArray("sharedKps").getJSONObject(4);
		assertEquals("李娜的客户回访经验", kp.getString("title"));
		assertEquals(4, kp.getIntValue("category"));
		assertEquals(10002, kp.getIntValue("exampleID"));
		assertEquals(8, kp.getIntValue("exampleScore"));
		assertEquals(12, kp.getIntValue("mapID"));
		assertTrue(host.waitFor(() -> UploadServer.storedFile("lina.jpg") != null
				&& UploadServer.storedFile("lina.jpg").length() == 3000, 5000));
	}

	@Test
	public void takenTitleStopsTheCase() {
		AppHost host = ShareSteps.login();
		AwesomeCaseActivity form = openFromCard(host);
		form.titleEdit.setText("李娜的客户回访");
		form.findViewById(R.id.awesome_case_commit_btn).performClick();
		assertEquals("请选择标杆人物", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.choose_awesome_people_lable).performClick();
		host.idle(100);
		ShareSteps.answerPerson(host, 10002, "李娜");
		form.findViewById(R.id.choose_awesome_score).performClick();
		host.waitForScreen(AllocationScoreActivity.class, 1000).findViewById(R.id.score_allocation_commit_btn).performClick();
		host.idle(100);
		form.findViewById(R.id.choose_node_lable).performClick();
		host.idle(100);
		ShareSteps.answerNode(host, 12, "仓储物流");
		form.findViewById(R.id.awesome_case_commit_btn).performClick();
		assertTrue(host.waitFor(() -> "~亲，您的知识点标题被占用了哦~".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertTrue(host.current() instanceof AwesomeCaseActivity);
	}

	@Test
	public void backWithATitleAsksBeforeLeaving() {
		AppHost host = ShareSteps.login();
		AwesomeCaseActivity form = openFromCard(host);
		form.titleEdit.setText("李娜的客户回访");
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.idle(100);
		assertFalse(form.isFinishing());
		assertTrue(host.screenText(), host.screenText().contains("确定放弃编辑并返回吗？"));
		ShareSteps.tapDialog(host, "确定");
		assertTrue(form.isFinishing());
	}
}
