package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;
import stub.backend.BackendServer;

/** The HTML5 detail as the web knowledge library opens it: favourite, font size, study plan, share. */
@RunWith(RobolectricTestRunner.class)
public class WebKpDetailActivityTest {

	private AppHost host;
	private WebKpDetailActivity detail;

	/** Logs in, opens point 104 as the library page's bridge does and lets the page report it. */
	@Before
	public void openDetail() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		detail = host.open(new Intent(host.current(), WebKpDetailActivity.class).putExtra("kpId", 104), -1);
		((KpJsBridge) shadowOf(detail.webView).getJavascriptInterface("kpDetail"))
				.getKPInfo("{\"sign\":0,\"title\":\"叉车操作要点\",\"summary\":\"启动、行驶、装卸\",\"isCollected\":0}");
		host.idle(600);
		assertEquals(View.VISIBLE, detail.bottomLayout.getVisibility());
	}

	/** Presses a dialog's button with this text: the rey picker's 确定. */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static GridView grid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView found = grid(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void pick(View field) {
		field.performClick();
		host.idle(300);
		Dialog picker = null;
		for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof com.rey.material.app.DialogFragment) {
				picker = ((com.rey.material.app.DialogFragment) fragment).getDialog();
			}
		}
		button(picker.getWindow().getDecorView(), detail.getString(R.string.ok_text)).performClick();
		host.idle(300);
	}

	@Test
	public void favouriteIsKeptAndTheFontSizeChosen() {
		detail.findViewById(R.id.menu_kp_detail_sfavorite_icon).performClick();
		assertTrue(host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(1, detail.favoriteState);
		assertTrue(BackendServer.data().getJSONObject("kpFavorites").getJSONArray("10001").contains(104));

		detail.findViewById(R.id.detail_bottom_text_zoom_btn).performClick();
		detail.fontSizeDialog.findViewById(R.id.setting_font_size_large).performClick();
		assertEquals(18, detail.normalPrefs.getFontSize());
		assertEquals(WebSettings.TextSize.LARGER, detail.webSettings.getTextSize());
	}

	@Test
	public void planIsSavedWithAnAlarm() {
		detail.findViewById(R.id.detail_bottom_study_calendar_btn).performClick();
		View ok = detail.planDateText.getRootView().findViewById(R.id.plan_dialog_ok_text);
		pick(detail.planDateText);
		pick(detail.planTimeText);
		String planTime = detail.planDateText.getText() + " " + detail.planTimeText.getText();
		ok.performClick();
		assertTrue(host.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
		JSONObject plan = BackendServer.data().getJSONArray("studyPlans").getJSONObject(0);
		assertEquals(104, plan.getIntValue("kpID"));
		assertEquals(planTime, plan.getString("planTime"));
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void shareSendsThePointsLinkToWeChat() {
		detail.findViewById(R.id.menu_kp_detail_share_to_wx).performClick();
		assertTrue(host.waitFor(() -> detail.shareDialog != null && detail.shareDialog.isShowing(), 20000));
		GridView choices = grid(detail.shareDialog.getWindow().getDecorView());
		choices.performItemClick(choices.getChildAt(0), 0, 0);
		assertTrue(host.waitFor(() -> {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXAPI")) {
				if (item.msg.contains("scene=session")) {
					return true;
				}
			}
			return false;
		}, 20000));
	}
}
