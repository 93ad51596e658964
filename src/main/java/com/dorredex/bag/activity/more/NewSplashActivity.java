/*
 * Shows the launch screen: the logo slides up, the app name fades in, and the user is then sent to
 * the guide pages, the login screen or a background auto-login. onCreate starts and binds
 * BagService unless the intent action is FROM_SETTINGS, then builds views and data in a fixed
 * order; onResume plays the logo animation once. Background runnables write loginResult and
 * loginSuccess into package-visible fields and post to SplashHandler, which reads them on the main
 * thread. Opened with FROM_SETTINGS, the screen only shows the guide pages, without the activate
 * button.
 */
package com.dorredex.bag.activity.more;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.LoginResult;
import com.dorredex.bag.engine.dao.LoginEngine;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.service.BagService;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.ServiceUtils;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.GuidePageAdapter;
import com.dorredex.bag.view.viewpagerindicator.DefaultCirclePageIndicator;
import com.dorredex.bag.view.viewpagerindicator.JazzyViewPager;
import com.dorredex.bag.view.viewpagerindicator.JazzyViewPager.TransitionEffect;

import io.vov.vitamio.Vitamio;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 启动画面页
 */
public class NewSplashActivity extends Activity {

	/**显示app LOGO图片的ImageView*/
	private ImageView bagNameImage;
	/**显示app LOGO图片的ImageView*/
	ImageView bagNameTextImage;
	/**显示app 版本号的TextView*/
	private TextView versionText;
	/**显示引导页的ViewPager*/
	private JazzyViewPager guideViewPager;
	/**引导页的INdicator*/
	private DefaultCirclePageIndicator guideIndicator;
	/**显示LOGO和版本号的布局文件*/
	RelativeLayout splashStartLayout, guidePageLayout;
	/**
	 * Shown by SplashEndAnimationListener while navigateNext decides where to go.
	 */
	LinearLayout loadingLayout;
	/**APP的应用*/
	BagApplication app;
	/**保存APP基本信息的SharedPreferences*/
	PreferenceStore normalPrefs, accountPrefs;
	/**登录服务器的引擎*/
	LoginEngine loginEngine;
	/**登录服务器返回的信息*/
	LoginResult loginResult;
	/**引导页的列表*/
	private ArrayList<View> guideViews;
	/**引导页的当前页数*/
	int currentGuideItem = 0;
	/**处理handler事件的Handler*/
	SplashHandler splashHandler;
	/**激活按钮*/
	private TextView activateButton;
	
	/**
	 * Refers to this activity; initData registers its referent with the application, falling back
	 * to this.
	 */
	private WeakReference<Activity> activityRef = new WeakReference<Activity>(this);
	/**
	 * The launching intent's action, read in onCreate; FROM_SETTINGS selects the guide-only mode
	 * in onCreate, onResume and onDestroy.
	 */
	private String action = null;
	/**
	 * 用以判断自动登录是否成功
	 */
	boolean loginSuccess = false;
	/**
	 * LOGO动画是否已经播放过
	 */
	private boolean logoAnimationStarted = false;
	/**
	 * 定义ServiceConnection，在onServiceConnected方法中检测是否在WiFi环境下，然后启动自动更新线程
	 */
	private ServiceConnection serviceConnection = new LoginServiceConnection(this);
	
	/**
	 * 使用后台线程登录服务器
	 * @param account 企业账号
	 * @param password 密码
	 * @param imei 设备号
	 */
	final void loginToServer(final String account, final String password, final String imei) {
		// The result comes back on the main thread as SplashHandler.HANDLE_LOGIN_SERVER after
		// LoginRunnable fills loginResult.
		ThreadPools.networkExecutor.execute(new LoginRunnable(this, account, password, imei));
	}
	
	/**
	 * 初始化Vitamio库
	 */
	private void initVitamio() {
		try {
			// Initialization runs on ExecutorHolder's executor, and only when Vitamio is not yet
			// set up, keeping that work off the main thread.
			if (!Vitamio.isInitialized(this)) {
				ExecutorHolder.getExecutor().execute(new VitamioInitRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initSplashViews() {
		splashStartLayout = (RelativeLayout) findViewById(R.id.splash_start_rl);
		bagNameImage = (ImageView) findViewById(R.id.bag_name_view);
		// Both images are measured here so playLogoAnimation can compute its slide distance from
		// getMeasuredHeight.
		bagNameImage.measure(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bagNameTextImage = (ImageView) findViewById(R.id.bag_name_text);
		bagNameTextImage.measure(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		versionText = (TextView) findViewById(R.id.bag_version_text);
		loadingLayout = (LinearLayout) findViewById(R.id.llayout_splash_loading);
		initGuidePager();
	}

	/**
	 * 初始化使用的View和ViewPager
	 */
	private void initGuidePager() {
		guidePageLayout = (RelativeLayout) findViewById(R.id.guide_page_view_rl);
		guideViewPager = (JazzyViewPager) guidePageLayout.findViewById(R.id.guide_page_view);
		guideIndicator = (DefaultCirclePageIndicator) guidePageLayout
				.findViewById(R.id.guide_page_indicator);
		initGuideViews();
		GuidePageAdapter guideAdapter = new GuidePageAdapter(guideViewPager, guideViews);
		guideViewPager.setAdapter(guideAdapter);
		guideViewPager.setCurrentItem(currentGuideItem); // 默认 item:0
		guideViewPager.setTransitionEffect(TransitionEffect.Standard);
		// The indicator is tied to the pager first; page changes then reach
		// GuidePageChangeListener through the indicator.
		guideIndicator.setViewPager(guideViewPager);
		guideAdapter.notifyDataSetChanged();
		guideIndicator.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	/**
	 * 初始化引导页的三个子页，并添加到List中
	 */
	private void initGuideViews() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View view1 = layoutInflater.inflate(R.layout.view1, null);
		View view2 = layoutInflater.inflate(R.layout.view2, null);
		View view3 = layoutInflater.inflate(R.layout.view3, null);
		// Only the third page has the activate button; its listener leaves the guide by opening
		// activation.
		activateButton = (TextView) view3.findViewById(R.id.splash_03_tvbtn);
		activateButton.setOnClickListener(new ActivateClickListener(this));
		
		guideViews = new ArrayList<View>();
		guideViews.add(view1);
		guideViews.add(view2);
		guideViews.add(view3);
	}

	/**初始化该Activity的数据*/
	private void initData() {
		app = BagApplication.getInstance();
		normalPrefs = BagApplication.getSPNormal();
		accountPrefs = BagApplication.getSPAccount();
		// The login engine implementation is looked up from BeanFactory by interface, and
		// LoginRunnable calls it through this field.
		loginEngine = BeanFactory.getImpl(LoginEngine.class);
		// Created here, on the main thread, so its messages are handled there; navigateNext and
		// the runnables rely on it being set.
		splashHandler = new SplashHandler(this);
		// Needs versionText, so initSplashViews has to run first; e.g. version name 2.1 shows as
		// 版本号：V2.1.
		versionText.setText("版本号：V" + ToastUtils.getAppVersionName(this));
		// activityRef is set at construction, so get returns this while the activity exists; the
		// else branch only covers a cleared reference.
		if(activityRef != null && activityRef.get()!=null) {
            app.addActivity(activityRef.get());
        }else {
            app.addActivity(this);
        }
	}

	/**
	 * 播放LOGO动画，如果是从设置页面传递过来看软件说明，则不播放LOGO动画
	 */
	private void playLogoAnimation() {
		// 位移动画
		TranslateAnimation translateAnimation = 
				new TranslateAnimation(0f, 0f, 0f, 
						-(bagNameTextImage.getMeasuredHeight() + bagNameImage.getMeasuredHeight() + 20));
		// Slide-up of 500 ms, moving up by both image heights plus 20 pixels, e.g. heights 80 and
		// 40 give -140; fillAfter keeps the end position.
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		// 透明度动画
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(200);
		alphaAnimation.setFillAfter(true);
		// The slide's end starts the 200 ms fade, and the fade's end calls navigateNext, so
		// navigation waits for about 700 ms of animation.
		translateAnimation.setAnimationListener(new LogoAnimationListener(this, alphaAnimation));
		alphaAnimation.setAnimationListener(new SplashEndAnimationListener(this));
		bagNameImage.startAnimation(translateAnimation);
	}

	/**
	 * 根据是否第一次登陆或是否自动登陆，跳转到对应的界面，并且删除在桌面上的快捷方式
	 */
	final void navigateNext() {
		// The uninstall broadcast goes out on every launch; a new shortcut is added only while the
		// stored flag says none was added.
		removeShortcut();
		if (!normalPrefs.isAddShortCut()) {
			addShortcutIfNeeded();
		}
		// There are three routes. First use shows the guide, an empty stored token goes to login,
		// and otherwise auto-login runs in the background. Without a network, that last branch
		// goes to login.
		if (normalPrefs.isFirstLogin()) {// 第一次使用，跳转到引导页
			// The guide and login routes are posted 1000 ms later; auto-login instead waits for
			// AutoLoginRunnable to send HANDLE_AUTO_LOGIN.
			splashHandler.sendEmptyMessageDelayed(SplashHandler.GO_TO_GUIDE, 1000);
			// 如果已经登录过，就在后台登录服务器
		}else if("".equals(BagApplication.getSPAccount().getToken())){
			splashHandler.sendEmptyMessageDelayed(SplashHandler.GO_TO_LOGIN,1000);
		}else {
			// 如果网络已连接，在后台自动登录服务器
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				ThreadPools.networkExecutor.execute(new AutoLoginRunnable(this));
			} else {
				splashHandler.sendEmptyMessageDelayed(SplashHandler.GO_TO_LOGIN, 1000);
			}
		}
	}
	
	 private void removeShortcut(){
	        // Asks the launcher to remove the shortcut matched by the trimmed app name and an
	        // ACTION_MAIN intent for this activity, whose class name is built as package name plus
	        // "." plus local class name.
	        Intent shortcut=new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
	        //获取当前应用名称
	        String title=getString(R.string.app_name).trim();
	        //获取应用名称
	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
	        //获取当前应用的ComponentName快捷方式的包名和类名
	        String className=getPackageName()+"."+getLocalClassName();
	        ComponentName cn = new ComponentName(getPackageName(), className);
	        //快捷方式对应的意图
	        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(cn);
	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
	        //发送广播通知桌面删除快捷方式
	        sendBroadcast(shortcut);	
	 }
	/**
	 * 如果桌面上还没有快捷方式，则添加并记录。
	 */
	private void addShortcutIfNeeded() {
		// The flag is saved only after an install broadcast; when the launcher already reports a
		// shortcut, the flag stays false and the query repeats on the next launch.
		if (!hasShortcut()) {
			addShortcut();
			normalPrefs.setAddShortCut(true);
		}
	}

	/**
	 * 添加快捷方式到桌面
	 */
	private void addShortcut() {
		Intent addShortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的名称
		addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name).trim());
		// 快捷方式的图标
		addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, 
				ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher));
		// 是否可以有多个快捷方式的副本，参数如果是true就可以生成多个快捷方式，如果是false就不会重复添加
		addShortCutIntent.putExtra("duplicate", false);
		// 快捷方式的图标资源
		addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
		ComponentName cn = new ComponentName(getPackageName(), getPackageName() + "."
				+ getLocalClassName());
		// 快捷方式对应的意图
		Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(cn);
		// The flags and the launcher category shape how the shortcut starts the app; setClass
		// below replaces the component set above with this activity's class.
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(getApplicationContext(), NewSplashActivity.class);
		addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 发送广播
		sendBroadcast(addShortCutIntent);
	}

	/**
	 * 向桌面查询是否已经添加了快捷方式
	 * @return 查询结果，返回true表明已添加，返回false表明未添加
	 */
	public boolean hasShortcut() {
		String AUTHORITY;
		// SDK level 8 and above query the launcher2 provider; older levels query the original
		// launcher provider.
		if (Build.VERSION.SDK_INT >= 8) {
			AUTHORITY = "com.android.launcher2.settings";
		} else {
			AUTHORITY = "com.android.launcher.settings";
		}
		Uri ContentUri = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
		Cursor mCursor = getContentResolver().query(ContentUri, new String[] { "title",
				"iconResource" }, "title=?",
				new String[] { getString(R.string.app_name).trim() }, null);
		// True when at least one favorites row has the trimmed app name as its title; a null
		// cursor or zero rows give false.
		if (mCursor != null && mCursor.getCount() > 0) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * 保存app版本的信息到SP中
	 */
	public void saveVersionInfo(){
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (null != packageInfo && null!=normalPrefs) {
				String name = packageInfo.versionName;
				// A missing versionName is stored as the text "null".
				name = (null == name) ? "null":name;
				int code = packageInfo.versionCode;
				normalPrefs.setVersionName(name);
				normalPrefs.setVersionCode(code);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.new_splash_layout_ll);
		// 根据传入的action决定是否需要播放LOGO动画
		action = this.getIntent().getAction();
		// intern returns one shared instance per content, so != here acts as a content comparison;
		// a null action counts as a normal launch.
		if (action == null || action.intern() != "FROM_SETTINGS".intern()) {
			// 初始化Vitamio库
			initVitamio();
			// 启动并绑定BagService
			ServiceUtils serviceUtils = new ServiceUtils();
			// The service is started before binding, and the binding delivers the UpdateBinder to
			// LoginServiceConnection.
			serviceUtils.startServiceIfNeeded(this, BagService.class);
			bindService(new Intent(this, BagService.class), 
					serviceConnection, BIND_AUTO_CREATE);
		}
		// Order matters: initData writes into views found by initSplashViews, and saveVersionInfo
		// writes into normalPrefs, which initData sets.
		initSplashViews();
		initData();
		saveVersionInfo();
	}

	@Override
	protected void onDestroy() {
		// Same test as onCreate, so unbinding and stopping happen only when this activity bound
		// the service.
		if(action == null || action.intern() != "FROM_SETTINGS".intern()){
			unbindService(serviceConnection);
			stopService(new Intent(this, BagService.class));
		}
		if (splashHandler != null) {
			// Drops the queued 1000 ms navigation messages so none of them runs after the activity
			// is gone.
			splashHandler.removeCallbacksAndMessages(null);
		}
		if (guideViews != null) {
			guideViews.clear();
			guideViews = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Settings mode jumps straight to the guide pages without the activate button; the logo
		// animation and navigateNext never run.
		if(action != null && action.intern() == "FROM_SETTINGS".intern()){
			splashStartLayout.setVisibility(View.GONE);
			guidePageLayout.setVisibility(View.VISIBLE);
			activateButton.setVisibility(View.GONE);//去除激活按钮
		}else if (!logoAnimationStarted) {
			// This runs on the first resume only, so the logo animation and, through it,
			// navigateNext start once.
			logoAnimationStarted = true;
			playLogoAnimation();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
