package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;

/** The people picker (request 13) from the role-model case form's people button. */
@RunWith(RobolectricTestRunner.class)
public class ChoicePeopleAcitivityTest {

	private static ChoicePeopleAcitivity openPicker(AppHost host) {
		WebControlCardActivity card = host.open(new Intent(host.current(), WebControlCardActivity.class), -1);
		card.addKP("7", "1", "advice", "32");
		host.waitForScreen(AwesomeCaseActivity.class, 2000).findViewById(R.id.choose_awesome_people_lable).performClick();
		ChoicePeopleAcitivity picker = host.waitForScreen(ChoicePeopleAcitivity.class, 2000);
		assertTrue(host.waitFor(() -> host.screenText().contains("人数：3人"), 5000));
		return picker;
	}

	/** The row of the directory list that shows this text. */
	private static View row(AppHost host, ChoicePeopleAcitivity picker, String text) {
		RecyclerView list = (RecyclerView) picker.findViewById(R.id.bottom_org_map_recycler);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (rowText(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + ": " + host.screenText());
	}

	/** Taps the row that shows this text, then waits for the screen to show another. */
	private static void tapRow(AppHost host, ChoicePeopleAcitivity picker, String text, String next) {
		row(host, picker, text).performClick();
		assertTrue(host.screenText(), host.waitFor(() -> host.screenText().contains(next), 5000));
	}

	private static String rowText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(rowText(((ViewGroup) view).getChildAt(i))).append('|');
		}
		return text.toString();
	}

	@Test
	public void colleaguePickedInTheOrgTreeFillsTheForm() {
		AppHost host = ShareSteps.login();
		ChoicePeopleAcitivity picker = openPicker(host);
		tapRow(host, picker, "组织架构", "客服部");
		tapRow(host, picker, "生产中心", "一车间");
		tapRow(host, picker, "一车间", "孙丽");
		tapRow(host, picker, "孙丽", "标杆");
		AwesomeCaseActivity form = (AwesomeCaseActivity) host.current();
		assertEquals(10007, form.userId);
		assertTrue(host.screenText(), host.screenText().contains("孙丽"));
	}

	@Test
	public void searchFindsColleaguesButNotOneselfAndBackAsksBeforeLeaving() {
		AppHost host = ShareSteps.login();
		ChoicePeopleAcitivity picker = openPicker(host);
		picker.findViewById(R.id.action_search_people).performClick();
		host.idle(100);
		SearchView search = find(picker.getWindow().getDecorView(), SearchView.class);
		search.setQuery("无此人", false);
		assertTrue(host.waitFor(() -> "没有找到相关的同事".equals(ShadowToast.getTextOfLatestToast()), 5000));
		search.setQuery("张", false);
		assertTrue(host.waitFor(() -> !host.screenText().contains("组织架构"), 5000));
		tapRow(host, picker, "张伟", "张伟");
		assertEquals("亲，不能选择自己哦~", ShadowToast.getTextOfLatestToast());
		search.setQuery("", false);
		host.idle(100);
		picker.onBackPressed();
		host.idle(100);
		assertTrue(host.screenText(), host.screenText().contains("还没有选择人员，确定要退出吗？"));
		ShareSteps.tapDialog(host, "确定");
		host.waitForScreen(AwesomeCaseActivity.class, 2000);
	}

	/** With "create_circle" (no screen of the app asks for it) people and whole departments are ticked and counted. */
	@Test
	public void createCircleTicksPeopleAndDepartmentsAndCountsTheirMembers() {
		AppHost host = ShareSteps.login();
		ChoicePeopleAcitivity picker = host.open(new Intent(host.current(), ChoicePeopleAcitivity.class)
				.putExtra("action", "create_circle"), 7);
		assertTrue(host.waitFor(() -> host.screenText().contains("人数：3人"), 5000));
		tapRow(host, picker, "组织架构", "客服部");
		row(host, picker, "客服部").findViewById(R.id.item_label_check).performClick();
		row(host, picker, "客服部").performClick(); // a ticked department stays closed, with no loading shown
		host.idle(100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		tapRow(host, picker, "生产中心", "一车间");
		tapRow(host, picker, "一车间", "孙丽");
		assertEquals(View.GONE, row(host, picker, "张伟").findViewById(R.id.item_label_check).getVisibility()); // not oneself
		row(host, picker, "孙丽").findViewById(R.id.item_label_check).performClick();
		row(host, picker, "孙丽").performClick(); // a tap on the name does not close the screen here
		assertFalse(picker.isFinishing());
		assertEquals("确定(2)", ((TextView) picker.findViewById(R.id.choice_people_ok)).getText().toString());
		assertEquals(2, ((RecyclerView) picker.findViewById(R.id.choice_people_selected)).getAdapter().getItemCount());
		picker.findViewById(R.id.choice_people_ok).performClick();
		assertTrue(picker.isFinishing());
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
