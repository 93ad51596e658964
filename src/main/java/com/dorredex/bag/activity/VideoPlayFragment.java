/*
 * Plays one video in Vitamio's SmallScreenVideoView, showing a poster image until the first tap on
 * play, then streaming through a cache: URI that names a file under the external storage
 * directory. The fragment is its own listener for clicks and player callbacks, and shows or hides
 * the bottom bar, info panel and host toolbar, with timed hides queued as messages on
 * controlHandler. Touches passed to handleTouch go through a GestureDetector: drags starting in
 * the right or left fifth set volume or brightness, and middle drags build a seek target that is
 * applied on finger-up. Alternative qualities come from a JSON argument and are offered in a popup
 * list.
 */
package com.dorredex.bag.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.util.FileUtils;
import com.dorredex.bag.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.QualityAdapter;
import io.vov.vitamio.widget.SmallScreenVideoView;
import io.vov.vitamio.widget.VideoQuality;
import io.vov.vitamio.widget.discreteseekbar.DiscreteSeekBar;

import java.io.File;
import java.util.ArrayList;

public class VideoPlayFragment extends Fragment implements OnClickListener,
		OnBufferingUpdateListener, OnCompletionListener, OnInfoListener,
		OnPreparedListener {
	/*
	 * 控制条 影音界面控制区域
	 */
	private RelativeLayout bottomBar;
	/**
	 * Poster image; while it is visible the video has not been started yet, which onClick and
	 * showControls both test.
	 */
	private ImageView videoIcon;
	private ImageView playPauseButton;
	TextView timeCurrent;
	private TextView timeTotal;
	private ImageView zoomButton;
	private DiscreteSeekBar seekBar;
	private VisibilityCallback zoomListener;

	// 宽度
	int screenWidth;
	// 高度
	int screenHeight;
	// 对话框
	AlertDialog qualityDialog = null;
	// 用于更改当前进度
	VideoPlayHandler controlHandler;
	// 播放界面
	private RelativeLayout rootView;
	// 调整播放音量，屏幕亮度等信息布局
	View volumeBrightnessPanel;
	// 视频播放控制
	private ImageButton screenSizeButton;
	private TextView fileNameText;
	Button changeButton;
	private LinearLayout infoPanel;
	TextView operationInfo;
	private View loadingView;
	private TextView loadRateText;
	private TextView loadingText;
	private ImageView operationPercent;
	private ImageView operationBg;

	private String path = null;

	SmallScreenVideoView videoView;

	/**
	 * Position in milliseconds built up by seekByGesture and applied only in onGestureEnded while
	 * seekPending is set.
	 */
	private long seekTarget;

	private long duration;

	/**
	 * Guards showControls and hideControls so each acts only on a real change of state.
	 */
	boolean controlsVisible;
	/**
	 * While set, updateProgress leaves the seek bar and time labels untouched.
	 */
	boolean seeking;

	int bufferSize = 256;
	private long lastBufferTime;
	boolean pauseOnBuffer = true;
	/**
	 * 524,288,000 bytes (500 MiB); cleanCache empties the cache directory once the summed file
	 * sizes reach this.
	 */
	private final int cacheLimit = 1024 * 1024 * 500;

	/**
	 * Layout mode passed to toggleVideoMode; switchScreenMode shows the fit message for 1 and the
	 * stretch message for 2.
	 */
	int screenMode;

	private ArrayList<VideoQuality> qualities;
	private String videoJson;
	private boolean hasMoreVideos;
	private String iconUrl;
	private String title;
	/**
	 * Position saved in onPause and restored in onResume when autoResume has been cleared.
	 */
	private long savedPosition;
	private boolean autoResume = true;
	private GestureDetector gestureDetector;
	private DiscreteSeekBar.OnProgressChangeListener progressListener = new VideoSeekBarListener(
			this);

	private Handler handler = new VideoHideControlsHandler(this);
	AudioManager audioManager;
	private int maxVolume;
	/**
	 * -1 means no volume drag is in progress; adjustVolume then reads the current volume as the
	 * base for the whole drag.
	 */
	private int startVolume = -1;
	/**
	 * Same role as startVolume for window brightness; onGestureEnded resets both sentinels.
	 */
	private float startBrightness = -1.0f;

	int streamType = 3;
	private boolean seekPending = false;

	private boolean fullScreen = true;

	WebKpDetailActivity activity;

	boolean autoPlay = true;

	@Override
	public void onAttach(Activity activity) {
		// The host must be a WebKpDetailActivity, or this cast throws ClassCastException; the
		// toolbar calls in showControls and hideControls depend on it.
		this.activity = (WebKpDetailActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

		loadRateText.setText(percent + "%");
		loadingText.setText(R.string.caching_video);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_fragment_zoom:
			if (zoomListener != null) {
				// The listener receives the mode being left, since fullScreen is read before it is
				// flipped below.
				zoomListener.onVisibilityChanged(fullScreen);
			}
			if (isFullScreen()) {
				setFullScreen(false);
				zoomButton
						.setImageResource(R.drawable.kp_detail_video_zoom_small);
				// Leaving full screen forces the fit mode and lays the video out again for the
				// smaller container.
				screenMode = 1;
				videoView.toggleVideoMode(screenMode);
			} else {
				setFullScreen(true);
				zoomButton
						.setImageResource(R.drawable.kp_detail_video_zoom_large);

			}
			break;
		case R.id.video_fragment_play_pause:
			// The poster is still showing, so this first tap loads the stream instead of toggling
			// playback.
			if (videoIcon.getVisibility() == View.VISIBLE) {
				videoIcon.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.VISIBLE);
				playFromPath();
				hideControls();

			} else {
				togglePlayPause();
				// Keep the controls up for three seconds after a pause or resume.
				showControls(3000);
			}
			break;
		case R.id.video_fragment_button_change:
			showQualityDialog(v);
			break;
		case R.id.video_fragment_screen_size:
			showControls(3000);
			switchScreenMode(true, true);
			break;
		default:
			break;
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			pausePlayer();
			// Rewinds to the start while paused, so the next play tap starts the video from the
			// beginning.
			videoView.seekTo(0);
			loadingView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These arguments must be set before the view is built, since parseQualities and
		// initButtons read them in onViewCreated.
		if (getArguments() != null) {
			path = getArguments().getString("path");
			title = getArguments().getString("title");
			videoJson = getArguments().getString("videoJson");
			hasMoreVideos = getArguments().getBoolean("hasMoreVideos");
			iconUrl = getArguments().getString("iconUrl");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.kp_detail_videoview_rl, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = (RelativeLayout) View.inflate(getActivity(),
					R.layout.kp_detail_videoview_rl, null);
		}
		try {
			controlHandler = new VideoPlayHandler(this);
			gestureDetector = new GestureDetector(getActivity(),
					new VideoGestureListener(this));
			// Must run before initViews, because parseQualities can clear hasMoreVideos, which
			// initButtons reads to show or hide the quality button.
			qualities = parseQualities();
			initViews();
			ImageLoader.getInstance().displayImage(iconUrl, videoIcon);
			fileNameText.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if (controlHandler != null) {
			// Drops every pending control message before playback stops, so none is delivered
			// after this point.
			controlHandler.removeCallbacksAndMessages(null);
		}
		if (videoView != null) {
			videoView.stopPlayback();
		}
		super.onDestroy();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// With pauseOnBuffer set, playback pauses and the loading overlay stays up until
			// MEDIA_INFO_BUFFERING_END arrives.
			if (pauseOnBuffer) {
				pausePlayer();
				loadingView.setVisibility(View.VISIBLE);
			} else {
				startPlayer();
				loadingView.setVisibility(View.GONE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (System.currentTimeMillis() - lastBufferTime < 10000) {
				// we've been buffering less than 10 seconds since last time we
				// increased buffer, increase by 128kB
				bufferSize += 128;
				lastBufferTime = System.currentTimeMillis();
			}
			if (pauseOnBuffer) {
				showControls(3000);
				startPlayer();
			}
			loadingView.setVisibility(View.GONE);
			break;
		}
		// Returns true for every info code, including those not handled here.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null) {
			videoView.pause();
			// Remembered so onResume can seek back to it; clearing autoResume turns that restore
			// on.
			savedPosition = videoView.getCurrentPosition();
			autoResume = false;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		updateProgress();
		showControls(3000);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (videoView != null) {
			if (!autoResume) {
				videoView.seekTo(savedPosition);
			}
		}
		// Drops any drag seek left half done when the fragment paused.
		seekPending = false;
	}

	private View createQualityView(ArrayList<VideoQuality> qualities) {
		// The layout is looked up by name at run time rather than through the R class.
		ListView view = (ListView) View
				.inflate(
						getActivity(),
						getResources().getIdentifier("change_quality",
								"layout", getActivity().getPackageName()),
						null);
		QualityAdapter adapter = new QualityAdapter(getActivity(), qualities);
		view.setAdapter(adapter);
		try {
			int size = qualities.size();
			for (int i = 0; i < size; i++) {
				// The row whose name matches the button's current label is made unclickable, so
				// the quality already playing cannot be picked again.
				if (qualities.get(i).getName()
						.equals(changeButton.getText())) {
					adapter.setUnClickable(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		view.setOnItemClickListener(new QualityItemClickListener(this, adapter));

		return view;
	}

	private void adjustBrightness(float percent) {
		// The base brightness is read once per drag; the window reports a negative value when it
		// follows the system setting, and that case falls back to 0.5.
		if (this.startBrightness < 0) {
			this.startBrightness = getActivity().getWindow().getAttributes().screenBrightness;
			if (this.startBrightness <= 0.00f)
				this.startBrightness = 0.50f;
			if (this.startBrightness < 0.01f)
				this.startBrightness = 0.01f;

			operationBg
					.setImageResource(R.drawable.video_brightness_bg);
			volumeBrightnessPanel.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams lpa = getActivity()
				.getWindow().getAttributes();
		// Example: base 0.5 and a drag of 0.3 of the screen height gives 0.8; the result is
		// clamped to 0.05 to 1.0 so the screen never goes fully dark.
		lpa.screenBrightness = this.startBrightness + percent;
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.05f)
			lpa.screenBrightness = 0.05f;
		getActivity().getWindow().setAttributes(lpa);

		ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
		float fullWidth = rootView
				.findViewById(R.id.operation_full)
				.getLayoutParams().width;
		// The bar's width is the same fraction of the full indicator width, so 0.8 fills 80
		// percent of it.
		lp.width = (int) (lpa.screenBrightness * fullWidth);
		operationPercent.setLayoutParams(lp);
	}

	private void showQualityDialog(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(),
						R.style.AlertDialogCustom));
		try {
			View view = createQualityView(qualities);
			builder.setView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			qualityDialog = builder.create();
			qualityDialog.show();
			int[] ps = new int[2];
			v.getLocationOnScreen(ps);
			Window window = qualityDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();

			// Places the dialog at the top of the window, at the button's screen x and the
			// button's height minus 17dp, at 75 percent opacity.
			window.setGravity(Gravity.TOP);
			lp.alpha = 0.75f;
			lp.width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, changeButton.getWidth(),
					getActivity().getResources().getDisplayMetrics());
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			float d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					17, getActivity().getResources().getDisplayMetrics());
			lp.y = (int) (changeButton.getHeight() - d);
			lp.x = ps[0];
			qualityDialog.getWindow().setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void cleanCache(String fileName) {
		try {
			ArrayList<File> files = FileUtils.listFiles(Environment
					.getExternalStorageDirectory()
					+ getString(R.string._bag_vcache_dir));
			int size = 0;
			// Sums the byte sizes of every file in the cache directory before deciding whether to
			// clear it.
			for (File file : files) {
				size += file.length();
			}
			if (size >= cacheLimit) {
				for (File file : files) {
					// The file being played and the .nomedia marker are kept; all other cached
					// files go once the limit is reached.
					if (file.getName().equals(fileName) || file.getName().equals(".nomedia")) continue;
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void switchScreenMode(boolean increase,
			boolean wrap) {
		// With increase and wrap, the mode cycles 1, 2, 1 and so on, and a starting 0 moves to 1.
		if (increase) {
			if (screenMode < 2) {
				screenMode++;
			} else if (wrap) {
				screenMode = 1;
			}
		} else if (screenMode > 0) {
			screenMode--;
		} else if (wrap) {
			screenMode = 3;
		}
		switch (screenMode) {
		case 1:
			showMessage(getString(R.string.video_fit_screen), 500);
			screenSizeButton
					.setImageResource(R.drawable.mediacontroller_screen_fit);
			break;
		case 2:
			showMessage(getString(R.string.video_stretch), 500);
			screenSizeButton
					.setImageResource(R.drawable.mediacontroller_screen_size);
			break;
		}
		videoView.toggleVideoMode(screenMode);
	}

	private void adjustVolume(float percent) {
		if (startVolume == -1) {
			// The same stream maxVolume was read from.
			startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume < 0)
				startVolume = 0;
			operationBg.setImageResource(R.drawable.video_volumn_bg);
			volumeBrightnessPanel.setVisibility(View.VISIBLE);
		}

		// Example: maxVolume 15, starting volume 5, drag up a quarter of the screen height:
		// (int)(0.25 * 15) = 3, so index 8, clamped to 0 through maxVolume.
		int index = (int) (percent * maxVolume) + startVolume;
		if (index > maxVolume)
			index = maxVolume;
		else if (index < 0)
			index = 0;

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

		ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
		int fullWidth = rootView
				.findViewById(R.id.operation_full)
				.getLayoutParams().width;
		// Indicator width is the volume's share of the full width, 8/15 of it in the example
		// above.
		lp.width = index * fullWidth / maxVolume;
		operationPercent.setLayoutParams(lp);
	}

	void playUrl(String url) {
		// The current position is kept so the new stream resumes where the old one stopped when
		// quality changes.
		savedPosition = videoView.getCurrentPosition();
		videoView.pause();
		try {
			// Listeners are bound again before the new URI is set, so callbacks for the new stream
			// reach this fragment.
			bindPlayerListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] split = url.split("/");
		// Example: a URL ending in a/b/clip.mp4 gives cache:<external
		// storage>/bag/.vCache/clip.mp4:<the full URL>, the cache file name coming from the last
		// path segment.
		videoView.setVideoURI(Uri.parse("cache:"
				+ Environment.getExternalStorageDirectory() + "/bag/.vCache/"
				+ split[split.length - 1] + ":" + url));
		videoView.seekTo(savedPosition);
		try {
			loadRateText.setText("");
			loadingText.setText(R.string.loading_default_text);
			loadingView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void playFromPath() {
		try {
			if (path != null) {
				String[] split = path.split("/");
				videoView.setVideoURI(Uri.parse("cache:"
						+ Environment.getExternalStorageDirectory()
						+ "/bag/.vCache/" + split[split.length - 1] + ":"
						+ path));
				// The split path segments are passed to VideoUrlTask on the shared executor, so
				// playback setup does not wait for that task.
				ExecutorHolder.getExecutor().execute(
						new VideoUrlTask(VideoPlayFragment.this, split));
			} else
				ToastUtils.showToast(getActivity(), "视频链接不正确");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {

		videoView = (SmallScreenVideoView) rootView
				.findViewById(R.id.detail_surface_video_view);
		videoIcon = (ImageView) rootView.findViewById(R.id.video_icon_im);
		operationPercent = (ImageView) rootView
				.findViewById(R.id.operation_percent);

		loadingView = rootView.findViewById(R.id.detail_video_loading);
		loadRateText = (TextView) loadingView.findViewById(R.id.load_rate);
		loadingText = (TextView) loadingView.findViewById(R.id.splash_text);
		operationInfo = (TextView) rootView.findViewById(R.id.operation_info);
		volumeBrightnessPanel = rootView
				.findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) rootView.findViewById(R.id.operation_bg);
		operationPercent = (ImageView) rootView
				.findViewById(R.id.operation_percent);
		audioManager = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);
		// Maximum index of the music stream, the same stream adjustVolume reads and sets.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Screen size in pixels, the basis of the edge zones and drag fractions in handleScroll.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		try {
			bindPlayerListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initButtons();
		initBottomBar();

	}

	private void initButtons() {
		infoPanel = (LinearLayout) rootView
				.findViewById(R.id.video_fragment_info_panel);
		fileNameText = (TextView) rootView
				.findViewById(R.id.video_fragment_file_name);
		screenSizeButton = (ImageButton) rootView
				.findViewById(R.id.video_fragment_screen_size);
		changeButton = (Button) rootView
				.findViewById(R.id.video_fragment_button_change);
		screenSizeButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		// The quality button is shown only if parseQualities left hasMoreVideos set.
		if (hasMoreVideos)
			changeButton.setVisibility(View.VISIBLE);
		else
			changeButton.setVisibility(View.GONE);

	}

	private void initBottomBar() {
		bottomBar = (RelativeLayout) rootView
				.findViewById(R.id.video_fragment_bottom_rl);
		playPauseButton = (ImageView) rootView
				.findViewById(R.id.video_fragment_play_pause);
		timeCurrent = (TextView) rootView
				.findViewById(R.id.video_fragment_time_current);
		timeTotal = (TextView) rootView
				.findViewById(R.id.video_fragment_time_total);
		zoomButton = (ImageView) rootView.findViewById(R.id.video_fragment_zoom);
		seekBar = (DiscreteSeekBar) rootView
				.findViewById(R.id.video_fragment_seekbar);
		playPauseButton.setOnClickListener(this);
		zoomButton.setOnClickListener(this);
		seekBar.setOnProgressChangeListener(progressListener);

	}
	
	private void bindPlayerListeners() {
		videoView.setOnCompletionListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnBufferingUpdateListener(this);
		videoView.setVideoQuality(-16);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnSeekCompleteListener(new SeekCompleteListener(this));
		videoView.setOnPreparedListener(new PreparedListener(this));
	}



	private ArrayList<VideoQuality> parseQualities() {
		ArrayList<VideoQuality> quality = null;
		// Returns null when there is no JSON; on a parse error it returns whatever entries were
		// added before the exception.
		if (videoJson == null) {
			hasMoreVideos = false;
		} else {
			try {
				quality = new ArrayList<VideoQuality>();
				JSONObject video = JSON.parseObject(videoJson);
				if (video != null) {
					// Entries are added in a fixed order, LDTV, SDTV, then HDTV, each only if its
					// key is present, so the list holds zero to three items.
					if (video.get("LDTV") != null) {
						VideoQuality v = new VideoQuality();
						v.setName("流畅");
						v.setType("LDTV");
						v.setUrl(video.getString("LDTV"));
						quality.add(v);
					}
					if (video.get("SDTV") != null) {
						VideoQuality v = new VideoQuality();
						v.setName("标清");
						v.setType("SDTV");
						v.setUrl(video.getString("SDTV"));
						quality.add(v);
					}
					if (video.get("HDTV") != null) {
						VideoQuality v = new VideoQuality();
						v.setName("高清");
						v.setType("HDTV");
						v.setUrl(video.getString("HDTV"));
						quality.add(v);
					}
				}
				if (quality.size() == 0)
					hasMoreVideos = false;
				else if (quality.size() == 1
						&& quality.get(0).getUrl().intern() == path.intern()) {
					hasMoreVideos = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return quality;
	}

	private void onGestureEnded() {
		// Resetting the sentinels makes the next volume or brightness drag read a fresh base
		// value.
		startVolume = -1;
		startBrightness = -1.0f;
		if (seekPending) {
			// The drag seek is applied only when the finger lifts, not on every scroll step.
			videoView.seekTo(seekTarget);
			seekPending = false;
		}
		// Replaces any earlier pending message 0 with one due 500 ms from now.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 500);
	}

	private void togglePlayPause() {
		if (videoView.isPlaying()) {
			videoView.pause();
		} else {
			videoView.start();

		}
		updatePlayPauseIcon();
	}

	final long updateProgress() {
		long pos = 0;
		// While seeking, nothing is updated and 0 is returned; the bar's position is set only once
		// a positive duration is known.
		if (videoView != null && !seeking) {
			pos = videoView.getCurrentPosition();
			long dur = videoView.getDuration();
			if (seekBar != null && dur > 0) {
				seekBar.setProgress((int) pos);
			}
			duration = dur;
			if (timeTotal != null)
				timeTotal.setText(StringUtils.generateTime(duration));
			if (timeCurrent != null)
				timeCurrent.setText(StringUtils.generateTime(pos));
		}
		return pos;
	}

	final void updatePlayPauseIcon() {
		if (videoView.isPlaying()) {
			// Drawables are resolved by name through the application's package at run time.
			playPauseButton
					.setImageResource(getResources()
							.getIdentifier(
									"mediacontroller_pause",
									"drawable",
									BagApplication.getInstance()
											.getPackageName()));
		} else {
			playPauseButton
					.setImageResource(getResources()
							.getIdentifier(
									"mediacontroller_play",
									"drawable",
									BagApplication.getInstance()
											.getPackageName()));
		}

	}

	private void pausePlayer() {
		if (videoView != null) {
			videoView.pause();
		}
	}

	private void startPlayer() {
		if (videoView != null) {
			videoView.start();
		}
	}

	public void handleScroll(float x1, float y1, float x2, float y2,
			boolean forward) {
		// Example on a 1000 px wide screen: a drag starting at x 850 sets volume, one at x 150
		// sets brightness, and one at x 500 seeks; upward drags give positive fractions.
		if (x1 > screenWidth * 4.0 / 5) {// 右边滑动
			adjustVolume((y1 - y2) / screenHeight);
		} else if (x1 < screenWidth / 5.0) {// 左边滑动
			adjustBrightness((y1 - y2) / screenHeight);
		} else {
			seekByGesture(Math.abs((x1 - x2) / screenWidth), forward);
		}

	}

	public void seekByGesture(float percent, boolean forward) {
		long time;
		if (videoView.isPlaying()) {
			videoView.pause();
		}

		// The first scroll of a drag captures the current position as the base; later scrolls in
		// the same drag keep adding to it.
		if (!seekPending) {
			if (!isControlsVisible())
				showControls(3500);
			seekPending = true;
			seekTarget = videoView.getCurrentPosition();
		}
		long dur = videoView.getDuration();
		String formattedDuration = StringUtils.generateTime(dur);
		if (forward) {
			// Each scroll event moves the target by 300 ms, so the jump depends on how many scroll
			// events the drag produces.
			long step = 300;
			if (seekTarget < dur) {
				seekTarget += step;
				time = seekTarget;
			} else {
				seekTarget = dur;
				time = seekTarget;
			}
		} else {
			long step = -300;
			if (seekTarget >= 0) {
				seekTarget += step;
				time = seekTarget;
			} else {
				seekTarget = 0;
				time = seekTarget;
			}
		}
		// Shows the target against the total, in generateTime format, for 500 ms.
		String text = StringUtils.generateTime(time) + "/"
				+ formattedDuration;
		showMessage(text, 500);
	}

	public void showControls(int i) {
		// A call while the controls are already shown does nothing, so it does not restart the
		// hide timer.
		if (!controlsVisible) {
			if (isFullScreen()) {
				activity.showToolbar();
				bottomBar.setVisibility(View.VISIBLE);
				zoomButton
						.setImageResource(R.drawable.kp_detail_video_zoom_large);
			} else {
				infoPanel.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				zoomButton
						.setImageResource(R.drawable.kp_detail_video_zoom_small);
			}
			// The seek bar range and position are set, and message 2 sent, only after the poster
			// has been hidden, that is once playback has been started.
			if(videoIcon.getVisibility()!=View.VISIBLE){
				seekBar.setMax((int) videoView.getDuration());
				seekBar.setProgress((int) videoView.getCurrentPosition());
				seekBar.setVisibility(View.VISIBLE);
				controlHandler.sendEmptyMessage(2);
			}
			

			controlsVisible = true;
			updatePlayPauseIcon();
			// Zero means the controls stay up with no timed message 1 queued; otherwise any
			// earlier message 1 is replaced by one due after i milliseconds.
			if (i != 0) {
				controlHandler.removeMessages(1);
				controlHandler.sendMessageDelayed(
						controlHandler.obtainMessage(1), i);
			}
		}
	}

	public void setZoomListener(VisibilityCallback listener) {
		this.zoomListener = listener;
	}

	public void showMessage(String msg, long l) {
		operationInfo.setText(msg);
		operationInfo.setVisibility(View.VISIBLE);
		// Removing the pending message 5 gives the newest text its full display time.
		controlHandler.removeMessages(5);
		controlHandler.sendEmptyMessageDelayed(5, l);
	}

	/**
	 * Lays the video out again for a new container size (G3: FullscreenToggleListener).
	 */
	public void refreshLayout() {
		if (videoView != null) {
			videoView.toggleVideoMode(screenMode);
		}
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public boolean handleTouch(MotionEvent event) {
		try {
			// Events consumed by the gesture detector return at once; only ACTION_UP events it
			// does not consume end the gesture here.
			if (gestureDetector.onTouchEvent(event))
				return true;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				onGestureEnded();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean isControlsVisible() {
		return controlsVisible;
	}

	public void hideControls() {
		// In full screen the host toolbar is hidden too, matching what showControls shows.
		if (controlsVisible) {
			controlsVisible = false;
			try {
				if (!isFullScreen()) {
					infoPanel.setVisibility(View.GONE);
					bottomBar.setVisibility(View.GONE);
				} else {
					bottomBar.setVisibility(View.GONE);
					infoPanel.setVisibility(View.GONE);
					activity.hideToolbar();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void stopVideo() {
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

}
