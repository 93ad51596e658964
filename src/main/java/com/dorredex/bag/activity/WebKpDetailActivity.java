/*
 * Displays one knowledge item as a page in a WebView and adds a video player, favoriting, a
 * study-plan popup, a font-size dialog and sharing to WeChat. onCreate must run initData before
 * initWebView, because the WebView setup reads the preferences and the page URL that initData
 * prepares. The listener and callback objects created in the field initializers call back into
 * this activity's package-visible fields and methods. Plans are saved on a background thread, and
 * network replies come back through handler messages and Volley listeners. A remote service is
 * bound in onResume and unbound in onPause.
 */
package com.dorredex.bag.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.ActivityState;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Plan;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SaveOkCallback;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.receivers.AlarmReceiver;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.util.DbHelper;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.ShareItemAdapter;
import com.dorredex.bag.view.widget.ProgressWebView;
import com.dorredex.bag.wxapi.WxThumbUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.tsz.afinal.FinalDb;

@SuppressLint({ "SetJavaScriptEnabled,JavascriptInterface",
		"SetJavaScriptEnabled" })
public class WebKpDetailActivity extends BaseNoticeViewAcitivity implements
		Toolbar.OnMenuItemClickListener, View.OnClickListener {

	// Holds the page loaded from pageUrl and exposes a "kpDetail" JavaScript bridge to it.
	protected ProgressWebView webView;
	VideoPlayFragment videoFragment;
	Toolbar toolbar;
	KpDetailHandler handler;
	int dataVersion = 0;
	// One of the font levels 14, 16 or 18 from preferences; any other value leaves the WebView's
	// default text size.
	private int textSizeLevel;
	int screenWidth;
	LinearLayout bottomLayout;
	private LinearLayout planBodyContainer;
	FrameLayout videoContainer;
	Menu optionsMenu;
	KnowledgeEngine knowledgeEngine;
	PreferenceStore accountPrefs, normalPrefs;
	Dialog fontSizeDialog;
	TextView planDateText, planTimeText;
	private TextView fontLargeText, fontMiddleText, fontSmallText;
	// Taken from the "kpId" intent extra, which is 0 when missing; a 0 means no page URL is built.
	Integer kpId;
	private PopupWindow favoritePopup;
	private WindowManager windowManager;
	AlarmManager alarmManager;
	WebSettings webSettings;

	private ImageView downloadIcon;
	private TextView planOkText;

	Calendar calendar;
	com.rey.material.app.Dialog.Builder dateBuilder = null;
	// The title, description and icon URL fill the WeChat share message and the video fragment
	// arguments, and the title also names a new Plan.
	String kpTitle, kpDescription, iconUrl, videoJson, planTime;
	private String videoPath;
	private String pageUrl;
	private RequestQueue requestQueue;
	private RequestManager requestEngine;
	FinalDb finalDb;
	private int displayWidth;
	private VisibilityCallback videoListener = new WebKpDetailFullscreenListener(
			this);;
	Plan plan;
	// favoriteState 1 means the item is already favorited, and the menu then shows a snackbar
	// instead of sending another request.
	int reminderId = 0, favoriteState;
	// Milliseconds from the given current time until the planned alarm, computed by
	// setReminderDelay.
	long reminderDelay;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	View.OnClickListener pickerClickListener = new WebKpDetailDateTimeClickListener(
			this);
	PendingIntent alarmPendingIntent;
	Intent alarmIntent;

	private View.OnClickListener fontSizeClickListener = new WebKpDetailFontSizeListener(
			this);
	private ServiceConnection remoteConnection = new WebKpDetailServiceConnection(
			this);
	boolean serviceBound;
	AlertDialog shareDialog = null;
	IWXAPI wxApi;
	ActivityState remoteService;
	private FailureCallback requestListener = new WebKpDetailServerBusyCallback(
			this);
	private SessionExpiredCallback errorListener = new WebKpDetailRetryCallback(this);

	// Null- and visibility-guarded so it can be called from onPause even when no share dialog was
	// ever opened.
	void dismissDialog(AlertDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// Opens the study-plan popup at full display size; the date and time fields in it open
	// pickers, and the OK text goes to onClick.
	private void showFavoritePopup(View v) {
		DeviceUtil.getScreenWidth(this);
		DeviceUtil.getScreenHeight(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.popuwindow_favorite_dialog, null);
		bindPlanDialogViews(contentView);

		contentView.measure(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		int displayWidth = windowManager.getDefaultDisplay().getWidth();
		int displayHeight = windowManager.getDefaultDisplay().getHeight();
		favoritePopup = new PopupWindow(contentView, displayWidth,
				displayHeight);

		// 设置PopuWindow的弹出和消失效果
		favoritePopup.setAnimationStyle(android.R.style.Animation_Dialog);
		favoritePopup.setFocusable(true); // 如果不设置PopupWindow中的UI控件无法生效
		// 设置是否允许在外点击使其消失，这个东西对于用户体验好很重要，范围很好把握，在PopupWindow以外点击已然是关闭PopupWindow了。
		favoritePopup.setOutsideTouchable(true);
		// A background drawable is set because a PopupWindow without one does not dismiss on
		// outside touches on older Android versions.
		favoritePopup.setBackgroundDrawable(new BitmapDrawable());
		favoritePopup.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);
	}

	// Builds a WeChat webpage message for the given URL and sends it to the given scene; type is
	// passed through unchanged as req.scene.
	void shareWebpage(String url, int type) {
		// 初始化一个WXWebpageObject，填写url
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = kpTitle;
		msg.description = kpDescription;
		// The icon is read over the network on the calling thread, decoded at half size
		// (inSampleSize 2) as ALPHA_8, then scaled to 100x100 before conversion to thumbnail
		// bytes.
		try {
			Options options = new Options();
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.ALPHA_8;
			Bitmap bmp = BitmapFactory.decodeStream(new URL(iconUrl)
					.openStream(), null, options);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			bmp.recycle();
			msg.thumbData = WxThumbUtil.bitmapToThumb(thumbBmp, true);
		} catch (Exception e) {
			// Any failure in the icon path falls back to building the thumbnail from the shared
			// page URL instead.
			msg.thumbData = WxThumbUtil.urlToThumb(url);
			e.printStackTrace();
		}
		// Also covers the case where no exception was thrown but the conversion still produced no
		// bytes.
		if (msg.thumbData == null) {// 方法1执行异常，使用原始的方法从新获取bitmap
			msg.thumbData = WxThumbUtil.urlToThumb(url);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("webpage");
		req.message = msg;
		req.scene = type;
		wxApi.sendReq(req);
		// Message 7 tells the handler the request was sent; the guard and catch keep a missing
		// handler from breaking the share.
		try {
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(7));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Example: if the parsed time is 10:30 and currentTimeMillis is 10:00 on the same day,
	// reminderDelay becomes 1,800,000 ms; a past time gives a negative delay.
	void setReminderDelay(String dateTimeToAlarm, long currentTimeMillis) {
		Date date = null;
		try {
			date = dateFormat.parse(dateTimeToAlarm);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		long timeToAlarm = calendar.getTimeInMillis();
		reminderDelay = timeToAlarm - currentTimeMillis;
	}

	// Prefers the "LDTV" entry of the video JSON and uses "INIT" only when "LDTV" is absent; any
	// parse error yields null.
	private String parseVideoPath(String videoJson) {
		String videoPath = null;
		try {
			JSONObject json = JSON.parseObject(videoJson);
			if (json.get("LDTV") != null) {
				videoPath = (String) json.get("LDTV");
			} else {
				videoPath = (String) json.get("INIT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoPath;
	}

	// Must run on each newly inflated popup, because every popup gets fresh views and the fields
	// must point at the visible ones.
	private void bindPlanDialogViews(View parent) {
		planBodyContainer = (LinearLayout) parent
				.findViewById(R.id.plan_dialog_body_container);
		planDateText = (TextView) parent.findViewById(R.id.plan_dialog_date_text);
		planTimeText = (TextView) parent.findViewById(R.id.plan_dialog_time_text);
		planOkText = (TextView) parent.findViewById(R.id.plan_dialog_ok_text);

		planBodyContainer.setVisibility(View.VISIBLE);
		
		planOkText.setOnClickListener(this);
		planDateText.setOnClickListener(pickerClickListener);
		planTimeText.setOnClickListener(pickerClickListener);

	}

	// planDateTime is the picker date text followed directly by the time text; if DateUtil cannot
	// format it, the exception is caught and no plan is created.
	private void createPlan(String planDateTime) {
		try {
			planTime = DateUtil.formatPlanTime(planDateTime);
			plan = new Plan();
			plan.setTitle(kpTitle);
			plan.setKpID(kpId);
			plan.setPlanTime(planTime);
			plan.setUserID(BagApplication.getSPNormal().getUserId());
			// The Plan is saved by WebKpDetailAddPlanRunnable on a new thread, which reads the
			// plan field, so the field must be set before start.
			Thread t = new Thread(new WebKpDetailAddPlanRunnable(this));
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Asks the server for a share link; the success listener receives kpId and the error listener
	// handles failures, both after the progress view shown here.
	private void requestWechatShareLink(int kpId) {
		WebKpDetailShareResponseListener shareSuccessCallback = new WebKpDetailShareResponseListener(
				this, kpId);
		WebKpDetailShareErrorListener shareErrorCallback = new WebKpDetailShareErrorListener(
				this);

		com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(
				"http://server.example/BagServer/getWeChatShareLink.wc",
				shareSuccessCallback, shareErrorCallback);
		showProgress();
		requestQueue.add(request);
	}

	// Shows a three-column grid of share targets; the click listener receives url, and the dialog
	// is kept so onPause can dismiss it.
	void showShareDialog(String url) {
		GridView grid = new GridView(this);
		ListAdapter adapter = new ShareItemAdapter();
		grid.setAdapter(adapter);
		grid.setNumColumns(3);
		grid.setGravity(Gravity.CENTER);
		grid.setSelector(R.drawable.awesome_list_selector_);
		grid.setOnItemClickListener(new WebKpDetailShareItemClickListener(this,
				url));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.send_webpage).setView(grid)
				.setPositiveButton(R.string.cancel, null).setCancelable(true);
		shareDialog = builder.show();
	}

	// Appends the current millisecond time to the mark, so "webpage" with time 123456 gives
	// "webpage123456"; a null mark gives just "123456".
	private String buildTransactionId(String markString) {
		String id = null;
		if (markString == null) {
			id = String.valueOf(System.currentTimeMillis());
		} else {
			id = markString + System.currentTimeMillis();
		}
		return id;
	}

	// Sets up progress and snackbar stubs, JavaScript with the bridge, link handling and the
	// stored font size, then the bottom bar, toolbar and font dialog.
	@SuppressLint("AddJavascriptInterface")
	private void initWebView() {
		initProgress(R.id.web_kp_progress_viewStub);
		initSnackBar(R.id.web_kp_snackbar_viewStub);
		webView = (ProgressWebView)findViewById(R.id.kp_detail_webview);
		webSettings = webView.getSettings();
		// 支持javascript
		webSettings.setJavaScriptEnabled(true);
		// 暴露一个类供js调用,为html提供event
		webView.addJavascriptInterface(new KpJsBridge( WebKpDetailActivity.this,this),
				"kpDetail");

		// Links to the same host as pageUrl stay in the WebView (false); all others go to an
		// external ACTION_VIEW and return true so the WebView does not load them.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if (pageUrl != null && uri.getHost() != null
						&& uri.getHost().equals(Uri.parse(pageUrl).getHost())) {
					return false;
				}
				try {
					// The catch covers URLs that no installed app can open, so a tap on them does
					// nothing instead of crashing.
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});
		textSizeLevel = normalPrefs.getFontSize();
		// 设置字体大小
		if (textSizeLevel == 14) {
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		} else if (textSizeLevel == 16) {
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		} else if (textSizeLevel == 18) {
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
		}

		// 初始化底部工具栏
		initBottomBar();

		// 初始化头部标题栏
		initToolbar();

		// 初始化字体大小设置dialog
		initFontSizeDialog();
	}

	// Each of the four bottom icons routes to onClick, which dispatches on the view id.
	private void initBottomBar() {
		bottomLayout = (LinearLayout) findViewById(R.id.kp_detail_bottom_ll);

		ImageView studyCalendarIcon = (ImageView) bottomLayout
				.findViewById(R.id.detail_bottom_study_calendar_btn);
		ImageView textZoomIcon = (ImageView) bottomLayout
				.findViewById(R.id.detail_bottom_text_zoom_btn);
		ImageView commentIcon = (ImageView) bottomLayout
				.findViewById(R.id.detail_bottom_comment_btn);
		downloadIcon = (ImageView) bottomLayout
				.findViewById(R.id.detail_bottom_download_icon);

		studyCalendarIcon.setOnClickListener(this);
		textZoomIcon.setOnClickListener(this);
		commentIcon.setOnClickListener(this);
		downloadIcon.setOnClickListener(this);
	}

	// Creates the system services, database, handler, preferences, Volley queue and WeChat API
	// that later methods use without null checks, so it must run first in onCreate.
	private void initData() {
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmIntent = new Intent(this, AlarmReceiver.class);
		finalDb = DbHelper.initFinalDb(getApplicationContext());
		calendar = Calendar.getInstance();
		handler = new KpDetailHandler(this);
		knowledgeEngine = BeanFactory.getImpl(KnowledgeEngine.class);
		accountPrefs = BagApplication.getSPAccount();
		normalPrefs = BagApplication.getSPNormal();
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		requestEngine = RequestManager.getInstance();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		String token = accountPrefs.getToken();
		String deviceTypeCode = String.valueOf(BagApplication.getSPNormal()
				.getAdapterSize());

		// getIntExtra returns 0 when the extra is missing, so kpId is never null here, and the
		// zero check alone decides whether a URL is built.
		kpId = getIntent().getIntExtra("kpId", 0);
		if (kpId != null && kpId != 0) {
			// The URL carries the account token, the item id and the adapter size from the normal
			// preferences.
			pageUrl = "http://server.example/WeChat/kpDetailHtml5.wc?token="
					+ token + "&kpID=" + kpId + "&adapterSize="
					+ deviceTypeCode;
		}
	}

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
		toolbar.setTitle(R.string.kp_detail_title_name);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	// Sizes the video area to 4:3 of the screen width, for example 1080 wide gives 810 high, then
	// puts a VideoPlayFragment with the parsed path into it.
	final void showVideo() {
		toolbar.setBackgroundColor(getResources().getColor(
				R.color.mediacontroller_bg));
		videoContainer = (FrameLayout) findViewById(R.id.detail_video_view);
		screenWidth = DeviceUtil.getScreenWidth(this);
		videoContainer
				.setLayoutParams(new FrameLayout.LayoutParams(screenWidth,
						screenWidth * 3 / 4));
		videoContainer.setVisibility(View.VISIBLE);
		videoPath = parseVideoPath(videoJson);
		videoFragment = new VideoPlayFragment();
		Bundle args = new Bundle();
		args.putString("path", videoPath);
		args.putString("title", kpTitle);
		args.putString("videoJson", videoJson);
		args.putBoolean("hasMoreVideos", false);
		args.putString("iconUrl", iconUrl);
		videoFragment.setArguments(args);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.detail_video_view, videoFragment);
		ft.commit();
		// The zoom listener is attached after commit; it reaches the fragment instance directly,
		// so it does not wait for the transaction to run.
		videoFragment.setZoomListener(videoListener);
	}

	// The dialog is two-thirds of the screen width, for example 720 px on a 1080 px screen; all
	// three options share fontSizeClickListener.
	private void initFontSizeDialog() {
		fontSizeDialog = new Dialog(this, R.style.MyGameNormalDialog);
		View contentView = View.inflate(this,
				R.layout.setting_change_fontsize_dialog, null);
		fontSizeDialog.setContentView(contentView, new LinearLayout.LayoutParams(
				(int) (DeviceUtil.getScreenWidth(this) * 0.6666667f),
				LayoutParams.WRAP_CONTENT));

		fontLargeText = (TextView) contentView
				.findViewById(R.id.setting_font_size_large);
		fontLargeText.setOnClickListener(fontSizeClickListener);
		fontMiddleText = (TextView) contentView
				.findViewById(R.id.setting_font_size_middle);
		fontMiddleText.setOnClickListener(fontSizeClickListener);
		fontSmallText = (TextView) contentView
				.findViewById(R.id.setting_font_size_small);
		fontSmallText.setOnClickListener(fontSizeClickListener);

		fontSizeDialog.setOnShowListener(new WebKpDetailShowListener(this));
	}

	// Marks the option that matches the stored font level as pressed and highlighted; the null
	// guard skips this when the dialog views do not exist yet.
	final void updateFontSizeSelection() {
		if (!(fontLargeText == null || fontMiddleText == null || fontSmallText == null)) {
			if (normalPrefs.getFontSize() == 14) {
				fontSmallText.setPressed(true);
				fontMiddleText.setPressed(false);
				fontLargeText.setPressed(false);

				fontLargeText.setTextColor(0xFF686868);
				fontMiddleText.setTextColor(0xFF686868);
				fontSmallText.setTextColor(0xFF3399FF);
			} else if (normalPrefs.getFontSize() == 16) {
				fontMiddleText.setPressed(true);
				fontLargeText.setPressed(false);
				fontSmallText.setPressed(false);

				fontLargeText.setTextColor(0xFF686868);
				fontMiddleText.setTextColor(0xFF3399FF);
				fontSmallText.setTextColor(0xFF686868);
			} else if (normalPrefs.getFontSize() == 18) {
				fontLargeText.setPressed(true);
				fontSmallText.setPressed(false);
				fontMiddleText.setPressed(false);

				fontLargeText.setTextColor(0xFF3399FF);
				fontMiddleText.setTextColor(0xFF686868);
				fontSmallText.setTextColor(0xFF686868);
			}
		}
	}

	// Does nothing when offline; otherwise SaveOkCallback reports to the handler with code 4 and
	// sends session-expired and server-busy cases to their listeners.
	private void addFavorite() {
		try {
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				SaveOkCallback saveOkCallback = new SaveOkCallback(handler, 4);
				saveOkCallback.setSessionListener(errorListener);
				saveOkCallback.setFailureListener(requestListener);
				com.android.volley.toolbox.StringRequest request = requestEngine.createKpRequest(
						saveOkCallback, saveOkCallback, kpId);
				requestQueue.add(request);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// optionsMenu is only set once onCreateOptionsMenu has run; an earlier call throws and is
	// caught, so the icon stays unchanged.
	final void markFavoriteIcon() {
		try {
			optionsMenu.findItem(R.id.menu_kp_detail_sfavorite_icon).setIcon(
					R.drawable.ic_bookmark_white_48dp_star);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void queueDetailRequest() {
		try {
			requestQueue.add(RequestManager.getInstance().createRetryRequest());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showToolbar() {
		toolbar.setVisibility(View.VISIBLE);
	}

	// Used to choose between the landscape video handling and the portrait handling for back keys
	// and touches.
	public boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	// Handles toolbar menu clicks the same way as onOptionsItemSelected, but returns false for
	// unknown items instead of passing them to the superclass.
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.menu_kp_detail_share_to_wx:
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				requestWechatShareLink(kpId);
			}
			break;
		case R.id.menu_kp_detail_sfavorite_icon:
			if (favoriteState != 1) {
				addFavorite();
			} else {
				showSnackBar("您已经收藏过了");
			}
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	public void hideToolbar() {
		toolbar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_bottom_study_calendar_btn:
			showFavoritePopup(v);
			break;
		case R.id.detail_bottom_text_zoom_btn:
			if (fontSizeDialog != null && !fontSizeDialog.isShowing()) {
				fontSizeDialog.show();
			}
			break;
		case R.id.detail_bottom_comment_btn:
			Intent i = new Intent(getApplicationContext(),
					KnowledgeCommentActivity.class);
			i.setAction("com.dorredex.bag.knowledge.comment");
			i.putExtra("kpId", kpId);
			startActivity(i);
			break;
		case R.id.detail_bottom_download_icon:
			break;
		// Both picker fields must be filled; otherwise a toast names the first empty one and the
		// popup stays open.
		case R.id.plan_dialog_ok_text:
			String dateStr = planDateText.getText().toString();
			String timeStr = planTimeText.getText().toString();
			if ("".equals(dateStr) || "".equals(timeStr)) {
				if (dateStr == null || "".equals(dateStr)) {
					ToastUtils.showToast(getApplicationContext(), "请选择计划的日期");
				} else if (timeStr == null || "".equals(timeStr)) {
					ToastUtils.showToast(getApplicationContext(), "请选择时间");
				}
			} else {
				favoritePopup.dismiss();
				// The date and time texts are joined without a separator, so
				// DateUtil.formatPlanTime must accept that combined form.
				createPlan(dateStr + timeStr);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_kp_infor__rl);

		// Order matters: initWebView needs normalPrefs and the other objects made here, and the
		// load below needs pageUrl.
		initData();

		initWebView();

		// With no valid kpId the page stays blank, because pageUrl was never set.
		if (pageUrl != null) {
			webView.loadUrl(pageUrl);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.kpdetail_title_menu, menu);
		optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	// Removing handler messages keeps queued replies from reaching a destroyed activity; cancelAll
	// only cancels requests tagged with this activity.
	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
		}

		if (videoFragment != null) {
			videoFragment.stopVideo();
		}

		super.onDestroy();
	}

	// In landscape, back first hides visible video controls, then returns to portrait with the 4:3
	// video area and the page restored; in portrait it stops the video and then leaves normally.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (!isPortrait(this)) {
					if (videoFragment.isControlsVisible()) {
						videoFragment.hideControls();
						return handled;
					}
					// 在横屏的情况下先变竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					videoContainer
							.setLayoutParams(new FrameLayout.LayoutParams(
									screenWidth, screenWidth * 3 / 4));
					videoFragment.hideControls();
					videoFragment.setFullScreen(true);
					bottomLayout.setVisibility(View.VISIBLE);
					webView.setVisibility(View.VISIBLE);
					return handled;
				} else {
					if (videoFragment != null) {
						videoFragment.stopVideo();
					}
				}
			} catch (Exception e) {
				// Errors such as a missing video fragment are caught here, so the key then falls
				// through to the default handling.
				e.printStackTrace();
			}
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	// Covers the action-bar path for the same items as onMenuItemClick; unknown items go to the
	// superclass.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.menu_kp_detail_share_to_wx:
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				requestWechatShareLink(kpId);
			}
			break;
		case R.id.menu_kp_detail_sfavorite_icon:
			if (favoriteState != 1) {
				addFavorite();
			} else {
				showSnackBar("您已经收藏过了");
			}
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The flag keeps unbindService from running for a connection that is not bound, which
			// would throw.
			if (serviceBound) {
				unbindService(remoteConnection);
				serviceBound = false;
			}
			dismissDialog(shareDialog);
			shareDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Binds on every resume and pairs with the unbind in onPause, passing the user id to the
	// service.
	@Override
	protected void onResume() {
		super.onResume();

		// Bind to RemoteService
		Intent intent = new Intent(getApplicationContext(), RemoteService.class);
		intent.putExtra("user_id", BagApplication.getSPNormal().getUserId());
		bindService(intent, remoteConnection, Context.BIND_AUTO_CREATE);

	}

	// In portrait only touches above displayWidth * 3 / 4 reach the video, matching the 4:3 box;
	// for example a width of 1080 limits them to y below 810, while landscape forwards every
	// touch.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (videoFragment != null) {
				if (isPortrait(this)) {
					// 视频区域才能响应触摸事件
					if (Math.abs(event.getY()) < displayWidth * 3 / 4) {
						videoFragment.handleTouch(event);
					}
				} else {
					videoFragment.handleTouch(event);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	}
}
