package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.dorredex.bag.bean.Role;
import com.jallevan.bag.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import launch.AppHost;

/** The infinite knowledge map, opened from a node of the knowledge main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class InfinitiMenuOfKPTest {

	private AppHost host;

	/** The knowledge main screen's tabs are singletons: the app is left so the next test gets them free. */
	@After
	public void leaveTheApp() {
		host.close();
	}

	/** The view the app put the click listener on that holds this text. */
	private static View clickable(Activity activity, String text) {
		View view = ModelFragmentTest.find(activity.getWindow().getDecorView(), text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** From the knowledge library card to the drawer's first node (安全生产) in the map. */
	private InfinitiMenuOfKP openMap() {
		host = AppHost.loggedIn("13800000001", "abc123");
		Role library = new Role();
		library.setId(1);
		library.setNodeName("生产运营");
		ArrayList<Role> libraries = new ArrayList<Role>();
		libraries.add(library);
		MaterialMain.start(host.current(), libraries, 0, false);
		host.waitForScreen(MainGuideActivity.class, 3000).findViewById(R.id.main_guide_root).performClick();
		final MaterialMain main = host.waitForScreen(MaterialMain.class, 3000);
		((DrawerLayout) main.findViewById(R.id.material_drawer)).openDrawer(GravityCompat.START);
		final ListView nodes = (ListView) main.findViewById(R.id.left_banner_list);
		assertTrue(host.waitFor(() -> nodes.getCount() == 2, 20000));
		nodes.performItemClick(nodes.getChildAt(0), 0, 0);

		final InfinitiMenuOfKP map = host.waitForScreen(InfinitiMenuOfKP.class, 3000);
		assertTrue(host.waitFor(() -> host.screenText().contains("消防安全 | 微课 | 安全生产第一课"), 20000));
		return map;
	}

	@Test
	public void drawerNodeOpensItsChildrenAndPoints() {
		final InfinitiMenuOfKP map = openMap();
		assertTrue(host.screenText().startsWith("安全生产 | 生产运营 | 安全生产 |"));

		clickable(map, "叉车操作要点").performClick();
		assertEquals(104, host.waitForScreen(KpDetailActivity.class, 3000).getIntent().getIntExtra("kpId", 0));
		host.current().finish();
		host.waitForScreen(InfinitiMenuOfKP.class, 3000);
		clickable(map, "消防安全").performClick();
		assertTrue(host.waitFor(() -> host.screenText().startsWith("安全生产 | 生产运营 | 安全生产 | 消防安全 |"), 20000));
		assertEquals(1, map.mainFragment.viewPager.getCurrentItem());
	}

	@Test
	public void filterMenuShowsOnlyTheChosenCategory() {
		final Menu menu = ((Toolbar) openMap().findViewById(R.id.toolbar)).getMenu();
		final StringBuilder titles = new StringBuilder();
		assertTrue(host.waitFor(() -> menu.size() > 0, 20000));
		for (int i = 0; i < menu.size(); i++) {
			titles.append(menu.getItem(i).getTitle()).append(' ');
		}
		assertEquals("所有 微课 微例 百科 百问 标杆案例 ", titles.toString());

		menu.performIdentifierAction(3, 0); // 百科
		assertTrue(host.waitFor(() -> host.screenText().contains("叉车操作要点 |")
				&& host.screenText().contains("高处作业的防护 |") && !host.screenText().contains("安全生产第一课"), 20000));
		menu.performIdentifierAction(2, 0); // 微例: none here
		assertTrue(host.waitFor(() -> host.screenText().contains("无该类型知识点，请发布"), 20000));
		menu.performIdentifierAction(3, 0); // 百科 again
		assertTrue(host.waitFor(() -> host.screenText().contains("叉车操作要点 |"), 20000));
		menu.performIdentifierAction(3, 0); // the same choice hides the snack bar shown, the next one tells
		assertTrue(host.waitFor(() -> host.current().findViewById(R.id.snack_bar_in_activity).getVisibility() != View.VISIBLE, 5000));
		menu.performIdentifierAction(3, 0);
		assertTrue(host.waitFor(() -> host.screenText().contains("已经过筛选"), 5000));
		menu.performIdentifierAction(0, 0); // 所有
		assertTrue(host.waitFor(() -> host.screenText().contains("安全生产第一课 |")
				&& host.screenText().contains("叉车操作要点 |"), 20000));
	}
}
