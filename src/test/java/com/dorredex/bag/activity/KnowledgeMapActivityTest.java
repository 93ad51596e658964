package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launch.AppHost;

/** Picking a knowledge-map node for a new micro-course, level by level. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeMapActivityTest {

	private AppHost host;
	private KnowledgeMapActivity map;

	/** The upload form's node label opens the map; returns when its first level is shown. */
	private UploadActivity openMap() {
		host = AppHost.loggedIn("13800000001", "abc123");
		UploadActivity.start(host.current(), "micro_course");
		UploadActivity upload = host.waitForScreen(UploadActivity.class, 3000);
		upload.findViewById(R.id.choose_node_lable).performClick();
		map = host.waitForScreen(KnowledgeMapActivity.class, 3000);
		assertTrue(host.waitFor(() -> map.branches != null && host.screenText().contains("客户服务"), 20000));
		return upload;
	}

	/** Taps a part of the map's row at position. */
	private void tap(int position, int part, final String shows) {
		RecyclerView nodes = (RecyclerView) map.findViewById(R.id.kp_map_recycler);
		nodes.getChildAt(position).findViewById(part).performClick();
		assertTrue(host.screenText(), host.waitFor(() -> host.screenText().contains(shows), 20000));
	}

	@Test
	public void aNodeTwoLevelsDownLabelsTheUpload() {
		UploadActivity upload = openMap();
		tap(0, R.id.add2child_ll, "仓储物流");
		tap(0, R.id.add2child_ll, "消防安全");
		assertEquals("全部 | 生产运营 | 安全生产 | 消防安全 | Bag |", host.screenText());

		tap(0, R.id.kp_node_rl, "消防安全");
		assertEquals(upload, host.waitForScreen(UploadActivity.class, 3000));
		assertTrue(host.screenText(), host.screenText().contains("填写微课介绍 | 消防安全 | 代替他人上传"));
	}

	@Test
	public void pathEntriesGoBackUpAndAllComesFromTheCache() {
		openMap();
		tap(0, R.id.add2child_ll, "仓储物流");
		RecyclerView path = (RecyclerView) map.findViewById(R.id.top_navigation_recycler);
		path.getChildAt(0).findViewById(R.id.top_navigation_item).performClick();
		assertTrue(host.waitFor(() -> host.screenText().equals("全部 | 生产运营 | 下一级 | 客户服务 | Bag |"), 20000));
	}
}
