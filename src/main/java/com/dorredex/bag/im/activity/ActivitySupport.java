/*
 * Base activity for the IM screens, holding the state they share. onCreate builds a Volley queue
 * and opens the "bag_login_set" preferences. It also fetches the notification manager, the
 * application object, the image options and both preference stores, then registers the activity
 * with the application. Login settings leave those preferences through loadLoginConfig and are
 * written back through onNoticeReceived. The five IM services are started and stopped as one
 * group, and a boolean records which of the two happened last so isConnected can report it. prefs,
 * context and requestQueue are used without null checks, so every other member relies on onCreate
 * having run first.
 */
package com.dorredex.bag.im.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.dorredex.bag.activity.BaseActionbarActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.AddScoreListener;
import com.dorredex.bag.engine.NoOpErrorListener;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.dorredex.bag.im.model.ImLoginState;
import com.dorredex.bag.im.service.IMChatService;
import com.dorredex.bag.im.service.IMContactService;
import com.dorredex.bag.im.service.IMGroupService;
import com.dorredex.bag.im.service.IMSystemMsgService;
import com.dorredex.bag.im.service.ReConnectService;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.PreferenceStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.jivesoftware.smack.XMPPConnection;

public class ActivitySupport extends BaseActionbarActivity implements ChatCallback {
    /**
     * Created per activity in onCreate. loadRemoteData adds to it, and onDestroy cancels requests
     * tagged with this activity and then stops it.
     */
    private RequestQueue requestQueue; 
	protected BagApplication app;
	protected android.app.NotificationManager notificationManager;
    protected Context context = null;
	protected SharedPreferences prefs;
    public PreferenceStore normalPrefs;
    public PreferenceStore accountPrefs;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions imageOptions;
    /**
     * Set to true by showProgress and to false by stopImServices. It reflects the last of those
     * calls made here, not what the system reports about the services.
     */
    private boolean servicesStarted = false;
	/**
	 * Builds a new state object on each call. The user id (as a string), the openfire IP and the
	 * openfire domain go into the password, account and nickname slots as written; all three are
	 * left unset when normalPrefs is null. Each flag comes from prefs and falls back to a boolean
	 * resource, except isFirstStart, which defaults to false.
	 */
	public ImLoginState loadLoginConfig() {
		ImLoginState conf = new ImLoginState();
		if (normalPrefs != null) {
			conf.setPassword(String.valueOf(normalPrefs.getUserId()));
			conf.setAccount(normalPrefs.getOpenfireIp());
			conf.setOpenfirePort(normalPrefs.getOpenfirePort());
			conf.setNickname(normalPrefs.getOpenfireDomain());
		}
		// The server host is a fixed literal and is never read from preferences.
		conf.setServerHost("bagserver");
		// Each flag here uses the same key that onNoticeReceived writes for the matching getter.
		// For example, isConnected is stored under "isRemember" in both places, so a save followed
		// by a load returns the same values.
		conf.setAutoLogin(prefs.getBoolean("isAutoLogin",
				getResources().getBoolean(R.bool.is_autologin)));
		conf.setRememberPassword(prefs.getBoolean("isNovisible", getResources()
				.getBoolean(R.bool.is_novisible)));
		conf.setConnected(prefs.getBoolean("isRemember",
				getResources().getBoolean(R.bool.is_remember)));
		conf.setFirstLogin(prefs.getBoolean("isFirstStart", false));
		return conf;
	}

    @Override
    public void onNoticeReceived(ImLoginState conf) {
        // Each key gets its own edit and a synchronous commit, so ten writes happen in order on
        // the calling thread, and a failure partway leaves the earlier keys saved. loadLoginConfig
        // reads back only isAutoLogin, isNovisible, isRemember and isFirstStart.
        prefs.edit().putString("xmpp_host", conf.getAccount())
                .commit();
        prefs.edit().putInt("xmpp_port", conf.getUserId())
                .commit();
        prefs.edit()
                .putString("xmpp_service_name", conf.getNickname())
                .commit();
        prefs.edit().putString("username", conf.getPassword())
                .commit();
        prefs.edit().putString("password", conf.getServerHost())
                .commit();
        prefs.edit()
                .putBoolean("isAutoLogin", conf.isAutoLogin())
                .commit();
        prefs.edit()
                .putBoolean("isNovisible",
                        conf.isRememberPassword())
                .commit();
        prefs.edit()
                .putBoolean("isRemember", conf.isConnected())
                .commit();
        prefs.edit().putBoolean("is_online", conf.isLoggedIn())
                .commit();
        prefs.edit().putBoolean("isFirstStart", conf.isFirstLogin())
                .commit();

    }
    
    public void setServicesStarted(boolean servicesStarted) {
        this.servicesStarted = servicesStarted;
    }
    
    /**
     * Queues a request built by the request manager.
     */
    protected void loadRemoteData()
    {
    	// Any exception from building or queuing the request is printed and swallowed, so the
    	// caller never sees a failed score request. The arguments 2 and null are passed unchanged
    	// to createAddScoreRequest.
    	try{
    	com.android.volley.toolbox.StringRequest request = RequestManager.getInstance().createAddScoreRequest(new AddScoreListener(),
                new NoOpErrorListener(RequestManager.getInstance()), 2, null);
    	requestQueue.add(request);
    	}catch(Exception e){
    	 e.printStackTrace();
    	}
    	
    }

    /**
     * Starts the five IM services that stopImServices stops, and marks them started.
     */
    @Override
    public void showProgress() {
        Intent intent1 = new Intent(context, IMContactService.class);
        context.startService(intent1);
        Intent intent2 = new Intent(context, IMChatService.class);
        context.startService(intent2);
        Intent intent3 = new Intent(context, ReConnectService.class);
        context.startService(intent3);
        Intent intent4=new Intent(context,IMSystemMsgService.class);
        context.startService(intent4);
        Intent intent5=new Intent(context,IMGroupService.class);
        context.startService(intent5);
        setServicesStarted(true);

    }

    @Override
    public void hideProgress() {
        // This restarts rather than hides: the services are stopped and then started again, so
        // servicesStarted ends as true.
        stopImServices();
        showProgress();
    }

    @Override
    public void refresh() {
        // The contact sync runs on the shared network executor, so this returns before the sync
        // has finished.
        ThreadPools.networkExecutor.execute(new ContactSyncTask(this));
    }

    @Override
    public boolean isConnected() {
        return servicesStarted;
    }
    
    /**
     * Stop IM services.
     */
    public void stopImServices() {
        Intent intent1 = new Intent(context, IMContactService.class);
        context.stopService(intent1);
        Intent intent2 = new Intent(context, IMChatService.class);
        context.stopService(intent2);
        Intent intent3 = new Intent(context, ReConnectService.class);
        context.stopService(intent3);
        Intent intent4=new Intent(context,IMSystemMsgService.class);
        context.stopService(intent4);
        Intent intent5=new Intent(context,IMGroupService.class);
        context.stopService(intent5);
        // The flag is cleared even if some of the services were never started.
        setServicesStarted(false);
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the input service or a focused view there is no window token to hide from, so
        // the method returns without doing anything.
        if (inputMethodManager == null || this.getCurrentFocus() == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public Context getContext() {
        return context;
    }
    public BagApplication getApp() {
		return app;
	}
    public XMPPConnection getXmppConnection() {
        // Returns the connection the manager already holds. Otherwise it asks the manager to
        // create one, passing the application context, which outlives this activity.
        XMPPConnection connection = ImConnectionManager.getInstance()
                .getConnection();
        if (connection == null) {
            connection = ImConnectionManager.getInstance()
                    .getOrCreateConnection(getApplicationContext());

        }
        return connection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestQueue=Volley.newRequestQueue(this);
    	// context is the activity itself. The service start/stop calls and the DAO lookups in
    	// subclasses go through it.
    	context=this;
    	// The same file backs loadLoginConfig and onNoticeReceived.
    	prefs = getSharedPreferences("bag_login_set", MODE_PRIVATE);
    	notificationManager = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		app = (BagApplication) getApplication();
		imageOptions=app.userHeadOptionsMen();
		// The static getters on BagApplication supply both stores. loadLoginConfig allows
		// normalPrefs to be null.
		accountPrefs=BagApplication.getSPAccount();
		normalPrefs=BagApplication.getSPNormal();
		app.addActivity(this);
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	 try{
    		 // Drops pending requests tagged with this activity, then stops the queue's threads.
    		 // Any error is only printed, so teardown continues either way.
    		 requestQueue.cancelAll(this);
    		 requestQueue.stop();
    		 }catch(Exception e){
    		 e.printStackTrace();
    		 }
    	
    }
    
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
