package com.dorredex.bag.recorder.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.recorder.views.VerticalSeekBar;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.FileUtils;
import com.dorredex.bag.view.widget.CameraView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录制视频
 */
public class MediaRecoderActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout headLayout;
	private RelativeLayout bottomLayout;
	CameraView cameraView;
	ImageView redLabel;
	TextView timeLabel;
	private ImageView recordDoneTv;
	boolean isActive = false;

	Animation blinkAnimation;

	// 标识当前是否正在录像
	boolean recording = false;

	// 默认的视频时长类型
	int durationType = 1;

	// 默认视频宽高
	int videoWidth = 640;
	int videoHeight = 360;

	// 默认录制时间
	int maxDurationMs = 300000;

	// 每秒帧
	int frameRate = 20;

	// 视频、音频码率
	int bitRate = 512000;
	int videoBitRate = 67584;
	int audioChannels = 2;
	int audioBitRate = 49152;

	// 记录默认的时长倒计时
	Integer minutesLeft = 5;
	Integer secondsLeft = 60;

	// 记录当前切片的个数
	int segmentCount = 1;

	private String timestamp;

	// 输出文件路径
	String outputPath;
	// 切片文件路径
	String segmentDir;

	// 设置默认视频时长选择器
	private ImageView durationIv;
	private PopupWindow durationPopup;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_hhmmss");
	// 倒计时处理
	Handler handler;

	// 记录录制按钮上次点击的时间
	private long lastClickTime;

	String minutesText;
	String secondsText;

	// 存放视频的目录
	private String baseDir = FileUtils.getExternalStorageRoot() + "/Bag/video/";

	/**
	 * 设置录制时长并重置输出文件
	 */
	private void setDuration(int max, int type, int minutes, String text) {
		maxDurationMs = max;
		durationType = type;
		minutesLeft = minutes;
		secondsLeft = 60;
		timeLabel.setText(text);
		timestamp = dateFormat.format(new Date(System.currentTimeMillis()));
		outputPath = baseDir + timestamp + ".mp4";
		segmentCount = 1;
	}

	MediaScannerConnection mediaScanner;

	/**
	 * 连接媒体扫描服务刷新媒体库
	 */
	void startMediaScan(Context context) {
		mediaScanner = new MediaScannerConnection(context, scannerClient);
		mediaScanner.connect();
	}

	/**
	 * 倒计时任务
	 */
	Runnable countdownTask = new CountdownTask(this);

	// 屏蔽触摸事件
	private View.OnTouchListener touchListener = new TouchBlocker(this);

	private MediaScannerConnection.MediaScannerConnectionClient scannerClient = new MediaScanClient(this);

	/**
	 * 创建显示选择时长的PopWindow
	 * 
	 * @param v 弹出位置参照的视图
	 */
	private void showDurationPopup(View v) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View mPopWindow = layoutInflater.inflate(R.layout.menu_duration_select, null);
		mPopWindow.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		v.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		durationPopup = new PopupWindow(mPopWindow, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.findViewById(R.id.duration_five_minute).setOnClickListener(this);
		mPopWindow.findViewById(R.id.duration_ten_minute).setOnClickListener(this);
		mPopWindow.findViewById(R.id.duration_fifteen_minute).setOnClickListener(this);
		durationPopup.setFocusable(true);
		durationPopup.setOutsideTouchable(true);
		durationPopup.setBackgroundDrawable(new BitmapDrawable());
		durationPopup.showAtLocation(v, Gravity.CENTER_HORIZONTAL,
				-DeviceUtil.getScreenHeight(this) / 2 + v.getMeasuredWidth(), 0);
	}

	private void initViews() {
		headLayout = (LinearLayout) findViewById(R.id.video_head_layout);
		headLayout.setOnTouchListener(touchListener);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_control_layout);
		bottomLayout.setOnTouchListener(touchListener);
		durationIv = (ImageView) findViewById(R.id.video_duration_iv);
		durationIv.setOnClickListener(this);
		redLabel = (ImageView) findViewById(R.id.red_label);
		timeLabel = (TextView) findViewById(R.id.tv_video_length);
		if (timeLabel != null && secondsText != null) {
			timeLabel.setText(minutesText + ":" + secondsText);
		} else {
			timeLabel.setText("05:00");
		}
		recordDoneTv = (ImageView) findViewById(R.id.record_done_tv);
		recordDoneTv.setOnClickListener(this);
		cameraView = (CameraView) findViewById(R.id.surface_overlay);
		seekBar = (VerticalSeekBar) findViewById(R.id.vertical_seekbar);
		recordControlBtn = (ImageView) findViewById(R.id.videorecord_control_btn);
		recordControlBtn.setOnClickListener(this);
		cameraView.setSeekBar(seekBar);
	}

	/** 录制按钮开始闪烁效果 */
	private Animation createBlinkAnimation() {
		blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
		blinkAnimation.setAnimationListener(new LoopAnimationListener(this));
		return blinkAnimation;
	}

	private VerticalSeekBar seekBar;
	private ImageView recordControlBtn;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.videorecord_control_btn:// 录制控制按钮

			if (System.currentTimeMillis() - lastClickTime > 2000) {
				lastClickTime = System.currentTimeMillis();
			} else {
				Toast.makeText(this, "请不要频繁操作！", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!recording) {
				// 更新文件目录
				segmentDir = baseDir + timestamp + "/";

				// 检查输出目录
				File outputDir = new File(baseDir);
				if (!outputDir.exists())
					outputDir.mkdirs();

				recording = true;
				isActive = true;
				recordDoneTv.setVisibility(View.GONE);
				recordControlBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_record_stop));
				cameraView.prepareRecorder(videoWidth, frameRate, videoHeight, maxDurationMs, bitRate,
						videoBitRate, audioChannels, audioBitRate);
				cameraView.startRecording(outputPath);
				segmentCount++;
				handler.postDelayed(countdownTask, 1000);
				redLabel.startAnimation(createBlinkAnimation());
				durationIv.setEnabled(false);
			} else {
				try {
					recording = false;
					isActive = false;
					cameraView.stopRecording();
					handler.removeCallbacks(countdownTask);
					redLabel.clearAnimation();
					// 不需要合并
					if (segmentCount == 2) {
						handler.sendEmptyMessage(2);
					} else {
						// 需要合并
						String[] segmentNames = new String[segmentCount - 1];
						for (int i = 1; i < segmentCount; i++)
							segmentNames[i - 1] = segmentDir + i + ".mp4";
						new VideoMergeThread(this, this, segmentNames, outputPath).start();
						showProgress("", "正在转码…");
					}
				} catch (Resources.NotFoundException e1) {
					e1.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}

			break;
		case R.id.video_duration_iv:// 时间选择
			showDurationPopup(v);
			break;
		case R.id.record_done_tv:// 完成事件

			if (recording) {
				cameraView.stopRecording();
				handler.removeCallbacks(countdownTask);
				redLabel.clearAnimation();
			}

			if (segmentCount == 2) {
				handler.sendEmptyMessage(2);
			} else {
				// 需要合并
				String[] segmentNames = new String[segmentCount - 1];
				for (int i = 1; i < segmentCount; i++)
					segmentNames[i - 1] = segmentDir + i + ".mp4";
				new VideoMergeThread(this, this, segmentNames, outputPath).start();
				showProgress("", "正在转码…");
			}
			break;
		case R.id.duration_five_minute:// 5分钟
			durationPopup.dismiss();
			setDuration(1000 * 60 * 5, 1, 5, "05:00");
			durationIv.setImageDrawable(getResources().getDrawable(R.drawable.video_duration_five_bg_selector));
			break;
		case R.id.duration_ten_minute:// 10分钟
			durationPopup.dismiss();
			setDuration(1000 * 60 * 10, 2, 10, "10:00");
			durationIv.setImageDrawable(getResources().getDrawable(R.drawable.video_duration_ten_bg_selector));
			break;
		case R.id.duration_fifteen_minute:// 15分钟
			durationPopup.dismiss();
			setDuration(1000 * 60 * 15, 3, 15, "15:00");
			durationIv.setImageDrawable(getResources().getDrawable(R.drawable.video_duration_fifteen_bg_selector));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		setContentView(R.layout.video_recorder);

		handler = new VideoMergeHandler(this);
		// 每次进入，获取新的时间戳
		timestamp = dateFormat.format(new Date(System.currentTimeMillis()));

		// 建立输出文件路径
		outputPath = baseDir + timestamp + ".mp4";
		initViews();
	}

	@Override
	protected void onDestroy() {
		secondsLeft = 0;
		minutesLeft = 0;
		segmentCount = 1;

		if (cameraView != null)
			if (recording) {
				cameraView.stopRecording();
			}
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (recording) {
				try {
					isActive = false;
					cameraView.stopRecording();
					handler.removeCallbacks(countdownTask);
					redLabel.clearAnimation();
				} catch (Resources.NotFoundException e1) {
					e1.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			new AlertDialog.Builder(this).setTitle(R.string.hint)
					.setMessage(R.string.record_camera_exit_dialog_message)
					.setPositiveButton(R.string.record_camera_cancel_dialog_yes, new FileDeleteClickListener(this))
					.setNegativeButton(R.string.record_camera_cancel_dialog_no, null).setCancelable(false)
					.show();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		if (recording) {
			try {
				isActive = false;
				cameraView.stopRecording();
				handler.removeCallbacks(countdownTask);
				redLabel.clearAnimation();
			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		super.onPause();
	}

}
