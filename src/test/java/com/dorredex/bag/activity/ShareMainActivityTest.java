package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KpParcelable;
import com.dorredex.bag.database.KpCache;
import com.dorredex.bag.view.adapter.KpListAdapter;
import com.jallevan.bag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import launch.AppHost;
import stub.backend.BackendServer;

/** My organisation's shares, from the main screen's entry: one tab per organisation up to the root. */
@RunWith(RobolectricTestRunner.class)
public class ShareMainActivityTest {

	private AppHost host;
	private ShareMainActivity shares;

	@Before
	public void openShares() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		// 李娜 heads the customer service department, which has shared an exam
		host = AppHost.loggedIn("13800000002", "abc123");
		host.current().findViewById(R.id.honor_scan_entrance_tv).performClick();
		shares = host.waitForScreen(ShareMainActivity.class, 10000);
		assertTrue(host.waitFor(() -> host.screenText().contains("客服部 | 蓝山科技 | 安全生产第一课"), 10000));
	}

	@After
	public void tearDown() {
		host.close();
	}

	private ShareFragment page(int index) {
		for (Fragment f : shares.getSupportFragmentManager().getFragments()) {
			if (f instanceof ShareFragment && shares.orgTabs.get(index).getOrgId() == ((ShareFragment) f).orgId) {
				return (ShareFragment) f;
			}
		}
		return null;
	}

	private String titles(final ShareFragment page) {
		// each organisation's page loads on its own thread
		host.waitFor(() -> ((KpListAdapter) page.recyclerView.getAdapter()).items != null, 5000);
		StringBuilder titles = new StringBuilder();
		for (KpParcelable item : ((KpListAdapter) page.recyclerView.getAdapter()).items) {
			titles.append(item.getTitle()).append(';');
		}
		return titles.toString();
	}

	@Test
	public void showsEachOrganisationsSharesWithTheExamCount() {
		assertEquals(4, BagApplication.getSPNormal().getUserOrgId());
		assertTrue(host.waitFor(() -> "考试 1 场".equals(String.valueOf(shares.getSupportActionBar().getSubtitle())), 10000));
		assertEquals("安全生产第一课;客户投诉处理标杆案例;叉车操作要点;", titles(page(0)));
		assertEquals("安全生产第一课;仓储盘点的五个步骤;客户投诉处理标杆案例;", titles(page(1)));
	}

	@Test
	public void theSharesShownAreCachedForTheNextVisit() {
		// each page saves the server's list on a thread of its own; the next visit shows it first
		assertTrue(host.waitFor(() -> {
			ArrayList<KpParcelable> cached = KpCache.getInstance().getKpList();
			return cached != null && !cached.isEmpty()
					&& "安全生产第一课;客户投诉处理标杆案例;叉车操作要点;仓储盘点的五个步骤;".contains(cached.get(0).getTitle() + ";");
		}, 10000));
	}

	@Test
	public void ordersByReadsAndLoadsMoreAtTheEnd() throws Exception {
		ShareFragment page = page(0);
		page.orderButton.performClick();
		host.idle(300);
		com.rey.material.app.Dialog dialog = null;
		for (Fragment f : shares.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.rey.material.app.DialogFragment) {
				dialog = (com.rey.material.app.Dialog) ((com.rey.material.app.DialogFragment) f).getDialog();
			}
		}
		findText(dialog.getWindow().getDecorView(), "按阅读数").performClick();
		dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
		assertTrue(host.waitFor(() -> titles(page).startsWith("灭火器怎么用;"), 10000));
		assertEquals("灭火器怎么用;安全生产第一课;客户投诉处理标杆案例;", titles(page));

		Field listener = RecyclerView.class.getDeclaredField("mScrollListener");
		listener.setAccessible(true);
		RecyclerView.OnScrollListener scroll = (RecyclerView.OnScrollListener) listener.get(page.recyclerView);
		scroll.onScrolled(page.recyclerView, 0, 20);
		assertTrue(host.waitFor(() -> titles(page).split(";").length == 6, 10000));
		assertEquals("灭火器怎么用;安全生产第一课;客户投诉处理标杆案例;高处作业的防护;叉车操作要点;入库验收的一个实例;", titles(page));
		page.recyclerView.scrollToPosition(6); // the list has a header row
		host.idle(100);
		scroll.onScrolled(page.recyclerView, 0, 20);
		assertTrue(host.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void aSharedPointIsKeptWithItsFilesBeforeItsVideo() {
		ShareFragment page = page(0);
		assertTrue(titles(page).startsWith("安全生产第一课;")); // point 101 has a video; the list has a header row
		page.recyclerView.getChildAt(1).findViewById(R.id.kp_download_icon_iv).performClick();
		assertTrue(host.waitFor(() -> KnowledgeFragmentDownloadTest.rows(host).size() == 1, 10000));
		assertEquals("http://app.example/BagServer/files/kp/101.png", KnowledgeFragmentDownloadTest.rows(host).get(0).getImgUrl());
	}

	private static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
