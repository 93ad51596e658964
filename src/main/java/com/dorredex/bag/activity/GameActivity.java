/*
 * Runs a daily picture word puzzle. onCreate checks stored progress and either shows a finish
 * screen or loads level data through a Volley request whose callback reports to a GameHandler.
 * Each level builds a row of answer cells and a grid of shuffled letters. The listener classes
 * that handle cell and grid clicks are given this activity. The bottom buttons advance to the next
 * level or leave, and onDestroy saves the current level and today's date so the next start resumes
 * there, or resets on a new day.
 */
package com.dorredex.bag.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.PicturePuzzleSource;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.PuzzleSourceCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.engine.dao.GameEngine;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

@SuppressWarnings("deprecation")
public class GameActivity extends BaseActionbarActivity implements
		View.OnClickListener {

	/**
	 * Index into levels of the level on screen. It is restored from preferences and written back
	 * in onDestroy.
	 */
	int currentLevel = 0;
	Integer gameId;
	ArrayList<PicturePuzzleSource> levels = null;
	StringBuffer answerBuffer;

	Handler handler;

	/* 答案视图 */
	TextView[] answerViews;
	TextView answerText;
	TextView stateText;

	/* android specific */
	LinearLayout bottomButtons;
	Dialog resultDialog;
	AnimationDrawable fireworkAnimation;
	ProgressBar failedProgress;

	/* appliction specific */
	private PreferenceStore levelPrefs;

	/* Requests */
	private com.android.volley.RequestQueue requestQueue;

	/* UI elements representation */
	private ImageView centerImage;
	private LinearLayout answerLayout;
	GridView puzzleGrid;
	private TextView stopText;
	TextView continueText;
	/* 完全的答案列表索引 */
	ArrayList<Integer> answerIndexes;
	private String iconUrl;
	View successView;
	ImageView fireworksView;
	private Dialog finalDialog;
	private Dialog hintDialog;
	private Dialog errorDialog;
	private DialogFragment exitDialogFragment;
	private PreferenceStore accountPrefs;
	GameEngine gameEngine;
	
	private GameGridAdapter adapter;

	private ArrayList<Character> shuffledLetters;
	
	/**
	 * When true, stepping past the last level marks today as fully played instead of only showing
	 * the result dialog.
	 */
	boolean allFinished = false;

	private ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Both callbacks are attached to every puzzle-source request built in requestLevelData.
	 */
	private FailureCallback engineCallback = new GameServerBusyCallback(this);

	private SessionExpiredCallback engineListener = new GameRetryCallback(this);

	/**
	 * Callers must use the returned string, because it can differ from the input and the grid must
	 * be built from the same text as the cells. An answer longer than six characters is cut to its
	 * first five, so a seven-letter answer gets five cells while a six-letter answer keeps six. A
	 * null answer or missing layout returns the input unchanged and leaves the old cells in place.
	 */
	private String buildAnswerViews(String answer) {
		if (answer != null && answerLayout != null) {
			answerLayout.removeAllViews();
			answerViews = null;
			if (answer.length() > 6) {
				answer = answer.substring(0, 5);
				createAnswerViews(answer);
			} else {
				createAnswerViews(answer);
			}
			// This runs after the cells exist, since setAnswerClickListener does nothing while
			// answerViews is null.
			setAnswerClickListener(new AnswerRemoveClickListener(this));
		}
		return answer;
	}

	/**
	 * The handler must exist before loadLevelData, because the request callback is built around
	 * it. The loading dialog shown here is dismissed by loadLevelData when there is no network.
	 */
	private void initGame() {
		showLoading();
		currentLevel = levelPrefs.getGameLastPlayPosition();
		createHandler();
		loadLevelData();
	}

	/**
	 * A result of 2 or 3 swaps the dialog icon; any other value, such as the 1 used when levels
	 * run out, keeps the layout's own icon.
	 */
	void showResultDialog(int result) {

		Dialog resultDialog = new Dialog(this, R.style.MyGameNormalDialog);
		View rl = View.inflate(this, R.layout.game_final_dialog, null);
		ImageView rightImg = (ImageView) rl.findViewById(R.id.dialog_icon_im);
		if (result == 2) {
			rightImg.setImageResource(R.drawable.no_game_icon);
		} else if (result == 3) {
			rightImg.setImageResource(R.drawable.no_more_game_icon);
		}
		resultDialog.setContentView(rl);
		resultDialog.setCancelable(true);
		resultDialog.setOnDismissListener(new GameDismissListener(this));
		resultDialog.show();

	}

	private void setAnswerClickListener(View.OnClickListener listener) {
		if (answerViews == null) {
			return;
		}
		int num = answerViews.length;
		for (int i = 0; i < num; i++) {
			answerViews[i].setOnClickListener(listener);
		}
	}

	/**
	 * Cell text is always emptied. Grid letters are made visible again only when answerIndexes is
	 * non-null, and then adapter must not be null.
	 */
	void clearAnswers(GameGridAdapter adapter,
			ArrayList<Integer> answerIndexes) {
		for (int i = 0; i < answerViews.length; i++) {
			answerViews[i].setText("");
		}
		if (answerIndexes != null) {
			int len = adapter.getCount();
			for (int i = 0; i < len; i++) {
				adapter.setItemVisibility(i, View.VISIBLE);
			}
		}
	}

	/**
	 * The letter pool is the obstruct words, then the answer, capped near 18 letters. Then the
	 * answer is appended once more before shuffling.
	 */
	private void setupPuzzleGrid(PicturePuzzleSource level, String answer) {
		if (puzzleGrid == null) {
			return;
		}
		String obstruct = level.getObstructWord();
		String obstructWords = obstruct;
		obstructWords += answer;
		// With 16 obstruct letters and a 4-letter answer, the 20-letter string is cut to its first
		// 14 letters, and adding the answer gives 18. With 10 obstruct letters and a 4-letter
		// answer nothing is cut, so the pool is 10 + 4 + 4 = 18 letters with the answer twice.
		if (obstructWords.length() > 18) {
			obstructWords = obstructWords.substring(0, 18 - answer.length());
		}
		ArrayList<Character> shuffledList = shuffleLetters(obstructWords + answer);
		// The adapter is built only for the first level; later levels reuse it and only rebind it
		// to the grid.
		if (adapter == null) {
			adapter = new GameGridAdapter(this, shuffledList, level);
		}
		adapter.setGridView(puzzleGrid);
		puzzleGrid.setAdapter(adapter);
		puzzleGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 生成答案列表
		if (answerViews != null) {
			// Picks from the previous level are dropped by starting fresh index and text buffers
			// for every level.
			answerIndexes = new ArrayList<Integer>();
		}
		answerBuffer = new StringBuffer();
		AdapterView.OnItemClickListener listener = new AnswerItemClickListener(
				this, answer);
		puzzleGrid.setOnItemClickListener(listener);
	}

	private void loadIconImage(String iconUrl2,
			String[] split) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
				iconUrl2, (centerImage));
	}

	/**
	 * A null list or an index at or past its size ends play instead of drawing a level.
	 */
	void showPuzzleLevel(ArrayList<PicturePuzzleSource> levels, int nextLevel) {
		if (levels != null && levels.size() > nextLevel) {
			PicturePuzzleSource level = levels.get(nextLevel);
			iconUrl = level.getIconURL();
			String[] split = iconUrl.split("/");
			String answer = level.getAnswer();
			answer = buildAnswerViews(answer);
			setupPuzzleGrid(level, answer);
			gameId = level.getGameID();

			loadIconImage(iconUrl, split);
		} else {
			if (allFinished) {
				showAllFinished();
			} else {
				showResultDialog(1);
			}
		}
	}

	/**
	 * One cell is made per character. Ids start at 110, so cell 0 gets 110 and cell 4 gets 114.
	 */
	private void createAnswerViews(String answer) {
		answerViews = new TextView[answer.length()];
		int len = answer.length();
		for (int i = 0; i < len; i++) {
			answerViews[i] = new TextView(this);
			answerViews[i].setTextSize(20);
			answerViews[i].setTextColor(getResources().getColor(
					R.color.game_text_answer));
			answerViews[i].setGravity(Gravity.CENTER);
			answerViews[i].setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			answerViews[i].setId(i + 110);
			answerViews[i].setPadding(5, 5, 5, 5);
			answerViews[i].setBackgroundResource(R.drawable.game_answer_bg);
			answerLayout.addView(answerViews[i]);
		}
	}

	/**
	 * If the stored play date is not today, the saved position resets to 0 and the played-all flag
	 * to false. Otherwise currentLevel is restored. Returns true only when the date is today and
	 * every level was played.
	 */
	private boolean isLevelFinishedToday() {
		if (levelPrefs == null
				|| levelPrefs.getPlayDate() != Integer.valueOf(getTodayDate())) {
			levelPrefs.setGameLastPlayPosition(0);
			levelPrefs.setPlayedAllGame(false);
		} else {
			currentLevel = levelPrefs.getGameLastPlayPosition();
		}

		if (levelPrefs != null
				&& levelPrefs.getPlayDate() == Integer.valueOf(getTodayDate())
				&& levelPrefs.isPlayedAllGame()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Year, zero-based month and day of month are joined without separators. A year Y with month
	 * index 2 and day 14 gives Y followed by "214". This string is stored by setPlayDate and
	 * compared as an Integer.
	 */
	private String getTodayDate() {
		long currentTimeMillis = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTimeMillis);
		return "" + calendar.get(Calendar.YEAR)
				+ calendar.get(Calendar.MONTH)
				+ calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * One list field is reused: it is cleared and refilled, then shuffled in place, and the same
	 * object is returned on every call.
	 */
	private ArrayList<Character> shuffleLetters(String obstructWords) {
		if (obstructWords != null) {
			if (shuffledLetters == null) {
				shuffledLetters = new ArrayList<Character>();
			} else {
				shuffledLetters.clear();
			}
			char[] chars = obstructWords.toCharArray();
			int len = chars.length;
			for (int i = 0; i < len; i++) {
				shuffledLetters.add(chars[i]);
			}
		}
		Collections.shuffle(shuffledLetters);
		return shuffledLetters;
	}

	/**
	 * Views are found before the request so they exist when the response arrives. Offline, only
	 * the loading dialog is dismissed and no level is drawn.
	 */
	private void loadLevelData() {
		findViews();
		if (NetworkUtil.isNetworkAvailable(this)) {
			requestLevelData();
		} else {
			dismissLoading();
		}
	}

	private void requestLevelData() {
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			return;
		}
		com.android.volley.toolbox.StringRequest request = null;
		try {
			// The callback reports to the handler with the code 1. It is passed as both the
			// success and the error listener.
			PuzzleSourceCallback listener = new PuzzleSourceCallback(handler, 1);
			listener.setContext(this);
			listener.setSessionListener(engineListener);
			listener.setFailureListener(engineCallback);
			request = RequestManager.getInstance().createPuzzleSourceRequest(
					listener, listener);
			requestQueue.add(request);
			showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only requests carrying the RequestManager tag are cancelled; onDestroy cancels by this
	 * activity instead.
	 */
	final void cancelRequests() {
		try {
			requestQueue.cancelAll(RequestManager.getInstance().getRequestTag());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createHandler() {
		handler = new GameHandler(this);
	}

	final void dismissSuccessDialog() {
		if (resultDialog != null) {
			if (fireworkAnimation != null) {
				fireworkAnimation.stop();
			}
			resultDialog.dismiss();
		}
	}

	final void dismissLoading() {
		BagApplication.getInstance().dismissLoadingDialog();
	}

	/**
	 * The level preferences file is named by user id, so progress is kept per user. This must run
	 * before isLevelFinishedToday reads levelPrefs.
	 */
	private void initFields() {
		accountPrefs = new PreferenceStore(this, "sp_acount");
		levelPrefs = new PreferenceStore(this, ""
				+ BagApplication.getSPNormal().getUserId());
		BagApplication.getInstance().addActivity(this);
		gameEngine = BeanFactory.getImpl(GameEngine.class);
	}

	private void findViews() {
		centerImage = (ImageView) findViewById(R.id.center_img);
		centerImage.setOnClickListener(this);
		answerLayout = (LinearLayout) findViewById(R.id.correct_answer);
		puzzleGrid = (GridView) findViewById(R.id.disturb_and_correct_answer_gv_game);
		bottomButtons = (LinearLayout) findViewById(R.id.bottom_btn_ll);
		stopText = (TextView) findViewById(R.id.game_bottom_stop_tv);
		continueText = (TextView) findViewById(R.id.game_bottom_continue_tv);
		failedProgress = (ProgressBar) findViewById(R.id.failed_anim_pb);
		stopText.setOnClickListener(this);
		continueText.setOnClickListener(this);
		// The success view is inflated here without being attached. The firework animation is the
		// background drawable of its image.
		successView = View.inflate(this,
				R.layout.success_animation_view, null);
		fireworksView = (ImageView) successView
				.findViewById(R.id.success_fireworks_iv);
		fireworkAnimation = (AnimationDrawable) fireworksView.getBackground();
		answerText = (TextView) successView.findViewById(R.id.dialog_answer_tv);
		stateText = (TextView) successView.findViewById(R.id.dialog_state_tv);
	}

	private void showLoading() {
		BagApplication.getInstance().showLoadingDialog();
	}

	/**
	 * Today is recorded as fully played, so isLevelFinishedToday returns true until the date
	 * changes.
	 */
	private void showAllFinished() {
		String today = getTodayDate();
		levelPrefs.setPlayDate(today);
		levelPrefs.setPlayedAllGame(true);
		showResultDialog(1);
	}

	/**
	 * Confirming closes the activity. Declining redraws the current level, which rebuilds its
	 * answer cells and reshuffles the grid.
	 */
	private void showExitDialog() {
		SimpleDialog.Builder dialogBuilder = new SimpleDialog.Builder(
				R.style.SimpleDialogLight) {
			@Override
			public void onPositiveActionClicked(DialogFragment dialog) {
				super.onPositiveActionClicked(dialog);
				// yes
				finish();
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
				showPuzzleLevel(levels, currentLevel);
			}

		};

		dialogBuilder.message(getString(R.string.game_go_back_text))
				.title(getString(R.string.hint))
				.positiveAction(getString(R.string.ok_text))
				.negativeAction(getString(R.string.no_text));

		exitDialogFragment = DialogFragment.newInstance(dialogBuilder);
		exitDialogFragment.show(getSupportFragmentManager(), null);
	}

	/**
	 * Offline the call returns silently. If building or queueing the request throws, the success
	 * dialog is dismissed and an error toast is shown.
	 */
	final void submitScore() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			return;
		}

		try {
			com.android.volley.toolbox.StringRequest request = RequestManager.getInstance()
					.createAddScoreRequest(
					new ScoreResponseListener(this),
					new ScoreErrorListener(this), 3,
					null);
			requestQueue.add(request);
		} catch (Exception e) {
			try {
				dismissSuccessDialog();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Toast.makeText(getApplicationContext(), R.string._add_score_error,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	final void runBackgroundTask() {
		ThreadPools.networkExecutor.execute(new RecordPlayRunnable(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_img:
			// The viewer is opened with a single-path list at position 0.
			imagePaths.clear();
			imagePaths.add(iconUrl);
			Intent intent = new Intent(this, PictureViewPagerActivity.class);
			intent.putStringArrayListExtra("paths", imagePaths);
			intent.putExtra("position", 0);
			startActivity(intent);
			break;
		case R.id.game_bottom_stop_tv:
			bottomButtons.setVisibility(View.GONE);
			if (failedProgress != null && failedProgress.isShown()) {
				failedProgress.setVisibility(View.GONE);
			}
			// The level is advanced before finish so onDestroy stores the next level as the resume
			// point.
			currentLevel++;
			finish();
			break;
		case R.id.game_bottom_continue_tv:
			bottomButtons.setVisibility(View.GONE);
			if (failedProgress != null && failedProgress.isShown()) {
				failedProgress.setVisibility(View.GONE);
			}
			if (errorDialog != null && errorDialog.isShowing()) {
				errorDialog.dismiss();
			}
			if (hintDialog != null && hintDialog.isShowing()) {
				hintDialog.dismiss();
			}
			// With 3 levels and currentLevel 2, the check 3 <= 3 holds, so the day is marked
			// finished instead of reading past the list.
			if (levels != null && levels.size() <= currentLevel + 1) {
				showAllFinished();
			} else if (levels != null) {
				showPuzzleLevel(levels, ++currentLevel);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			initFields();
			// The queue must exist before initGame, whose request is added to it.
			requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
			activityHelper.init();
			// When all levels were played today, a finish screen is shown instead of the puzzle.
			// Any Exception or Error during setup closes the activity.
			if (!isLevelFinishedToday()) {
				setContentView(R.layout.game_every_level);
				initGame();
			} else {
				setContentView(R.layout.game_finish_view);
				View titleView = findViewById(R.id.game_finish_title);
				TextView title = (TextView) titleView
						.findViewById(R.id.tv_top_center_name);
				title.setText("温馨提示");
				titleView.findViewById(R.id.ib_top_left_back_parent)
						.setOnClickListener(new GameCloseClickListener(this));
			}
		} catch (Exception | Error e) {
			e.printStackTrace();
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Requests tagged with this activity are cancelled and the queue is stopped, so no
			// response reaches the torn-down views.
			requestQueue.cancelAll(this);
			requestQueue.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (errorDialog != null) {
				errorDialog.dismiss();
			}
			if (hintDialog != null) {
				hintDialog.dismiss();
			}
			if (resultDialog != null) {
				resultDialog.dismiss();
			}
			if (levelPrefs != null) {
				// Progress is saved together with today's date, so isLevelFinishedToday resumes
				// here only on the same day.
				levelPrefs.setGameLastPlayPosition(currentLevel);
				levelPrefs.setPlayDate(getTodayDate());
			}
			if (fireworkAnimation != null) {
				fireworkAnimation.stop();
			}
			accountPrefs = null;
			try {
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			System.gc();
			e.printStackTrace();
		} catch (Error e) {
			System.gc();
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While finalDialog is showing, Back finishes and also passes to the default handling.
		// Otherwise Back is consumed and the exit dialog is shown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (finalDialog != null && finalDialog.isShowing()) {
				finish();
			} else {
				showExitDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		// Only the error and hint dialogs are closed here; the others stay open until onDestroy.
		super.onStop();
		try {
			if (errorDialog != null) {
				errorDialog.dismiss();
			}
			if (hintDialog != null) {
				hintDialog.dismiss();
			}
		} catch (Exception e) {
			System.gc();
			e.printStackTrace();
		} catch (Error e) {
			System.gc();
			e.printStackTrace();
		}
	}

}
