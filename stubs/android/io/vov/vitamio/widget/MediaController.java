// Stand-in for the MediaController of this project's Vitamio build
// (io.vov.vitamio.widget.MediaController), written from its callers. A full-screen overlay laid
// over the activity's content: file name and quality button on top, an info line in the middle,
// play/pause, times and a seek bar at the bottom. While shown it takes the touches: swipes go to
// the OnDialogEventListener (scrollVolBrightEvent, then endGesture on lift), a tap hides it.
package io.vov.vitamio.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.vov.vitamio.utils.StringUtils;

import java.util.ArrayList;

public class MediaController extends FrameLayout {

	public interface OnShownListener {
		void onShown();
	}

	public interface OnDialogEventListener {
		void endGesture();

		void scrollVolBrightEvent(float lastX, float lastY, float x, float y, boolean append);
	}

	public interface OnChangeResource {
		void onChange(String url);
	}

	private static final int DEFAULT_TIMEOUT = 3000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private VideoView player;
	private boolean showing;
	private boolean dragging;
	private OnShownListener shownListener;
	private OnDialogEventListener dialogListener;
	private OnChangeResource changeListener;
	private ArrayList<VideoQuality> moreVideos;
	private boolean hasMoreVideos;

	private final TextView fileName;
	private final Button qualityButton;
	private final TextView operationInfo;
	private final Button playPause;
	private final TextView currentTime;
	private final TextView totalTime;
	private final SeekBar seekBar;
	private final GestureDetector gestures;

	private final Runnable hideRunnable = new Runnable() {
		public void run() {
			hide();
		}
	};

	private final Runnable hideInfoRunnable = new Runnable() {
		public void run() {
			operationInfo.setVisibility(View.GONE);
		}
	};

	private final Runnable progressRunnable = new Runnable() {
		public void run() {
			updateProgress();
			if (showing)
				handler.postDelayed(this, 1000);
		}
	};

	public MediaController(Context context) {
		super(context);
		setBackgroundColor(0x66000000);

		LinearLayout top = new LinearLayout(context);
		top.setGravity(Gravity.CENTER_VERTICAL);
		fileName = text(context);
		top.addView(fileName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		qualityButton = new Button(context);
		qualityButton.setVisibility(View.GONE);
		qualityButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				chooseQuality();
			}
		});
		top.addView(qualityButton);
		addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

		operationInfo = text(context);
		operationInfo.setVisibility(View.GONE);
		addView(operationInfo, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		LinearLayout bottom = new LinearLayout(context);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		playPause = new Button(context);
		playPause.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (player != null) {
					if (player.isPlaying())
						player.pause();
					else
						player.start();
				}
				updateProgress();
				show(DEFAULT_TIMEOUT);
			}
		});
		bottom.addView(playPause);
		currentTime = text(context);
		bottom.addView(currentTime);
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser) {
					currentTime.setText(StringUtils.generateTime(progress));
				}
			}

			public void onStartTrackingTouch(SeekBar bar) {
				dragging = true;
				show(0);
			}

			public void onStopTrackingTouch(SeekBar bar) {
				dragging = false;
				if (player != null)
					player.seekTo(bar.getProgress());
				show(DEFAULT_TIMEOUT);
			}
		});
		bottom.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		totalTime = text(context);
		bottom.addView(totalTime);
		addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				hide();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (dialogListener != null && e1 != null)
					dialogListener.scrollVolBrightEvent(e1.getX(), e1.getY(), e2.getRawX(), e2.getRawY(), distanceX < 0);
				return true;
			}
		});
		setVisibility(View.GONE);
	}

	private static TextView text(Context context) {
		TextView view = new TextView(context);
		view.setTextColor(Color.WHITE);
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		return view;
	}

	void setMediaPlayer(VideoView player) {
		this.player = player;
	}

	public void show() {
		show(DEFAULT_TIMEOUT);
	}

	/**
	 * Shows the controller for timeout ms (0: until hide is called).
	 */
	public void show(int timeout) {
		if (!showing) {
			if (getParent() == null && getContext() instanceof Activity) {
				ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
				content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			setVisibility(View.VISIBLE);
			showing = true;
			qualityButton.setVisibility(hasMoreVideos && moreVideos != null && !moreVideos.isEmpty() ? View.VISIBLE : View.GONE);
			handler.post(progressRunnable);
			if (shownListener != null)
				shownListener.onShown();
		}
		handler.removeCallbacks(hideRunnable);
		if (timeout != 0)
			handler.postDelayed(hideRunnable, timeout);
	}

	public boolean isShowing() {
		return showing;
	}

	public void hide() {
		if (showing) {
			showing = false;
			setVisibility(View.GONE);
			handler.removeCallbacks(progressRunnable);
			handler.removeCallbacks(hideRunnable);
		}
	}

	public void release() {
		hide();
		handler.removeCallbacksAndMessages(null);
		if (getParent() instanceof ViewGroup)
			((ViewGroup) getParent()).removeView(this);
	}

	public void setFileName(String name) {
		fileName.setText(name);
	}

	public void setOperationInfo(String info, long time) {
		operationInfo.setText(info);
		operationInfo.setVisibility(View.VISIBLE);
		handler.removeCallbacks(hideInfoRunnable);
		handler.postDelayed(hideInfoRunnable, time);
	}

	public void setOnShownListener(OnShownListener l) {
		shownListener = l;
	}

	public void setOnDialogEventListener(OnDialogEventListener l) {
		dialogListener = l;
	}

	public void setOnChangeResourceListener(OnChangeResource l) {
		changeListener = l;
	}

	public void setMoreVideos(ArrayList<VideoQuality> videos) {
		moreVideos = videos;
		if (videos != null && !videos.isEmpty() && qualityButton.getText().length() == 0)
			qualityButton.setText(videos.get(0).getName());
	}

	public void setHasMoreVideos(boolean hasMore) {
		hasMoreVideos = hasMore;
	}

	private void chooseQuality() {
		if (moreVideos == null || moreVideos.isEmpty())
			return;
		String[] names = new String[moreVideos.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = moreVideos.get(i).getName();
		show(0);
		new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				VideoQuality quality = moreVideos.get(which);
				qualityButton.setText(quality.getName());
				if (changeListener != null)
					changeListener.onChange(quality.getUrl());
			}
		}).show();
	}

	private void updateProgress() {
		if (player == null || dragging)
			return;
		long duration = player.getDuration();
		long position = player.getCurrentPosition();
		seekBar.setMax((int) Math.max(duration, 0));
		seekBar.setProgress((int) position);
		currentTime.setText(StringUtils.generateTime(position));
		totalTime.setText(StringUtils.generateTime(Math.max(duration, 0)));
		playPause.setText(player.isPlaying() ? "暂停" : "播放");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP && dialogListener != null)
			dialogListener.endGesture();
		if (showing)
			show(DEFAULT_TIMEOUT);
		return true;
	}
}
