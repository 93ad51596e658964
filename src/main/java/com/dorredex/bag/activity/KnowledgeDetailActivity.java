/*
 * Shows one knowledge point's detail screen: it renders the point's HTML content, plays its video,
 * downloads it, saves it as a favourite or as a study plan with an alarm, shares it to WeChat,
 * sends flower or egg scores and changes the text size. initData reads the intent (a whole
 * serialized point, or only an id for two fixed action strings) and creates the shared MyHandler.
 * startTask then chooses a content source: the local FinalDb copy when a finished download is
 * found, otherwise the passed point or a network load. Background threads and helper runnables,
 * which receive the activity itself, report back by posting to or messaging that handler. The
 * remote service is bound in onResume and unbound in onPause, and download only starts its work
 * once the service has connected. Leaving through back or home returns the point to the caller
 * with its read count raised.
 */
package com.dorredex.bag.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.ActivityState;
import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.DownloadItem;
import com.dorredex.bag.bean.KnowledgeContent;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.bean.Plan;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;
import com.dorredex.bag.engine.NoOpErrorListener;
import com.dorredex.bag.engine.AddScoreListener;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.receivers.AlarmReceiver;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.util.DbHelper;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.StringUtils2;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.videoplayer.MyMediaPlayerActivity;
import com.dorredex.bag.videoplayer.VideoPlayerActivity;
import com.dorredex.bag.view.FileSizeFetcher;
import com.dorredex.bag.view.HtmlImageGetter;
import com.dorredex.bag.view.adapter.KnowledgePointAdapter3;
import com.dorredex.bag.view.adapter.ShareItemAdapter;
import com.dorredex.bag.view.custom.AlwaysMarqueeTextView;
import com.dorredex.bag.view.widget.MessageDialog;
import com.dorredex.bag.wxapi.WxThumbUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import io.vov.vitamio.Vitamio;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

/**
 * Its onClick serves every click registered with this, including the plan popup's confirm text, so
 * new clickable views need a case in that switch.
 */
public class KnowledgeDetailActivity extends ActionBarActivity implements
		OnClickListener {

	/**
	 * The result code set on back and home, and also the code onActivityResult checks before
	 * trusting the postSucc extra.
	 */
	public static final int KNOWLEDGE_DETAIL_RESULTCODE = 1;
	public static final String CAST_EXTRA_NAME = "content";

	public static final int UPDATE_LOADING_PROGRESS = 9;
	public static final int CHECK_FULL_IMG = 8;
	public static final int GET_IMG_SIZE = 10;
	public static final int LOADING_FINISH = 11;
	public static final int LOADING_ERROR = 12;
	public static final int GET_RELATE_LIST = 14;

	public static final int DOWNLOAD_FAILED = 13;
	public static final String GOT_CONTENT = "get_content";
	public static final String WX_SHARE_SUCCESS = "wx_share_success";

	//头标题
	TextView kp_titleTextView;
	//图标视频
	ImageView kp_videoImageView;
	//内容
	public TextView kp_contentView;
	//分类
	TextView kp_categoryView;
	//节点
	AlwaysMarqueeTextView kp_nodeView;
	//点击
	TextView kp_readcountView;
	//发布时间
	TextView kp_publishdateView;
	//问题标签
	LinearLayout kp_questionLabel;
	//问题
	TextView kp_questionView;
	//问题答案按钮
	Button kp_answerButton;
	//问题答案显示
	TextView kp_answerView;
	//底部layout
	LinearLayout kp_bottomLayout;
	//送花
	Button kp_flowerButton;
	//砸蛋
	Button kp_eggsButton;
	//下载
	ImageView kp_downloadImageView;

	// 送花动画view
	ImageView kp_commentFlowers;
	// 砸蛋动画view
	ImageView kp_commentEggs;

	private LinearLayout planLayout;

	/**
	 * Binder from RemoteService, set in onServiceConnected; while it is null, download() changes
	 * the icon and shows its toast but starts no work.
	 */
	ActivityState iRemoteService;

	/**
	 * Outcome written by the favourite and plan runnables before they send codes 4 or 5; 1 means
	 * success and, for the plan, -1 means failure.
	 */
	int addResult = 0;
	/**
	 * Counts translate animations that have ended since the last start; onAnimationStart resets it
	 * to 0.
	 */
	int count = 0;
	/**
	 * Which score button started the animation, 1 for flowers and 2 for eggs; onAnimationEnd picks
	 * the view to hide and the button to relabel by it.
	 */
	int commentFlag = 0;
	/**
	 * Set to the pressed button's flag (1 or 2) on the network executor after the score request is
	 * queued; onAnimationEnd skips the counter update only when it is -1.
	 */
	int commontResult;
	int downloadProgress;
	int kpId,readNum,commentNum,mYear,mMonth,mDay;
	int contentHeight;
	String dloadTitle;
	String iconUrl;
	String fileNameNoSuff;
	String actionName;
	String downloadUrl;
	String tokenstr;
	String planTime;
	String suffixes;
	/**
	 * localKpPath is the per-point cache folder, ConstantValue.KP_IMG_CACHE followed by kpId; the
	 * two video paths name the downloaded file with and without its suffix, see handler code 6 and
	 * the back handling.
	 */
	String localKpPath,localVideoPathNoSuff;
	String localVideoPath;
	// The chosen plan date as "yyyy-MM-dd" (PlanDialogClickListener).
	String inputdate;
	String pubdate;
	int dloadId;
	private int position;
	/**
	 * bounded tells onPause whether to unbind; isDowload marks that a finished local download was
	 * found, which lets the play button skip the network check.
	 */
	boolean bounded, isDowload = false;

	private TextView largeFont;
	private TextView middlFont;
	private TextView smallFont;
	/**
	 * Text size in sp applied by the font dialog: 18, 16 or 14, with the title always 5 larger.
	 */
	int fontSize = 16;
	private PopupWindow popupWindow;
	TextView planDateView;
	TextView plantimeView;
	private TextView planConfirm;
	private Intent resultIntent;
	private Bundle resultIBundle;
	private SimpleDateFormat format;
	AlarmManager alarmManager;
	/**
	 * Milliseconds from now until the plan time, computed by getMillis and added to the current
	 * time when the alarm is set.
	 */
	long alarmCount;
	PendingIntent pendingIntent;
	Intent alarmIntent;
	Calendar calendar;

	KnowledgeEngine kpEngine;
	KnowledgePoint knowledgePoint;
	Plan plan;
	/**
	 * Created in initData before any view or task uses it; every background result comes back to
	 * the main thread through it.
	 */
	MyHandler handler;
	/**
	 * mDialog is reused by both confirmation dialogs; changeFontDialog is built once in
	 * initChangeFontSizeDialog and only shown afterwards.
	 */
	Dialog mDialog = null,changeFontDialog;
	BagApplication application;
	private WindowManager windowManager;
	private View myView;
	PreferenceStore spUtil;
	PreferenceStore spUtil_token;

	// 菜单
	Menu menu;

	AlertDialog.Builder alertDialog;
	/**
	 * The share chooser dialog, dismissed and cleared in onPause so it does not outlive the
	 * screen.
	 */
	AlertDialog wxDialog = null;
	IWXAPI api;
	private RequestQueue volleyRequestQueue;
	ScrollView videoParent;
	DisplayMetrics metrics;
	FrameLayout videoFrameLayout;
	LinearLayout relatedLayout;
	ListView relatedListView;

	private RelativeLayout detaiLayout;
	private ImageView btnCalendar;
	private ImageView btnZoom;
	private ImageView btnComment;
	private ImageView videoplay;

	LinearLayout contentContainer;
	/**
	 * The latest locally saved content for this point, read by kpDetailRunnable; when set, handler
	 * code 1 renders it in preference to the point's own content.
	 */
	KnowledgeContent knowledgeContent;
	FinalDb finalDb;

	/**
	 * Static, and it holds the activity only through a SoftReference, so queued messages do not
	 * keep the activity alive; each message first checks that the activity still exists and is not
	 * finishing.
	 */
	public static class MyHandler extends Handler{

		SoftReference<KnowledgeDetailActivity> activityRef;
		// The full-picture download (DownloadRunnable, ImageSizeRunnable, DownloadDismissListener):
		// its stop flag, the picture's address and size, and the sizes known by url.hashCode().
		boolean cancelled = false;
		String url;
		int imgSize;
		android.util.SparseIntArray lenArr = new android.util.SparseIntArray();

		public MyHandler(KnowledgeDetailActivity activity){
			activityRef = new SoftReference<KnowledgeDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			KnowledgeDetailActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing()){
				return;
			}

			// Code 1 shows the point loaded by KpLoadRunnable or KnowledgeDetailOfflineLoadRunnable, 4 and 5
			// answer the favourite and the plan (KnowledgeDetailFavoriteRunnable,
			// KnowledgeDetailAddPlanRunnable), 14 shows the related points
			// (KnowledgeDetailRelatedLoadRunnable), 6 plays the video, the two loading codes close the
			// loading dialog. Every other code does nothing.
			switch (msg.what) {
				case 1:
					// Code 1 needs knowledgePoint already set by the loader; the loading dialog is
					// closed either way, so a failed load does not leave it spinning.
					if (activity.knowledgePoint != null) {
						activity.kp_titleTextView.setText(activity.knowledgePoint.getTitle());
						activity.oldKpContentSet(activity.knowledgeContent != null
								? activity.knowledgeContent.getContent()
								: activity.knowledgePoint.getContent());
					}
					activity.dismissProgressDialog();
					break;
				case 4:
					// 1 is stored on the server.
					if (activity.addResult == 1) {
						ToastUtils.showToast(activity, "收藏成功");
						activity.add2Favorite();
					}
					break;
				case 5:
					// Any addResult other than 1 or -1 shows no toast at all.
					if (activity.addResult == -1) {
						ToastUtils.showToast(activity, "添加失败");
					} else if (activity.addResult == 1) {
						ToastUtils.showToast(activity, "添加成功");
					}
					break;
				case 6:
					// A downloaded video is kept without its suffix: it gets it back to play and loses
					// it again on leaving. Otherwise the point's video is streamed.
					if (activity.knowledgePoint != null) {
						String path = activity.knowledgePoint.getVideoURL();
						if (activity.localVideoPath != null) {
							File local = new File(activity.localVideoPath);
							File noSuffix = new File(activity.localVideoPathNoSuff);
							// Example: with localVideoPath ending in .mp4, that file absent and
							// the suffixless copy present, the copy is renamed to the .mp4 name
							// and played; if the rename fails, the point's stream URL is used
							// instead.
							if (local.isFile() || (noSuffix.isFile() && noSuffix.renameTo(local))) {
								path = activity.localVideoPath;
							}
						}
						// Vitamio's player is used only when Vitamio has been initialised in this
						// context; otherwise MyMediaPlayerActivity gets the same path and title
						// extras.
						activity.startActivity(new Intent(activity, Vitamio.isInitialized(activity)
								? VideoPlayerActivity.class : MyMediaPlayerActivity.class)
								.putExtra("path", path).putExtra("title", activity.knowledgePoint.getTitle()));
					}
					break;
				case GET_RELATE_LIST:
					// The list arrives as a Serializable under "related" in the message data and
					// replaces the list's adapter each time code 14 arrives.
					activity.relatedListView.setAdapter(new KnowledgePointAdapter3(activity,
							(ArrayList<KnowledgePoint>) msg.getData().getSerializable("related")));
					break;
				case LOADING_FINISH:
				case LOADING_ERROR:
					activity.dismissProgressDialog();
					break;

				default:
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result carrying postSucc true marks the point as posted and raises its post count
		// locally, so the point returned on back reflects the new post.
		if (resultCode == KnowledgeDetailActivity.KNOWLEDGE_DETAIL_RESULTCODE
				&& data.getBooleanExtra("postSucc", false)) {
			knowledgePoint.setHasPost(1);
			knowledgePoint.setPostNum(knowledgePoint.getPostNum() + 1);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        try {

			setContentView(R.layout.knowledge_point_detail_ll);

			// Registers the app with the WeChat API so that shareToWxActually can send its
			// requests.
			api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
			api.registerApp("YOUR_WX_APP_ID");

			// One Volley queue per activity, used by sharing and scoring and stopped in onDestroy.
			volleyRequestQueue = Volley.newRequestQueue(KnowledgeDetailActivity.this);

			// Order matters: initData creates the handler, preferences and engine that initView
			// and startTask use, and setListener needs the views that initView finds.
			initData();
			initView();
			setListener();
			startTask();
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		} catch (Exception e) {
			this.finish();
			e.printStackTrace();
		}catch (Error e){
			this.finish();
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			if (handler != null) {
				// Drops queued messages and posted runnables so none of them touch views after
				// destruction.
				handler.removeCallbacksAndMessages(null);
			}
			if (volleyRequestQueue != null) {
				// Cancels requests tagged with this activity, then stops the queue's dispatcher
				// threads.
				volleyRequestQueue.cancelAll(this);
				volleyRequestQueue.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * 初始化变量
	 */
	@SuppressLint("SimpleDateFormat")
	private void initData() {

		actionName = getIntent().getAction();

		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmIntent = new Intent(KnowledgeDetailActivity.this, AlarmReceiver.class);

		// Minute-precision pattern that getMillis uses to parse the plan time.
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		kpEngine = BeanFactory.getImpl(KnowledgeEngine.class);
		calendar = Calendar.getInstance();
		handler = new MyHandler(KnowledgeDetailActivity.this);
		finalDb = DbHelper.initFinalDb(getApplicationContext());
		// Three intent shapes: one action passes kpid and the list position, another passes kpid
		// only, and any other action must carry the whole point under "knowledge".
		if (actionName == "study_canlendar_action") {

			kpId = getIntent().getExtras().getInt("kpid");
			position = getIntent().getExtras().getInt("position");

		} else if (actionName == "com.dorredex.bag.download.study") {

			kpId = getIntent().getExtras().getInt("kpid");
			// Downloaded points keep their files under this folder; position is not read on this
			// path and stays 0.
			localKpPath = ConstantValue.KP_IMG_CACHE + kpId;

		} else {

			// The point's counters, icon and release time are copied into fields here; a missing
			// extra throws, and onCreate then finishes the activity.
			knowledgePoint = (KnowledgePoint) getIntent().getExtras().getSerializable("knowledge");
			position = getIntent().getExtras().getInt("position");
			kpId = knowledgePoint.getKpID();
			iconUrl = knowledgePoint.getIconURL();
			readNum = knowledgePoint.getReadCount();
			commentNum = knowledgePoint.getCommentCount();
			pubdate = knowledgePoint.getReleaseTime();
		}

		spUtil = new PreferenceStore(getApplicationContext(), "sp_bag");
		spUtil_token = new PreferenceStore(getApplicationContext(), "sp_acount");
		tokenstr = spUtil_token.getToken();
		application = BagApplication.getInstance();
		// Registers with the application's activity list.
		application.addActivity(this);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

	}

	/**
	 * Must run on each newly inflated popup, because planDateView, plantimeView and planConfirm
	 * are re-pointed at that popup's views.
	 */
	private void initFavoritePopuView(View popuView) {

		planLayout = (LinearLayout) popuView.findViewById(R.id.plan_dialog_body_container);
		planDateView = (TextView) popuView.findViewById(R.id.plan_dialog_date_text);
		plantimeView = (TextView) popuView.findViewById(R.id.plan_dialog_time_text);
		planConfirm = (TextView) popuView.findViewById(R.id.plan_dialog_ok_text);

		planLayout.setVisibility(View.VISIBLE);
		// Confirm goes through the activity's onClick. The date field opens the date picker, the
		// time field the time picker.
		planConfirm.setOnClickListener(this);
		planDateView.setOnClickListener(new KnowledgeDetailPlanDateClickListener(this));
		plantimeView.setOnClickListener(listener);

	}

	/**
	 * Finds every view and applies the stored font size, with the title 5 larger than the body
	 * texts; ends by building the font dialog so the zoom button only has to show it.
	 */
	private void initView(){

		videoFrameLayout = (FrameLayout) findViewById(R.id.flayout_video_play);
		detaiLayout = (RelativeLayout) findViewById(R.id.rlayout);

		videoParent = (ScrollView) findViewById(R.id.sv_kp_detail);
		videoplay = (ImageView) findViewById(R.id.im_knowlede_detail_play);
		kp_titleTextView = (TextView) findViewById(R.id.tv_kp_detail_content_title_name);
		kp_titleTextView.setTextSize(spUtil.getFontSize() + 5);
		kp_videoImageView = (ImageView) findViewById(R.id.iv_video_image_view);
		contentContainer = (LinearLayout) findViewById(R.id.llayout_kp_detail_content);
		kp_contentView = (TextView) findViewById(R.id.tv_kp_detail_content_view);
		kp_contentView.setTextSize(spUtil.getFontSize());
		kp_questionLabel = (LinearLayout) findViewById(R.id.btn_kp_detail_content_question_label);
		kp_questionView = (TextView) findViewById(R.id.tv_kp_detail_content_question);
		kp_questionView.setTextSize(spUtil.getFontSize());
		kp_answerButton = (Button) findViewById(R.id.btn_kp_detail_content_answer_label);
		kp_answerView = (TextView) findViewById(R.id.tv_kp_detail_content_answer_view);
		kp_answerView.setTextSize(spUtil.getFontSize());
		kp_downloadImageView = (ImageView) findViewById(R.id.iv_kp_detail_item_download_im);
		kp_flowerButton = (Button) findViewById(R.id.btn_kp_detail_bottom_flower);
		kp_eggsButton = (Button) findViewById(R.id.btn_kp_detail_bottom_eggs);

		kp_categoryView = (TextView) findViewById(R.id.tv_knowlede_category);
		kp_nodeView = (AlwaysMarqueeTextView) findViewById(R.id.tv_knowlede_node);
		kp_readcountView = (TextView) findViewById(R.id.tv_knowlede_readcount);
		kp_publishdateView = (TextView) findViewById(R.id.tv_knowlede_publishdate);
		kp_bottomLayout = (LinearLayout) findViewById(R.id.llayout_kp_detail_bottom);
		kp_commentFlowers = (ImageView) findViewById(R.id.iv_kp_detail_comment_flowers);
		kp_commentEggs = (ImageView) findViewById(R.id.iv_kp_detail_comment_eggs);
		btnCalendar = (ImageView) findViewById(R.id.study_calendar_btn);
		btnZoom = (ImageView) findViewById(R.id.detail_text_zoom_btn);
		btnComment = (ImageView) findViewById(R.id.detail_comment_btn);
		relatedLayout = (LinearLayout) findViewById(R.id.kp_detail_ralated_layout);
		relatedListView = (ListView) findViewById(R.id.kp_detail_related_list);

		initChangeFontSizeDialog();
	}

	private void setListener(){
		videoplay.setOnClickListener(this);
		kp_downloadImageView.setOnClickListener(this);

		kp_answerButton.setOnClickListener(this);
		kp_flowerButton.setOnClickListener(this);
		kp_eggsButton.setOnClickListener(this);
		btnCalendar.setOnClickListener(this);
		btnZoom.setOnClickListener(this);
		btnComment.setOnClickListener(this);

		// Related items open through KnowledgeDetailRelatedClickListener, which receives the
		// activity.
		relatedListView.setOnItemClickListener(new KnowledgeDetailRelatedClickListener(this));
	}

	private void initChangeFontSizeDialog() {

		// The dialog's width is two thirds of the screen width, truncated to an int: a 1080 px
		// screen gives 720.
		changeFontDialog = new Dialog(KnowledgeDetailActivity.this,
				R.style.MyGameNormalDialog);
		View view = View.inflate(KnowledgeDetailActivity.this,
				R.layout.setting_change_fontsize_dialog, null);
		changeFontDialog.setContentView(view, new LinearLayout.LayoutParams(
				(int) (DeviceUtil.getScreenWidth(KnowledgeDetailActivity.this) * 0.6666667f),
				LinearLayout.LayoutParams.WRAP_CONTENT));

		spUtil.getFontSize();

		largeFont = (TextView) view.findViewById(R.id.setting_font_size_large);
		largeFont.setOnClickListener(changeFontDialogListener);
		middlFont = (TextView) view.findViewById(R.id.setting_font_size_middle);
		middlFont.setOnClickListener(changeFontDialogListener);
		smallFont = (TextView) view.findViewById(R.id.setting_font_size_small);
		smallFont.setOnClickListener(changeFontDialogListener);

		// Highlights the stored choice every time the dialog opens, not only the first time.
		changeFontDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				changeFontColor();
			}

		});
	}

	/**
	 * Null-checked dismiss, used for the share dialog in onPause where it may never have been
	 * built.
	 */
	final void dismissMyDialog(AlertDialog dialog) {
		if (dialog != null && dialog.isShowing()) {

			dialog.dismiss();
		}
	}

	// 字体大小选项点击事件
	private View.OnClickListener changeFontDialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// An unknown id leaves fontSize as it was; the current value is still saved and
			// applied again to all four texts.
			switch (v.getId()) {
				case R.id.setting_font_size_large:
					fontSize = 18;
					break;

				case R.id.setting_font_size_middle:
					fontSize = 16;
					break;

				case R.id.setting_font_size_small:
					fontSize = 14;
					break;

				default:
					break;
			}

			// The size is saved before being applied, so the next screen opens at the same size.
			// setFontSize takes the option index: 18 is 0, 16 is 1 and 14 is 2.
			spUtil.setFontSize((18 - fontSize) / 2);
			kp_titleTextView.setTextSize(fontSize + 5);
			kp_questionView.setTextSize(fontSize);
			kp_answerView.setTextSize(fontSize);
			kp_contentView.setTextSize(fontSize);

			changeFontColor();
		}
	};

	/**
	 * Compares the stored size with 14, 16 and 18 and shows exactly one option pressed; any other
	 * stored value leaves all three options as they were.
	 */
	final void changeFontColor() {
		if (largeFont != null && middlFont != null
				&& smallFont != null) {

			if (spUtil.getFontSize() == 14) {
				smallFont.setPressed(true);
				middlFont.setPressed(false);
				largeFont.setPressed(false);
				largeFont.setTextColor(Color.rgb(0x68, 0x68, 0x68));
				middlFont.setTextColor(Color.rgb(0x68, 0x68, 0x68));
				smallFont.setTextColor(Color.rgb(0x33, 0x99, 0xff));
			} else if (spUtil.getFontSize() == 16) {
				middlFont.setPressed(true);
				largeFont.setPressed(false);
				smallFont.setPressed(false);
				largeFont.setTextColor(Color.rgb(0x68, 0x68, 0x68));
				middlFont.setTextColor(Color.rgb(0x33, 0x99, 0xff));
				smallFont.setTextColor(Color.rgb(0x68, 0x68, 0x68));
			} else if (spUtil.getFontSize() == 18) {
				largeFont.setPressed(true);
				smallFont.setPressed(false);
				middlFont.setPressed(false);
				largeFont.setTextColor(Color.rgb(0x33, 0x99, 0xff));
				middlFont.setTextColor(Color.rgb(0x68, 0x68, 0x68));
				smallFont.setTextColor(Color.rgb(0x68, 0x68, 0x68));
			}
		}
	}

	// 弹出收藏Dialog
	private void showFavoritePopuWindow(View parent) {

		DeviceUtil.getScreenWidth(this);

		DeviceUtil.getScreenHeight(this);

		// Inflates a fresh popup on every call, so earlier picks in the date and time fields are
		// not kept.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popuView = mLayoutInflater.inflate(
				R.layout.popuwindow_favorite_dialog, null);

		initFavoritePopuView(popuView);

		popuView.measure(-1, -1);

		// Sized to the full display, focusable so it receives key events, and given a background
		// so touching outside or pressing back dismisses it.
		popupWindow = new PopupWindow(popuView,
				windowManager.getDefaultDisplay().getWidth(), windowManager
				.getDefaultDisplay().getHeight());

		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 0);
	}

	/**
	 * Opens a 24-hour time picker at the current time and writes the choice into the clicked text
	 * view, padding only the minutes: 9 h 5 min becomes "9:05".
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(final View view) {
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);

			Dialog alertDialog = new TimePickerDialog(
					KnowledgeDetailActivity.this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker timePicker, int hourOfDay,
											  int minute) {
							((TextView) view).setText(hourOfDay + ":"
									+ (minute < 10 ? "0" + minute : minute));
						}
					}, hour, minute, true);
			alertDialog.show();
		}
	};

	 /**
	  * Parses startTime with format and stores its difference from today in alarmCount; a plan at
	  * 10:00 with today at 09:30 gives 1,800,000 ms.
	  */
	 final void getMillis(String startTime, long today)
	{
		Date date = null;
		try {

			date = format.parse(startTime);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		GregorianCalendar dateWhater = new GregorianCalendar();

		dateWhater.setTime(date);

		alarmCount = dateWhater.getTimeInMillis() - today;
	}

	/**
	 * Needs knowledgePoint non-null for its id, which both the image getter and the size fetcher
	 * receive.
	 */
	final void oldKpContentSet(String content) {
		int kpID = knowledgePoint.getKpID();

		if (content != null) {
			LogUtils.debug(content);
			StringUtils2.toHalfWidth(content);
			Pattern pattern = Pattern.compile("\r\n");
			Matcher matcher = pattern.matcher(content);
			// Removes every CRLF pair from the markup before the tag rewriting below.
			content = matcher.replaceAll("");

			// First collapse any break already before an image, then put one before every image,
			// so each image starts a line with exactly one break: "A<br /><img" and "A<img" both
			// become "A<br /><img".
			content = content.replace("<br /><img", "<img");
			content = content.replace("<img", "<br /><img");
			// Paragraph tags are dropped rather than rendered as separate blocks.
			content = content.replace("<p>", "");
			content = content.replace("</p>", "");

			// A break left at the very start, for example when the content begins with an image,
			// is removed so the text has no blank first line.
			if(content.startsWith("<br />")){
				try {
					content = content.replaceFirst("<br />", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// HtmlImageGetter supplies the image drawables for kp_contentView and FileSizeFetcher
			// handles tags using the handler; LinkMovementMethod then makes the span's links
			// clickable.
			Spanned span = Html.fromHtml(content,
					new HtmlImageGetter(kp_contentView, getApplicationContext(), kpID),
					new FileSizeFetcher(KnowledgeDetailActivity.this, kpID, handler));

			kp_contentView.setText(span);
			kp_contentView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * 初始化任务
	 */
	public void startTask(){

		// 读取本地保存的知识点内容
		final Runnable kpDetailRunnable = new Runnable() {

			@Override
			public void run() {
				// Reads every saved content row for kpId and keeps the last one returned; this
				// runs on a plain thread and posts the rendering back to the main thread.
				List<KnowledgeContent> contents = finalDb.findAllByWhere(
						KnowledgeContent.class, "kp_id = " + kpId);
				if (contents != null && contents.size() != 0) {
					knowledgeContent = contents.get(contents.size() - 1);
				}

				if (handler != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							// Saved content is rendered as stored, without oldKpContentSet's
							// clean-up; without it, the passed point's content goes through
							// oldKpContentSet.
							if (knowledgeContent != null) {

								kp_contentView
									.setText(Html
											.fromHtml(
													knowledgeContent
															.getContent(),
													new HtmlImageGetter(
															kp_contentView,
															getApplicationContext(),
															kpId),
													new FileSizeFetcher(
															KnowledgeDetailActivity.this,
															kpId,
															handler)));
								kp_contentView.setMovementMethod(LinkMovementMethod.getInstance());

							} else if (knowledgePoint != null) {
								oldKpContentSet(knowledgePoint.getContent());
							}
							dismissProgressDialog();
						}
					});
				}
			}
		};

		// 显示传入的知识点
		final Runnable kpInfoRunnable = new Runnable() {

			@Override
			public void run() {
				// The thread only posts back, and on the main thread the title and content are set
				// from the intent's point.
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (knowledgePoint != null) {
							kp_titleTextView.setText(knowledgePoint.getTitle());
							oldKpContentSet(knowledgePoint.getContent());
						}
						dismissProgressDialog();
					}
				});
			}
		};

		final Runnable onlineRunnable = new Runnable() {

			@Override
			public void run() {
				// Only clears the loading dialog. The calendar path loads its point with KpLoadRunnable.
				handler.obtainMessage(LOADING_FINISH).sendToTarget();
			}
		};

		// Offline path: the saved content and the point file are read on two separate threads and
		// no network is used.
		if (actionName == "com.dorredex.bag.download.study") {
			new Thread(kpDetailRunnable).start();
			// The downloaded point itself is read from its kpInfo file.
			new Thread(new KnowledgeDetailOfflineLoadRunnable(this)).start();
			showProgressDialog("\u52aa\u529b\u52a0\u8f7d\u4e2d\u2026");
		} else {
			// Other paths: a download row for this user and point, the cache folder and a status-5
			// row together decide whether the local copy is shown.
			DownloadDbHelper dbHelper = new DownloadDbHelper(getApplicationContext());
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			DownloadDao dao = new DownloadDao();
			List<DownloadItem> itemList = null;
			try {
				itemList = dao.queryUserKp(db,
						spUtil.getUserId(), kpId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (itemList != null && itemList.size() != 0) {
				localKpPath = ConstantValue.KP_IMG_CACHE
								+ kpId;

				File file = new File(localKpPath);

				List<DownloadItem> resList = getDownloadItem(dbHelper);

				// If any of the three is missing, loading falls back to the network; without a
				// network nothing loads and no loading dialog is shown.
				if (!file.exists() || resList == null
						|| resList.size() == 0) {

					if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

						// The calendar path loads the point by id, other paths show the point from
						// the intent; both also fetch the related points.
						if (actionName == "study_canlendar_action") {
							new Thread(new KpLoadRunnable(this)).start();
							getRelatedList();
							showProgressDialog("\u52aa\u529b\u52a0\u8f7d\u4e2d\u2026");
						} else {
							new Thread(kpInfoRunnable).start();
							getRelatedList();
							showProgressDialog("\u52aa\u529b\u52a0\u8f7d\u4e2d\u2026");
						}
					}

				} else {

					// Local copy found: isDowload lets the play button skip the network check.
					isDowload = true;
					new Thread(kpDetailRunnable).start();
					showProgressDialog("\u52aa\u529b\u52a0\u8f7d\u4e2d\u2026");

				}

			} else {

				// No download row at all: the same network-only loading as above.
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

					if (actionName == "study_canlendar_action") {
						new Thread(new KpLoadRunnable(this)).start();
						getRelatedList();
						showProgressDialog("\u52aa\u529b\u52a0\u8f7d\u4e2d\u2026");
					} else {
						new Thread(kpInfoRunnable).start();
						getRelatedList();
						showProgressDialog("\u52aa\u529b\u52a0\u8f7d\u4e2d\u2026");
					}
				}
			}
		}
	}

	private void getRelatedList() {

		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

			// Nothing is sent without a network.
			ThreadPools.networkExecutor.execute(new KnowledgeDetailRelatedLoadRunnable(this));
		}
	}

	/**
	 * Not cancelable, so only its single button closes it; alertDialog keeps the builder.
	 */
	final void showTipDialog(String msg) {

		alertDialog = new AlertDialog.Builder(KnowledgeDetailActivity.this)
				.setTitle(R.string.hint)
				.setMessage(msg)
				.setNegativeButton(R.string.record_camera_cancel_dialog_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {

								dialog.dismiss();

							}
						});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Called from handler code 4 after the favourite is stored; marks the point collected and
	 * swaps the menu icon, both on the main thread through handler.post.
	 */
	private void add2Favorite() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				handler.post(new Runnable() {

					@Override
					public void run() {
						knowledgePoint.setIsCollected(1);
						changeBookMarkIcon();
					}
				});
			}
		}).start();
	}

	/**
	 * strDate is the date text followed directly by the time text; the plan is saved by
	 * KnowledgeDetailAddPlanRunnable while a second thread schedules the reminder.
	 */
	private void add2Plans(String strDate) {

		// DateUtil converts the joined text into planTime, which getMillis then parses and which
		// is also passed to the alarm.
		planTime = DateUtil.convertChineseDateTime(strDate);
		plan = new Plan();
		plan.setTitle(knowledgePoint.getTitle());
		plan.setKpID(knowledgePoint.getKpID());
		plan.setPlanTime(planTime);
		plan.setUserID(spUtil.getUserId());
		new Thread(new KnowledgeDetailAddPlanRunnable(this)).start();

		new Thread(new Runnable() {

			@Override
			public void run() {

				getMillis(planTime, System.currentTimeMillis());
				// AlarmReceiver reads the plan from the "alarmdata" bundle.
				Bundle alarmData = new Bundle();
				alarmData.putString("startTime", planTime);
				alarmData.putString("title", plan.getTitle());
				alarmData.putInt("kpid", kpId);
				alarmIntent.putExtra("alarmdata", alarmData);
				// kpId is the request code and FLAG_UPDATE_CURRENT is set, so a new plan for the
				// same point replaces the earlier alarm's extras, and set() with that
				// PendingIntent replaces its time.
				pendingIntent = PendingIntent.getBroadcast(KnowledgeDetailActivity.this,
						kpId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				// RTC_WAKEUP wakes the device, and now plus alarmCount lands at the plan time.
				alarmManager.set(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + alarmCount, pendingIntent);
			}
		}).start();

	}

	/**
	 * Asks the server for a share link and appends kpId to its "link" field, so link "abc" and id
	 * 42 give "abc42", then opens the share chooser; either listener closes the loading dialog.
	 */
	private void getShareWX(final int kpId) {
		String url = "http://app.example/BagServer/getWeChatShareLink.wc";
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						dismissProgressDialog();

						try {
							JSONObject object = new JSONObject(s);
							// A reply that does not parse is only printed, and no chooser appears.
							String webPageLink = object.getString("link") + kpId;
							sendToWX(webPageLink);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dismissProgressDialog();
						Toast.makeText(KnowledgeDetailActivity.this, "请求出错", Toast.LENGTH_SHORT).show();
					}
				});

		BagApplication.getInstance().showLoadingDialog();
		volleyRequestQueue.add(stringRequest);

	}

	final void sendToWX(final String url) {

				// Three choices in a three-column grid: position 0 sends to a WeChat chat, 1 to
				// the timeline, and 2 opens the system chooser with "title#summary" as subject and
				// the link as text.
				GridView shareGridView = new GridView(KnowledgeDetailActivity.this);
				shareGridView.setAdapter(new ShareItemAdapter());
				shareGridView.setNumColumns(3);
				shareGridView.setGravity(Gravity.CENTER);
				shareGridView.setSelector(R.drawable.awesome_list_selector_);
				shareGridView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int pos, long id) {
				switch (pos) {
					case 0:
						shareToWxActually(url, SendMessageToWX.Req.WXSceneSession);
						break;
					case 1:
						shareToWxActually(url, SendMessageToWX.Req.WXSceneTimeline);
						break;
					case 2:
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(
								Intent.EXTRA_SUBJECT,
								knowledgePoint.getTitle() + "#"
								+ knowledgePoint.getSummary());
						intent.putExtra(Intent.EXTRA_TEXT, url);
						startActivity(Intent.createChooser(intent, "分享"));
						break;

					default:
						break;
				}

			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(
				KnowledgeDetailActivity.this);
		builder.setTitle(R.string.send_webpage).setView(shareGridView)
				.setPositiveButton(R.string.cancel, null).setCancelable(true);

		// Kept so that onPause can dismiss it.
		wxDialog = builder.show();
	}

	final void shareToWxActually(String url, final int scene) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = knowledgePoint.getTitle();
		msg.description = knowledgePoint.getSummary();
		try {
			// Thumbnail: the icon is decoded at half width and height in ALPHA_8, scaled to 100 by
			// 100, and the source bitmap recycled; any failure or null thumbnail falls back to
			// WxThumbUtil.urlToThumb.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.ALPHA_8;
			Bitmap bitmap = BitmapFactory.decodeStream(new URL(knowledgePoint
					.getIconURL()).openStream(), null, options);

			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
			bitmap.recycle();
			msg.thumbData = WxThumbUtil.bitmapToThumb(thumb, true);

		} catch (Exception e) {
			msg.thumbData = WxThumbUtil.urlToThumb(url);
			e.printStackTrace();
		}

		if (msg.thumbData == null) {
			msg.thumbData = WxThumbUtil.urlToThumb(url);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// The scene chosen in the grid decides whether WeChat posts to a chat or to the timeline.
		req.scene = scene;
		api.sendReq(req);

		try {
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(7));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the current millis to type, e.g. "webpage" followed by the time, so each request
	 * gets its own transaction id; a null type gives the millis alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Removes the overlay that night() added, when one has been created.
	 */
	public void day() {
		if (this.myView != null) {
			this.windowManager.removeView(this.myView);
		}
	}

	/**
	 * Closes the application-wide loading dialog, which getShareWX also opens directly.
	 */
	public void dismissProgressDialog() {

		application.dismissLoadingDialog();
	}

	public void showProgressDialog(String smg) {

		application.showLoadingDialog();
	}

	public void night() {

		// -1 width and height are MATCH_PARENT, type 2 is TYPE_APPLICATION, flags 24 combine
		// FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE so input passes through, and -3 is
		// PixelFormat.TRANSLUCENT.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-1, -1, 2, 24, -3);
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.y = 10;
		if (myView == null) {
			myView = new TextView(this);
			// Integer.MIN_VALUE is 0x80000000, black at about half opacity, which dims the screen
			// beneath.
			myView.setBackgroundColor(Integer.MIN_VALUE);
		}

		this.windowManager.addView(myView, layoutParams);
	}
	
	final void download() {

		// Marks the point downloaded and disables the icon first, so a second tap cannot start
		// another download.
		dloadId = knowledgePoint.getKpID();
		dloadTitle = knowledgePoint.getTitle();
		downloadUrl = knowledgePoint.getIconURL();

		// kpEngine is looked up again if it is missing.
		if (kpEngine == null) {

			kpEngine = BeanFactory.getImpl(KnowledgeEngine.class);
		}

		knowledgePoint.setDownloaded(1);
		kp_downloadImageView
				.setImageResource(R.drawable.kp_detail_download_pressd);
		kp_downloadImageView.setEnabled(false);
		Toast.makeText(KnowledgeDetailActivity.this, R.string.dowload_tip,
				Toast.LENGTH_SHORT).show();

		if (iRemoteService != null) {

			ExecutorHolder.getExecutor().execute(new Runnable() {

				public void run() {

					try {

						// The suffix is .mp4 for origin type "2" and .kp otherwise;
						// KnowledgeDetailDownloadRunnable then runs on this same executor thread,
						// and any exception is only printed.
						if (knowledgePoint.getOriginType().equals("2")) {
							suffixes = ".mp4";
						} else {
							suffixes = ".kp";
						}

						// Fetches the download info, writes kpInfo and submits the task.
						new KnowledgeDetailDownloadRunnable(KnowledgeDetailActivity.this).run();
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			});
		}
	}

	private void showAlertDialog(String titleString, String messageString) {

		if (mDialog == null) {
			// This dialog is built on the activity, so it shows as an ordinary application window.
			// It is shared with showDownloadKptDialog, which is why its content and
			// listeners are reset on every call.
			mDialog = new Dialog(KnowledgeDetailActivity.this,
					R.style.MyGameNormalDialog);
		}
		mDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_APPLICATION);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(R.layout.dialog_bg);
		TextView title = (TextView) mDialog.findViewById(R.id.dialog_title);
		TextView feedbackContent = (TextView) mDialog.findViewById(R.id.dialog_content);
		title.setText(titleString);
		feedbackContent.setText(messageString);

		Button yesButton = (Button) mDialog.findViewById(R.id.positiveButton);
		Button noButton = (Button) mDialog.findViewById(R.id.negativeButton);
		// Yes plays the video through handler code 6, the same path a Wi-Fi tap takes.
		yesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = handler.obtainMessage();
				message.what = 6;
				handler.sendMessage(message);

				mDialog.dismiss();
			}
		});
		noButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Moves the icon up and left while growing by half and fading in, all over 1000 ms; the
	 * translate's end listener restores the buttons.
	 */
	private AnimationSet getAnimation() {

		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(1000);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f,
				1.5f);
		scaleAnimation.setDuration(1000);
		// The vertical move is half the screen height upward plus 160: a 1920 px screen gives
		// -800.
		TranslateAnimation translateAnimation = new TranslateAnimation(0f,
				-40f, 0f, -DeviceUtil.getScreenHeight(this) / 2 + 160);
		translateAnimation.setDuration(1000);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				count = 0;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				++count;
				// count is at least 1 here, so commentFlag alone picks the branch.
				if (commentFlag == 1 && count > 0) {
					kp_commentFlowers.setVisibility(View.GONE);
					kp_flowerButton.setEnabled(true);
					kp_eggsButton.setEnabled(true);

					if (commontResult != -1) {
						// Flowers and eggs share commentNum, so either press raises the same
						// counter, e.g. 7 becomes 8 on the pressed button's label.
						kp_flowerButton.setText(++commentNum + " "
								+ (char) 0x820D + " ");
					}

				} else if (commentFlag == 2 && count > 0) {
					kp_commentEggs.setVisibility(View.GONE);
					kp_eggsButton.setEnabled(true);
					kp_flowerButton.setEnabled(true);

					if (commontResult != -1) {
						kp_eggsButton.setText(++commentNum + " " + (char) 0x94FF
								+ " ");
					}
				}

			}
		});

		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		return animationSet;
	}

	private void commont(final int perBtnClicked) {

		// Only with a network: queues the add-score request, action 6 for flowers and 7 for eggs,
		// then records the button in commontResult on the network executor.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

			try {

				int action = 6;
				//送花
				if (perBtnClicked == 1) {
					action = 6;
				}else if (perBtnClicked == 2){//砸蛋
					action = 7;
				}
				StringRequest volleyJsonObjectRequest = RequestManager.getInstance()
						.createAddScoreRequest(
								new AddScoreListener(), new NoOpErrorListener(RequestManager.getInstance()),
								action, null);
				volleyRequestQueue.add(volleyJsonObjectRequest);

			} catch (Exception e) {
				e.printStackTrace();
			}

            ThreadPools.networkExecutor.execute(new Runnable() {

				@Override
				public void run() {
					commontResult = perBtnClicked;
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back with a point returns it with one more read, isRead 2 and its list position, renames
		// the played video back to its suffixless name, and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && knowledgePoint != null) {
			resultIntent = new Intent();
			resultIBundle = new Bundle();
			knowledgePoint.setReadCount(knowledgePoint.getReadCount() + 1);
			knowledgePoint.setIsRead(2);
			resultIBundle.putInt("position", position);
			resultIBundle.putSerializable("knowledge", knowledgePoint);
			resultIntent.putExtras(resultIBundle);
			this.setResult(KnowledgeDetailActivity.KNOWLEDGE_DETAIL_RESULTCODE,
					resultIntent);
			isDowload = false;

			if (localVideoPath != null) {
				File localVideo = new File(localVideoPath);
				if (localVideo.exists()) {
					localVideo.renameTo(new File(localVideoPathNoSuff));
				}
			}
			KnowledgeDetailActivity.this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			// 视频播放
			case R.id.im_knowlede_detail_play :

				// Offline or already downloaded videos play directly through handler code 6.
				if (actionName == "com.dorredex.bag.download.study" || isDowload) {
					Message message = KnowledgeDetailActivity.this.handler.obtainMessage();
					message.what = 6;
					KnowledgeDetailActivity.this.handler.sendMessage(message);

				} else {

					// Network types: -1 offers settings, 0 refuses when isHighQuality is on and
					// otherwise asks first, and 1 plays at once.
					int netState = NetworkUtil.getNetworkType(getApplicationContext());
					switch (netState) {
						case -1 :
							new MessageDialog(getApplicationContext(), "温馨提示",
									"没有可以使用的网络，是否进行网络设置",
									2).show();

							break;

						case 0 :

							if (spUtil.isHighQuality()) {
								new MessageDialog(getApplicationContext(), "温馨提示",
										"当前网络是移动网络，请使用wifi看视频",
										6)
										.show();
							} else {
								showAlertDialog("温馨提示",
										"当前网络状态为移动网络,会耗费大量流量，是否继续观看视频");
							}

							break;

						case 1 :

							Message message = KnowledgeDetailActivity.this.handler.obtainMessage();
							message.what = 6;
							KnowledgeDetailActivity.this.handler.sendMessage(message);

							break;

						default :
							break;
					}
				}

				break;

			// 答案按钮点击事件
			case R.id.btn_kp_detail_content_answer_label : {

				// Reveals the answer once; the button stays disabled afterwards.
				kp_answerButton.setEnabled(false);
				kp_answerView.setVisibility(View.VISIBLE);

				break;
			}

			// 送花按钮点击事件
			case R.id.btn_kp_detail_bottom_flower : {
				commentFlag = 1;
				commont(commentFlag);
				kp_commentFlowers.setVisibility(View.VISIBLE);
				kp_commentFlowers.setAnimation(getAnimation());
				// Both score buttons stay disabled until onAnimationEnd enables them again, so no
				// second press can start during the animation.
				kp_flowerButton.setEnabled(false);
				kp_eggsButton.setEnabled(false);
				break;
			}

			// 砸蛋按钮点击事件
			case R.id.btn_kp_detail_bottom_eggs : {
				commentFlag = 2;
				commont(commentFlag);
				kp_commentEggs.setVisibility(View.VISIBLE);
				kp_commentEggs.startAnimation(getAnimation());
				kp_eggsButton.setEnabled(false);
				kp_flowerButton.setEnabled(false);
				break;
			}

			//学习日历
			case R.id.study_calendar_btn : {
				// Opens the plan popup anchored to the pressed button.
				showFavoritePopuWindow(v);
				break;
			}

			//字体大小设置按钮
			case R.id.detail_text_zoom_btn : {
				if (changeFontDialog != null && !changeFontDialog.isShowing()) {
					changeFontDialog.show();
				}
				break;
			}

			//评论按钮
			case R.id.detail_comment_btn : {

				Intent intent = new Intent(getApplicationContext(),
						KnowledgeCommentActivity.class);
				intent.setAction("com.dorredex.bag.knowledge.comment");
				intent.putExtra("kpId", kpId);
				// knowledgePoint must be set here; hasPost tells the comment screen whether the
				// user has already posted.
				intent.putExtra("hasPost", knowledgePoint.getHasPost());
				startActivity(intent);
				break;
			}

			//下载
			case R.id.iv_kp_detail_item_download_im : {
				downloadKp();
				break;
			}

			//添加计划
			case R.id.plan_dialog_ok_text : {
				String strDate = planDateView.getText().toString().trim();
				String strTime = plantimeView.getText().toString().trim();

				// Both fields filled: close the popup and add the plan; date only: ask for a time;
				// no date: ask for a date.
				if (!"".equals(strDate) && !"".equals(strTime)) {
					popupWindow.dismiss();
					String StrDateTime = strDate + strTime;
					add2Plans(StrDateTime);

				} else if (strDate != null && !("".equals(strDate))) {

					if (strTime == null || "".equals(strTime)) {
						ToastUtils.showLongToast(getApplicationContext(),
								"请选择时间");
					}

				} else {
					ToastUtils.showLongToast(getApplicationContext(),
							"请选择计划的日期");
				}
				break;
			}

			default :
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = this.getMenuInflater();
		menuInflater.inflate(R.menu.kpdetail_title_menu, menu);
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * menu is null until onCreateOptionsMenu has run; the catch absorbs that case.
	 */
	final void changeBookMarkIcon() {
		try {
			menu.findItem(R.id.menu_kp_detail_sfavorite_icon).setIcon(
					R.drawable.ic_bookmark_white_48dp_star);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag = true;

		switch (item.getItemId()) {

			case android.R.id.home : {

				// Same result as back, but finish runs even when there is no point.
				if (knowledgePoint != null) {
					resultIntent = new Intent();
					resultIBundle = new Bundle();
					knowledgePoint.setReadCount(knowledgePoint.getReadCount() + 1);
					knowledgePoint.setIsRead(2);
					resultIBundle.putSerializable("knowledge", knowledgePoint);
					resultIBundle.putInt("position", position);
					resultIntent.putExtras(resultIBundle);
					this.setResult(KnowledgeDetailActivity.KNOWLEDGE_DETAIL_RESULTCODE, resultIntent);
					isDowload = false;
					if (localVideoPath != null) {
						File localVideo = new File(localVideoPath);
						if (localVideo.exists()) {
							localVideo.renameTo(new File(localVideoPathNoSuff));
						}
					}
				}

				KnowledgeDetailActivity.this.finish();

				break;
			}
			//收藏
			case R.id.menu_kp_detail_sfavorite_icon : {

					// 0 saves it on a thread that answers with handler code 4; 1 only tells the
					// user it is already saved.
					if (knowledgePoint.getIsCollected() == 0) {

						new Thread(new KnowledgeDetailFavoriteRunnable(this)).start();

					} else if (knowledgePoint.getIsCollected() == 1) {
						ToastUtils.showLongToast(getApplicationContext(), "您已经收藏过了");
					}

				break;
			}

			case R.id.menu_kp_detail_share_to_wx : {
			// Without a network the share item does nothing.
			if (NetworkUtil.isNetworkAvailable(KnowledgeDetailActivity.this)) {
				getShareWX(kpId);
			}
			break;
			}

			default :
				flag = super.onOptionsItemSelected(item);
				break;
		}

		return flag;
	}

	private void downloadKp() {

		// Same network rules as playing: -1 offers settings, 0 refuses or asks first, 1 downloads
		// at once, and any other value does nothing.
		int netState = NetworkUtil.getNetworkType(getApplicationContext());
		switch (netState) {
			case -1 :
				new MessageDialog(getApplicationContext(), "温馨提示",
						"没有可以使用的网络，是否进行网络设置",
						2).show();
				break;

			case 0 :

				if (spUtil.isHighQuality()) {

					new MessageDialog(getApplicationContext(), "温馨提示",
							"当前网络是移动网络，请使用wifi下载知识点",
							6).show();
				} else {
					showDownloadKptDialog("温馨提示",
							"当前网络状态为移动网络,会耗费大量流量，是否继续下载");
				}

				break;

			case 1 :
				download();
				break;

			default :
				break;
		}
	}

	/**
	 * Shares mDialog with showAlertDialog, but here the yes button starts download instead of
	 * playback.
	 */
	private void showDownloadKptDialog(String titleString, String messageString) {

		if (mDialog == null) {
			mDialog = new Dialog(KnowledgeDetailActivity.this,
					R.style.MyGameNormalDialog);
		}
		mDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_APPLICATION);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(R.layout.dialog_bg);
		TextView title = (TextView) mDialog.findViewById(R.id.dialog_title);
		TextView feedbackContent = (TextView) mDialog.findViewById(R.id.dialog_content);
		title.setText(titleString);
		feedbackContent.setText(messageString);

		Button yesButton = (Button) mDialog.findViewById(R.id.positiveButton);
		Button noButton = (Button) mDialog.findViewById(R.id.negativeButton);
		yesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				download();

				mDialog.dismiss();
			}
		});
		noButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Rows for kpId with status 5; an error gives null, which startTask treats like an empty list.
	 */
	private List<DownloadItem> getDownloadItem(DownloadDbHelper dbHelper) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		DownloadDao dao = new DownloadDao();
		List<DownloadItem> list = null;
		try {
			list = dao.queryStatusKp(db, 5,
					kpId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	@Override
	protected void onPause() {

		super.onPause();
		try {
			// Unbinds only if the connection came up, then clears the flag for the next onResume.
			if (bounded) {

				unbindService(this.connection);
				bounded = false;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		try {
			dismissMyDialog(wxDialog);
			wxDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Binds again on every resume with the current user id; BIND_AUTO_CREATE starts the
		// service if it is not running.
		Intent intent = new Intent(getApplicationContext(),
				RemoteService.class);
		intent.putExtra("user_id", BagApplication.getSPNormal().getUserId());
		bindService(intent, this.connection, Context.BIND_AUTO_CREATE);

	}

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// The binder is cast directly to ActivityState, which works only for a service in this
			// process.
			iRemoteService = (ActivityState) service;
			bounded = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Called only on an unexpected disconnect; the unbind in onPause does not run this, so
			// iRemoteService keeps its value.
			iRemoteService = null;
			bounded = false;
		}
	};
}
