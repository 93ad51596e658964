package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;

import launch.AppHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** A knowledge point's detail screen, opened from the feed, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KpDetailActivityTest {

	private AppHost host;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Taps the feed's row for the point (the list's first row is the carousel). */
	static KpDetailActivity openFromFeed(AppHost host, int kpId) {
		KnowledgeFragment feed = KnowledgeFragmentTest.openFeed(host);
		int position = KnowledgeFragmentTest.ids(feed).indexOf(kpId) + 1;
		feed.listView.performItemClick(feed.listView.getChildAt(position), position, position);
		return detailShown(host);
	}

	static KpDetailActivity detailShown(AppHost host) {
		final KpDetailActivity detail = host.waitForScreen(KpDetailActivity.class, 3000);
		host.waitFor(() -> detail.detailAdapter != null, 5000);
		host.idle(200);
		return detail;
	}

	/** The view showing the text, searched in the tree under root. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row of the detail list that holds the view. */
	static View row(KpDetailActivity detail, View view) {
		while (view.getParent() != detail.detailRecycler) {
			view = (View) view.getParent();
		}
		return view;
	}

	@Test
	public void detailFromFeedShowsThePointCountsTheReadAndOpensARelatedPoint() {
		host = AppHost.loggedIn("13800000001", "abc123");
		KpDetailActivity detail = openFromFeed(host, 104);
		String text = host.screenText();
		assertTrue(text, text.contains("叉车操作要点") && text.contains("李娜") && text.contains("装卸时货叉放平")
				&& text.contains("叉车满载时能否转急弯？"));
		JSONObject data = BackendServer.data();
		assertTrue(data.getJSONObject("kpReads").getJSONArray("10001").contains(104));
		assertEquals(13, data.getJSONArray("knowledgePoints").getJSONObject(3).getIntValue("readCount"));

		detail.detailRecycler.scrollToPosition(detail.detailAdapter.getItemCount() - 1);
		host.idle(200);
		row(detail, find(detail.detailRecycler, "安全生产第一课")).performClick();
		host.idle(300);
		KpDetailActivity related = detailShown(host);
		assertEquals(101, related.kpId);
		assertTrue(host.screenText().contains("进入车间前") || host.screenText().contains("穿戴好劳保用品"));
	}

	@Test
	public void tappingAPictureDownloadsItAndOpensIt() {
		host = AppHost.loggedIn("13800000001", "abc123");
		KpDetailActivity detail = openFromFeed(host, 104);
		TextView content = find(detail.detailRecycler, "启动前检查制动");
		((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
		File picture = new File(ConstantValue.KP_IMG_CACHE + "104/104-fig.png");
		assertTrue(host.waitFor(() -> !host.outsideStarts().isEmpty(), 5000));
		Intent viewer = host.outsideStarts().get(0); // a picture viewer of another app
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.fromFile(picture), viewer.getData());
		assertEquals(new File("stubs/data/files/kp/104-fig.png").length(), picture.length());
	}

	@Test
	public void viewingQuotaFullShowsTheTipAndClosesTheScreen() {
		host = AppHost.loggedIn("13800000002", "abc123");
		KnowledgeFragment feed = KnowledgeFragmentTest.openFeed(host);
		feed.topPager.findViewById(102).performClick();
		host.waitForScreen(KpDetailActivity.class, 3000);
		assertTrue(host.waitFor(() -> host.screenText().contains("您查看知识点的个数已满1个~"), 5000));
		assertEquals(null, ((KpDetailActivity) host.current()).detailAdapter);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		host.waitForScreen(MaterialMain.class, 2000);
		assertEquals(1, BackendServer.data().getJSONObject("kpReads").getJSONArray("10002").size());
	}

	@Test
	public void offlineTheDownloadedCopyIsShownFromItsFolder() throws Exception {
		host = AppHost.loggedIn("13800000001", "abc123");
		File info = new File(ConstantValue.KP_IMG_CACHE + "106/kpInfo");
		info.getParentFile().mkdirs();
		Files.write(info.toPath(), ("{\"ret\":1,\"topView\":\"false\",\"kpData\":{\"title\":\"入库验收的一个实例\","
				+ "\"content\":\"<p>离线保存的正文</p>\",\"category\":\"微例\",\"authorName\":\"李娜\","
				+ "\"isCollected\":0,\"flowers\":0,\"eggs\":0,\"hasComment\":1}}").getBytes(StandardCharsets.UTF_8));
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		// as the downloads list opens a downloaded point
		KpDetailActivity.launchWithAction(host.current(), 106, null, "com.dorredex.bag.download.study");
		KpDetailActivity detail = detailShown(host);
		assertTrue(host.screenText().contains("离线保存的正文"));
		assertFalse(BackendServer.data().getJSONObject("kpReads").containsKey("10001"));
	}

	@Test
	public void anUnknownPointIsReportedAfterTheRetries() {
		host = AppHost.loggedIn("13800000001", "abc123");
		KpDetailActivity.launch(host.current(), 999, null);
		final KpDetailActivity detail = host.waitForScreen(KpDetailActivity.class, 3000);
		assertTrue(host.waitFor(() -> "没有找到要查看的知识点哦~".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
		assertEquals(View.GONE, detail.bottomLayout.getVisibility());
	}
}
