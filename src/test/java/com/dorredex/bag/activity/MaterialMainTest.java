package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorredex.bag.bean.Branch;

import com.dorredex.bag.application.BagApplication;
import com.jallevan.bag.R;

import launch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.backend.BackendServer;

/** The knowledge main screen, opened from the main screen's knowledge library card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class MaterialMainTest {

	private AppHost host;
	private MaterialMain main;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		assertTrue(host.waitFor(() -> host.screenText().contains("新仓库启用通知"), 10000));
		HonorMainActivityTest.settle(host);
		HonorMainActivityTest.click(HonorMainActivityTest.find(host.current().getWindow().getDecorView(), "云书包知识库"));
		// the first visit shows the guide over it; a tap anywhere closes it
		host.waitForScreen(MainGuideActivity.class, 10000).findViewById(R.id.main_guide_root).performClick();
		main = host.waitForScreen(MaterialMain.class, 10000);
	}

	@After
	public void leaveTheApp() {
		host.close();
	}

	@Test
	public void rolesTabsAndTheNodeMenu() {
		String text = host.screenText();
		assertTrue(text, text.contains("生产运营") && text.contains("知识") && text.contains("点评") && text.contains("标杆"));
		assertEquals(1, BagApplication.getSPNormal().getRoleCode());
		((DrawerLayout) main.findViewById(R.id.material_drawer)).openDrawer(GravityCompat.START, false);
		ListView nodes = (ListView) main.findViewById(R.id.left_banner_list);
		assertTrue(host.waitFor(() -> nodes.getCount() > 0, 10000));
		assertEquals("生产运营", ((TextView) main.findViewById(R.id.banner_name)).getText().toString());
		Branch node = (Branch) nodes.getItemAtPosition(0);
		nodes.performItemClick(nodes.getChildAt(0), 0, 0);
		Intent opened = host.waitForScreen(InfinitiMenuOfKP.class, 10000).getIntent();
		assertEquals(node.getId(), opened.getIntExtra("node_id", 0));
		assertEquals(node.getNodeName(), opened.getStringExtra("node_name"));
		assertEquals(1, opened.getIntExtra("rule_code", 0));
		assertEquals("生产运营", opened.getStringExtra("rule_name"));
	}

	@Test
	public void rightMenuEntryOpensItsScreen() {
		((DrawerLayout) main.findViewById(R.id.material_drawer)).openDrawer(GravityCompat.END, false);
		ListView menu = (ListView) main.findViewById(R.id.right_grid);
		assertEquals(14, menu.getCount());
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		host.waitForScreen(ProclamationActivity.class, 10000);
	}
}
