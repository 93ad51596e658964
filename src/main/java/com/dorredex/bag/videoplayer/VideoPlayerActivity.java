/*
 * Full-screen landscape video player built on Vitamio's VideoView and MediaController. onCreate
 * reads the path and title from the intent, with a data URI taking precedence, and wires the
 * listeners. It plays the source through a cache: URI stored under bag/.vCache while a background
 * task trims that directory. Buffering events pause and resume playback and grow the buffer size
 * applied on prepare. Touch drags adjust volume, brightness or seek position, and endGesture
 * resets the baselines, applies any pending seek and schedules the overlay hide.
 */
package com.dorredex.bag.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.R;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.util.FileUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoQuality;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;

public class VideoPlayerActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaController.OnDialogEventListener {

    /**
     * 500 MiB (524288000 bytes), compared against the summed file sizes in cleanCache.
     */
    private static final int maxCacheBytes = 500*1024*1024; // 缓存上限
    private AudioManager audioManager;
    VideoView videoView;
    MediaController mediaController;
    View loadingView;
    private ImageView operationBackground;
    private ImageView operationPercent;
    View operationOverlay;
    TextView loadRateText;
    TextView splashText;
    private GestureDetector gestureDetector;
    int screenWidth, screenHeight;
    private int maxVolume;
    /**
     * -1 means no volume drag is under way; the first adjustVolume call captures the current level
     * as the baseline, and endGesture resets it.
     */
    private int initialVolume = -1;
    /**
     * Same scheme as initialVolume, for window brightness: a negative value means no baseline has
     * been captured yet.
     */
    private float initialBrightness = -1;

    int audioStreamType = AudioManager.STREAM_MUSIC;
    private String videoPath;
    String videoTitle;
    private String videoJson;    
    private Uri videoUri;    
    long savedPosition;
    private long seekTime;
    /**
     * Whether the controller offers other definitions. It is set from the intent and cleared by
     * buildQualityList when no alternative exists.
     */
    private boolean hasMoreVideos = false; // 标识是否需要更多的清晰度
    /**
     * Buffer size in KB applied on prepare. onInfo grows it by 128 each time buffering ends within
     * 10 s of the previous end, giving for example 256, 384, 512.
     */
    int bufferSizeKb = 256;
    /**
     * Becomes false in onPause, so onResume seeks back only after the activity was really paused.
     */
    private boolean isNotPaused = true;
    private long lastBufferTime; // 上次缓冲时间
    /**
     * Set by SeekCompleteListener; onInfo uses it to choose between pausing or resuming when
     * buffering starts.
     */
    boolean isSeekComplete = true; // 是否跳转完毕
    /**
     * True from the first seek-gesture step until endGesture applies the target or onResume clears
     * it.
     */
    private boolean seekGestureActive = false; // 识别Seek手势
    /**
     * what code posted to handler to hide the operation overlay shortly after a gesture ends.
     */
    private final int HIDE_OPERATION_PERCENT = 0;

    /**
     * Runs near the end of onCreate, before buildQualityList, which depends on videoJson.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        hasMoreVideos = intent.getBooleanExtra("hasMoreVideos", false);
        this.videoJson = intent.getStringExtra("videoJson");        
    }

    /**
     * percent is the drag height over the screen height, positive upward. It is scaled by
     * maxVolume and added to the baseline captured at gesture start. For example, baseline 5,
     * maximum 15 and percent 0.2 give 5 + 3 = 8. The result is clamped to 0..maxVolume, and the
     * bar is drawn at index/maxVolume of the full bar width.
     */
    private void adjustVolume(float percent) {
        if (initialVolume == -1) {
            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (initialVolume < 0) {
                initialVolume = 0;
            }

            operationBackground.setImageResource(R.drawable.video_volumn_bg);
            operationOverlay.setVisibility(View.VISIBLE);
        }
        int index = (int) (percent * maxVolume) + initialVolume;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }

        // change system volume
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        lp.width = findViewById(R.id.operation_full).getLayoutParams().width * index / maxVolume;
        operationPercent.setLayoutParams(lp);
    }

    /**
     * distance is the fraction of the screen height dragged, added to the window brightness
     * captured at gesture start. A stored value of zero or below, meaning no explicit brightness,
     * starts from 0.5. The result is clamped to 0.05..1.0, and the bar width scales with it:
     * baseline 0.5 plus 0.3 gives 0.8, which is 80% of the full bar.
     */
    private void adjustBrightness(float distance) {
        if (initialBrightness < 0) {
            initialBrightness = getWindow().getAttributes().screenBrightness;
            if (initialBrightness <= 0.0f) {
                initialBrightness = 0.5f;
            }
            if (initialBrightness < 0.01f) {
                initialBrightness = 0.01f;
            }

            operationBackground.setImageResource(R.drawable.video_brightness_bg);
            operationOverlay.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        lpa.screenBrightness = initialBrightness + distance;

        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.05f) {
            lpa.screenBrightness = 0.05f;
        }
        getWindow().setAttributes(lpa);

        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        float layoutWidth = findViewById(R.id.operation_full).getLayoutParams().width;
        lp.width = (int) (lpa.screenBrightness * layoutWidth);
        operationPercent.setLayoutParams(lp);
    }

    /**
     * Registers this activity and the seek and prepare listeners on the video view. Called from
     * onCreate and again by ResourceChangeListener before a new source is loaded.
     */
    final void initListeners() {
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnBufferingUpdateListener(this);
        videoView.setVideoQuality(-16);
        videoView.setOnCompletionListener(this);
        videoView.setOnSeekCompleteListener(new SeekCompleteListener(this));
        videoView.setOnPreparedListener(new PreparedListener(this));
    }

    /**
     * Null checks cover the case where the view lookup in onCreate threw and left videoView unset.
     */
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

    /**
     * 快进
     * @param percent [0-1]
     */
    public void adjustSeekPosition(float percent, boolean append) {
        // Pauses on every step while playback is running; the actual seek is deferred to
        // endGesture.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // The first step of a gesture shows the controller for 3500 ms and takes the current
        // position as the starting target.
        if (!seekGestureActive) {
            if (!mediaController.isShowing()) {
                mediaController.show(3500);
            }
            seekGestureActive = true;     
            seekTime = videoView.getCurrentPosition();
        }
        long duration = videoView.getDuration();
        String durationStr = StringUtils.generateTime(duration);
        // Each step moves the target by 300 ms: from 10000 ms, three forward steps reach 10900 ms.
        // The forward branch stops adding once the target reaches the duration and pins it there.
        if(append) {
            if (seekTime < duration) {
                seekTime += 300;
            } else {
                seekTime = duration;
            }
        }else {
            if(seekTime >= 0) {
                seekTime -= 300;
            }else {
                seekTime = 0;
            }
        }
        String text = StringUtils.generateTime(seekTime);
        mediaController.setOperationInfo(text + "/" +durationStr, 500);
    }

    /**
     * Called on ACTION_UP from onTouchEvent. It clears the volume and brightness baselines so the
     * next drag recaptures them, and applies the pending seek target only if a seek gesture ran.
     * It also replaces any queued overlay-hide message with one due in 100 ms.
     */
    @Override
    public void endGesture() {
        initialVolume = -1;
        initialBrightness = -1;
        if(seekGestureActive) {
            videoView.seekTo(seekTime);
            seekGestureActive = false;
        }
        handler.removeMessages(HIDE_OPERATION_PERCENT);
        handler.sendEmptyMessageDelayed(HIDE_OPERATION_PERCENT, 100);
    }

    /**
     * Shows the buffering percentage, with the caching message, inside the loading view.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        loadRateText.setText(percent + "%");
        splashText.setText(R.string.caching_video);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Re-applies the video layout on every configuration change, such as rotation, before passing
     * the change on to super.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (videoView != null)
            videoView.setVideoLayout(4, 0);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The order matters. Views must exist before initListeners, and the controller must exist
     * before the resource listener and quality list are set. readIntentExtras must also run before
     * buildQualityList. An Error during view setup finishes the activity, while an Exception is
     * only logged.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            Intent intent = getIntent();
            this.videoPath = intent.getStringExtra("path");
            this.videoTitle = intent.getStringExtra("title");

            // A data URI in the intent overrides the path extra.
            if (intent.getData() != null) {
                videoPath = intent.getData().toString();
            }

            Vitamio.isInitialized(this);

            setContentView(R.layout.videoview);
            videoView = (VideoView) findViewById(R.id.surface_video_view);
            operationOverlay = findViewById(R.id.operation_volume_brightness);
            operationBackground = (ImageView) findViewById(R.id.operation_bg);
            operationPercent = (ImageView) findViewById(R.id.operation_percent);

            loadingView = findViewById(R.id.video_loading);
            loadingView.setVisibility(View.VISIBLE);
            loadRateText = (TextView) loadingView.findViewById(R.id.load_rate);
            splashText = (TextView) loadingView.findViewById(R.id.splash_text);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
            finish();
        }

        try {
            initListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        mediaController = new MediaController(this);
        mediaController.setOnShownListener(new ControllerShownListener(this));
        mediaController.setOnDialogEventListener(this);       
    
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        gestureDetector = new GestureDetector(this, new VideoGestureListener(this));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The cache: URI names the cache file after the path's last segment and puts the full
        // source after a colon: a path ending in /v/a.mp4 caches as a.mp4 under bag/.vCache on
        // external storage.
        String[] str = videoPath.split("/");
        videoUri = Uri.parse("cache:" + Environment.getExternalStorageDirectory() + "/bag/.vCache/"
                + str[str.length - 1] + ":" + videoPath);
        videoView.setVideoURI(videoUri);

        try {
            // Trimming gets the same split path, so the file for the current video is the one
            // cleanCache keeps.
            ExecutorHolder.getExecutor().execute(new CacheCleanupRunnable(this, str));
        }catch (Exception e) {
            e.printStackTrace();
        }

        mediaController.setOnChangeResourceListener(new ResourceChangeListener(this));

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        
        readIntentExtras();
        // The controller receives the list even when it is null (no videoJson). hasMoreVideos is
        // passed afterwards, so any clearing done by buildQualityList takes effect.
        mediaController.setMoreVideos(buildQualityList());
        mediaController.setHasMoreVideos(hasMoreVideos);
    }
    
    /**
     * Sums the sizes of the files listed in the cache directory. Only when the total reaches
     * maxCacheBytes does it delete every file except the one named string and .nomedia. Below the
     * limit nothing is removed: 400 MiB of files stays in place.
     */
    void cleanCache(String string) {
        try {
            ArrayList<File> files = FileUtils.listFiles(Environment.getExternalStorageDirectory()+getString(R.string._bag_vcache_dir));
            long fileLen=0;
            for(File f:files) {
                fileLen += f.length();
            }
            if(fileLen>=maxCacheBytes) {
                for(File f:files) {
                    if(!f.getName().equals(string)&&!".nomedia".equals(f.getName()))
                        f.delete();
                }
            }           
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 构建更多多视频列表
     */
    private ArrayList<VideoQuality> buildQualityList() {
        // Returns null when there is no videoJson; otherwise it returns a list in the fixed order
        // LDTV, SDTV, HDTV, holding each key found in the JSON. hasMoreVideos is cleared when the
        // list is empty or its single entry is the video already playing. A parse failure is
        // logged and returns the list as built so far.
        ArrayList<VideoQuality> qualities = null;
        if (videoJson == null) {
            hasMoreVideos = false;
        } else {
            try {
                qualities = new ArrayList<VideoQuality>();
                JSONObject jsonObject = JSON.parseObject(videoJson);
                if (jsonObject != null) {
                    if (jsonObject.get("LDTV") != null) {
                        VideoQuality video = new VideoQuality();
                        video.setName("流畅");
                        video.setType("LDTV");
                        video.setUrl(jsonObject.getString("LDTV"));
                        qualities.add(video);
                    }
                    if (jsonObject.get("SDTV") != null) {
                        VideoQuality video = new VideoQuality();
                        video.setName("标清");
                        video.setType("SDTV");
                        video.setUrl(jsonObject.getString("SDTV"));
                        qualities.add(video);
                    }
                    if (jsonObject.get("HDTV") != null) {
                        VideoQuality video = new VideoQuality();
                        video.setName("高清");
                        video.setType("HDTV");
                        video.setUrl(jsonObject.getString("HDTV"));
                        qualities.add(video);
                    }
                }
                if(qualities.size()==0) {
                    hasMoreVideos=false;
                }else if(qualities.size()==1&&qualities.get(0).getUrl().intern()==videoPath.intern()) {
                    hasMoreVideos=false;
                }                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return qualities;
    }   

    /**
     * Stops playback before releasing the controller and calling super.
     */
    @Override
    protected void onDestroy() {
        if (videoView != null)
            videoView.stopPlayback();
        mediaController.release();
        super.onDestroy();        
    }

    /**
     * Returns true for every info code. On buffering start, a completed seek pauses playback and
     * shows the loading view; otherwise playback continues and the view is hidden. On buffering
     * end, two ends less than 10 s apart raise bufferSizeKb by 128, and playback resumes if the
     * seek is complete. lastBufferTime starts at 0, so the first end never grows the buffer.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (isSeekComplete) {
                    pausePlayer();
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    startPlayer();
                    loadingView.setVisibility(View.GONE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if ((System.currentTimeMillis() - lastBufferTime) < 10 * 1000) {// 两次缓冲间隔不超过10秒，则变更缓存大小
                    bufferSizeKb += 128;
                }
                lastBufferTime = System.currentTimeMillis();
                if (isSeekComplete) {
                    startPlayer();
                }
                loadingView.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    /**
     * Saves the position after pausing, so onResume can seek back to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            savedPosition = videoView.getCurrentPosition();
            isNotPaused = false;
        }
    }

    /**
     * Seeks back only after a real onPause. It also drops any half-finished seek gesture, so
     * endGesture will not apply a stale target.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null&&!isNotPaused) {
            videoView.seekTo(savedPosition);
        }
        seekGestureActive = false;
    }

    /**
     * The gesture detector gets first claim, and when it consumes the event nothing else runs.
     * Otherwise ACTION_UP ends the gesture. Exceptions are logged, and the event still reaches
     * super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Handle single, double tap
            if (gestureDetector.onTouchEvent(event))
                return true;

            // Handle seek gestures and volume and brightness
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    endGesture();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Receives the HIDE_OPERATION_PERCENT messages that endGesture posts; it is built with this
     * activity.
     */
    private final Handler handler = new HideOverlayHandler2(this);

    /**
     * Picks the action from the drag's starting x in fifths of the screen width. The right fifth
     * adjusts volume and the left fifth brightness, both from vertical travel over the screen
     * height. The middle three fifths seek, forward when append is set. For example, on a width of
     * 1920, x above 1536 means volume and x below 384 means brightness.
     */
    @Override
    public void scrollVolBrightEvent(float lastX, float lastY, float x, float y, boolean append) {
        if (lastX > screenWidth * (double) 4 / 5) // 右边滑动
            adjustVolume((lastY - y) / screenHeight);
        else if (lastX < screenWidth / (double) 5) // 左边滑动
            adjustBrightness((lastY - y) / screenHeight);
        else
            adjustSeekPosition(Math.abs((lastX - x) / screenWidth), append);
    }
}
