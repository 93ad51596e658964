/*
 * Shows one knowledge point's detail in a RecyclerView and decides on every resume whether to
 * build it from a local offline copy or fetch it from the server. Network requests go out through
 * a Volley queue, and engine callbacks report back as numbered messages to KpImageHandler.
 * Listener objects built with this activity handle favourites, scoring, recharging, video playback
 * and sharing. Other features are a study plan popup filled by date and time pickers, a font size
 * choice, downloading for offline study, WeChat web page sharing and a bottom bar that can slide
 * off screen. RemoteService is bound in onResume and unbound in onPause, and the queue, handler
 * and video are released in onDestroy.
 */
package com.dorredex.bag.activity;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.ActivityState;
import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.jallevan.bag.RemoteServiceCallbackStub;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.DownloadItem;
import com.dorredex.bag.bean.KpDetail;
import com.dorredex.bag.bean.KpDetailResult;
import com.dorredex.bag.bean.Plan;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;
import com.dorredex.bag.engine.AddScoreListener;
import com.dorredex.bag.engine.NoOpErrorListener;
import com.dorredex.bag.engine.ChargeResultTask;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.IntResultEngine;
import com.dorredex.bag.engine.KpDetailEngine;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SaveOkCallback;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.provider.UserProvider;
import com.dorredex.bag.receivers.AlarmReceiver;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.util.DbHelper;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.videoplayer.MyMediaPlayerActivity;
import com.dorredex.bag.videoplayer.VideoPlayerActivity;
import io.vov.vitamio.Vitamio;
import com.dorredex.bag.view.adapter.KpDetailAdapter;
import com.dorredex.bag.view.adapter.KpIdClickListener;
import com.dorredex.bag.view.adapter.OnRechargeClickListener;
import com.dorredex.bag.view.adapter.ShareItemAdapter;
import com.dorredex.bag.view.adapter.VideoPlayListener;
import com.dorredex.bag.view.adapter.VoteListener;
import com.dorredex.bag.view.dialog.HideOnScrollListener;
import com.dorredex.bag.view.widget.MessageDialog;
import com.dorredex.bag.wxapi.WxThumbUtil;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * One instance handles both toolbar menu clicks and view clicks, so onClick switches on view id
 * for the bottom bar icons and the plan popup's OK text.
 */
public class KpDetailActivity extends BaseNoticeViewAcitivity implements Toolbar.OnMenuItemClickListener,
		View.OnClickListener {
	private LinearLayoutManager layoutManager;
	/**
	 * Receives numbered results from the request engines: 2 for detail, 3 for page, 4 for
	 * favourite and 14 for charge. It also gets 7 after a WeChat share. Its pending messages are
	 * cleared in onDestroy.
	 */
	KpImageHandler handler;
	PreferenceStore spNormal;
	PreferenceStore accountPrefs;
	KnowledgeEngine knowledgeEngine;
	IWXAPI wxApi;
	Menu menu;
	ActivityState downloader;
	KpDetail kpDetail;
	KpDetailAdapter detailAdapter;
	RecyclerView detailRecycler;
	VideoPlayFragment videoFragment;
	LinearLayout bottomLayout;
	private List<DownloadItem> recentDownloads;
	Plan plan;
	String planTime;
	private LinearLayout planBodyContainer;
	private TextView planOkText;
	TextView planDateText;
	TextView planTimeText;
	FrameLayout fullscreenContainer;
	Toolbar toolbar;
	Calendar calendar;
	private WindowManager windowManager;
	private int screenWidth;
	private int position;
	/**
	 * Width used to restore the video container when going back to portrait; the height is always
	 * derived as 3/4 of it.
	 */
	int videoWidth;
	private ImageView downloadIcon;
	/**
	 * Controls whether loadFromServer shows the loading dialog and whether loadFromCache shows the
	 * progress view.
	 */
	boolean showLoading = true;
	/**
	 * Set by startDownload from kpId, the detail title and the thumbnail at the moment the
	 * download starts.
	 */
	int downloadKpId;
	String downloadTitle;
	String downloadThumb;

	final RemoteServiceCallbackStub remoteCallback = new PlayerCallbackAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.kp_detail_main);
			initData();
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the launch extras: kpId and position default to -1 when absent, and action later
	 * selects offline or online loading. kpId must be read before kpImgCachePath, which appends it
	 * to the cache root.
	 */
	private void initData() {
		calendar = Calendar.getInstance();
		action = getIntent().getAction();
		position = getIntent().getIntExtra("position",-1);
		imageCache = DbHelper.initFinalDb(getApplicationContext());
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		knowledgeEngine = BeanFactory
				.<KnowledgeEngine> getImpl(KnowledgeEngine.class);
		accountPrefs = BagApplication.getSPAccount();
		spNormal = BagApplication.getSPNormal();
		BagApplication.getInstance().addActivity(this);
		kpId = getIntent().getIntExtra("kpId", -1);
		thumbIcon = getIntent().getStringExtra("thumbIcon");
		kpImgCachePath = ConstantValue.KP_IMG_CACHE + kpId;
		requestEngine = RequestManager.getInstance();
		requestQueue = Volley.newRequestQueue(this);
		handler = new KpImageHandler(this);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// Kept for onTouchEvent, which treats the top screenWidth*3/4 pixels in portrait as the
		// video area.
		this.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmReceiverIntent = new Intent(this, AlarmReceiver.class);
		// Loads the user's status-5 download rows once. isDownloaded searches only this list, and
		// it is not reloaded anywhere else in this class.
		loadRecentDownloads(new DownloadDbHelper(getApplicationContext()));
	}

	private void initViews() {
		try {
			setupToolbar();
			initSnackBar(R.id.kp_detail_snackbar_viewStub);
			initProgress(R.id.kp_detail_progress_viewStub);
			detailRecycler = (RecyclerView) findViewById(R.id.detail_main_recycler);
			layoutManager = new LinearLayoutManager(this);
			// 1 is LinearLayoutManager's vertical orientation.
			layoutManager.setOrientation(1);
			detailRecycler.setLayoutManager(layoutManager);
			detailRecycler.setOnScrollListener(scrollListener);
			bottomLayout = (LinearLayout) findViewById(R.id.kp_detail_bottom_ll);
			ImageView studyIcon = (ImageView) bottomLayout
					.findViewById(R.id.detail_bottom_study_calendar_btn);
			ImageView zoomIcon = (ImageView) bottomLayout
					.findViewById(R.id.detail_bottom_text_zoom_btn);
			ImageView commentIcon = (ImageView) bottomLayout
					.findViewById(R.id.detail_bottom_comment_btn);
			downloadIcon = (ImageView) bottomLayout
					.findViewById(R.id.detail_bottom_download_icon);
			studyIcon.setOnClickListener(this);
			zoomIcon.setOnClickListener(this);
			commentIcon.setOnClickListener(this);
			downloadIcon.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves recentDownloads null if opening the database or the query throws; isDownloaded treats
	 * null as not downloaded.
	 */
	private void loadRecentDownloads(DownloadDbHelper dbHelper) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			DownloadDao dao = new DownloadDao();
			try {
				recentDownloads = dao.queryByStatus(db,
						BagApplication.getSPNormal().getUserId(), 5);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.kpdetail_title_menu, menu);
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Handles the same ids as onOptionsItemSelected. Here the home case sets no result with
	 * position, and unknown ids return false instead of going to the superclass.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Leaving turns offline mode off and renames the file at downloadFilePath back to
			// studyFilePath, which reverses the rename playVideo does before playback.
			this.offlineMode = false;
			if (downloadFilePath != null) {
				File downloadFile = new File(downloadFilePath);
				if (downloadFile.exists()) {
					downloadFile.renameTo(new File(studyFilePath));
				}
			}
			finish();
			result = true;
			break;
		case R.id.menu_kp_detail_share_to_wx:
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				shareToWeChat(kpId);
			}
			result = true;
			break;
		case R.id.menu_kp_detail_sfavorite_icon:
			toggleFavorite();
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.offlineMode = false;
			if (downloadFilePath != null) {
				File downloadFile = new File(downloadFilePath);
				if (downloadFile.exists()) {
					downloadFile.renameTo(new File(studyFilePath));
				}
			}
			// position is -1 when the launcher passed none; otherwise it is returned to the caller
			// under result code 1.
			if(position != -1){
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position",position);
				data.putExtras(bundle);
				setResult(1, data);
			}
			finish();
			result = true;
			break;
		case R.id.menu_kp_detail_share_to_wx:
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				shareToWeChat(kpId);
			}
			result = true;
			break;
		case R.id.menu_kp_detail_sfavorite_icon:
			toggleFavorite();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	int currentScroll = 0;

	@Override
	public void onClick(View v) {
		Intent intent;
		int selected;
		switch (v.getId()) {
		case R.id.detail_bottom_study_calendar_btn:
			showFavoritePopup(v);
			break;
		case R.id.detail_bottom_text_zoom_btn:
			// Maps the stored size to the dialog's preselected index: 14 gives 2, 16 gives 1, 18
			// gives 0, and any other value keeps 1.
			selected = 1;
			if (spNormal.getFontSize() == 14) {
				selected = 2;
			} else if (spNormal.getFontSize() == 16) {
				selected = 1;
			} else if (spNormal.getFontSize() == 18) {
				selected = 0;
			}
			showFontSizeDialog(selected);
			break;
		case R.id.detail_bottom_comment_btn:
			intent = new Intent(this.getApplicationContext(),
					KnowledgeCommentActivity.class);
			intent.setAction("com.dorredex.bag.knowledge.comment");
			intent.putExtra("kpId", kpId);
			startActivity(intent);
			break;
		case R.id.detail_bottom_download_icon:
			// A match also switches the icon to its pressed image as a side effect of
			// isDownloaded.
			if(isDownloaded(kpId)){
				ToastUtils.showToast(getApplication(), "亲，您已经缓存过这个知识点了~");
			}else{
				checkNetworkAndDownload();
			}
			break;
		case R.id.plan_dialog_ok_text:
			String date = planDateText.getText().toString();
			String time = planTimeText.getText().toString();
			// Both texts must be non-empty; they are joined with no separator, the HH:mm time
			// straight after the date, and passed on. Otherwise a toast names the missing part,
			// and the date is checked first.
			if (!"".equals(date) && !"".equals(time)) {
				this.favoritePopup.dismiss();
				schedulePlan(date + time);
			} else if(date == null || "".equals(date)){
				ToastUtils.showLongToast(getApplicationContext(), "请选择计划的日期");
			}else if(time == null || "".equals(time)){
				ToastUtils.showLongToast(getApplicationContext(), "请选择时间");
			}
			break;
		default:
			break;
		}
	}

	private PopupWindow favoritePopup;

	/**
	 * Builds a new popup on every call and keeps the latest in favoritePopup so the OK handler can
	 * dismiss it. The popup is as large as the default display and centred over parent. A
	 * background drawable is set so that touches outside the popup can dismiss it.
	 */
	private void showFavoritePopup(View parent) {
		DeviceUtil.getScreenWidth(this);
		DeviceUtil.getScreenHeight(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popuwindow_favorite_dialog, null);
		initPlanDialog(view);
		view.measure(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		Display dis = windowManager.getDefaultDisplay();
		favoritePopup = new PopupWindow(view, dis.getWidth(), dis.getHeight());
		favoritePopup.setAnimationStyle(android.R.style.Animation_Dialog);
		favoritePopup.setFocusable(true);
		favoritePopup.setOutsideTouchable(true);
		favoritePopup.setBackgroundDrawable(new BitmapDrawable());
		favoritePopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	private void initPlanDialog(View view) {
		planBodyContainer = (LinearLayout) view
				.findViewById(R.id.plan_dialog_body_container);
		planDateText = (TextView) view
				.findViewById(R.id.plan_dialog_date_text);
		planTimeText = (TextView) view
				.findViewById(R.id.plan_dialog_time_text);
		planOkText = (TextView) view.findViewById(R.id.plan_dialog_ok_text);
		planBodyContainer.setVisibility(View.VISIBLE);
		planOkText.setOnClickListener(this);
		planDateText.setOnClickListener(pickerClickListener);
		planTimeText.setOnClickListener(pickerClickListener);
	}

	/**
	 * The dialog is stored in progressDialog so that onPause dismisses it if the activity leaves
	 * while it is open.
	 */
	void showShareDialog(String url) {
		GridView gridview = new GridView(this);
		ShareItemAdapter adapter = new ShareItemAdapter();
		gridview.setAdapter(adapter);
		gridview.setNumColumns(3);
		gridview.setGravity(Gravity.CENTER);
		gridview.setSelector(R.drawable.awesome_list_selector_);
		gridview.setOnItemClickListener(new KpShareClickListener(this, url));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.send_webpage).setView(gridview)
				.setPositiveButton(R.string.cancel, null).setCancelable(true);
		progressDialog = builder.show();
	}

	@Override
	protected void onPause() {
		// Unbinds only while serviceBound is true and then clears it, so a second pause does not
		// unbind again.
		super.onPause();
		try {
			if (serviceBound) {
				this.unbindService(remoteConnection);
				serviceBound = false;
			}
			dismissDialog(progressDialog);
			progressDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Reloads content on every resume, not only on first start. It then binds RemoteService
		// again with the current user id, and onPause unbinds it.
		super.onResume();
		refreshData();
		Intent intent = new Intent(getApplicationContext(), RemoteService.class);
		intent.putExtra("user_id", BagApplication.getSPNormal().getUserId());
		bindService(intent, remoteConnection, Context.BIND_AUTO_CREATE);
	}

	boolean serviceBound;

	private void refreshData() {
		// The download-study action always uses the offline copy; any other action lets
		// loadFromCache choose between local files and the server.
		if ("com.dorredex.bag.download.study".equals(action)) {
			startOfflinePlayback();
			showProgress();
		} else {
			loadFromCache();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (!isPortrait(this)) {
					if (this.videoFragment.isControlsVisible()) {
						this.videoFragment.hideControls();
						return true;
					}
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					// The container returns to a 4:3 box, for example 1080 wide by 810 high.
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							videoWidth, videoWidth * 3 / 4);
					fullscreenContainer.setLayoutParams(params);
					this.videoFragment.hideControls();
					this.videoFragment.setFullScreen(true);
					bottomLayout.setVisibility(View.VISIBLE);
					detailRecycler.setVisibility(View.VISIBLE);
					return true;
				} else {
					// In portrait, back stops the video and restores the study file name. It sets
					// a result and finishes only when a position was passed.
					if(videoFragment != null){
						videoFragment.stopVideo();
					}
					if (downloadFilePath != null) {
						File downloadFile = new File(downloadFilePath);
						if (downloadFile.exists()) {
							downloadFile.renameTo(new File(studyFilePath));
						}
					}
					if(position != -1){
						Intent data = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("position",position);
						data.putExtras(bundle);
						setResult(1, data);
						finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Portrait presses, other keys and logged exceptions all fall through to the default key
		// handling.
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	public boolean isPortrait(Context context) {
		return context.getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Linear search of the status-5 rows loaded in initData by download id. On a match it also
	 * switches downloadIcon to its pressed image, so callers use it for that effect too.
	 */
	private boolean isDownloaded(int kpId) {
		if(recentDownloads != null){
			int size = recentDownloads.size();
			for (int i = 0; i < size; i++) {
				if (recentDownloads.get(i).getDownloadId() == kpId) {
					downloadIcon
							.setImageResource(R.drawable.kp_detail_download_pressd);
					return true;
				}
			}
		}
		return false;
	}

	AlertDialog progressDialog = null;

	void dismissDialog(AlertDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (this.isPortrait(this)) {
				if (videoFragment != null) {
					int videoViewHeight = screenWidth * 3 / 4;
					if (Math.abs(event.getY()) < videoViewHeight) {
						videoFragment.handleTouch(event);
					}
				}
			} else {
				if (videoFragment != null) {
					videoFragment.handleTouch(event);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the application.
	 */
	public static void launch(Context context, int kpId, String thumbIcon) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, KpDetailActivity.class);
		intent.putExtra("kpId", kpId);
		intent.putExtra("thumbIcon", thumbIcon);
		context.startActivity(intent);
	}

	/**
	 * Same as launch but with an action; "com.dorredex.bag.download.study" forces offline playback.
	 */
	public static void launchWithAction(Context context, int kpId,
			String thumbIcon, String action) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(action);
		intent.setClass(context, KpDetailActivity.class);
		intent.putExtra("kpId", kpId);
		intent.putExtra("thumbIcon", thumbIcon);
		context.startActivity(intent);
	}

	private HideOnScrollListener scrollListener = new PlayerEventAdapter(this);

	private ServiceConnection remoteConnection = new BagServiceConnection(this);

	AlarmManager alarmManager;
	PendingIntent alarmIntent;
	Intent alarmReceiverIntent;
	long studyTimeOffset;
	private RequestManager requestEngine;
	private RequestQueue requestQueue;

	final void loadFromServer() {
		// Does nothing without a network. Otherwise the engine posts message 2 to handler and is
		// passed as both listener arguments to requestKpDetail, with the shared session and
		// failure callbacks attached.
		try {
			if (NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
				KpDetailEngine engine = new KpDetailEngine(handler, 2, kpId);
				engine.setSessionListener(errorCallback);
				engine.setFailureListener(failureCallback);
				StringRequest stringRequest = requestEngine
						.requestKpDetail(engine, engine, Integer.valueOf(kpId));
				requestQueue.add(stringRequest);
				if (this.showLoading) {
					BagApplication.getInstance().showLoadingDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void shareToWeChat(int kpId) {
		// Asks the server for a share link; ShareResponseListener gets kpId to handle the reply.
		// Callers check that a network is available before calling.
		StringRequest stringRequest = new StringRequest(
				"http://server.example/BagServer/getWeChatShareLink.wc",
				new ShareResponseListener(this, kpId), new ShareErrorListener(this));
		requestQueue.add(stringRequest);
	}

	final void loadRelatedList(int sortType) {
		// sortType 2 maps to score type 7, and 1 or any other value to 6. The score is requested
		// for the detail's author, so kpDetail must already be loaded.
		try {
			int type = 6;
			if (sortType == 1) {
				type = 6;
			} else if (sortType == 2) {
				type = 7;
			}
			StringRequest request = RequestManager.getInstance()
					.createAddScoreRequest(new AddScoreListener(),
							new NoOpErrorListener(RequestManager.getInstance()), type,
							kpDetail.getAuthorID());
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadUserInfo() {
		try {
			StringRequest request = RequestManager.getInstance()
					.createRetryRequest();
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	// Milliseconds from "now" until the given "yyyy-MM-dd HH:mm" time.
	void computeTimeOffset(String timeString,long now) {
		Date then = null;
		try {
			then = dateFormat.parse(timeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		GregorianCalendar thenCal = new GregorianCalendar();
		thenCal.setTime(then);
		studyTimeOffset = thenCal.getTimeInMillis() - now;
	}

	private void loadFromCache() {
		// The offline path needs three things: a user row for this kpId, an existing image cache
		// folder, and a status-5 download row for the kpId. If any is missing, it falls back to
		// the server, and with no network nothing is loaded.
		DownloadDbHelper dbHelper = new DownloadDbHelper(
				getApplicationContext());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		DownloadDao dao = new DownloadDao();
		List<DownloadItem> items = null;
		try {
			items = dao.queryUserKp(db, spNormal.getUserId(), kpId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (items != null && items.size() != 0) {
			kpImgCachePath = ConstantValue.KP_IMG_CACHE + kpId;
			File cacheCatalog = new File(kpImgCachePath);
			List<DownloadItem> downloads = queryDownloads(dbHelper);
			if (cacheCatalog.exists() && downloads != null
					&& downloads.size() != 0) {
				startOfflinePlayback();
				if (this.showLoading) {
					showProgress();
				}
			} else {
				if (NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
					loadFromServer();
				}
			}
		} else {
			if (NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
				loadFromServer();
			}
		}
	}

	private List<DownloadItem> queryDownloads(DownloadDbHelper dbHelper) {
		// Returns null when the query throws; the caller treats null like an empty list.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		DownloadDao dao = new DownloadDao();
		List<DownloadItem> downloads = null;
		try {
			downloads = dao.queryStatusKp(db, 5, this.kpId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloads;
	}

	FinalDb imageCache;
	String kpImgCachePath;

	private void startOfflinePlayback() {
		// offlineMode makes playVideo prefer local files, and clearing hasMoreVideos is passed to
		// the player. Cached data is read on the network executor, not the UI thread.
		this.offlineMode = true;
		hasMoreVideos = false;
		ThreadPools.networkExecutor.execute(new LoadCachedKpInfoTask(this));
	}

	private void checkNetworkAndDownload() {
		// -1 means no network and only a dialog is shown. 0 is mobile data: with the high-quality
		// preference on, the download is refused; otherwise a confirm dialog starts it. 1 starts
		// at once, and other values do nothing.
		switch (NetworkUtil.getNetworkType(getApplicationContext())) {
		case -1:
			new MessageDialog(getApplicationContext(), "温馨提示",
					"没有可以使用的网络，是否进行网络设置", 2).show();
			break;
		case 0:
			if (BagApplication.getSPNormal().isHighQuality()) {
				new MessageDialog(getApplicationContext(), "温馨提示",
						"当前网络是移动网络，请使用wifi缓存知识点", 6).show();
				break;
			}
			showCacheConfirmDialog("温馨提示",
					"当前网络状态为移动网络,会耗费大量流量，是否继续缓存");
			break;
		case 1:
			startDownload();
			break;
		default:
			break;
		}
	}

	private void schedulePlan(String time) {
		// Turns the joined date-time text into planTime through DateUtil and builds a Plan from
		// the loaded detail, so kpDetail must be set. It is saved on a new thread.
		try {
			planTime = DateUtil.convertChineseDateTime(time);
			plan = new Plan();
			plan.setTitle(this.kpDetail.getTitle());
			plan.setKpID(this.kpId);
			plan.setPlanTime(planTime);
			plan.setUserID(BagApplication.getSPNormal().getUserId());
			new Thread(new AddPlanTask(this)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String videoUrl;

	View.OnClickListener pickerClickListener = new PlanDialogClickListener(this);

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
		toolbar.setTitle(R.string.kp_detail_title_name);
		setSupportActionBar(toolbar);
		// Toolbar clicks go to onMenuItemClick, while the home button enabled below arrives
		// through onOptionsItemSelected.
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(this.getResources().getColor(R.color.icons));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	void bindDetailResult(KpDetailActivity activity,
			KpDetailResult result) {
		if (result != null) {
			bottomLayout.setVisibility(View.VISIBLE);
			kpDetail = result.getKpData();
			boolean topView = Boolean.parseBoolean(result.getTopView());
			String tip = result.getTopTip();
			if (topView) {
				// When the server sets topView, no content is bound and a dialog whose confirm
				// button closes the activity is shown. It uses the server tip or a default text
				// when the tip is null or empty.
				activity.showFinishDialog((tip == null || "".equals(tip)) ? "查看知识点的个数已满~"
						: tip);
			} else {
				// A launch without thumbIcon takes the icon URL from the detail, so sharing and
				// downloading still have a thumbnail.
				if (thumbIcon == null && kpDetail != null) {
					thumbIcon = kpDetail.getIconUrl();
				}
				detailAdapter = new KpDetailAdapter(this,
						kpId,
						thumbIcon,
						result);
				detailAdapter.setHandler(handler);
				detailAdapter.setContentListener(adapterItemListener);
				detailAdapter.setAwesomeListener(adapterListener);
				detailAdapter.setVideoListener(commentListener);
				detailAdapter.setRelatedListener(favoriteListener);
				detailRecycler.setAdapter(detailAdapter);
				// Only the collected state updates the icon here; the outline icon from the menu
				// resource stays otherwise.
				if (kpDetail.getIsCollected().intValue() == 1) {
					updateFavoriteIcon();
				}
				// The benchmark-case category scrolls to row 2 and every other category to row 1.
				if (scrollToChapter) {
					if ("标杆案例".equals(activity.kpDetail.getCategory())) {
						activity.layoutManager.scrollToPosition(2);
					} else {
						activity.layoutManager.scrollToPosition(1);
					}
				}
				// Called for its side effect of setting the download icon to pressed when this
				// kpId is already downloaded.
				isDownloaded(kpId);
			}
		}
	}

	boolean autoPlay = true;
	void shareWebpage(String webpageUrl, int flag) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = kpDetail.getTitle();
		msg.description = String.valueOf(Html.fromHtml(kpDetail.getSummary()));
		Bitmap bmp = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves each dimension before decoding; the result is then scaled
			// to 100x100.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.ALPHA_8;
			bmp = BitmapFactory.decodeStream(new URL(thumbIcon).openStream(),
					null, options);
			Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			bmp.recycle();
			msg.thumbData = WxThumbUtil.bitmapToThumb(thumb, true);
		} catch (Exception e) {
			// Any failure, including a null thumbIcon or a failed decode, falls back to a
			// thumbnail built from the page URL. The null check below covers a converter that
			// returned nothing.
			msg.thumbData = WxThumbUtil.urlToThumb(webpageUrl);
			e.printStackTrace();
		}
		if (msg.thumbData == null) {
			msg.thumbData = WxThumbUtil.urlToThumb(webpageUrl);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = makeUniqueTag("webpage");
		req.message = msg;
		req.scene = flag;
		wxApi.sendReq(req);
		try {
			if (handler != null) {
				// Message 7 tells the handler the share request has been sent.
				handler.sendMessage(handler.obtainMessage(7));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String makeUniqueTag(String type) {
		// For example, "webpage" gives "webpage" followed by the current millisecond count, and
		// null gives only the count.
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	int kpId;
	private String thumbIcon;

	int pageIndex = 1;
	int retryCount = 0;

	final void startDownload() {
		// Copies the id, title and thumbnail into the download fields before any task is queued;
		// kpDetail must be loaded.
		this.downloadKpId = kpId;
		this.downloadTitle = kpDetail.getTitle();
		this.downloadThumb = thumbIcon;
		if (knowledgeEngine == null) {
			knowledgeEngine = BeanFactory
					.<KnowledgeEngine> getImpl(KnowledgeEngine.class);
		}
		// The icon turns pressed and is disabled even when no task is queued below, so a second
		// tap cannot start another download.
		downloadIcon.setImageResource(R.drawable.kp_detail_download_pressd);
		this.downloadIcon.setEnabled(false);
		Toast.makeText(this, R.string.dowload_tip, Toast.LENGTH_SHORT).show();
		if (downloader != null) {
			ExecutorHolder.getExecutor().execute(
					new KpDownloadTask(this));
		}
	}

	private void toggleFavorite() {
		// Sends the current collected flag so the server can toggle it; the reply comes back to
		// handler as message 4. Without a network nothing happens.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			loadKpList(kpId, kpDetail.getIsCollected().intValue());
		}
	}

	private void loadKpList(int kpId, int isCollected) {
		try {
			SaveOkCallback callback = new SaveOkCallback(handler, 4);
			callback.setFailureListener(failureCallback);
			callback.setSessionListener(errorCallback);
			StringRequest stringRequest = RequestManager.getInstance()
					.requestKpList(callback, callback, kpId, isCollected);
			requestQueue.add(stringRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void updateFavoriteIcon() {
		// If menu is still null because onCreateOptionsMenu has not run yet, the exception is only
		// logged.
		try {
			if (kpDetail.getIsCollected().intValue() == 1) {
				menu.findItem(R.id.menu_kp_detail_sfavorite_icon).setIcon(
						R.drawable.ic_bookmark_white_48dp_star);
			} else {
				menu.findItem(R.id.menu_kp_detail_sfavorite_icon)
						.setIcon(
								R.drawable.ic_bookmark_outline_white_48dp_star);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All engines in this class share these two callbacks for server failures and expired
	 * sessions.
	 */
	private FailureCallback failureCallback = new ServerErrorCallback(this);
	private SessionExpiredCallback errorCallback = new RetryLoadListener(this);

	private void loadKpPage(int kpId, int kpIds) {
		// Results come back to handler as message 3, with the same failure and session callbacks.
		try {
			IntResultEngine reEngine = new IntResultEngine(handler, 3);
			reEngine.setFailureListener(failureCallback);
			reEngine.setSessionListener(errorCallback);
			StringRequest stringRequest = RequestManager.getInstance().requestKpPage(reEngine,
					reEngine, kpId, kpIds);
			requestQueue.add(stringRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void checkRechargeScore() {
		// A null score, from a missing row or an unreadable value, shows nothing. A score below
		// the exam score offers sharing instead; otherwise the user confirms spending exam score
		// points.
		Double userScore = queryUserScore();
		if (userScore != null) {
			if (userScore < kpDetail.getExamScore()) {
				showRechargeDialog("您当前积分不足，无法进行充值。马上去分享？", false);
			} else {
				showRechargeDialog("您当前的积分是" + userScore + "分，确定要扣除自己的积分为其充值"
						+ kpDetail.getExamScore() + "分吗？", true);
			}
		}
	}

	private Double queryUserScore() {
		// Acquires a provider client, queries this user's row and parses user_score from its
		// string form. It returns null when there is no row, the value does not parse, or the
		// remote call fails. The cursor and client are closed in their own finally blocks so
		// neither leaks when the other fails.
		Double score = null;
		ContentProviderClient client = null;
		Cursor c = null;
		try {
			client = BagApplication
					.getInstance()
					.getContentResolver()
					.acquireContentProviderClient(
							UserProvider.userUri);
			Uri uri = Uri
					.parse("content://com.dorredex.bag.provider.UserProvider/user_table/user_id/"
							+ BagApplication.getSPNormal().getUserId());
			try {
				c = client
						.query(uri,
								new String[] { "user_name",
										"user_head_url",
										"user_score",
										"user_ranking" }, null, null,
								null);
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					score = Double.valueOf(c.getString(c
							.getColumnIndex("user_score")));
				}
			} catch (RemoteException | NumberFormatException e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					try {
						c.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				try {
					client.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return score;
	}

	final void exchangeScore() {
		// Sends the exam id, exam score and kpId; the result arrives as handler message 14 while
		// the progress view is shown.
		try {
			ChargeResultTask callback = new ChargeResultTask(handler, 14);
			callback.setFailureListener(failureCallback);
			callback.setSessionListener(errorCallback);
			StringRequest stringRequest = requestEngine.requestCharge(callback,
					callback, kpDetail.getExamID(), kpDetail.getExamScore(),
					kpId);
			requestQueue.add(stringRequest);
			showProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Dialog customDialog = null;

	private void showCacheConfirmDialog(String title, String content) {
		// Only the positive action starts the download; the negative one just dismisses.
		SimpleDialog.Builder builder = new SimpleDialog.Builder(
				R.style.SimpleDialogLight) {
			@Override
			public void onPositiveActionClicked(DialogFragment dialog) {
				startDownload();
				super.onPositiveActionClicked(dialog);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment dialog) {
				super.onNegativeActionClicked(dialog);
			}
		};
		builder.message(content).title(title)
				.positiveAction(this.getString(R.string.ok_text))
				.negativeAction(this.getString(R.string.no_text));

		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(this.getSupportFragmentManager(), null);
	}

	private void showRechargeDialog(String content, final boolean isPay) {
		// isPay chooses the confirm action: true charges through exchangeScore, and false opens
		// the share screen to earn points.
		SimpleDialog.Builder builder = new SimpleDialog.Builder(
				R.style.SimpleDialogLight) {
			@Override
			public void onPositiveActionClicked(DialogFragment dialog) {
				if (isPay) {
					exchangeScore();
				} else {
					startActivity(new Intent(getApplicationContext(),
							ShareMainActivity.class));
				}
				super.onPositiveActionClicked(dialog);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment dialog) {
				super.onNegativeActionClicked(dialog);
			}
		};
		builder.message(content).title(this.getString(R.string.recharge_btn_text))
				.positiveAction(this.getString(R.string.ok_text))
				.negativeAction(this.getString(R.string.no_text));

		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(this.getSupportFragmentManager(), null);
	}

	private void showFontSizeDialog(final int selected) {
		// selected is only the preselected index. On confirm, the chosen index 0 to 2 goes to the
		// adapter as the text level and is stored as the font size; other indexes change nothing.
		SimpleDialog.Builder builder = new SimpleDialog.Builder(
				R.style.SimpleDialogLight) {
			@Override
			public void onPositiveActionClicked(DialogFragment dialog) {
				switch (this.getSelectedIndex()) {
				case 0:
					detailAdapter.setTextSizeLevel(0);
					detailAdapter.notifyDataSetChanged();
					BagApplication.getSPNormal().setFontSize(0);
					break;
				case 1:
					detailAdapter.setTextSizeLevel(1);
					detailAdapter.notifyDataSetChanged();
					BagApplication.getSPNormal().setFontSize(1);
					break;
				case 2:
					detailAdapter.setTextSizeLevel(2);
					detailAdapter.notifyDataSetChanged();
					BagApplication.getSPNormal().setFontSize(2);
					break;
				default:
					break;
				}
				super.onPositiveActionClicked(dialog);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment dialog) {
				super.onNegativeActionClicked(dialog);
			}
		};
		builder.title(this.getString(R.string.settings_change_front_size_title_size));
		builder.items(this.getResources().getStringArray(R.array.front_size),
				selected).positiveAction(this.getString(R.string.ok_text))
				.negativeAction(this.getString(R.string.no_text));
		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(this.getSupportFragmentManager(), null);
	}

	private void showFinishDialog(String content) {
		// The confirm action closes this activity, and cancel only dismisses the dialog.
		SimpleDialog.Builder builder = new SimpleDialog.Builder(
				R.style.SimpleDialogLight) {
			@Override
			public void onPositiveActionClicked(DialogFragment dialog) {
				finish();
				super.onPositiveActionClicked(dialog);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment dialog) {
				super.onNegativeActionClicked(dialog);
			}
		};
		builder.message(content).positiveAction(this.getString(R.string.ok_text))
				.negativeAction(this.getString(R.string.no_text));

		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(this.getSupportFragmentManager(), null);
	}

	private VisibilityCallback pageListener = new FullscreenToggleListener(this);
	private int bottomBarOffset;
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final void hideBottomBar() {
		try {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout
					.getLayoutParams();
			int height = bottomLayout.getHeight();
			bottomBarOffset = height + params.bottomMargin;
			ViewPropertyAnimator anim = bottomLayout.animate();
			anim.translationY(this.bottomBarOffset)
					.setInterpolator(new AccelerateInterpolator(2)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final void showBottomBar() {
		try {
			bottomLayout.animate().translationY(0)
					.setInterpolator(new DecelerateInterpolator(2)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private KpIdClickListener favoriteListener = new KpRelatedClickListener(this);
	private VideoPlayListener commentListener = new PlayNetworkCheckListener(this);

	com.rey.material.app.Dialog.Builder dialogBuilder = null;

	final void requestDownload(final int page) {
		// Requests the page for this kpId and shows the loading dialog only when a network is
		// available.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			loadKpPage(this.kpId, page);
			BagApplication.getInstance().showLoadingDialog();
		}
	}

	private OnRechargeClickListener adapterListener = new ActionCallback(this);
	private VoteListener adapterItemListener = new ItemSelectListener(this);

	void showCustomDialog(String title, String content,
			final String videoPath) {
		if (this.customDialog == null) {
			this.customDialog = new Dialog(this.getApplicationContext(),
					R.style.MyGameNormalDialog);
		}
		// A toast-type window lets the dialog be shown from the application context.
		this.customDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_TOAST);
		this.customDialog.setCanceledOnTouchOutside(true);
		this.customDialog.setContentView(R.layout.dialog_bg);
		TextView textTitle = null;
		TextView textContent = null;
		if (textTitle == null) {
			textTitle = (TextView) this.customDialog
					.findViewById(R.id.dialog_title);
		}
		if (textContent == null) {
			textContent = (TextView) this.customDialog
					.findViewById(R.id.dialog_content);
		}
		textTitle.setText(title);
		textContent.setText(content);
		Button btnPositive = null;
		Button btnNegative = null;
		if (btnPositive == null) {
			btnPositive = (Button) this.customDialog
					.findViewById(R.id.positiveButton);
		}
		if (btnNegative == null) {
			btnNegative = (Button) this.customDialog
					.findViewById(R.id.negativeButton);
		}
		btnPositive.setOnClickListener(new ContinuePlayClickListener(this,videoPath));
		btnNegative.setOnClickListener(new DismissDialogClickListener(this));
		this.customDialog.show();
	}

	boolean offlineMode = false;

	String action;

	private boolean hasMoreVideos = true;

	String downloadFilePath;
	String studyFilePath;
	String cachePath;
	String tempPath;
	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
			requestQueue.stop();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if(videoFragment != null){
			videoFragment.stopVideo();
		}
		this.scrollToChapter = false;
		super.onDestroy();
	}
	/**
	 * Read by bindDetailResult to decide whether to scroll past the header; cleared in onDestroy.
	 */
	boolean scrollToChapter = false;
	Integer pendingSelection = -1;
	int retryLoadTimes;
	// The last like/dislike reply code (KpImageHandler message 3).
	int viewMode;
	void playVideo(String url) {
		// url is a JSON text of video links, not a plain address; an empty or null value shows a
		// toast instead.
		try {
			if (url != null && !"".equals(url)) {
				JSONObject videoObj = JSON.parseObject(url);
				// The LDTV entry is preferred, with INIT as the fallback.
				if (videoObj.get("LDTV") != null) {
					videoUrl = (String) videoObj.get("LDTV");
				} else {
					videoUrl = (String) videoObj.get("INIT");
				}
				// Until Vitamio's decoders are unpacked the system player plays it.
				Intent intent = new Intent(this, Vitamio.isInitialized(this) ? VideoPlayerActivity.class : MyMediaPlayerActivity.class);
				// For the download-study action, or while offline, a local file is preferred. An
				// existing study file is first renamed to the download path and played from there.
				// An existing download file is played directly. Otherwise, or without a study
				// path, the network URL is used. Playing a local file clears hasMoreVideos.
				if("com.dorredex.bag.download.study".equals(action)){
					if(studyFilePath != null){
						File studyFile = new File(studyFilePath);
						File downloadFile = new File(downloadFilePath);
						if(studyFile.exists()){
							studyFile.renameTo(new File(downloadFilePath));
							intent.putExtra("path", downloadFilePath);
							hasMoreVideos = false;
						}else if(downloadFile.exists()){
							intent.putExtra("path", downloadFilePath);
							hasMoreVideos = false;
						}else{
							intent.putExtra("path", videoUrl);
						}
					}else{
						intent.putExtra("path", videoUrl);
					}
				}else{
					if(offlineMode){
						if(studyFilePath != null){
							File studyFile = new File(studyFilePath);
							File downloadFile = new File(downloadFilePath);
							if(studyFile.exists()){
								studyFile.renameTo(new File(downloadFilePath));
								intent.putExtra("path", downloadFilePath);
								hasMoreVideos = false;
							}else if(downloadFile.exists()){
								intent.putExtra("path", downloadFilePath);
								hasMoreVideos = false;
							}else{
								intent.putExtra("path", videoUrl);
							}
						}else{
							intent.putExtra("path", videoUrl);
						}
					}else{
						intent.putExtra("path", videoUrl);
					}
				}
				// The player also gets the raw JSON, the more-videos flag and the detail title, so
				// kpDetail must be loaded.
				intent.putExtra("videoJson", url);
				intent.putExtra("hasMoreVideos", hasMoreVideos);
				intent.putExtra("title", this.kpDetail.getTitle());
				startActivity(intent);
				overridePendingTransition(R.anim.activity_zoom_enter,R.anim.activity_zoom_exit);
			} else {
				ToastUtils.showToast(getApplication(), "找不到视频链接了~");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
