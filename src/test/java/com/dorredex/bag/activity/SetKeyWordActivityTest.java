package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorredex.bag.bean.KnowledgeBean;
import com.dorredex.bag.provider.FileTransferProvider;
import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import launch.AppHost;
import stub.backend.BackendServer;
import stub.upload.UploadServer;

/** The keyword screen as the forms open it: keywords from the split, their rules, and drafts. */
@RunWith(RobolectricTestRunner.class)
public class SetKeyWordActivityTest {

	/** The extras WikiUploadActivity sends for an encyclopedia point. */
	private static SetKeyWordActivity openForEncyclopedia(AppHost host, String description, Bundle extras) throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(ShareSteps.file("bk.png", 2000).getPath());
		extras.putInt("type", 6);
		extras.putStringArrayList("paths", paths);
		extras.putString("description", description);
		extras.putString("title", "仓库温湿度标准");
		extras.putInt("node_id", 12);
		extras.putInt("isReplacePeople", -1);
		final SetKeyWordActivity screen = host.open(new Intent(host.current(), SetKeyWordActivity.class).putExtras(extras), -1);
		assertTrue(host.waitFor(() -> screen.keywordAdapter.getKeywordCount() > 0, 3000));
		return screen;
	}

	@Test
	public void offlinePointIsSavedAsDraftAndUploadedFromMyShares() throws Exception {
		AppHost host = ShareSteps.login();
		SetKeyWordActivity screen = openForEncyclopedia(host, "仓库温湿度每天记录两次", new Bundle());
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		screen.findViewById(R.id.kp_publish_btn).performClick();
		host.idle(100);
		ShareSteps.tapDialog(host, "保存草稿");

		host.waitForScreen(SharedListActivity.class, 3000);
		assertEquals("已保存为草稿，可在我的分享中上传", ShadowToast.getTextOfLatestToast());
		assertTrue(host.screenText(), host.screenText().contains("仓库温湿度标准 | 百科 | 草稿"));
		Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(FileTransferProvider.contentUri,
				null, "title = ?", new String[] { "仓库温湿度标准" }, null);
		assertTrue(row.moveToFirst());
		assertEquals(12, row.getInt(row.getColumnIndex("state")));
		assertEquals("仓库;温湿度", row.getString(row.getColumnIndex("keyWords")));
		row.close();
		assertEquals(4, BackendServer.data().getJSONArray("sharedKps").size());

		// back online, the draft's start button creates the point and uploads it
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		final SharedListActivity list = (SharedListActivity) host.current();
		assertTrue(host.waitFor(() -> list.serviceBound, 2000));
		startButton(list, "仓库温湿度标准").performClick();
		assertTrue(host.waitFor(() -> UploadServer.storedFile("bk.png") != null
				&& UploadServer.storedFile("bk.png").length() == 2000, 5000));
		assertTrue(host.waitFor(() -> "恭喜您！《仓库温湿度标准》上传完成啦~".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertEquals(5, BackendServer.data().getJSONArray("sharedKps").size());
	}

	@Test
	public void editOfAPointTheServerNoLongerHasIsRefused() throws Exception {
		AppHost host = ShareSteps.login();
		KnowledgeBean gone = new KnowledgeBean();
		gone.setKpId(999);
		gone.setKpTitle("仓库温湿度标准");
		Bundle extras = new Bundle();
		extras.putBoolean("reEdit", true);
		extras.putParcelable("editData", gone);
		SetKeyWordActivity screen = openForEncyclopedia(host, "仓库温湿度每天记录两次", extras);
		ShadowToast.reset();
		screen.findViewById(R.id.kp_publish_btn).performClick();
		assertTrue(host.waitFor(() -> "服务器开小差啦，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertTrue(host.current() instanceof SetKeyWordActivity);
	}

	private static View startButton(SharedListActivity list, String title) {
		ListView rows = (ListView) list.findViewById(R.id.lv_shared_success_list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.upload_title_tv)).getText().toString())) {
				return rows.getChildAt(i).findViewById(R.id.start_pause);
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void blankAndSurplusKeywordsAreRefused() throws Exception {
		AppHost host = ShareSteps.login();
		SetKeyWordActivity screen = openForEncyclopedia(host, "仓库温湿度和叉车保养", new Bundle());
		assertEquals(4, screen.keywordAdapter.getKeywordCount());
		screen.findViewById(R.id.set_keyword_plus).performClick();
		screen.findViewById(R.id.kp_publish_btn).performClick();
		host.idle(100);
		ShareSteps.tapDialog(host, "立即上传");
		assertTrue(host.screenText(), host.screenText().contains("请删除多余的1个空白关键词"));
		screen.findViewById(R.id.set_keyword_plus).performClick();
		host.idle(100);
		assertTrue(host.screenText(), host.screenText().contains("关键词已达上限"));
		assertEquals(5, screen.keywordAdapter.getKeywordCount());
		assertEquals(4, BackendServer.data().getJSONArray("sharedKps").size());
	}
}
