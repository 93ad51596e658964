/*
 * Drives the main card screen. onCreate builds the handler, stores, request queue and card list,
 * starts a worker thread, makes sure an XMPP connection is being set up or used, and starts two
 * services with the user id. Server requests report through a HonorMainHandler. Card lists from
 * the server or from the login engine are written into a local database per user. Later refreshes
 * run refreshTask on a shared executor each time the screen resumes after the first load. A local
 * broadcast receiver is registered in onResume and removed in onPause.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.AwesomeBean;
import com.dorredex.bag.bean.CardItem;
import com.dorredex.bag.bean.ControlCardBean;
import com.dorredex.bag.bean.GroupItem;
import com.dorredex.bag.bean.HonorInformation;
import com.dorredex.bag.bean.PushNotice;
import com.dorredex.bag.bean.Role;
import com.dorredex.bag.database.HonorDatabaseHelper;
import com.dorredex.bag.database.HonorItemDao;
import com.dorredex.bag.engine.CardItemListCallback;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.engine.dao.LoginEngine;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.dorredex.bag.im.login.LoginTask;
import com.dorredex.bag.im.model.ImLoginState;
import com.dorredex.bag.service.FileTransferService;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.DbHelper;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.HonorCardAdapter;
import com.dorredex.bag.view.adapter.UnsubscribeListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.jivesoftware.smack.XMPPConnection;

@SuppressWarnings("deprecation")
public class HonorMainActivity extends BaseActivity {
	ArrayList<ControlCardBean> controlCards;
	ArrayList<CardItem> cardItems;
	HonorInformation honorInfo;
	ArrayList<GroupItem> groups = new ArrayList<GroupItem>();
	ArrayList<Role> roles;
	ArrayList<PushNotice> pushNotices = new ArrayList<PushNotice>();
	ArrayList<AwesomeBean> awesomeBeans = new ArrayList<AwesomeBean>();
	HonorCardAdapter adapter;
	private int userId;
	/**
	 * True until refreshData runs once. It gates the loading dialog and the refresh in onResume,
	 * and is set back to true in onDestroy.
	 */
	boolean firstLoad = true;

	com.android.volley.RequestQueue requestQueue;
	private LocalBroadcastManager broadcastManager;
	private LinearLayoutManager layoutManager;

	private HonorMainMessageReceiver receiver;
	HonorMainHandler handler;

	/* Android orms */
	private HonorDatabaseHelper cardDao;
	private HonorItemDao cardStore;
	BagApplication app;

	private FinalDb database;
	PreferenceStore prefs;
	LoginEngine loginEngine;

	Runnable refreshTask = new HonorRefreshRunnable(this);

	FailureCallback requestCallback = new HonorMainErrorCallback(this);

	SessionExpiredCallback requestListener = new HonorMainRetryCallback(
			this);

	/**
	 * Time of the last Back press that showed the exit toast, used for the double-press exit
	 * window.
	 */
	private long lastBackPress = 0;

	private UnsubscribeListener cardListener = new HonorMainRequestSender(this);

	/**
	 * The card list JSON is read from the login engine. Nothing is stored when its ret field is
	 * not 0, the data object is missing, or parsing throws. An empty or missing subscribe array
	 * stores an empty list.
	 */
	void loadSubscribedCards(LoginEngine loginEngine) {
		try {
			ArrayList<CardItem> cards = new ArrayList<>();
			String cardJson = loginEngine.getCardManageList();
			if (cardJson != null) {
				JSONObject jsonObject = JSON.parseObject(cardJson);
				if (jsonObject == null || jsonObject.getIntValue("ret") != 0) {
					return;
				}
				JSONObject dataObject = jsonObject.getJSONObject("data");
				if (dataObject != null) {
					JSONArray subscribedArray = dataObject
							.getJSONArray("subscribe");
					if (subscribedArray == null
							|| subscribedArray.size() == 0
							) {
						saveCards(cards);
						return;
					}
					for (int i = 0; i < subscribedArray.size(); i++) {
						CardItem card = new CardItem();
						card.setCompoName(subscribedArray.getJSONObject(i)
								.getString("compoName"));
						// Every card read from the subscribe array is stored with state 1, and the
						// acid field becomes its type.
						card.setState(1);
						card.setType(subscribedArray.getJSONObject(i)
								.getIntValue("acid"));
						card.setIconUrl(subscribedArray.getJSONObject(i)
								.getString("icon"));
						card.setCompoUrl(subscribedArray.getJSONObject(i)
								.getString("compoUrl"));
						card.setCompoCode(subscribedArray.getJSONObject(i)
								.getString("compoCode"));
						cards.add(card);
					}
					saveCards(cards);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Store failures are only printed, so callers carry on as if saving succeeded.
	 */
	private void saveCards(ArrayList<CardItem> cards) {
		try {
			cardStore.updateItemStates(cardDao, userId, cards);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Never reports the lists as equal, so the local cards are always rewritten
	private boolean isSameCardList(ArrayList<CardItem> cards1,
			ArrayList<CardItem> cards2) {
		int size1 = cards1.size();

		if (cards2.size() == 0 || cards2.size() != size1) {
			return false;
		}
		if (cards2.size() == size1) {
		}

		return false;
	}

	/**
	 * The handler and request queue must exist before initRecyclerView, which passes both to the
	 * adapter.
	 */
	private void initComponents() {
		handler = new HonorMainHandler(this);
		app = BagApplication.getInstance();
		app.addActivity(this);
		prefs = BagApplication.getSPNormal();
		loginEngine = BeanFactory.getImpl(LoginEngine.class);
		broadcastManager = LocalBroadcastManager.getInstance(app);
		receiver = new HonorMainMessageReceiver(this);
		cardDao = new HonorDatabaseHelper(this);
		cardStore = new HonorItemDao();
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
	}

	/**
	 * Local rows are read for this user. The table is then cleared and refilled with the server
	 * list whenever either list is null or isSameCardList reports a difference.
	 */
	void syncCards(ArrayList<CardItem> cardsFromServer) {
		ArrayList<CardItem> localCards = cardStore.queryItems(cardDao, userId,
				new CardItemRowMapper(this));
		if ((localCards == null) || cardsFromServer == null
				|| !isSameCardList(cardsFromServer, localCards)) {
			cardStore.deleteItemsByUser(cardDao);
			cardStore.insertItems(cardDao, userId, cardsFromServer);
		}
	}

	private void initRecyclerView() {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.honor_main_recycler);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new HonorCardAdapter(this, honorInfo, handler, requestQueue);
		adapter.setUnsubscribeListener(cardListener);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * The response goes to the handler with the code 6. Failures and expired sessions go to the
	 * two callback fields.
	 */
	final void requestHonorInfo() {
		try {
			CardItemListCallback request = new CardItemListCallback(handler, 6);
			request.setFailureListener(requestCallback);
			request.setSessionListener(requestListener);
			com.android.volley.toolbox.StringRequest stringRequest = RequestManager
					.getInstance().createHonorInfoRequest(request, request);
			requestQueue.add(stringRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startWorkerThread() {
		new Thread(new HonorLoadRunnable(this)).start();
	}

	/**
	 * The loading dialog appears only on the first refresh. Offline, a toast is shown and nothing
	 * is queued.
	 */
	final void refreshData() {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			if (firstLoad) {
				app.showLoadingDialog();
				firstLoad = false;
			}
			ThreadPools.networkExecutor.execute(refreshTask);
		} else {
			ToastUtils.showToast(getApplicationContext(), "网络不可用");
		}
	}

	final void loadCardsInBackground() {
		ThreadPools.networkExecutor.execute(new HonorMainRefreshTask(this));
	}

	/**
	 * The query excludes one fixed title, keeps the current user's rows and orders them by
	 * pushHisID descending. Of these, at most the first three are kept.
	 */
	final void loadPushNotices() {
		if (pushNotices != null) {
			pushNotices.clear();
		}
		database = DbHelper.initFinalDb(getApplicationContext());
		List<PushNotice> notices = database.findAllByWhere(PushNotice.class,
				"contentTitle != '登陆异常' AND userId = " + prefs.getUserId()
						, "pushHisID desc");
		if (notices != null && notices.size() != 0) {
			// Together, the three branches keep min(size, 3) notices. Five rows yield the three
			// highest pushHisID values, and two rows yield both.
			if (notices.size() >= 3) {
				pushNotices.add(notices.get(0));
				pushNotices.add(notices.get(1));
				pushNotices.add(notices.get(2));
			} else if (notices.size() == 1) {
				pushNotices.add(notices.get(0));
			} else if (notices.size() == 2) {
				pushNotices.add(notices.get(0));
				pushNotices.add(notices.get(1));
			}
		}
	}

	/**
	 * A connection is created when the manager has none. A disconnected connection starts a login
	 * task; a connected one goes straight to onConnectionReady. Both paths call
	 * prepareImConnection first.
	 */
	private void connectIm() {
		ImConnectionManager.getInstance().connect(getLoginConfig());
		XMPPConnection connection = ImConnectionManager
				.getInstance().getConnection();
		if (connection == null) {
			connection = ImConnectionManager
					.getInstance().getOrCreateConnection(
							getApplicationContext());
		}
		if (!connection.isConnected()) {
			prepareImConnection();
			startImLogin();
		} else {
			prepareImConnection();
			onConnectionReady(connection);
		}
	}

	private void startImLogin() {
		new LoginTask(this, getLoginConfig(), null).execute();
	}

	final void cancelRequests() {
		try {
			requestQueue.cancelAll(RequestManager.getInstance().getRequestTag());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The user id becomes the login username, and the server address comes from the normal
	 * preferences when they exist. The auto-login, invisible and remember flags fall back to
	 * resource defaults, and first start falls back to false.
	 */
	@Override
	public ImLoginState getLoginConfig() {
		ImLoginState loginState = new ImLoginState();
		if (prefs != null) {
			loginState.setUsername(String.valueOf(prefs
					.getUserId()));
			loginState.setOpenfireIp(prefs.getOpenfireIp());
			loginState.setOpenfirePort(prefs.getOpenfirePort());
			loginState.setOpenfireDomain(prefs.getOpenfireDomain());
		}
		loginState.setResource("bagserver");
		loginState.setAutoLogin(settings.getBoolean("isAutoLogin", getResources()
				.getBoolean(R.bool.is_autologin)));
		loginState.setNovisible(settings.getBoolean("isNovisible", getResources()
				.getBoolean(R.bool.is_novisible)));
		loginState.setRemember(settings.getBoolean("isRemember", getResources()
				.getBoolean(R.bool.is_remember)));
		loginState.setFirstStart(settings.getBoolean("isFirstStart", false));
		return loginState;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.honor_main_rl);
			activityHelper.init();
			initComponents();
			initRecyclerView();
			DeviceUtil.getScreenWidth(this);
			DeviceUtil.getScreenHeight(this);
			startWorkerThread();
			XMPPConnection connection = ImConnectionManager
					.getInstance().getConnection();
			// IM setup runs when there is no connection or it is disconnected; an existing live
			// connection only triggers onImConnected.
			if (connection != null && !connection.isConnected()) {
				connectIm();
			} else if (connection == null) {
				connectIm();
			} else if (connection.isConnected()) {
				onImConnected();
			}
			// userId keeps its default of 0 until this line, which runs after the worker thread
			// and IM setup have started.
			userId = BagApplication.getSPNormal().getUserId();
			Intent service = new Intent(this, FileTransferService.class);
			service.putExtra("user_id", userId);
			startService(service);
			service = new Intent(this, RemoteService.class);
			service.putExtra("user_id", userId);
			startService(service);

			// A stored size of -1 means it is unset, so the size matched to the screen width is
			// saved only once.
			if (BagApplication.getSPNormal().getAdapterSize() == -1) {
				BagApplication.getSPNormal().setAdapterSize(
						DeviceUtil.matchStandardWidth(DeviceUtil
								.getScreenWidth(this)));
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// firstLoad is reset so the next instance shows the loading dialog on its first refresh.
		firstLoad = true;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
			requestQueue.stop();
		}
		if (pushNotices != null) {
			pushNotices.clear();
			pushNotices = null;
		}
		if (awesomeBeans != null) {
			awesomeBeans.clear();
			awesomeBeans = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("from_settings".equals(getIntent().getAction())) {
				finish();
			} else {
				// Two Back presses within 2000 ms exit the whole app. For example, presses 1500 ms
				// apart exit, while presses 2500 ms apart show the toast again and restart the
				// window. When started with the action "from_settings", Back just finishes.
				if (System.currentTimeMillis() - lastBackPress > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出应用", Toast.LENGTH_SHORT)
							.show();
					lastBackPress = System.currentTimeMillis();
					return false;
				} else {
					finish();
					app.exit();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The receiver is removed here and registered again in onResume, so broadcasts are only
		// handled while the screen is in the foreground.
		broadcastManager.unregisterReceiver(receiver);
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The first refresh is skipped while firstLoad is still true. Later resumes refresh the
		// data each time.
		if (!firstLoad) {
			refreshData();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_sys_msg");
		intentFilter.addAction("refresh_pushHistory");
		broadcastManager.registerReceiver(receiver, intentFilter);

		super.onResume();
	}
}
