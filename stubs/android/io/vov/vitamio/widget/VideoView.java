// Stand-in for Vitamio's io.vov.vitamio.widget.VideoView, written for this project from its
// callers. A SurfaceView driving the stand-in MediaPlayer (android.media.MediaPlayer underneath).
// - setVideoURI takes plain URIs and Vitamio's "cache:<cacheFile>:<source>" form: a source that is
//   already in the cache file plays from there; a remote source plays from the network while a
//   background thread copies it into the cache file (buffering percentages go to the buffering
//   listener), so the next play of the same name is local.
// - Like the native player on a network stream, it reports MEDIA_INFO_BUFFERING_START when it
//   opens a source and MEDIA_INFO_BUFFERING_END once the source is prepared; playback then starts
//   unless pause() was asked for in between.
// - setBufferSize and setVideoQuality tune the native decoder in Vitamio; here they are kept only.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	private static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
			STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_COMPLETED = 5;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MediaPlayer player;
	private SurfaceHolder surfaceHolder;
	private int currentState = STATE_IDLE;
	private int targetState = STATE_IDLE;
	private long pendingSeek = -1;
	private int videoLayout = VIDEO_LAYOUT_SCALE;
	private float aspectRatio;
	private int bufferSize;
	private int videoQuality;
	private MediaController mediaController;

	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	private MediaPlayer.OnErrorListener onErrorListener;

	public VideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		String spec = uri.toString();
		Uri source = uri;
		if (spec.startsWith("cache:")) {
			String rest = spec.substring("cache:".length());
			int split = rest.indexOf(':');
			File cacheFile = new File(rest.substring(0, split));
			source = Uri.parse(rest.substring(split + 1));
			String scheme = source.getScheme();
			if (cacheFile.isFile()) {
				source = Uri.fromFile(cacheFile);
			} else if ("http".equals(scheme) || "https".equals(scheme)) {
				startCaching(source.toString(), cacheFile);
			}
		}
		if (source.getScheme() == null) {
			source = Uri.fromFile(new File(source.toString()));
		}
		openVideo(source);
	}

	private void openVideo(Uri source) {
		release();
		targetState = STATE_PLAYING;
		player = new MediaPlayer();
		final MediaPlayer mp = player;
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer p) {
				currentState = STATE_PREPARED;
				requestLayout();
				if (onPreparedListener != null)
					onPreparedListener.onPrepared(p);
				if (pendingSeek >= 0) {
					p.seekTo(pendingSeek);
					pendingSeek = -1;
				}
				if (onInfoListener != null)
					onInfoListener.onInfo(p, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
				if (targetState == STATE_PLAYING)
					start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer p) {
				currentState = STATE_COMPLETED;
				targetState = STATE_COMPLETED;
				if (onCompletionListener != null)
					onCompletionListener.onCompletion(p);
			}
		});
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer p, int what, int extra) {
				return onInfoListener != null && onInfoListener.onInfo(p, what, extra);
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer p, int percent) {
				if (onBufferingUpdateListener != null)
					onBufferingUpdateListener.onBufferingUpdate(p, percent);
			}
		});
		player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer p) {
				if (onSeekCompleteListener != null)
					onSeekCompleteListener.onSeekComplete(p);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer p, int what, int extra) {
				currentState = STATE_ERROR;
				targetState = STATE_ERROR;
				if (onErrorListener != null)
					onErrorListener.onError(p, what, extra);
				return true;
			}
		});
		try {
			if (surfaceHolder != null)
				player.setDisplay(surfaceHolder);
			player.setDataSource(getContext(), source);
			player.prepareAsync();
			currentState = STATE_PREPARING;
			mainHandler.post(new Runnable() {
				public void run() {
					if (player == mp && currentState == STATE_PREPARING && onInfoListener != null)
						onInfoListener.onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			if (onErrorListener != null)
				onErrorListener.onError(mp, 1, 0);
		}
	}

	/**
	 * Copies a remote source into cacheFile under its own name (the name the app keeps when it
	 * trims the cache folder), reporting the percentage copied; a broken copy is deleted.
	 */
	private void startCaching(final String source, final File cacheFile) {
		new Thread("vitamio-cache") {
			public void run() {
				try {
					cacheFile.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
					long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(cacheFile);
					try {
						byte[] buffer = new byte[16 * 1024];
						long done = 0;
						int n, lastPercent = -1;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							done += n;
							final int percent = total > 0 ? (int) (done * 100 / total) : 0;
							if (percent != lastPercent) {
								lastPercent = percent;
								postBuffering(percent);
							}
						}
					} finally {
						in.close();
						out.close();
						conn.disconnect();
					}
					postBuffering(100);
				} catch (Exception e) {
					e.printStackTrace();
					cacheFile.delete();
				}
			}
		}.start();
	}

	private void postBuffering(final int percent) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (player != null && onBufferingUpdateListener != null)
					onBufferingUpdateListener.onBufferingUpdate(player, percent);
			}
		});
	}

	private boolean isInPlaybackState() {
		return player != null && currentState >= STATE_PREPARED;
	}

	public void start() {
		if (isInPlaybackState()) {
			player.start();
			currentState = STATE_PLAYING;
		}
		targetState = STATE_PLAYING;
	}

	public void pause() {
		if (isInPlaybackState() && player.isPlaying()) {
			player.pause();
			currentState = STATE_PAUSED;
		}
		targetState = STATE_PAUSED;
	}

	public boolean isPlaying() {
		return isInPlaybackState() && player.isPlaying();
	}

	public void seekTo(long msec) {
		if (isInPlaybackState()) {
			player.seekTo(msec);
			pendingSeek = -1;
		} else {
			pendingSeek = msec;
		}
	}

	public long getCurrentPosition() {
		return isInPlaybackState() ? player.getCurrentPosition() : 0;
	}

	public long getDuration() {
		return isInPlaybackState() ? player.getDuration() : 0;
	}

	public void stopPlayback() {
		release();
		targetState = STATE_IDLE;
	}

	private void release() {
		if (player != null) {
			try {
				player.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			player = null;
		}
		currentState = STATE_IDLE;
	}

	public void setBufferSize(int bufSize) {
		bufferSize = bufSize;
	}

	public void setVideoQuality(int quality) {
		videoQuality = quality;
	}

	/**
	 * layout: 0 original size, 1 scaled to fit, 2 stretched to fill, 3 zoomed to fill (cropping),
	 * anything else scaled to fit. aspectRatio 0 keeps the video's own.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		this.videoLayout = layout;
		this.aspectRatio = aspectRatio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int videoWidth = isInPlaybackState() ? player.getVideoWidth() : 0;
		int videoHeight = isInPlaybackState() ? player.getVideoHeight() : 0;
		if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
			float videoRatio = aspectRatio > 0 ? aspectRatio : (float) videoWidth / videoHeight;
			float viewRatio = (float) width / height;
			switch (videoLayout) {
			case VIDEO_LAYOUT_ORIGIN:
				if (videoWidth < width && videoHeight < height) {
					width = (int) (videoHeight * videoRatio);
					height = videoHeight;
					break;
				}
			case VIDEO_LAYOUT_STRETCH:
				break;
			case VIDEO_LAYOUT_ZOOM:
				if (viewRatio < videoRatio)
					width = (int) (height * videoRatio);
				else
					height = (int) (width / videoRatio);
				break;
			default:
				if (viewRatio > videoRatio)
					width = (int) (height * videoRatio);
				else
					height = (int) (width / videoRatio);
				break;
			}
		}
		setMeasuredDimension(width, height);
	}

	public void setMediaController(MediaController controller) {
		if (mediaController != null)
			mediaController.hide();
		mediaController = controller;
		if (controller != null)
			controller.setMediaPlayer(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mediaController != null) {
			if (mediaController.isShowing())
				mediaController.hide();
			else
				mediaController.show();
		}
		return false;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfoListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdateListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		onSeekCompleteListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (player != null)
			player.setDisplay(holder);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		surfaceHolder = holder;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		if (player != null) {
			try {
				player.setDisplay(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
