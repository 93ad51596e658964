package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;
import stub.backend.BackendServer;

/** The daily picture-word game, from the knowledge main screen's menu entry 玩一玩 (RightFragment). */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private AppHost host;

	/** The knowledge main screen's tabs are singletons: the app is left so the next test gets them free. */
	@After
	public void leaveTheApp() {
		host.close();
	}

	@Before
	public void login() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
	}

	@Test
	public void levelIsAnsweredScoredRecordedAndTheNextOneShown() {
		GameActivity game = start();
		answer(game, "安全帽");
		assertTrue(host.waitFor(() -> "积分 +2.0".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertTrue(host.waitFor(() -> played().contains("1"), 3000));
		assertEquals(122, BackendServer.data().getJSONObject("userScores").getIntValue("10001"));
		host.idle(3100); // the pass dialog closes itself, then "继续" shows
		assertEquals(View.VISIBLE, game.bottomButtons.getVisibility());
		game.continueText.performClick();
		host.idle(100);
		assertEquals(3, game.answerViews.length);
		assertEquals("http://app.example/BagServer/files/game/2.png", game.levels.get(game.currentLevel).getIconURL());
		assertTrue(host.screenText().contains("枪"));
	}

	@Test
	public void allLevelsPassedLockTheGameForTheDay() {
		GameActivity game = start();
		for (String word : new String[] { "安全帽", "灭火器" }) {
			answer(game, word);
			host.idle(3100);
			game.continueText.performClick();
		}
		ShadowDialog.getLatestDialog().dismiss(); // the day's end dialog; closing it closes the game
		host.idle(100);
		assertFalse(host.current() instanceof GameActivity);
		start();
		assertTrue(host.screenText(), host.screenText().contains("温馨提示 | 今天的关卡已经全部完成了，明天再来吧！"));
	}

	@Test
	public void stoppedGameGoesOnTheSameDayAndStartsOverTheNext() {
		GameActivity game = start();
		answer(game, "安全帽");
		host.idle(3100);
		game.findViewById(R.id.game_bottom_stop_tv).performClick();
		host.idle(100);
		assertEquals("灭火器", level(start()));
		host.current().finish();
		host.idle(100);
		prefs().edit().putString("play_date", "20001").commit(); // the last play was on another day
		assertEquals("安全帽", level(start()));
	}

	@Test
	public void wrongAnswerShowsTheRightOneAndEarnsNothing() {
		GameActivity game = start();
		answer(game, "安全");
		game.answerViews[1].performClick(); // a filled slot gives its letter back to the grid
		assertEquals("", game.answerViews[1].getText().toString());
		answer(game, "头盔");
		assertTrue(host.screenText(), host.screenText().contains("没有通关，再接再厉！ | 正确答案：安全帽"));
		host.idle(3100);
		assertEquals(120, BackendServer.data().getJSONObject("userScores").getIntValue("10001"));
		assertFalse(played().contains("1"));
		game.continueText.performClick();
		assertEquals("灭火器", game.levels.get(game.currentLevel).getAnswer());
	}

	@Test
	public void noMoreGuideOnceTheUserSaysSo() {
		MenuSteps.tapMenuEntry(host, "玩一玩");
		GameIntroActivity intro = host.waitForScreen(GameIntroActivity.class, 3000);
		((CheckBox) intro.findViewById(R.id.game_intro_no_remind_cb)).setChecked(true);
		intro.finish();
		MenuSteps.tapMenuEntry(host, "玩一玩");
		assertEquals("安全帽", level(host.waitForScreen(GameActivity.class, 3000)));
	}

	@Test
	public void gamesPlayedElsewhereTodayEndTheGameAtOnce() {
		GameActivity game = start();
		answer(game, "安全帽");
		host.idle(3100);
		game.continueText.performClick();
		answer(game, "灭火器");
		host.idle(3100);
		game.finish(); // the day's lock is in this device's settings: on another device both were played
		host.idle(100);
		prefs().edit().clear().commit();

		start();
		assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_icon_im) != null, 3000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.no_more_game_icon, shadowOf(((ImageView) dialog.findViewById(R.id.dialog_icon_im))
				.getDrawable()).getCreatedFromResId());
		dialog.dismiss();
		host.idle(100);
		assertFalse(host.current() instanceof GameActivity);
	}

	/** Menu entry 玩一玩 -> the guide's "开始游戏": the game screen. */
	private GameActivity start() {
		MenuSteps.tapMenuEntry(host, "玩一玩");
		host.waitForScreen(GameIntroActivity.class, 3000).findViewById(R.id.game_intro_start_btn).performClick();
		return host.waitForScreen(GameActivity.class, 3000);
	}

	/** The answer of the level the game shows once its levels came. */
	private String level(GameActivity game) {
		assertTrue(host.waitFor(() -> game.levels != null && game.answerViews != null, 3000));
		return game.levels.get(game.currentLevel).getAnswer();
	}

	/** Taps the grid's letters of the word, one after another, as a player does. */
	private void answer(GameActivity game, String word) {
		level(game);
		host.idle(100); // the grid lays out its letters
		GridView grid = game.puzzleGrid;
		GameGridAdapter letters = (GameGridAdapter) grid.getAdapter();
		for (char c : word.toCharArray()) {
			for (int i = 0; i < letters.getCount(); i++) {
				View cell = grid.getChildAt(i);
				if (cell.getVisibility() == View.VISIBLE && letters.getCharAt(i).equals(String.valueOf(c))) {
					grid.performItemClick(cell, i, 0);
					break;
				}
			}
		}
		host.idle(100);
	}

	private static String played() {
		JSONObject plays = BackendServer.data().getJSONObject("gamePlays").getJSONObject("10001");
		return plays == null ? "[]" : plays.getString("games");
	}

	/** The game's per-user settings (the day's lock). */
	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("10001", Context.MODE_PRIVATE);
	}
}
