/*
 * Plays one video URI on a SurfaceView through an Android MediaPlayer and links it to a
 * MyMediaController overlay. openVideo waits for a surface, creates or resets the player and
 * prepares it asynchronously. currentState then tracks the player, while targetState holds what
 * the caller asked for, so a preparation that finishes later can start playback or just report
 * readiness. Each control call checks currentState before touching the player, since MediaPlayer
 * throws outside its valid states. Surface and player events reach the view through listener
 * objects that write its package-private fields.
 */
package com.dorredex.bag.videoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dorredex.bag.util.StringUtils2;

import java.io.IOException;
import java.util.List;

public class SurfaceVideoView extends SurfaceView implements PlayerControl {
	/**
	 * Created lazily by openVideo once a surface exists, reused through reset() for later URIs,
	 * and set back to null by release().
	 */
	MediaPlayer mediaPlayer = null;

	/**
	 * Null whenever there is no surface to draw on; openVideo then only stores the URI.
	 */
	SurfaceHolder surfaceHolder = null;

	/**
	 * Codes used in this code: -1 failure, 0 nothing opened, 1 preparing, 2 prepared, 3 playing, 4
	 * paused, 5 completed or released.
	 */
	int currentState = 0;
	/**
	 * Same codes for the state the caller asked for: 2 means prepare and report, 3 means play once
	 * prepared.
	 */
	int targetState = 0;

	/**
	 * Milliseconds; reset to 0 on each openVideo and filled in when preparation finishes, so it
	 * reads 0 until then.
	 */
	int videoDuration = 0;

	int videoWidth;

	int videoHeight;

	int surfaceWidth;

	int surfaceHeight;

	/**
	 * Caller-supplied listeners, set through the setters below; openVideo registers the internal
	 * listeners further down on the player.
	 */
	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnPreparedListener onPreparedListener;
	MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
	MediaPlayer.OnInfoListener onInfoListener;
	MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	MediaPlayer.OnErrorListener onErrorListener;
	MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

	/**
	 * Reset to 0 whenever openVideo creates a new player.
	 */
	int bufferPercentage;

	Handler handler = new SurfaceVideoViewHandler(this);

	private Uri videoUri;

	private MyMediaController mediaController;

	SurfaceHolder.Callback surfaceCallback = new SurfaceVideoViewHolderCallback(this);

	private MediaPlayer.OnCompletionListener internalCompletionListener = new SurfaceVideoViewCompletionListener(this);

	MediaPlayer.OnPreparedListener internalPreparedListener = new SurfaceVideoViewPreparedListener(this);

	MediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new SurfaceVideoViewSizeListener(this);

	MediaPlayer.OnInfoListener internalInfoListener = new SurfaceVideoViewInfoListener(this);

	private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new SurfaceVideoViewSeekListener(this);

	private MediaPlayer.OnErrorListener internalErrorListener = new SurfaceVideoViewErrorListener(this);

	private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new SurfaceVideoViewBufferingListener(this);

	public SurfaceVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVideoView(context);
	}

	public SurfaceVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView(context);
	}

	public SurfaceVideoView(Context context) {
		super(context);
		initVideoView(context);
	}

	/**
	 * Marks the view as failed and reopens the current URI from scratch; start and pause fall back
	 * on this when the player throws.
	 */
	private void handleError(Exception e){
		currentState = -1;
		openVideo(videoUri);
	}

	/**
	 * 获取系统音量比例
	 */
	public static float getSystemVolumn(Context context) {
		float percentVol = 0.5f;
		if (context != null) {
			try {
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				float maxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				float currentVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Fraction of the music stream's maximum, e.g. 6 of 15 gives 0.4; 0.5 is kept when
				// there is no context or the service throws UnsupportedOperationException.
				percentVol = currentVol * 1.0f / maxVol;
			} catch (UnsupportedOperationException e) {
				percentVol = 0.5f;
			}
		}
		return percentVol;
	}
	private void toggleController() {
		// If the controls are showing they start hiding; otherwise they are shown through
		// showControlsDefault.
		if (mediaController.isControlsVisible()) {
			mediaController.startHideAnimation();
			} else {
				mediaController.showControlsDefault();
		}
	}

	/**
	 * Binds the controller to this view and the current clip. It does nothing until both a player
	 * and a controller exist, so it runs both when a player is created and when a controller is
	 * set.
	 */
	private void updateController() {
		if (mediaPlayer != null && mediaController != null) {
			mediaController.setMediaPlayer(SurfaceVideoView.this);

			// The controller is anchored on the parent when that is a View, otherwise on this view
			// itself.
			View anchorView = getParent() instanceof View ? (View) getParent() : this;
			mediaController.setAnchorView(anchorView);

			boolean enabled = isInPlaybackState();
			mediaController.setEnabled(enabled);

			if (videoUri != null) {
				List<String> paths = videoUri.getPathSegments();
				// The last path segment names the file; a URI with no segments shows the literal
				// text "null".
				String fileName = "null";
				if (paths != null && !paths.isEmpty()) {
					fileName = paths.get(paths.size() - 1);
				}
				mediaController.setFileName(fileName);
			}
		}
	}
	@Override
	public float getVolumeScale(float delat) {
		return 0;
	}

	/**
	 * Used when a surface comes back: target 2 means the clip is prepared again but not started by
	 * itself.
	 */
	public void reopenVideo() {
		targetState = 2;
		openVideo(videoUri);
	}

	public void seekToPosition(int position) {

		// Seeks only in states 2 to 5; negative positions are clamped to 0 and errors are only
		// logged.
		if ((mediaPlayer != null) && (currentState == 2 || currentState == 3 || currentState == 4 || currentState == 5)) {
			try{
				if(position<0) {
					position = 0;
				}
				mediaPlayer.seekTo(position);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void seekTo(long position) {

		if ((mediaPlayer != null) && (currentState == 2 || currentState == 3 || currentState == 4 || currentState == 5)) {
			try{
				if(position<0) {
					position = 0;
				}
				// MediaPlayer.seekTo takes int milliseconds, so the long is narrowed here.
				mediaPlayer.seekTo((int) position);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	protected void initVideoView(Context context) {
		videoHeight = 0;
		videoWidth = 0;
		getHolder().setFormat(PixelFormat.RGBA_8888);
		getHolder().addCallback(surfaceCallback);
		// Before API 11, a surface that receives video had to be declared as a push-buffer
		// surface.
		if(Build.VERSION.SDK_INT < 11){
			getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Focus lets the view receive key and trackball events.
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		currentState = 0;
		targetState = 0;
		// Makes the hardware volume keys adjust the music stream, which the player uses, while the
		// activity is in front.
		if (context instanceof Activity)
			((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public void openVideo(Uri uri) {
		// Without a surface the URI is only remembered, so the surface callback can open it once a
		// surface appears; a null URI or context does nothing.
		if ((uri == null) || (surfaceHolder == null) || getContext() == null) {
			if ((surfaceHolder == null) && (uri != null)) {
				videoUri = uri;
			}
			return;
		}
		videoUri = uri;

		videoDuration = 0;

		Exception e = null;
		try {
			// The first open builds the player and wires the internal listeners and the display
			// once; later opens reuse it after reset().
			if (mediaPlayer == null) {
				bufferPercentage = 0;
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(internalPreparedListener);
				mediaPlayer.setOnCompletionListener(internalCompletionListener);
				mediaPlayer.setOnErrorListener(internalErrorListener);
				mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
				mediaPlayer.setOnInfoListener(internalInfoListener);
				mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
				mediaPlayer.setDisplay(surfaceHolder);
				updateController();
			} else {
				mediaPlayer.reset();
			}

			mediaPlayer.setDataSource(getContext(), videoUri);
			mediaPlayer.prepareAsync();
			// Preparation completes through a callback, so here the state only becomes 1; the
			// prepared listener moves it on.
			currentState = 1;
		} catch (IOException ex) {
			e = ex;
		} catch (IllegalArgumentException ex) {
			e = ex;
		} catch (Exception ex) {
			e = ex;
		}

		// Any failure while building or preparing sets state -1 and is reported through the
		// internal error listener as error 1 with extra 0.
		if (e != null) {
			currentState = -1;
			if (internalErrorListener != null) {
				internalErrorListener.onError(mediaPlayer, 1, 0);
			}
		}
	}

	@Override
	public void start() {
		// The target is recorded before the state check, so a start asked for before the player is
		// ready stays on record.
		targetState = 3;
		if ((mediaPlayer != null) && (currentState == 2 || currentState == 4 || currentState == 3 || currentState == 5))
			try {
				// isPlaying is true only in state 3, so from 2, 4 or 5 the player is always
				// started, and so is a player in state 3 that reports it is not playing.
				if (!isPlaying())
					mediaPlayer.start();
				currentState = 3;
				if(playStateListener != null){
					playStateListener.onVisibilityChanged(true);
				}
			} catch (IllegalStateException e) {
				handleError(e);
			} catch (Exception e){
				handleError(e);
			}
	}

	@Override
	public void pause() {
		targetState = 4;
		// Pausing only works from state 3; in any other state only the target changes.
		if ((mediaPlayer != null) && (currentState == 3))
			try {
				mediaPlayer.pause();
				currentState = 4;
				if(playStateListener != null){
					playStateListener.onVisibilityChanged(false);
				}
			} catch (IllegalStateException e) {
				handleError(e);
			} catch (Exception e){
				handleError(e);
			}
	}

	@Override
	public boolean isPlaying() {
		if ((mediaPlayer != null) && (currentState == 3))
			try {
				return mediaPlayer.isPlaying();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
		return false;
	}

	public void release() {
		// Both states become 5 and the player is dropped, so every control call does nothing until
		// openVideo builds a new player.
		targetState = 5;
		currentState = 5;
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
			mediaPlayer = null;
		}
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public int getBufferPercentage() {
		// Reports 0 while no player exists, whatever value is cached.
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		return 0;
	}

	@Override
	public long getCurrentPosition() {
		long position = 0;
		if (mediaPlayer != null) {
			// Only the playing and paused states ask the player. State 5 with a player reports the
			// full duration, e.g. 200000 for a 200-second clip, and other states give 0.
			switch(currentState){
				case 3:
				case 4:
					try{
						position = mediaPlayer.getCurrentPosition();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (Exception e){
						e.printStackTrace();
					}
					break;
				case 5:
					position = getDuration();
					break;
				default:
					position = 0;
					break;
			}
		}
		return position;
	}

	@Override
	public long getDuration() {
		return videoDuration;
		}

	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
		}

	public int getVideoHeight() {
		return videoHeight;
		}

	public int getVideoWidth() {
		return videoWidth;
	}

	@Override
	public void onReset() {
	}

	protected boolean isInPlaybackState() {
		// True for states 2 to 5 with a player, that is, from prepared onward.
		return (mediaPlayer != null) && (currentState != -1) && (currentState != 0) && (currentState != 1);
		}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves the event unconsumed, so in normal dispatch the view gets only
		// the down event of each gesture.
		if (isInPlaybackState() && (mediaController != null)) {
			toggleController();
		}
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if (isInPlaybackState() && (mediaController != null)) {
			toggleController();
		}
		return false;
	}

	public void setLooping(boolean looping) {
		// Looping is only set on a player that has finished preparing.
		if ((mediaPlayer != null) && (currentState == 2 || currentState == 3 || currentState == 4 || currentState == 5)) {
			try {
				mediaPlayer.setLooping(looping);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setMediaController(MyMediaController controller) {
		// A previous controller is hidden before it is replaced.
		if (mediaController != null) {
			mediaController.startHideAnimation();
		}
		mediaController = controller;
		updateController();
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdateListener = l;
		}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
		}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
		}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfoListener = l;
		}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
		}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		onSeekCompleteListener = l;
		}

	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
		onVideoSizeChangedListener = l;
		}

	public void setVideoPath(String videoPath) {
		// Empty paths are ignored; target 2 prepares the clip without starting it, so playback
		// waits for start().
		if (StringUtils2.isNotEmpty(videoPath)) {
			targetState = 2;
			openVideo(Uri.parse(videoPath));
		}
	}

	public void setVolume(float delat) {
		// The same value goes to the left and right channels; any failure is ignored.
		if ((mediaPlayer != null) && (currentState == 2 || currentState == 3 || currentState == 4 || currentState == 5))
			try{
				mediaPlayer.setVolume(delat, delat);
			} catch (Exception e){
			}
	}

	/**
	 * Gets true through onVisibilityChanged on each successful start, and false on each successful
	 * pause.
	 */
	private SurfaceVideoViewStateListener playStateListener;

	public boolean isPrepared() {
		// True only from the end of preparation until the first start.
		return (mediaPlayer != null) && (currentState == 2);
	}

	public boolean isPaused() {
		return (mediaPlayer != null) && (currentState == 4);
	}

	/**
	 * Continues a paused video.
	 */
	public void resume() {
		start();
	}

	/**
	 * Stops and releases the player; the view can be given a new path afterwards.
	 */
	public void stopPlayback() {
		// stop() is tried first and any error logged, then release() drops the player.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		release();
		// Replacing the 5 set by release returns the view to its nothing-opened state.
		currentState = 0;
		targetState = 0;
	}

	/**
	 * Called with the volume keys the activity still passes on to the system: once the key is
	 * released, the player follows the system music volume.
	 */
	public void handleVolumeKey(Activity activity, KeyEvent event) {
		// Acting only on key-up applies the system volume once per press.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			setVolume(getSystemVolumn(activity));
		}
	}

	public void setOnPlayStateListener(SurfaceVideoViewStateListener lis){
		playStateListener = lis;
	}

}
