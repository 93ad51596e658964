/*
 * Full-screen video controls inflated into this FrameLayout, which becomes the content of a
 * full-size PopupWindow shown over an anchor view. The controls drive a PlayerControl to play,
 * pause, skip and seek, and set the music-stream volume. A single Handler schedules several jobs:
 * auto-hiding the controls, a progress refresh that re-arms itself on whole-second boundaries,
 * hiding the system UI, and clearing the on-screen indicators. Touches go to a
 * VideoGestureController, and its callback shows or hides the controls or resizes the volume and
 * brightness bar. Callers must call setMediaPlayer before anything reaches updatePlayPauseButton,
 * then setAnchorView to put the popup on screen.
 */
package com.dorredex.bag.videoplayer.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.VideoBean;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.StringUtils2;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The controls are visible while controlsVisible is true. The slide-out animation sets the
 * container GONE only when it ends.
 */
public class MyMediaController extends FrameLayout {
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int HIDE_SYSTEM_UI = 3;
    /**
     * Player being controlled. Null until setMediaPlayer, and most paths check for that, but
     * updatePlayPauseButton, togglePlayPause and the media-stop and back keys use it directly.
     */
    PlayerControl mediaPlayer;
    private VideoOpener videoOpener;
    AudioManager audioManager;
    Activity activity;
    private SurfaceVideoView videoView;
    private View controllerView;
    TextView dateTimeView, currentTimeView;
    private TextView fileNameView, totalTimeView, downloadRateView,
            batteryLevelView;
    private View infoPanel, controlsLayout, controlsButtons;
    View operationVolumeBrightness;
    TextView operationInfo;
    private ImageButton playPauseButton, lockButton, fastForwardButton,
            rewindButton;

    private CustomImageButton definitionButton;
    private VideoGestureController gestureController;
    private Animation slideOutBottomAnimation, slideInBottomAnimation,
            slideOutTopAnimation, slideInTopAnimation;
    private PopupWindow popupWindow;
    private View anchorView, menuButton;
    SeekBar seekBar;
    private ImageView operationBg, operationPercent;
    boolean enabled = true;
    /**
     * isSeeking is true while the user drags the seek bar. During that time updateProgress leaves
     * the bar alone, so the thumb is not moved under the finger.
     */
    boolean isSeeking, controlsVisible;
    /**
     * Duration in ms from the last updateProgress. It maps seek bar progress (0 to 1000) back to a
     * time.
     */
    long duration;
    Toast toast;
    ListView listView;
    ArrayList<VideoBean> videoList;
    /**
     * maxVolume is read once from the music stream and used to clamp setVolume and scale the
     * volume bar.
     */
    int maxVolume, currentVolume = 0;
    /**
     * One queue carries message types 1 to 6. Each scheduling site removes pending messages of its
     * type first, so only the latest timeout for that type counts.
     */
    Handler messageHandler;
    private boolean menuShown = false;

    /**
     * The context must be an Activity, because it is cast and used for the window, services and
     * finish(). The popup must exist before initController sets its content view.
     */
    public MyMediaController(Context context) {
        super(context);
        activity = (Activity) context;
        initPopup();
        initController();
    }

    /**
     * Looks up every child of the inflated layout and attaches listeners. The seek bar range is
     * set to 0 to 1000, so progress is parts per thousand of the duration.
     */
    private void bindViews(View v) {
        controllerContainer = v.findViewById(R.id.mediacontroller);
        infoPanel = v.findViewById(R.id.info_panel);
        totalTimeView = (TextView) v
                .findViewById(R.id.mediacontroller_time_total);
        currentTimeView = (TextView) v
                .findViewById(R.id.mediacontroller_time_current);
        menuButton = v.findViewById(R.id.video_menu);
        menuButton.setOnClickListener(menuClickListener);
        menuButton.setVisibility(View.INVISIBLE);
        // Enlarges the menu button's touch area inside the info panel using the given scale
        // rectangle.
        ExpandedTouchDelegate.setExpandedTouchDelegate(infoPanel, menuButton,
                new RectF(1f, 1f, 1.2f, 1.2f));

        fileNameView = (TextView) v.findViewById(R.id.mediacontroller_file_name);
        dateTimeView = (TextView) v.findViewById(R.id.date_time);
        downloadRateView = (TextView) v.findViewById(R.id.download_rate);
        batteryLevelView = (TextView) v.findViewById(R.id.battery_level);

        controlsLayout = v.findViewById(R.id.mediacontroller_controls);
        controlsButtons = v
                .findViewById(R.id.mediacontroller_controls_buttons);
        operationInfo = (TextView) v.findViewById(R.id.operation_info);
        operationVolumeBrightness = v
                .findViewById(R.id.operation_volume_brightness);

        operationBg = (ImageView) v.findViewById(R.id.operation_bg);
        operationPercent = (ImageView) v.findViewById(R.id.operation_percent);

        lockButton = (ImageButton) v.findViewById(R.id.mediacontroller_lock);
        lockButton.setOnClickListener(lockClickListener);
        ExpandedTouchDelegate.setExpandedTouchDelegate(infoPanel, lockButton,
                new RectF(1f, 1f, 1.2f, 1.2f));

        fastForwardButton = (ImageButton) v
                .findViewById(R.id.mediacontroller_goforward);
        fastForwardButton.setOnClickListener(fastForwardClickListener);

        rewindButton = (ImageButton) v
                .findViewById(R.id.mediacontroller_goback);
        rewindButton.setOnClickListener(rewindClickListener);

        playPauseButton = (ImageButton) v
                .findViewById(R.id.mediacontroller_play_pause);
        playPauseButton.setOnClickListener(playPauseClickListener);

        seekBar = (SeekBar) v.findViewById(R.id.mediacontroller_seekbar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setMax(1000);

        definitionButton = (CustomImageButton) v
                .findViewById(R.id.mediacontroller_definition);
        definitionButton.setTextSize(getResources().getDimension(
                R.dimen.content_text_size_16));
        definitionButton.setColor(Color.WHITE);
        // Initial label text for the definition button. setDefinitionType replaces it.
        definitionButton.setText("流畅");
        definitionButton.setOnClickListener(definitionClickListener);
    }

    /**
     * Lock state, changed through setLocked. While locked, any key except the volume keys only
     * brings the controls back.
     */
    boolean locked = false;
    float minBrightness = 0.01f;

    /**
     * Tapping the menu button only hides the controls.
     */
    private OnClickListener menuClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            startHideAnimation();
        }
    };

    private OnClickListener definitionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private OnClickListener playPauseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayPause();
            showControls(3000);
        }
    };

    /**
     * Shows the volume or brightness bar and hides the text info. The filled part's width is the
     * full bar's layout width times scale. For example, a full width of 200 px at scale 0.5 gives
     * 100. A scale above 1 is not clamped here.
     */
    private void showOperationIndicator(int resid, float scale) {
        operationBg.setImageResource(resid);
        operationInfo.setVisibility(View.GONE);
        operationVolumeBrightness.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();

        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * scale);
        operationPercent.setLayoutParams(lp);
    }

    /**
     * Shows a text message and hides it after delay ms through message 5. Any hide that is already
     * pending is cancelled, so a new message gets its full delay.
     */
    void showOperationInfo(String info, long delay) {
        operationInfo.setText(info);
        operationInfo.setVisibility(View.VISIBLE);
        messageHandler.removeMessages(5);
        messageHandler.sendEmptyMessageDelayed(5, delay);
    }

    /**
     * Video锁屏
     */
    private OnClickListener lockClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setLocked(!locked);
        }
    };

    /**
     * Hides or shows the transport buttons and definition button and turns seeking off or on. The
     * lock or unlock notice appears only when the state actually changes, because this.locked is
     * compared before it is overwritten.
     */
    void setLocked(boolean locked) {
        if (locked) {
            lockButton.setImageResource(R.drawable.mediacontroller_lock);
            menuButton.setVisibility(View.GONE);
            controlsButtons.setVisibility(View.GONE);
            definitionButton.setVisibility(View.GONE);
            seekBar.setEnabled(false);

            if (this.locked != locked) {
                showOperationInfo(
                        activity.getString(R.string.video_screen_locked), 1000);
            }
        } else {
            lockButton.setImageResource(R.drawable.mediacontroller_unlock);
            menuButton.setVisibility(View.GONE);
            controlsButtons.setVisibility(View.VISIBLE);
            definitionButton.setVisibility(View.VISIBLE);
            seekBar.setEnabled(true);

            if (this.locked != locked) {
                showOperationInfo(
                        activity.getString(R.string.video_screen_unlocked), 1000);
            }
        }
        this.locked = locked;
        // Registers the gesture callback again, with the flag false while locked.
        gestureController.setListener(controlsVisibilityListener, !this.locked);
    }

    /**
     * Connects gestures to the controls: show on scroll start, hide when the finger lifts during
     * playback, and route volume and brightness percentages to the indicator bar.
     */
    private VideoGestureCallback controlsVisibilityListener = new VideoGestureCallback() {
        @Override
        public void onScrollStart() {
            MyMediaController.this.showControls(3000);
        }

        @Override
        public void onTouchRelease() {
            // Auto-hides only while playing, so paused video keeps its controls on screen.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                startHideAnimation();
            }
        }

        // If the controls are visible, a tap hides them, but only during playback. If they are
        // hidden and the screen is locked, it hides the system UI instead. Otherwise it shows the
        // controls for 3 s.
        @Override
        public void onSingleTap() {
            if (mediaPlayer != null) {
                if (controlsVisible) {
                    onTouchRelease();
                } else if (locked) {
                    if (android.os.Build.VERSION.SDK_INT > 10) {
                        setStatusBarVisible(false);
                    }
                } else {
                    onScrollStart();
                }
            }
        }

        @Override
        public void onVolumeScroll(float percent) {
            setVolumeScale(percent);
        }

        @Override
        public void onBrightnessScroll(float percent) {
            setBrightnessScale(percent);
        }

        @Override
        public void onScaleStateChanged(float scale, int type) {
        }

        @Override
        public void onLongPress() {
        }

        @Override
        public void onDoubleTap() {
            if (android.os.Build.VERSION.SDK_INT > 10) {
                setStatusBarVisible(false);
            }
            setButtonsDimmed(true);
        }
    };

    /**
     * 显示/隐藏系统界面
     */
    @TargetApi(11)
    final void setStatusBarVisible(boolean visible) {
        // Visible clears all flags. Hidden sets low-profile and hide-navigation on the controller
        // view.
        if (DeviceUtil.isHoneycombMr1OrLater()) {
            int systemUiFlags = visible ? 0
                    : View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            controllerView.setSystemUiVisibility(systemUiFlags);
        }
    }

    /**
     * 设置按键背光亮度
     */
    final void setButtonsDimmed(boolean dim) {
        // Sets the window's buttonBrightness to -1 when dim is true and 0 otherwise. If the
        // reflective write fails, the error is logged and the unchanged attributes are still
        // applied.
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float b = dim ? -1.0f : 0.0f;
        // buttonBrightness is not public API, so it is set through reflection
        try {
            params.getClass().getField("buttonBrightness")
                    .set(params, Float.valueOf(b));
        } catch (Exception e) {
            LogUtils.error("dimButtons", e);
        }
        window.setAttributes(params);
    }

    /**
     * 快进
     */
    private OnClickListener fastForwardClickListener = new OnClickListener() {
        // Skips forward 10000 ms from the current position. This code does no bounding against the
        // duration.
        @Override
        public void onClick(View v) {
            if (mediaPlayer != null) {
                long position = mediaPlayer.getCurrentPosition();
                mediaPlayer.seekTo(position + 10000);
            }
        }
    };

    /**
     * 快退
     */
    private OnClickListener rewindClickListener = new OnClickListener() {
        // Skips back 10000 ms. The target can be negative near the start, and this code passes it
        // on unchanged.
        @Override
        public void onClick(View v) {
            if (mediaPlayer != null) {
                long position = mediaPlayer.getCurrentPosition();
                mediaPlayer.seekTo(position - 10000);
            }
        }

    };

    /**
     * 拖动控制位置
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Keeps the controls up for 36,000,000 ms (10 hours) while dragging. Stopping the progress
        // loop keeps the bar from snapping back.
        public void onStartTrackingTouch(SeekBar bar) {
            isSeeking = true;
            showControls(36000000);
            messageHandler.removeMessages(SHOW_PROGRESS);
        }

        // Only previews the time while dragging, without seeking. For example, duration 120000 and
        // progress 250 show 30000 ms.
        public void onProgressChanged(SeekBar bar, int progress,
                                      boolean fromUser) {
            if (mediaPlayer == null || !fromUser) {
                return;
            }
            long newPosition = (duration * progress) / 1000;
            currentTimeView.setText(StringUtils2
                    .formatDuration(newPosition));
        }

        // Seeks once on release. isSeeking is cleared before updateProgress, because that method
        // does nothing while seeking.
        public void onStopTrackingTouch(SeekBar bar) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo((duration * bar.getProgress()) / 1000);
            }
            isSeeking = false;
            updateProgress();
            showControls(3000);

            // Ensure that progress is properly updated in the future,
            // the call to show() does not guarantee this because it is a
            // no-op if we are already showing.
            messageHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    };

    /**
     * A focusable popup with no background that outside touches can dismiss.
     */
    private void initPopup() {
        popupWindow = new PopupWindow(activity);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Order matters here. The handler and gesture controller must exist before any show or touch.
     * The layout is inflated into this view, then views are bound, then the system UI is hidden
     * using the controller view.
     */
    private void initController() {

        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                long position;
                switch (msg.what) {
                    // FADE_OUT comes from showControls timeouts.
                    case FADE_OUT:
                        startHideAnimation();
                        break;
                    // Refreshes the bar and re-arms only while playing, so a paused player ends
                    // the loop. The delay lines the next tick up with the next whole second. For
                    // example, position 12345 gives a delay of 655 ms.
                    case SHOW_PROGRESS:
                        if (!isSeeking) {
                            position = updateProgress();
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                msg = obtainMessage(SHOW_PROGRESS);
                                sendMessageDelayed(msg, 1000 - (position % 1000));
                            }
                        }
                        break;
                    // Sent 3 s after each touch. It hides the system UI only if the controls are
                    // hidden by then.
                    case HIDE_SYSTEM_UI:
                        if (!controlsVisible) {
                            setStatusBarVisible(false);
                        }
                        break;
                    // Message 5 clears the text info and message 6 clears the volume and
                    // brightness bar.
                    case 5:
                        operationInfo.setVisibility(View.GONE);
                        break;
                    case 6:
                        operationVolumeBrightness.setVisibility(View.GONE);
                        break;
                }
            }
        };

        audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 显示控制浮层手势
        gestureController = new VideoGestureController(activity);
        gestureController.setListener(controlsVisibilityListener, true);

        slideOutBottomAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.slide_out_bottom);
        slideOutTopAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.slide_out_top);
        slideInBottomAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.slide_in_bottom);
        slideInTopAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.slide_in_top);

        // The container is hidden only when the bottom slide-out ends, so the animation stays
        // visible while it plays.
        slideOutBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                controllerContainer.setVisibility(View.GONE);
            }
        });

        // The inflate call attaches the layout to this view and returns this view, so the popup's
        // content is this FrameLayout itself.
        removeAllViews();
        controllerView = inflateController();
        popupWindow.setContentView(controllerView);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);

        bindViews(controllerView);
        setStatusBarVisible(false);

        if (DeviceUtil.isHoneycombMr1OrLater()) {
            controllerView
                    .setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // While the controls are showing and the system reports fullscreen,
                            // the popup is resized to this view's current size at the anchor.
                            if (controlsVisible
                                    && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
                                popupWindow.update(anchorView, 0, 0, getWidth(),
                                        getHeight());
                            }
                        }
                    });
        }
    }

    private View inflateController() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.my_player_mediacontroller, this);
    }

    /**
     * Returns the current position in ms, or 0 when there is no player or a drag is in progress.
     * Progress is 1000 × position / duration. For example, 30000 of 120000 gives 250. Buffer
     * percent × 10 fits the same 0 to 1000 scale, so 45% gives 450. A duration of 0 or less leaves
     * the bar as it is but still updates the time labels.
     */
    final long updateProgress() {
        long position = 0;
        if (mediaPlayer != null && !isSeeking) {
            position = mediaPlayer.getCurrentPosition();
            long duration = mediaPlayer.getDuration();
            if (duration > 0) {
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }

            int percent = mediaPlayer.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);

            this.duration = duration;

            totalTimeView.setText(StringUtils2
                    .formatDuration(this.duration));
            currentTimeView.setText(StringUtils2.formatDuration(position));
        }
        return position;
    }

    final void updatePlayPauseButton() {
        if (mediaPlayer.isPlaying()) {
            playPauseButton
                    .setImageResource(R.drawable.mediaplayer_pause_btn_selector);
        } else {
            playPauseButton
                    .setImageResource(R.drawable.mediaplayer_play_btn_selector);
        }
    }

    /**
     * Play or pause MediaPlayer.
     */
    final void togglePlayPause() {
        // Toggles from the player's own state, then syncs the button icon with it.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseButton();
    }

    /**
     * Clamps window brightness to between 0.01 and 1. For example, 1.3 becomes 1 and 0 becomes
     * 0.01.
     */
    final void setBrightness(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = alpha;
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(lp);
    }

    final void setBrightnessScale(float alpha) {
        showOperationIndicator(R.drawable.video_brightness_bg, alpha);
    }

    /**
     * Clamps to between 0 and maxVolume before applying, with no flags, so the system volume UI is
     * not shown. The bar then shows the fraction. For example, with a maximum of 15, a request of
     * 16 becomes 15 and the scale is 1.0.
     */
    final void setVolume(int currentVolume) {
        if (currentVolume > maxVolume) {
            currentVolume = maxVolume;
        } else if (currentVolume < 0) {
            currentVolume = 0;
        }
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC, currentVolume, 0);
        setVolumeScale((float) currentVolume / (float) maxVolume);
    }

    private void setVolumeScale(float alpha) {
        showOperationIndicator(R.drawable.video_volumn_bg, alpha);
    }

    /**
     * Set the screenlayout
     */
    @TargetApi(11)
    public void setFullScreenLayout() {
        // anchorView must already be set. Reflection switches the popup to an attached-dialog
        // window type, and any failure is ignored.
        if (DeviceUtil.isIceCreamSandwichOrLater()) {
            try {
                anchorView
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                Method setWindowLayoutType = PopupWindow.class
                        .getMethod(
                                "setWindowLayoutType",
                                new Class[]{Integer.TYPE});
                setWindowLayoutType.invoke(
                        popupWindow,
                        Integer.valueOf(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Show the controller on screen. Unless timeout is 0, it goes away
     * automatically after timeout milliseconds.
     */
    public void showControls(int timeout) {
        // A non-zero timeout restarts the auto-hide even when the controls are already visible. A
        // timeout of 0 leaves any pending hide in place.
        if (timeout != 0) {
            messageHandler.removeMessages(FADE_OUT);
            Message msg = messageHandler.obtainMessage(FADE_OUT);
            messageHandler.sendMessageDelayed(msg, timeout);
        }

        // Everything else runs only on the hidden-to-visible transition: system UI shown, slide-in
        // animations, the opener callback, and the start of the progress loop.
        if (!controlsVisible) {
            setButtonsDimmed(true);
            messageHandler.removeMessages(HIDE_SYSTEM_UI);
            setStatusBarVisible(true);
            playPauseButton.requestFocus();

            controlsLayout.startAnimation(slideInTopAnimation);
            infoPanel.startAnimation(slideInBottomAnimation);

            controllerContainer.setVisibility(View.VISIBLE);
            if (videoOpener != null) {
                videoOpener.open();
            }

            updatePlayPauseButton();
            messageHandler.sendEmptyMessage(4);
            messageHandler.sendEmptyMessage(SHOW_PROGRESS);
            controlsVisible = true;
        }
    }

    /**
     * Dismiss the controller
     */
    public void dismissController() {
        // Nulls the popup afterwards, so a later call to setAnchorView would find no popup.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void showControlsDefault() {
        showControls(3000);
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns true for consumed events. Both the down and up events of the volume keys are
        // consumed here, but only ACTION_DOWN changes the volume.
        int keyCode = event.getKeyCode();
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Steps one unit from the stream's actual volume, then hides the bar 500 ms
                    // after the last press.
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int step = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1;
                    setVolume(currentVolume + step);
                    messageHandler.removeMessages(6);
                    messageHandler.sendEmptyMessageDelayed(6, 500);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                handled = super.dispatchKeyEvent(event);
                break;
            default:
                // While locked, any key except volume and mute only shows the controls and is
                // consumed.
                if (isLocked()) {
                    showControlsDefault();
                    return true;
                }
                // Only the first press toggles, because repeats fail the repeatCount check and
                // fall through to the general branch.
                if (event.getRepeatCount() == 0
                        && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        togglePlayPause();
                        showControls(3000);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        updatePlayPauseButton();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissController();
                    mediaPlayer.onShow();
                    activity.finish();
                } else {
                    showControls(3000);
                    handled = super.dispatchKeyEvent(event);
                }
                break;
        }
        return handled;
    }

    /**
     * Stops the progress loop and starts the slide-out animations. controlsVisible becomes false
     * at once, even though the container is hidden only when the animation ends.
     */
    public void startHideAnimation() {
        if (controlsVisible) {
            try {
                messageHandler.removeMessages(4);
                messageHandler.removeMessages(SHOW_PROGRESS);
                controlsLayout.startAnimation(slideOutTopAnimation);
                infoPanel.startAnimation(slideOutBottomAnimation);
            } catch (IllegalArgumentException ex) {
                LogUtils.log("MediaController already removed");
            }
            controlsVisible = false;
        }
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch pushes the system-UI hide back by 3 s.
        messageHandler.removeMessages(3);
        messageHandler.sendEmptyMessageDelayed(3, 3000);

        // Events the gesture controller consumes do not reach the default handling.
        if (gestureController.handleTouch(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        showControls(3000);
        return false;
    }

    /**
     * Set the View to hold the controller
     *
     * @param view The View to use as an anchor.
     */
    public void setAnchorView(View view) {

        // The popup is shown at the anchor's bottom-left screen position with gravity 0, and only
        // if it is not already showing. dismissController must not have been called before this.
        anchorView = view;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchorView.getWidth(), location[1] + anchorView.getHeight());

        setFullScreenLayout();

        if (!popupWindow.isShowing()) {
            popupWindow
                    .showAtLocation(anchorView, 0, anchorRect.left,
                            anchorRect.bottom);
        }
    }

    public void setBatteryLevel(String batteryLevel) {
        batteryLevelView.setVisibility(View.VISIBLE);
        batteryLevelView.setText(batteryLevel);
    }

    public void setDefinitionType(String definitionType) {
        definitionButton.setText(definitionType);
    }

    public void setDownloadRate(String downloadRate) {
        downloadRateView.setVisibility(View.VISIBLE);
        downloadRateView.setText(downloadRate);
    }

    public void setFileName(String fileName) {
        fileNameView.setText(fileName);
    }

    /**
     * The player must not be null, because the button icon is updated from it right away.
     */
    public void setMediaPlayer(PlayerControl player) {
        mediaPlayer = player;
        updatePlayPauseButton();
    }

    public void setOnShownListener(VideoOpener l) {
        videoOpener = l;
    }

    public void setVideoView(SurfaceVideoView v) {
        videoView = v;
    }

    /**
     * Container that holds the controller.
     */
    View controllerContainer;

}
