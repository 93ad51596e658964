package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import launch.AppHost;
import stub.backend.BackendServer;
import stub.upload.UploadServer;

/** Micro-example, Q&A and encyclopedia points (WikiUploadActivity) and the case-kind list. */
@RunWith(RobolectricTestRunner.class)
public class WikiUploadActivityTest {

	@Test
	public void microExampleFromCardIsCreatedWithItsPicture() throws Exception {
		AppHost host = ShareSteps.login();
		WebControlCardActivity card = host.open(new Intent(host.current(), WebControlCardActivity.class), -1);
		card.addKP("7", "1", "advice", "30");
		WikiUploadActivity form = host.waitForScreen(WikiUploadActivity.class, 2000);
		form.titleText.setText("仓库温湿度巡查实例");
		((EditText) form.findViewById(R.id._des_text_tv)).setText("仓库每天两次巡查温湿度并记录");
		form.findViewById(R.id.local_pic_tv).performClick();
		host.idle(100);
		File picture = ShareSteps.file("wsd.jpg", 5000);
		ShareSteps.answer(host, Activity.RESULT_OK, new Intent().putExtra("images", picture.getPath()));
		ShareSteps.tapDialog(host, "否");
		form.findViewById(R.id._choose_node_lable).performClick();
		host.idle(100);
		ShareSteps.answerNode(host, 12, "仓储物流");
		form.findViewById(R.id._publish_btn).performClick();

		final SetKeyWordActivity keywords = host.waitForScreen(SetKeyWordActivity.class, 2000);
		assertTrue(host.waitFor(() -> keywords.keywordAdapter.getKeywordCount() == 2, 3000));
		keywords.findViewById(R.id.kp_publish_btn).performClick();
		host.idle(100);
		ShareSteps.tapDialog(host, "立即上传");

		host.waitForScreen(WebControlCardActivity.class, 3000);
		JSONObject kp = BackendServer.data().getJSONArray("sharedKps").getJSONObject(4);
		assertEquals("仓库温湿度巡查实例", kp.getString("title"));
		assertEquals(2, kp.getIntValue("category"));
		assertEquals("仓库;温湿度", kp.getString("keyWords"));
		assertTrue(host.waitFor(() -> UploadServer.storedFile("wsd.jpg") != null
				&& UploadServer.storedFile("wsd.jpg").length() == 5000, 5000));
	}

	@Test
	public void caseKindsOpenTheirForms() {
		AppHost host = ShareSteps.login();
		host.open(new Intent(host.current(), WikiTemplateActivity.class), -1);
		RecyclerView kinds = (RecyclerView) host.current().findViewById(R.id.wiki_template_recycler);
		assertEquals("普通案例 | 用图文分享工作中的经验和做法 | 改善案例 | 用改善前后的对比分享改进成果 | 标杆案例 | 分享标杆人物的事迹并奖励积分",
				host.screenText().replaceAll("^.*?普通案例", "普通案例").replaceAll(" \\|$", ""));
		kinds.getChildAt(0).performClick();
		assertEquals("default_wiki_case", host.waitForScreen(WikiUploadActivity.class, 1000).getIntent().getAction());
		host.current().finish();
		host.idle(100);
		kinds.getChildAt(1).performClick();
		host.waitForScreen(ImproveCaseActivity.class, 1000).finish();
		host.idle(100);
		kinds.getChildAt(2).performClick();
		host.waitForScreen(AwesomeCaseActivity.class, 1000);
	}
}
