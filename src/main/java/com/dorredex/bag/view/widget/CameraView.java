/*
 * Shows a live back-camera preview in an inflated frame and records video from it with
 * MediaRecorder. The surface callbacks drive the camera's life: surfaceCreated opens and
 * configures the camera, choosing a preview size near the ratio stored by onMeasure, and sets up
 * the zoom seek bar; surfaceDestroyed releases recorder and camera. Recording runs
 * prepareRecorder, then startRecording, then stopRecording; preparing unlocks the camera for the
 * recorder, and stopping relocks it and restarts the preview. focusOnTouch turns a touch into
 * focus and metering areas and starts autofocus, whose result is drawn on the focus view and reset
 * a second later.
 */
package com.dorredex.bag.view.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.jallevan.bag.R;
import com.dorredex.bag.recorder.views.VerticalSeekBar;
import com.dorredex.bag.util.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraView extends FrameLayout implements AutoFocusCallback,
		SurfaceHolder.Callback {
	/** the camera context. */
	private Context context;

	/** the audio manager.*/
	private AudioManager audioManager = null;

	/** the camera instance.*/
	Camera camera = null;

	/** the media recorder.*/
	private MediaRecorder mediaRecorder = null;

	/** the surface holder.*/
	private SurfaceHolder surfaceHolder = null;

	/** the camera surface.*/
	private SurfaceView surfaceView = null;

	/** camera focus view.*/
	View focusView = null;

	/** preview layout. */
	private PreviewFrameLayout previewFrame = null;

	/**  the width and height of the preview.*/
	private int previewWidth = 0, previewHeight = 0;

	/** camera parameters. */
	Parameters parameters;

	/**
	 * Map recommendation for Video Encoder
	 */
	CamcorderProfile profile;

	/** Focus state */
	FocusState focusState = FocusState.NONE;

	/** camera zoom tool */
	private VerticalSeekBar zoomSeekBar;

	/** Touch Event Listener. */
	@SuppressLint("ClickableViewAccessibility")
	View.OnTouchListener touchListener = new FocusTouchListener(this);

	/** Camera supports the preview size. */
	private String[] previewSizes;

	/**
	 * This constructor inflates no layout and leaves context, surface callback and child views
	 * null, so only the attribute constructor yields a working preview; hasCamera returns false
	 * here.
	 */
	public CameraView(Context context) {
		super(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflation must come first because every findViewById below looks up children of the
		// inflated layout.
		LayoutInflater.from(this.context).inflate(R.layout.preview_frame, this);
		previewFrame = (PreviewFrameLayout) findViewById(R.id.frame_layout);
		surfaceView = (SurfaceView) findViewById(R.id.camera_preview);
		focusView = findViewById(R.id.view_focus);
		surfaceHolder = this.surfaceView.getHolder();
		// Below API level 11 the surface has to be declared push-buffer type for the camera to
		// draw its preview into it.
		if (Build.VERSION.SDK_INT < 11)
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Registering this view as the callback is what ties camera open and release to the
		// surface's creation and destruction.
		surfaceHolder.addCallback(this);
		//Family D and Nexus S without setting touch events.
		if (!DeviceUtil.isModelFamilyD() && !DeviceUtil.isNexusS())
			previewFrame.setOnTouchListener(touchListener);
		this.audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Mutes the system audio stream as soon as the view is built.
		this.audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
	}

	/**
	 * Picks the supported preview size whose aspect ratio is closest to the view's.
	 */
	private Size chooseOptimalSize(Parameters param) {
		// Reads the camera's comma-separated size list ("WxH" entries), falling back to the
		// singular key, and otherwise uses the screen size. Ratios are short side over long side,
		// so orientation does not matter: a 1080x1920 view asks for 0.5625, so "1280x720" (0.5625)
		// beats "640x480" (0.75). Returns null when no entry parses.
		Size result = null;
		String previewSizeValuesString = param.get("preview-size-values");
		if (null == previewSizeValuesString) {
			previewSizeValuesString = param.get("preview-size-value");
		}

		if (null == previewSizeValuesString) { // default to the phone screen resolution
			result = camera.new Size(getScreenWH().widthPixels,
					getScreenWH().heightPixels);
		} else { //get the best preview ratio
			// A 1080-pixel height with any other width is treated as 1920 wide; this rewrites the
			// previewWidth field, not just a local.
			if (previewHeight == 1080 && previewWidth != 1920) {
				previewWidth = 1920;
			}
			float reqRatio = 0;
			// Before the view is measured the requested ratio stays 0, so the candidate with the
			// smallest short/long ratio wins.
			if (previewWidth != 0 && previewHeight != 0) {
				reqRatio = (float) Math.min(previewWidth, previewHeight)
						/ Math.max(previewWidth, previewHeight);
			}
			float curRatio;
			float resolvedRatio = 0f;
			float mesWidth = 0, resolvedWidth = 0;
			float mesHeight = 0, resolvedHeight = 0;

			// Camera supports the preview size.
			previewSizes = previewSizeValuesString.split(",");

			for (String size : previewSizes) {
				size = size.trim();
				// Entries without an 'x' or with non-numeric parts are skipped rather than failing
				// the whole list.
				int dimPos = size.indexOf('x');
				if (dimPos == -1) {
					continue;
				}
				try {
					mesWidth = Float.parseFloat(size.substring(0, dimPos));
					mesHeight = Float.parseFloat(size.substring(dimPos + 1));
				} catch (NumberFormatException nfe) {
					continue;
				}
				curRatio = Math.min(mesWidth, mesHeight)
						/ Math.max(mesWidth, mesHeight);
				// The first parsable entry seeds the choice, since a real ratio is never 0.
				if (resolvedRatio == 0f) {
					resolvedRatio = curRatio;
					resolvedWidth = mesWidth;
					resolvedHeight = mesHeight;
				} else if (Math.abs(curRatio - reqRatio) < Math.abs(resolvedRatio - reqRatio)) {
					resolvedRatio = curRatio;
					resolvedWidth = mesWidth;
					resolvedHeight = mesHeight;
				}
			}

			if (resolvedWidth > 0 && resolvedHeight > 0) {
				result = camera.new Size((int) resolvedWidth,
						(int) resolvedHeight);
			}
		}

		return result;
	}

	/**
	 * Tries back-facing cameras in index order and keeps the first that opens, logging failed
	 * opens and moving on; if none opens it tries camera 0, and any further exception leaves the
	 * result null.
	 */
	private Camera getCameraInstance() {
		Camera c = null;
		try {
			CameraInfo ci = new CameraInfo();
			int cameraCount = Camera.getNumberOfCameras();
			// c holds the first back-facing camera that opened.
			for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
				Camera.getCameraInfo(camIdx, ci);
				// Camera.CameraInfo.CAMERA_FACING_BACK
				if (ci.facing == CameraInfo.CAMERA_FACING_BACK) {
					try {
						c = Camera.open(camIdx);
						break;
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
			if (c == null) {
				c = Camera.open(0);// attempt to get a Camera instance
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	/**
	 * All parameter changes are collected on one Parameters object and applied by a single
	 * setParameters call at the end.
	 */
	private void configureCameraParameters() {
		if (camera != null) {
			Parameters cameraParameters = camera.getParameters();
			// add geo data
			cameraParameters.setGpsTimestamp((new Date()).getTime());
			Size mSize = chooseOptimalSize(cameraParameters);
			cameraParameters.setPreviewSize(mSize.width, mSize.height);
			// The preview frame gets the chosen width over height, e.g. 1280x720 gives about
			// 1.778.
			previewFrame.setAspectRatio((double) mSize.width / mSize.height);
			// In any orientation other than landscape, both the on-screen preview and the captured
			// picture rotate 90 degrees.
			if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				camera.setDisplayOrientation(90);
				cameraParameters.setRotation(90);
			}

			camera.setParameters(cameraParameters);
		}
	}

	/**
	 * Only when a recorder exists, this relocks the camera that prepareRecorder unlocked and
	 * restarts the preview that startMediaRecorder stopped.
	 */
	private void resetRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			if (null != this.camera) {
				this.camera.lock();
				this.camera.startPreview();
			}

		}
		mediaRecorder = null;
	}

	private void releaseCamera() {
		if (camera != null) {
			// The preview is stopped before release.
			camera.stopPreview();
			camera.release(); // release the camera for other applications
			camera = null;
		}
		camera = null;
	}

	private boolean hasCamera() {
		boolean result = false;
		if (context != null) {
			result = context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA);
		}

		return result;
	}

	/**
	 * Caches the camera parameters in the parameters field, hides the seek bar when the camera
	 * reports a maximum zoom of 0, and otherwise sets its range to 0..maxZoom with a listener
	 * bound to this view; any exception is caught and logged.
	 */
	private void updateZoom() {

		try {
			if (camera != null) {
				parameters = camera.getParameters();

				int maxZoom = camera.getParameters().getMaxZoom();

				if (maxZoom == 0) {
					zoomSeekBar.setVisibility(View.GONE);
				} else {
					zoomSeekBar.setVisibility(View.VISIBLE);
					zoomSeekBar.setMax(maxZoom);

					zoomSeekBar
							.setOnSeekBarChangeListener(new ZoomSeekBarListener(
									this));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * prepare recorder
	 */
	public void prepareRecorder(int deviceResolution, int frameRate,
			int bps, int minRecordingTime,
			int recordingBitRate, int videoAudioEncodingBitRate,
			int videoAudioChannels, int videoAudioSamplingRate) {
		// An existing recorder is reset and reused instead of being created again.
		if (mediaRecorder == null)
			mediaRecorder = new MediaRecorder();
		else
			mediaRecorder.reset();
		if (camera != null) {
			// The camera must be unlocked before the recorder can take it over.
			camera.unlock();
			mediaRecorder.setCamera(camera);
		}
		// MediaRecorder requires sources before the output format, and video size, bit rates and
		// encoders after it but before prepare, so this order cannot be shuffled.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		// Samsung devices start from the low-quality profile, all others from the high-quality
		// one.
		if (DeviceUtil.isSamsung()) {
			profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		} else {
			profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		}

		// profile frame width is larger than requested
		if (profile.videoFrameWidth > deviceResolution) {
			CamcorderProfile profile1 = null;
			try {
				// When the profile is wider than deviceResolution, model family F falls back to
				// the high-quality profile and other devices to 480p.
				if (DeviceUtil.isModelFamilyF()) {
					// recommend using QUALITY_HIGH settings
					profile1 = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
				} else {
					// recommend using QUALITY_480P settings
					profile1 = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
				}
			} catch (Exception e) {
				e.printStackTrace();
				profile1 = null;
			}
			if (null != profile1) {
				profile = profile1;
				mediaRecorder.setVideoSize(profile.videoFrameWidth,
						profile.videoFrameHeight);
			} else {
				// use the requested width, scaling the height by the profile ratio
				mediaRecorder.setVideoSize(deviceResolution,
						(int) ((long) deviceResolution * profile.videoFrameHeight
								/ profile.videoFrameWidth));
			}
		} else {
			try {
				// Sets 320x240 only if that exact string is in the camera's size list; if
				// previewSizes was never filled the loop throws, the exception is logged, and the
				// size stays unset.
				for (String size : previewSizes) {
					if ("320x240".equals(size)) {
						mediaRecorder.setVideoSize(320, 240);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Each of these four settings takes the lower of the requested value and the profile's,
		// e.g. a 2,000,000 bps request against a 12,000,000 bps profile uses 2,000,000, and the
		// reverse uses the profile's.
		if (profile.videoBitRate >= recordingBitRate) {
			mediaRecorder.setVideoEncodingBitRate(recordingBitRate);
		} else {
			mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
		}

		if (profile.audioBitRate >= videoAudioEncodingBitRate) {
			mediaRecorder.setAudioEncodingBitRate(videoAudioEncodingBitRate);
		} else {
			mediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);
		}

		if (profile.audioChannels >= videoAudioChannels) {
			mediaRecorder.setAudioChannels(videoAudioChannels);
		} else {
			mediaRecorder.setAudioChannels(profile.audioChannels);
		}

		if (profile.audioSampleRate >= videoAudioSamplingRate) {
			mediaRecorder.setAudioSamplingRate(videoAudioSamplingRate);
		} else {
			mediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
		}

		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
	}

	/**
	 * Stop recording
	 */
	public void stopRecording() {
		// The error listener is cleared before stop, and a failed stop resets the recorder early;
		// the resetRecorder call after the block then finds a null recorder and does nothing.
		if (mediaRecorder != null) {
			try {
				// Stop the MediaRecorder
				mediaRecorder.setOnErrorListener(null);
				mediaRecorder.stop();
			} catch (IllegalStateException e) {
				resetRecorder();

				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
				resetRecorder();
			}
		}

		// Always runs, so the camera is relocked and the preview restarted whether or not stop
		// succeeded.
		resetRecorder();

	}

	/**
	 * Start recording
	 */
	public boolean startRecording(String outFile) {
		// prepareRecorder must have run first, because the recorder is used here without a null
		// check; the output path has to be set before prepare.
		mediaRecorder.setOutputFile(outFile);
		return startMediaRecorder();
	}

	private boolean startMediaRecorder() {
		boolean isSuccess = false;
		if (camera != null) {
			// The preview is stopped so the recorder can draw to the same surface.
			camera.stopPreview();
		}
		// for usr surfaceView
		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		// Start capturing
		try {
			// Prepare configured MediaRecorder
			mediaRecorder.prepare();
		} catch (IllegalStateException e) {
			// A failed prepare resets the recorder and reports false, which also relocks the
			// camera and restarts the preview.
			resetRecorder();
			return isSuccess;
		} catch (IOException e) {
			resetRecorder();
			return isSuccess;
		}
		// Start recording
		try {
			mediaRecorder.start();
			// True is returned only when start itself succeeds; a failed start is logged and the
			// recorder is reset.
			isSuccess = true;
		} catch (Exception e) {
			Log.e("TakeVideo", e.getMessage());
			resetRecorder();
		}
		return isSuccess;
	}

	// DisplayMetrics the current screen resolution
	protected DisplayMetrics getScreenWH() {
		// Returns the resources' display metrics; chooseOptimalSize uses its pixel size when the
		// camera lists no preview sizes.
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = getResources().getDisplayMetrics();
		return metrics;
	}

	// updated accordingly Tap Area
	public int clamp(int x, int min, int max) {
		// Returns x bounded to the range from min to max.
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}

	/**
	 * Maps a screen-space tap to the camera's area space, which spans -1000..1000 across the
	 * preview on both axes. Example: preview 0..1080 gives centre 540 and 0.54 px per unit; a tap
	 * at x=540 with a 100 px area gives left (540-50-540)/0.54 = -92 and right -92+100/0.54 = 93.
	 */
	public Rect calculateTapArea(int focusWidth, int focusHeight,
			float areaMultiple, float x, float y, int previewleft,
			int previewRight, int previewTop, int previewBottom) {
		int areaWidth = (int) (focusWidth * areaMultiple);
		int areaHeight = (int) (focusHeight * areaMultiple);
		int centerX = (previewleft + previewRight) / 2;
		int centerY = (previewTop + previewBottom) / 2;
		double unitx = ((double) previewRight - (double) previewleft) / 2000;
		double unity = ((double) previewBottom - (double) previewTop) / 2000;
		int left = clamp(
				(int) (((x - areaWidth / 2 - centerX) / unitx)),
				-1000, 1000);
		int top = clamp(
				(int) (((y - areaHeight / 2 - centerY) / unity)),
				-1000, 1000);
		int right = clamp(
				(int) (left + areaWidth / unitx), -1000, 1000);
		int bottom = clamp(
				(int) (top + areaHeight / unity), -1000, 1000);

		return new Rect(left, top, right, bottom);
	}

	/**
	 * @param event
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void focusOnTouch(MotionEvent event) {
		// Raw event coordinates and the frame's on-screen location are both in screen space, so
		// they can be compared directly.
		int[] location = new int[2];
		previewFrame.getLocationOnScreen(location);
		int focusWidth = focusView.getWidth();
		int focusHeight = focusView.getHeight();
		float x = event.getRawX(); //Raw display of X Y coordinates
		float y = event.getRawY();
		Rect focusRect = calculateTapArea(focusWidth, focusHeight, 1.f, x, y,
				location[0], location[0] + previewFrame.getWidth(),
				location[1], location[1] + previewFrame.getHeight());
		// The metering area is 1.5 times the focus view's size, the focus area 1 times, both
		// centred on the tap.
		Rect meteringRect = calculateTapArea(focusWidth, focusHeight, 1.5f, x,
				y, location[0], location[0] + previewFrame.getWidth(),
				location[1], location[1] + previewFrame.getHeight());

		Parameters params = camera.getParameters();

		params.setFocusMode(Parameters.FOCUS_MODE_AUTO);
		// Areas are set only when the camera reports support for at least one, each with the
		// weight 1000.
		if (params.getMaxNumFocusAreas() > 0) {
			List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			Area focusArea = new Camera.Area(focusRect, 1000);
			focusAreas.add(focusArea);
			params.setFocusAreas(focusAreas);
		}
		if (params.getMaxNumMeteringAreas() > 0) {
			List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
			Area meteringArea = new Camera.Area(meteringRect, 1000);

			meteringAreas.add(meteringArea);
			params.setMeteringAreas(meteringAreas);
		}
		try {
			camera.setParameters(params);
		} catch (Exception e) {
			// rejected parameters are ignored; focusing goes on
		}

		// The result arrives in onAutoFocus on this view.
		camera.autoFocus(this);
	}

	// On autofocus event - show success or failure on the focus view.
	public void onAutoFocus(boolean success, Camera camera) {
		// Records the focus result, shows the matching drawable on the focus view, and posts a
		// reset runnable one second later.
		if (success) {
			this.focusState = FocusState.FOCUSED;
			this.focusView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.camera_focus_success));
		} else {
			this.focusState = FocusState.FOCUSFAIL;
			this.focusView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.camera_focus_failed));
		}
		scheduleFocusReset();
	}

	private void scheduleFocusReset() {
		new Handler().postDelayed(new ClearBackgroundRunnable(this), 1000);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// On model family D and the Nexus S no camera is opened and the zoom bar is hidden, so
		// setSeekBar must have been called before the surface is created.
		if (!DeviceUtil.isModelFamilyD() && !DeviceUtil.isNexusS()) {
			if (hasCamera()) {
				camera = getCameraInstance();
			}
			// An exception in any of these three steps is logged and skips the rest of the block;
			// the preview starts only if a camera was obtained.
			try {
				configureCameraParameters();
				// set up the zoom control
				updateZoom();
				camera.setPreviewDisplay(surfaceHolder);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (camera != null) {
				camera.startPreview();
			}
		} else {
			zoomSeekBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The recorder goes first because resetRecorder relocks the camera and restarts its preview;
	 * releasing the camera first would null it and skip that step.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// release the recorder
		resetRecorder();
		// Calling release camera
		releaseCamera();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Stores the offered size for chooseOptimalSize, then measures this view at exactly that
		// size whatever the spec modes are.
		previewWidth = MeasureSpec.getSize(widthMeasureSpec);
		previewHeight = MeasureSpec.getSize(heightMeasureSpec);

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(previewWidth,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(previewHeight,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 
	 * @param frame
	 */
	public void setSeekBar(VerticalSeekBar frame) {
		// Used by updateZoom and surfaceCreated, so it has to be set before the surface exists.
		this.zoomSeekBar = frame;
	}

}
