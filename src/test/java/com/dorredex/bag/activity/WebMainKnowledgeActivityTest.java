package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dorredex.bag.bean.Role;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import launch.AppHost;

/** The web knowledge library: one page per library, its points open the HTML5 detail. */
@RunWith(RobolectricTestRunner.class)
public class WebMainKnowledgeActivityTest {

	@Test
	public void libraryPagesAndTheirPointsDetail() {
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		ArrayList<Role> libraries = new ArrayList<Role>();
		for (String name : new String[] {"生产运营", "客户服务"}) {
			Role library = new Role();
			library.setId(libraries.size() + 1);
			library.setNodeName(name);
			libraries.add(library);
		}
		WebMainKnowledgeActivity.start(host.current(), libraries, 0, true);
		WebMainKnowledgeActivity web = host.waitForScreen(WebMainKnowledgeActivity.class, 3000);
		String page = "http://app.example/WeChat/nolimitNodeKPList.wc?platform=android&companyID=1001&userID=10001&nodeID=";
		assertEquals(page + 1, shadowOf(web.webView).getLastLoadedUrl());
		web.spinner.setSelection(1);
		assertEquals(page + 2, shadowOf(web.webView).getLastLoadedUrl());

		web.kpDetail(104);
		web.kpDetail(105);
		assertEquals("请不要频繁点击哦~", ShadowToast.getTextOfLatestToast());
		WebKpDetailActivity detail = host.waitForScreen(WebKpDetailActivity.class, 3000);
		String token = detail.accountPrefs.getToken();
		assertEquals("http://server.example/WeChat/kpDetailHtml5.wc?token=" + token + "&kpID=104&adapterSize="
				+ detail.normalPrefs.getAdapterSize(), shadowOf(detail.webView).getLastLoadedUrl());
	}
}
