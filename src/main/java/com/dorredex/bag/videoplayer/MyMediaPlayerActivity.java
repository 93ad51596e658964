/*
 * Plays one video full screen in an activity, with top and bottom control bars that slide over the
 * picture. onCreate reads the intent (path, title and an optional JSON of quality URLs), inflates
 * the layout, binds the views and hands the path to SurfaceVideoView. The player callbacks then
 * drive loading, seeking and starting. Delayed messages on messageHandler and hideHandler refresh
 * progress and hide the controls or the info text. Swipe gestures change volume and brightness
 * relative to a value captured at gesture start, and the playback position is stored in
 * application preferences across pauses and configuration changes.
 */
package com.dorredex.bag.videoplayer;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.VideoBean;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.StringUtils2;
import com.dorredex.bag.videoplayer.widget.SurfaceVideoView;
import com.dorredex.bag.videoplayer.widget.SurfaceVideoViewStateListener;

import java.util.ArrayList;

/**
 * 全屏视频播放界面，支持手势调节音量和亮度、锁屏、画面比例及清晰度切换
 */
public class MyMediaPlayerActivity extends ActionBarActivity implements OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
        OnInfoListener, OnPreparedListener, SurfaceVideoViewStateListener {

    /**
     * Loading overlay: shown by onResume and on buffering start, hidden by onPrepared and on
     * buffering end.
     */
    private View loadingLayout;

    /**
     * Shows the latest buffering percent reported to onBufferingUpdate.
     */
    private TextView loadRate;

    /**
     * Guards showWithTimeout and hide so the slide animations and message setup run only when the
     * bar state actually changes.
     */
    boolean controlsShowing = false;
    /**
     * While true, updateProgress leaves the seek bar and time labels alone so they don't jump
     * under the user's finger.
     */
    boolean seeking;
    /**
     * Last lock state applied by setLocked; compared with the requested state so the
     * locked/unlocked hint appears only on a change.
     */
    boolean locked = false;
    boolean enabled = true;
    /**
     * Starts from the intent extra and is forced to false when the quality list is empty or holds
     * only the URL already playing; when false, the definition button is hidden.
     */
    private boolean hasMoreVideos;
    /**
     * Playback position last captured from the view; it is mirrored into preferences so onPrepared
     * can seek back to it.
     */
    long savedPosition;
    /**
     * Duration last read by updateProgress, in the same unit as the view's position.
     */
    long duration;

    /**
     * Set by onPause only if playback was running, and consumed once by onResume to restart it.
     */
    private boolean wasPlaying;
    private int screenWidth;
    private int screenHeight;
    private String videoPath;
    private String title;
    private String videoJson;

    SurfaceVideoView videoView;
    AudioManager audioManager;
    private GestureDetector gestureDetector;
    /**
     * Quality entries parsed from videoJson, in the order LDTV, SDTV, HDTV, one for each key
     * present.
     */
    ArrayList<VideoBean> videoList = new ArrayList<>();
    ListView definitionList;
    Handler messageHandler;
    /**
     * Label for the definition button; when null, showWithTimeout falls back to a fixed default
     * label.
     */
    String currentDefinition;
    View operationLayout;
    private ImageView operationBg;
    private ImageView operationPercent;
    TextView operationInfo;

    /**
     * Handler message codes. FADE is posted to hideHandler; the others go to messageHandler.
     */
    private static final int FADE = 0;
    private static final int HIDE_CONTROLS = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int END = 4;
    private static final int HIDE_INFO_OPERATION = 5;

    /* top views */
    View topStub;
    private TextView fileName;
    private TextView batteryLevel;
    private TextView downloadRate;
    TextView definitionButton;
    TextView dateTime;
    private ImageButton lockButton;

    /* bottom controls */
    View bottomStub;
    private View controlsButtons;
    TextView timeCurrent;
    private TextView timeTotal;
    private ImageButton playPauseButton;
    private ImageButton screenSizeButton;
    private ImageButton goBackButton;
    private ImageButton goForwardButton;
    SeekBar seekBar;

    private View playerLayout;

    /**
     * Top of the STREAM_MUSIC range; used to scale gesture fractions into volume steps and to
     * clamp them.
     */
    private int maxVolume;
    // 0：原始比例，1：拉伸
    private int screenMode = 0;
    private Animation slideInTop;
    private Animation slideInBottom;
    private Animation slideOutTop;
    private Animation slideOutBottom;
    private PopupWindow popupWindow;
    /**
     * -1 means no brightness gesture is in progress; the first adjustBrightness call of a gesture
     * captures the window value here.
     */
    private float startBrightness = -1;
    /**
     * -1 means no volume gesture is in progress; the first adjustVolume call of a gesture captures
     * the current stream volume here.
     */
    private int startVolume = -1;

    /**
     * Each listener below is built once with this activity and attached, by field name, in
     * bindTopViews or bindBottomViews.
     */
    private OnSeekBarChangeListener seekListener = new SeekBarListener(this);

    private OnClickListener screenSizeListener = new ShowControlsClickListener(this);

    private OnClickListener playPauseListener = new LockClickListener(this);

    private OnClickListener goBackListener = new RewindClickListener(this);

    private OnClickListener goForwardListener = new ForwardClickListener(this);

    private OnClickListener lockListener = new ScreenModeClickListener(this);

    private OnClickListener definitionListener = new ShowMoreMenuClickListener(this);

    /**
     * Receives the FADE message that resetGestureState posts 500 ms after a gesture ends.
     */
    private Handler hideHandler = new HideOverlayHandler(this);

    /**
     * percent is a signed fraction of the full volume range, applied on top of the volume captured
     * when the gesture began, so the result does not pile up across calls.
     */
    void adjustVolume(float percent) {
        // On the first call of a gesture, it captures the starting volume and shows the overlay
        // with the volume background.
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0)
                startVolume = 0;
            operationBg.setImageResource(R.drawable.video_volumn_bg);
            operationLayout.setVisibility(View.VISIBLE);
            LogUtils.debug("显示");
        }

        // Example with maxVolume 15 and startVolume 5: percent 0.4 gives 6 + 5 = 11; percent -0.5
        // gives -7 + 5 = -2, which is clamped to 0.
        int index = (int) (percent * maxVolume) + startVolume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;

        // 变更声音
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // 变更进度条
        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        // The bar width is proportional to the volume. Multiplying before dividing keeps integer
        // precision: volume 11 on a 300 px track gives 11 * 300 / 15 = 220 px.
        lp.width = index * findViewById(R.id.media_player_operation_full).getLayoutParams().width / maxVolume;
        operationPercent.setLayoutParams(lp);

    }

    /**
     * Lookups go through the given view, so the ids resolve inside the top stub.
     */
    private void bindTopViews(View v) {
        fileName = (TextView) v.findViewById(R.id.mediacontroller_file_name);
        dateTime = (TextView) v.findViewById(R.id.date_time);
        downloadRate = (TextView) v.findViewById(R.id.download_rate);
        batteryLevel = (TextView) v.findViewById(R.id.battery_level);
        lockButton = (ImageButton) v.findViewById(R.id.mediacontroller_lock);
        lockButton.setOnClickListener(lockListener);
        definitionButton = (TextView) v.findViewById(R.id.mediacontroller_definition);
        definitionButton.setOnClickListener(definitionListener);
    }

    /**
     * Cancels any pending hide before posting a new one, so repeated calls keep the text visible
     * and only the latest duration counts.
     */
    final void showOperationInfo(String msg, long showDuration) {
        operationInfo.setText(msg);
        operationInfo.setVisibility(View.VISIBLE);
        messageHandler.removeMessages(HIDE_INFO_OPERATION);
        messageHandler.sendEmptyMessageDelayed(HIDE_INFO_OPERATION, showDuration);
    }

    /**
     * Works like adjustVolume, but on the window's screenBrightness (0..1), with percent added to
     * the value captured at gesture start.
     */
    void adjustBrightness(float percent) {
        Window window = getWindow();
        if (startBrightness < 0) {
            // A negative window value means "follow the system setting"; it and 0 are both treated
            // as a midpoint start of 0.5.
            startBrightness = window.getAttributes().screenBrightness;
            if (startBrightness <= 0.00f)
                startBrightness = 0.50f;
            if (startBrightness < 0.01f)
                startBrightness = 0.01f;
            operationBg.setImageResource(R.drawable.video_brightness_bg);
            operationLayout.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // Example from 0.5: percent 0.7 gives 1.2, which is clamped to 1.0; percent -0.6 gives
        // -0.1, which is clamped to 0.01. The floor keeps the value positive, because a negative
        // value would hand brightness back to the system.
        lpa.screenBrightness = startBrightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        getWindow().setAttributes(lpa);

        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        // The bar width is the track width times the brightness, so 0.5 on a 300 px track gives
        // 150 px.
        lp.width = (int) (findViewById(R.id.media_player_operation_full).getLayoutParams().width * lpa.screenBrightness);
        operationPercent.setLayoutParams(lp);
    }

    /**
     * Mode 0 keeps the aspect ratio; mode 1 fills the screen; other values change nothing. Only
     * the existing layout params object is edited.
     */
    private void applyScaleMode(int mode) {
        int w = videoView.getVideoWidth();
        int h = videoView.getVideoHeight();
        switch (mode) {
            case 0:
                // In landscape the video height matches the screen height and the width follows
                // the ratio: a 1280x720 video on a 1080 px tall screen becomes 1920 px wide. In
                // portrait, a 1080 px wide screen gives a height of 720 * 1080 / 1280 = 607 px.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    videoView.getLayoutParams().height = DeviceUtil.getScreenHeight(this);
                    videoView.getLayoutParams().width = w * DeviceUtil.getScreenHeight(this) / h;
                } else {
                    videoView.getLayoutParams().width = DeviceUtil.getScreenWidth(this);
                    videoView.getLayoutParams().height = h * DeviceUtil.getScreenWidth(this) / w;
                }
                break;
            case 1:
                videoView.getLayoutParams().height = DeviceUtil.getScreenHeight(this);
                videoView.getLayoutParams().width = DeviceUtil.getScreenWidth(this);
                break;
            default:
                break;
        }
    }

    private void bindBottomViews(View v) {
        timeTotal = (TextView) v.findViewById(R.id.mediacontroller_time_total);
        timeCurrent = (TextView) v.findViewById(R.id.mediacontroller_time_current);
        controlsButtons = v.findViewById(R.id.mediacontroller_controls_buttons);
        goForwardButton = (ImageButton) v.findViewById(R.id.mediacontroller_goforward);
        goForwardButton.setOnClickListener(goForwardListener);
        goBackButton = (ImageButton) v.findViewById(R.id.mediacontroller_goback);
        goBackButton.setOnClickListener(goBackListener);
        playPauseButton = (ImageButton) v.findViewById(R.id.mediacontroller_play_pause);
        playPauseButton.setOnClickListener(playPauseListener);
        screenSizeButton = (ImageButton) v.findViewById(R.id.mediacontroller_screen_size);
        screenSizeButton.setOnClickListener(screenSizeListener);
        seekBar = (SeekBar) v.findViewById(R.id.mediacontroller_seekbar);
        seekBar.setOnSeekBarChangeListener(seekListener);
        // The seek bar works in per-mille, so updateProgress scales the position to 0..1000 and
        // the buffer percent by 10.
        seekBar.setMax(1000);
    }

    /**
     * Locking hides the transport buttons and the definition button and disables seeking. The lock
     * button stays visible, so it can undo the lock.
     */
    void setLocked(boolean onoff) {
        if (onoff) {
            lockButton.setImageResource(R.drawable.mediacontroller_lock);
            controlsButtons.setVisibility(View.GONE);
            definitionButton.setVisibility(View.GONE);
            seekBar.setEnabled(false);
            if (locked != onoff)
                showOperationInfo(getResources().getString(R.string.video_screen_locked), 1000);
        } else {
            lockButton.setImageResource(R.drawable.mediacontroller_unlock);
            controlsButtons.setVisibility(View.VISIBLE);
            definitionButton.setVisibility(View.VISIBLE);
            seekBar.setEnabled(true);
            if (locked != onoff)
                showOperationInfo(getResources().getString(R.string.video_screen_unlocked), 1000);
        }
        locked = onoff;
    }

    /**
     * Must run after setContentView because it looks views up on the activity. It registers this
     * activity as every player listener of the video view.
     */
    private void initViews() {
        playerLayout = findViewById(R.id.mediaplayer_rl);

        videoView = (SurfaceVideoView) findViewById(R.id.media_player_videoview);
        videoView.setOnPreparedListener(this);
        videoView.setOnPlayStateListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnBufferingUpdateListener(this);

        topStub = findViewById(R.id.top_stub);
        bottomStub = findViewById(R.id.bottom_stub);

        bindTopViews(topStub);
        bindBottomViews(bottomStub);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        operationLayout = findViewById(R.id.media_player_operation_volume_brightness);
        operationBg = (ImageView) findViewById(R.id.media_player_operation_bg);
        operationPercent = (ImageView) findViewById(R.id.media_player_operation_percent);
        loadingLayout = findViewById(R.id.media_player_loading_ll);
        operationInfo = (TextView) findViewById(R.id.operation_info);
        loadRate = (TextView) loadingLayout.findViewById(R.id.media_player_load_rate);
        // Touches reach this detector through onTouchEvent; PlayerGestureListener gets this
        // activity.
        gestureDetector = new GestureDetector(this, new PlayerGestureListener(this));
    }

    /**
     * Writes WindowManager.LayoutParams.buttonBrightness by reflection: -1 lets the buttons follow
     * the screen, 0 dims them. If the field lookup or write throws, the error is logged and the
     * attributes are applied unchanged.
     */
    final void setButtonBrightness(boolean onoff) {
        Window w = getWindow();
        WindowManager.LayoutParams attrs = w.getAttributes();
        float value = onoff ? -1.0f : 0f;
        try {
            attrs.getClass().getField("buttonBrightness").set(attrs, value);
        } catch (Exception e) {
            LogUtils.error("dimButtons", e);
        }
        w.setAttributes(attrs);
    }

    /**
     * 初始化动画及intent传值
     */
    private void initIntentData() {
        // Runs before setContentView. It creates messageHandler here because showOperationInfo and
        // showWithTimeout post to it.
        initAnimations();
        screenWidth = DeviceUtil.getScreenWidth(this);
        screenHeight = DeviceUtil.getScreenHeight(this);
        messageHandler = new PlayerHandler(this);
        videoPath = getIntent().getStringExtra("path");
        title = getIntent().getStringExtra("title");
        hasMoreVideos = getIntent().getBooleanExtra("hasMoreVideos", false);
        videoJson = getIntent().getStringExtra("videoJson");
        // A missing path shows a non-cancelable dialog whose button uses ExitClickListener.
        // Execution continues, and onCreate still passes the path to the view.
        if (StringUtils2.isEmpty(videoPath)) {

            new AlertDialog.Builder(this).setTitle(R.string.hint).setMessage("视频链接不存在哦~")
                    .setNegativeButton(R.string.record_camera_cancel_dialog_yes, new ExitClickListener(this))
                    .setCancelable(false).show();
        }
        // Without JSON there are no alternative qualities, so the definition choice is turned off.
        if (videoJson == null) {
            hasMoreVideos = false;
        } else {
            try {
                JSONObject json = JSON.parseObject(videoJson);
                if (json != null) {
                    if (json.get("LDTV") != null) {
                        VideoBean vb = new VideoBean();
                        vb.setName("流畅");
                        vb.setType("LDTV");
                        vb.setUrl(json.getString("LDTV"));
                        videoList.add(vb);
                    }
                    if (json.get("SDTV") != null) {
                        VideoBean vb = new VideoBean();
                        vb.setName("标清");
                        vb.setType("SDTV");
                        vb.setUrl(json.getString("SDTV"));
                        videoList.add(vb);
                    }
                    if (json.get("HDTV") != null) {
                        VideoBean vb = new VideoBean();
                        vb.setName("高清");
                        vb.setType("HDTV");
                        vb.setUrl(json.getString("HDTV"));
                        videoList.add(vb);
                    }
                }
                // Interned strings share one instance exactly when their contents are equal, so
                // this reference test matches equality of content.
                if (videoList.size() == 0) {
                    hasMoreVideos = false;
                } else if (videoList.size() == 1 && videoList.get(0).getUrl().intern() == videoPath.intern()) {
                    hasMoreVideos = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Refreshes the button icon after the state change so it reflects the new playing state.
     */
    final void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        updatePlayButton();
    }

    /**
     * Flips screenMode between 0 and 1, shows the matching hint for 500 ms, swaps the button icon
     * and applies the new scale.
     */
    final void toggleScreenSize() {
        if (screenMode == 1) {
            screenMode = 0;
        } else {
            screenMode = 1;
        }
        switch (screenMode) {
            case 0:
                showOperationInfo(getResources().getString(R.string.video_original), 500);
                screenSizeButton.setImageResource(R.drawable.mediacontroller_screen_fit);
                break;
            case 1:
                showOperationInfo(getResources().getString(R.string.video_stretch), 500);
                screenSizeButton.setImageResource(R.drawable.mediacontroller_screen_size);
                break;
            default:
                break;
        }
        applyScaleMode(screenMode);
    }

    /**
     * Called when a touch ends. Clearing both start values makes the next gesture capture fresh
     * ones, and the FADE message is rescheduled so only one is pending.
     */
    private void resetGestureState() {
        /**
         * 恢复滑动音量、亮度变更位置
         */
        startVolume = -1;
        startBrightness = -1f;
        hideHandler.removeMessages(FADE);
        hideHandler.sendEmptyMessageDelayed(FADE, 500);
    }

    /**
     * Returns the current position, or 0 when the view is gone or the user is seeking.
     */
    final long updateProgress() {
        long position = 0;
        if (videoView != null) {
            if (!seeking) {
                position = videoView.getCurrentPosition();
                // This local shadows the duration field and is copied into it below.
                long duration = videoView.getDuration();
                if (duration > 0) {
                    // The long arithmetic avoids overflow: position 30000 over duration 120000
                    // gives 250 out of 1000.
                    long pos = 1000 * position / duration;
                    seekBar.setProgress((int) pos);
                }
                int percent = videoView.getBufferPercentage();
                // The buffer percent is scaled to the seek bar's 0..1000 range: 45% becomes 450.
                seekBar.setSecondaryProgress(percent * 10);

                this.duration = duration;
                timeTotal.setText(StringUtils2.formatDuration(this.duration));
                timeCurrent.setText(StringUtils2.formatDuration(position));
            }
        }
        return position;
    }

    final void updatePlayButton() {
        if (videoView != null && videoView.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.mediaplayer_pause_btn_selector);
        } else {
            playPauseButton.setImageResource(R.drawable.mediaplayer_play_btn_selector);
        }
    }

    /**
     * Only the slide-out-bottom animation has a listener; hide starts that animation on topStub.
     */
    private void initAnimations() {
        slideOutBottom = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        slideOutTop = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        slideInBottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        slideInTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        slideOutBottom.setAnimationListener(new HideAnimationListener(this));
    }

    public void show2() {
        // Shows the controls with a 5-second auto-hide.
        showWithTimeout(5000);
    }

    /**
     * A non-zero timeout replaces any pending HIDE_CONTROLS message with one at the new delay. A
     * timeout of 0 shows the controls without scheduling a hide.
     */
    public void showWithTimeout(int timeout) {
        if (timeout != 0) {
            messageHandler.removeMessages(HIDE_CONTROLS);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(HIDE_CONTROLS), timeout);
        }
        // First show since the last hide: fills in the labels, slides both bars in and starts the
        // END and SHOW_PROGRESS messages, which hide removes again.
        if (!controlsShowing) {
            setButtonBrightness(true);
            if (!hasMoreVideos) {
                definitionButton.setVisibility(View.GONE);
            } else if (currentDefinition != null) {
                definitionButton.setText(currentDefinition);
            }
            fileName.setText(title == null ? "" : title);
            definitionButton.setText(currentDefinition == null ? "流畅" : currentDefinition);
            playPauseButton.requestFocus();
            bottomStub.startAnimation(slideInTop);
            topStub.startAnimation(slideInBottom);
            bottomStub.setVisibility(View.VISIBLE);
            topStub.setVisibility(View.VISIBLE);
            updatePlayButton();
            messageHandler.sendEmptyMessage(END);
            messageHandler.sendEmptyMessage(SHOW_PROGRESS);
            controlsShowing = true;
        }
    }

    /**
     * A showing popup is dismissed and dropped. Otherwise a fresh focusable popup of viewList is
     * anchored 18 px below v. The transparent background drawable together with outside touchable
     * lets a touch outside close it.
     */
    public void togglePopup(View viewList, View v, final int[] videoSize) {
        v.getX();
        if (popupWindow == null) {
            popupWindow = new PopupWindow(viewList, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(v, 0, 18);
            popupWindow.update();

        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            popupWindow = null;
            popupWindow = new PopupWindow(viewList, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(v, 0, 18);
            popupWindow.update();
        }

    }

    /**
     * Requests portrait whenever the video view is taller than it is wide.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibility) {
        if (videoView.getWidth() < videoView.getHeight()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Stops the progress messages, starts both slide-out animations and closes the quality popup.
     * This method does not change the bars' visibility.
     */
    public void hide() {
        if (controlsShowing) {
            try {
                messageHandler.removeMessages(END);
                messageHandler.removeMessages(SHOW_PROGRESS);
                bottomStub.startAnimation(slideOutTop);
                topStub.startAnimation(slideOutBottom);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            } catch (IllegalArgumentException ex) {
                LogUtils.debug("MediaController already removed");
            }
            controlsShowing = false;
        }
    }

    /**
     * The order matters: window flags come first, intent data creates the handler, then the layout
     * is inflated and bound, and only then does the path go to the view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initIntentData();
        setContentView(R.layout.my_media_player_rl);
        initViews();
        videoView.setVideoPath(videoPath);
    }

    /**
     * After release the view is set to null, so later null checks skip it. The stored position is
     * reset, so the next video starts from 0.
     */
    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        BagApplication.getSPNormal().setSeekBarPosition(0L);
        super.onDestroy();
    }

    /**
     * Unless the activity is finishing, shows a non-cancelable dialog whose button uses
     * CloseClickListener. Returning false tells MediaPlayer the error was not handled here.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(R.string.hint).setMessage("播放器偷懒了~")
                    .setNegativeButton(R.string.record_camera_cancel_dialog_yes, new CloseClickListener(this))
                    .setCancelable(false).show();
        }
        return false;
    }

    /**
     * When the first frame renders, the view's placeholder background is removed. Buffering start
     * pauses playback and shows the loading overlay; buffering end restarts playback and hides it.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (DeviceUtil.isJellyBeanOrLater()) {
                    videoView.setBackground(null);
                } else {
                    videoView.setBackgroundDrawable(null);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (!isFinishing() && videoView != null) {
                    videoView.pause();
                }
                if (loadingLayout.getVisibility() == View.GONE) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!isFinishing() && videoView != null) {
                    videoView.start();
                }
                loadingLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtils.verbose(percent + "%");
        loadRate.setText(percent + "%");
    }

    /**
     * At the end of the video, playback is paused instead of the activity closing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!isFinishing()) {
            videoView.pause();
        }
    }

    /**
     * Stores the position in preferences and reapplies the scale mode for the new orientation, but
     * only once the view is prepared or playing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        savedPosition = videoView.getCurrentPosition();
        BagApplication.getSPNormal().setSeekBarPosition(savedPosition);
        if (videoView != null) {
            if (videoView.isPrepared() || videoView.isPlaying()) {
                applyScaleMode(screenMode);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Only a running video is paused and has its position saved; a video already paused leaves
     * wasPlaying false.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            if (videoView.isPlaying()) {
                wasPlaying = true;
                videoView.pause();
                savedPosition = videoView.getCurrentPosition();
                BagApplication.getSPNormal().setSeekBarPosition(savedPosition);
            }
        }
    }

    /**
     * Seeks to any position stored in preferences (milliseconds, cast to int) and clears the local
     * copy. It then applies the scale mode, starts playback and begins the progress refresh.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingLayout.setVisibility(View.GONE);
        videoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
        savedPosition = BagApplication.getSPNormal().getSeekBarPosition();
        if (savedPosition != 0) {
            int l = (int) savedPosition;
            videoView.seekTo(l);
            savedPosition = 0;
        }
        applyScaleMode(screenMode);
        videoView.start();
        messageHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the loading overlay on every resume, including the first; onPrepared or buffering
        // end hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        if (videoView != null) {
            // Restarts only what onPause stopped, resuming a paused view and otherwise starting
            // it.
            if (wasPlaying) {
                wasPlaying = false;
                if (videoView.isPaused()) {
                    videoView.resume();
                } else {
                    videoView.start();
                }
            }
        }
    }

    /**
     * When the gesture detector consumes the event, nothing else runs; so the gesture state is
     * reset only on an ACTION_UP that the detector leaves unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            if (gestureDetector.onTouchEvent(event))
                return true;
        }

        // 处理手势结束
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                resetGestureState();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Volume up and down also pass through videoView.handleVolumeKey before normal dispatch; every
     * key, mute included, still reaches the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                videoView.handleVolumeKey(this, event);
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                return super.dispatchKeyEvent(event);
            default:
                return super.dispatchKeyEvent(event);
        }
    }

}
