/*
 * A shake screen that reacts to shakes, plays a sound, vibrates and shows a result, then lets the
 * user favorite it. Each onResume builds a fresh ShakeDetector with a callback that receives this
 * activity, decides from the ringer mode whether sound is on, prepares the MediaPlayer and binds
 * RemoteService; onPause unregisters the sensor and unbinds. The screen swaps between the shake
 * layout and the favorite layout. Tapping the result opens the favorites and pauses the sensor;
 * Back, the toolbar home item and the top-left back view restore the shake layout and re-register
 * the sensor. Network work runs on new threads through the runnables constructed with this
 * activity.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.jallevan.bag.ActivityState;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.KnowledgePointAdapter;
import com.dorredex.bag.view.dialog.ShakeDetector;

import java.io.IOException;
import java.util.ArrayList;

public class ShakeActivity extends BaseActionbarActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

	private BagApplication app;
	private MediaPlayer player;
	ShakeHandler shakeHandler;
	private boolean vibrateEnabled, soundEnabled;
	/**
	 * Recreated in every onResume. onPause, onDestroy and the key, menu and click handlers all
	 * dereference it without a null check, so they rely on onResume having run first.
	 */
	ShakeDetector dialog = null;
	RelativeLayout topPanel;
	RelativeLayout bottomPanel;
	private FrameLayout shakeLayout;
	private LinearLayout favoriteLayout;
	View resultLayout;
	TextView shakeText;
	ImageView resultImage;
	TextView resultTitle;
	TextView resultSummary;
	ListView favoriteList;
	Button favoriteButton;
	Button toFavoritedButton;

	ActivityState remoteService;
	com.dorredex.bag.util.PreferenceStore accountPrefs;
	com.dorredex.bag.util.PreferenceStore bagPrefs;
	/**
	 * Only onPause reads and clears this flag, so unbindService is called just for a connection
	 * marked bound; nothing in this class sets it to true.
	 */
	boolean serviceBound;

	KnowledgePoint knowledgePoint;

	ArrayList<KnowledgePoint> knowledgeList;
	int lastPosition;
	KnowledgePointAdapter knowledgeAdapter;
	

	/**
	 * Both objects are built once per activity and hold a reference to it. The same connection
	 * instance must reach bindService and unbindService for the unbind to match.
	 */
	private ServiceConnection serviceConnection = new ShakeServiceConnection(ShakeActivity.this);
	private final MediaPlayer.OnCompletionListener completionListener = new ShakeCompletionListener(ShakeActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView has to run before initViews because findViewById needs the inflated
		// layout, and initViews has to run before bindListeners, which sets listeners on those
		// views. Any Exception or Error, including an OutOfMemoryError, is caught; a GC is
		// requested and the trace printed, and the activity stays up with whatever was
		// initialized.
		try {
			setContentView(R.layout.personal_center_shake_ll);
			initViews();
			initData();
			bindListeners();
		} catch (Exception | Error e) {
			System.gc();
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending handler messages so none are delivered after destruction. The player is
		// released and nulled so playSound becomes a no-op.
		if (shakeHandler != null) {
			shakeHandler.removeCallbacksAndMessages(null);
		}
		if (player != null) {
			player.release();
			player = null;
		}
		dialog.unregisterSensor();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new detector and callback are created on every resume; the previous detector was
		// already unregistered in onPause.
		dialog = new ShakeDetector(this);
		dialog.setShakeCallback(new ShakeCompletionCallbackListener(ShakeActivity.this));
		soundEnabled = true;
		// Silent or vibrate ringer mode turns sound off for this resume. When sound is off on the
		// first resume, initMediaPlayer creates no player, so later resumes create it only once
		// the ringer is back to normal.
		if (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
			soundEnabled = false;
		initMediaPlayer();
		vibrateEnabled = true;
		// 与后台service绑定
		Intent boundIntent = new Intent(ShakeActivity.this, RemoteService.class);
		// The current user id is passed to the service as the "user_id" extra.
		boundIntent.putExtra("user_id", BagApplication.getSPNormal().getUserId());
		bindService(boundIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		// Sensor listening stops before the service is unbound and before super runs, so a shake
		// cannot reach the callback while the activity is paused.
		dialog.unregisterSensor();
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
		super.onPause();
	}

	private void initData() {
		app = BagApplication.getInstance();
		app.addActivity(this);
		// Created here, after initViews, so any handler message can rely on the views already
		// being looked up.
		shakeHandler = new ShakeHandler(this);
		bagPrefs = new com.dorredex.bag.util.PreferenceStore(getApplicationContext(), "sp_bag");
		accountPrefs = new com.dorredex.bag.util.PreferenceStore(getApplicationContext(), "sp_acount");
		knowledgeList = new ArrayList<>();
	}

	private void initViews() {
		shakeLayout = (FrameLayout) findViewById(R.id.flayout_shake);
		shakeText = (TextView) shakeLayout.findViewById(R.id.tv_shake_text);
		resultLayout = findViewById(R.id.llayout_shake_result);
		resultImage = (ImageView) resultLayout.findViewById(R.id.shake_knowlede_image);
		resultTitle = (TextView) resultLayout.findViewById(R.id.tv_shake_knowlede_title);
		resultSummary = (TextView) resultLayout.findViewById(R.id.tv_shake_knowlede_summary);
		favoriteLayout = (LinearLayout) findViewById(R.id.llayout_shake_favorite);
		favoriteList = (ListView) favoriteLayout.findViewById(R.id.lv_shake_list);
		favoriteButton = (Button) favoriteLayout.findViewById(R.id.btn_shake_favorite);
		toFavoritedButton = (Button) favoriteLayout.findViewById(R.id.btn_shake_to_faavorited);
		topPanel = (RelativeLayout) shakeLayout.findViewById(R.id.img_shake_top);
		bottomPanel = (RelativeLayout) shakeLayout.findViewById(R.id.img_shake_bottom);
		// A toolbar failure is logged here, so the rest of onCreate still runs.
		try {
			initToolbar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id._shake_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		// Shows the up arrow, whose clicks reach onOptionsItemSelected and onMenuItemClick as
		// android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void bindListeners() {
		resultLayout.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		toFavoritedButton.setOnClickListener(this);
		favoriteList.setOnItemClickListener(new ShakeItemClickListener(ShakeActivity.this, this));
	}

	final void startRandomRequest() {
		// Each call starts its own unpooled thread; nothing here stops two shakes from running two
		// requests at once.
		new Thread(new ShakeLoadRunnable(this)).start();
	}

	private void startFavoriteRequest() {
		new Thread(new ShakeFavoriteRunnable(this)).start();
	}

	@SuppressWarnings("deprecation")
	final void vibrate() {
		// Vibrates for 200 ms. vibrateEnabled is set to true on every onResume.
		if (vibrateEnabled) {
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(200);
		}
	}

	final void playSound() {
		// player is null when sound was off at the first init or when loading the clip failed, and
		// in both cases this does nothing.
		if (soundEnabled && player != null) {
			player.start();
		}
	}

	private void initMediaPlayer() {
		// 如果声音可用，并且MediaPlayer不可用
		if (soundEnabled) {
			// The player is created once and reused across resumes until onDestroy releases it. It
			// plays on the music stream, and the volume keys are routed to that stream.
			if (player == null) {
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
				// 初始化MediaPlayer
				player = new MediaPlayer();
				// 设置声音为媒体方式
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// 设置播放完毕时间监听器
				player.setOnCompletionListener(completionListener);
				AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.shake);
				try {
					// 设置文件起始地址和长度
					player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
					file.close();
					// 设置左右声道音量大小最大是1
					player.setVolume(0.1f, 0.1f);
					// 准备完成
					player.prepare();
				} catch (IOException e) {
					// On an IOException the player is dropped, so playback silently stays off for
					// this activity instance.
					player = null;
				}
			}
		}
	}

	final void startResultAnimation() {
		// The top panel slides up and back, the bottom panel slides down and back
		AnimationSet animationSet0 = new AnimationSet(true);
		// Both children of each set run on the same panel and their translations add up. Example
		// for a 300 px tall top panel: it moves to −60 px (−0.2 of its height) over 0–1000 ms,
		// then the +0.2 child starts at 1000 ms and returns it to 0 by 2000 ms.
		TranslateAnimation upAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,-0.2f);
		upAnimation.setDuration(1000);
		TranslateAnimation downAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0.2f);
		downAnimation.setDuration(1000);
		downAnimation.setStartOffset(1000);
		animationSet0.addAnimation(upAnimation);
		animationSet0.addAnimation(downAnimation);
		// Only the top panel's animations carry listeners: one on the start of the upward move,
		// one on the end of the return. The bottom set runs the same timings without callbacks.
		upAnimation.setAnimationListener(new ShakeStartAnimationListener(this));
		downAnimation.setAnimationListener(new ShakeEndAnimationListener(this));
		topPanel.startAnimation(animationSet0);
		AnimationSet animationSet1 = new AnimationSet(true);
		TranslateAnimation downAnimation1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0.2f);
		downAnimation1.setDuration(1000);
		TranslateAnimation upAnimation1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, -0.2f);
		upAnimation1.setDuration(1000);
		upAnimation1.setStartOffset(1000);
		animationSet1.addAnimation(downAnimation1);
		animationSet1.addAnimation(upAnimation1);
		bottomPanel.startAnimation(animationSet1);
	}

	public void dismissLoading() {
		app.dismissLoadingDialog();
	}

	/**
	 * Replaces the entry only when position is inside the list; refreshItem is still called either
	 * way. Example: with 3 items and position 5, the list is unchanged but refreshItem(5) still
	 * runs.
	 */
	public void updateKnowledgePoint(KnowledgePoint knowledgePoint, int position) {
		// 更新列表item
		if (knowledgeList.size() > position) {
			knowledgeList.set(position, knowledgePoint);
		}
		knowledgeAdapter.refreshItem(position);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Home while favorites are shown restores the shake view and returns true. Otherwise the
		// activity finishes and returns false. Any other item returns false.
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			if (favoriteLayout.getVisibility() == View.VISIBLE) {
				dialog.registerSensor();
				shakeLayout.setVisibility(View.VISIBLE);
				favoriteLayout.setVisibility(View.GONE);
				// 还原父类Layout的状态
				shakeText.setVisibility(View.VISIBLE);
				// 收藏按钮和去收藏库按钮显示的状态
				favoriteButton.setEnabled(true);
				favoriteButton.setText(R.string.shake_favorite_text);
				toFavoritedButton.setVisibility(View.GONE);
			} else {
				dialog.unregisterSensor();
				finish();
				result = false;
			}
			break;
		default:
			result = false;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on the favorites view restores the shake view and returns without calling
			// super.onKeyDown, which is where Activity begins its own Back handling. Any other
			// Back first unregisters the sensor and then falls through to super.
			if (favoriteLayout != null && favoriteLayout.getVisibility() == View.VISIBLE) {
				// 设置父类Layout的状态
				shakeLayout.setVisibility(View.VISIBLE);
				favoriteLayout.setVisibility(View.GONE);
				// 当前处在收藏界面，点击一次就回退
				shakeText.setVisibility(View.VISIBLE);
				// 收藏按钮和去收藏库按钮显示的状态
				favoriteButton.setEnabled(true);
				favoriteButton.setText(R.string.shake_favorite_text);
				toFavoritedButton.setVisibility(View.GONE);
				dialog.registerSensor();
				return result;
			} else {
				dialog.unregisterSensor();
			}
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Same home logic as onMenuItemClick, except that the finishing branch and other items
			// defer to super for the result.
			if (favoriteLayout.getVisibility() == View.VISIBLE) {
				dialog.registerSensor();
				shakeLayout.setVisibility(View.VISIBLE);
				favoriteLayout.setVisibility(View.GONE);
				// 还原父类Layout的状态
				shakeText.setVisibility(View.VISIBLE);
				// 收藏按钮和去收藏库按钮显示的状态
				favoriteButton.setEnabled(true);
				favoriteButton.setText(R.string.shake_favorite_text);
				toFavoritedButton.setVisibility(View.GONE);
			} else {
				dialog.unregisterSensor();
				finish();
				result = super.onOptionsItemSelected(item);
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only resultCode 1 with data. The returned Serializable "knowledge" and int
		// "position" update the matching favorite-list row.
		if (resultCode == 1 && data != null) {
			Bundle recivedBundle = data.getExtras();
			KnowledgePoint kpoint = (KnowledgePoint) recivedBundle.getSerializable("knowledge");
			int position = recivedBundle.getInt("position");
			LogUtils.log("main", "返回的poistion" + position);
			updateKnowledgePoint(kpoint, position);
		}
	}

	@Override
	public void onClick(View view) {
		// 点击逻辑和回退逻辑代码重叠....
		switch (view.getId()) {
		// Switching to the favorites view unregisters the sensor, so shakes are ignored until a
		// back action registers it again.
		case R.id.llayout_shake_result:
			dialog.unregisterSensor();
			resultLayout.setVisibility(View.GONE);
			shakeLayout.setVisibility(View.GONE);
			favoriteLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_shake_favorite:
			// Requests only when a point is loaded and its collected flag is 0. Otherwise it shows
			// a toast and sends no request.
			if (knowledgePoint != null && knowledgePoint.getIsCollected() == 0) {
				startFavoriteRequest();
			} else {
				ToastUtils.showToast(getApplicationContext(), "您已经收藏过了");
			}
			break;
		case R.id.btn_shake_to_faavorited:
			Intent intent = new Intent(getApplicationContext(), PersonalListActivity.class);
			// Opens PersonalListActivity with the action string "my_favorite_action".
			intent.setAction("my_favorite_action");
			startActivity(intent);
			break;
		// Restores the shake view exactly like Back on the favorites view; otherwise it finishes
		// the activity.
		case R.id.ib_top_left_back_parent:
			if (favoriteLayout.getVisibility() == View.VISIBLE) {
				dialog.registerSensor();
				shakeLayout.setVisibility(View.VISIBLE);
				favoriteLayout.setVisibility(View.GONE);
				// 还原父类Layout的状态
				shakeText.setVisibility(View.VISIBLE);
				// 收藏按钮和去收藏库按钮显示的状态
				favoriteButton.setEnabled(true);
				favoriteButton.setText(R.string.shake_favorite_text);
				toFavoritedButton.setVisibility(View.GONE);
			} else {
				dialog.unregisterSensor();
				finish();
			}
			break;
		default:
			break;
		}
	}

}
