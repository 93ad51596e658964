/*
 * Runs the XMPP login for the signed-in user and manages the chat background services.
 * loginInBackground hands a LoginTask to the shared executor; the task calls loginStatusCode,
 * which runs performLogin and turns any failure into a code, and only on code 0 restarts the five
 * IM services. performLogin caches the user's name, reconnects the shared connection, logs in with
 * the user id as username, clears offline messages, announces availability and records the login.
 * loadLoginSettings builds the login state, refreshing it from preferences and writing it back on
 * every call.
 */
package com.dorredex.bag.im.cache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.im.model.ImBaseUser;
import com.dorredex.bag.im.model.ImLoginState;
import com.dorredex.bag.im.service.IMChatService;
import com.dorredex.bag.im.service.IMContactService;
import com.dorredex.bag.im.service.IMGroupService;
import com.dorredex.bag.im.service.IMSystemMsgService;
import com.dorredex.bag.im.service.ReConnectService;
import com.dorredex.bag.util.BeanFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Presence.Type;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smackx.OfflineMessageManager;

/**
 * 即时通讯管理
 */
public class IMManager {

	/**
	 * Volatile so the double-checked lock in getInstance hands other threads a fully built
	 * manager.
	 */
	private volatile static IMManager instance;
	/**
	 * Created on the first loadLoginSettings call and reused; read it through that method, which
	 * refreshes its fields first.
	 */
	ImLoginState loginSettings;

	private IMManager() {

	}

	public static IMManager getInstance() {
		if (instance == null) {
			synchronized (IMManager.class) {
				if (instance == null) {
					instance = new IMManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Looks up the user's name by id through ImEngine and stores it in the normal prefs; a null
	 * result leaves the stored name as it was.
	 */
	private void cacheUsername(int userId) {
		ImEngine engine = BeanFactory.getImpl(ImEngine.class);
		ImBaseUser remote = engine.getUserNameAndHeadIconByID(userId + "");
		if (remote != null) {
			String name = remote.getUserName();
			BagApplication.getSPNormal().setName(name);
		}
	}

	/**
	 * 设置小区域
	 * 
	 * @param Id
	 * @param selectedServer
	 */
	private void applyLoginSettings(String Id, String selectedServer) {
		// 把当前用户的usid作为 密码套用 其他的不变
		loadLoginSettings().setPassword(Id);
		if (loadLoginSettings().isConnected()) {
			loadLoginSettings().setServerHost(selectedServer);
		} else {
			loadLoginSettings().setServerHost(selectedServer);
		}
	}

	// 连接与登陆
	private void connectAndLogin(String username, String password, XMPPConnection conn) throws XMPPException {

		// connect must come before login on the same connection; either may throw XMPPException,
		// which loginStatusCode maps to a code.
		conn.connect();
		conn.login(username, password);
	}

	/**
	 * 登录转码
	 * 
	 * @return 返回值标记 0=登录成功 3=密码错误，验证失败 4=其他连接错误 5=未知异常
	 */
	final Integer loginStatusCode() {
		// An XMPPException with error 401 or 403 gives 3, one with another code or no error object
		// (taken as 0) gives 4, and any other Exception or an Error gives 5; e.g. an XMPPException
		// with error 503 yields 4.
		Integer code = 0;

		try {

			performLogin();

		} catch (Exception e) {
			try {
				if (e instanceof XMPPException) {
					XMPPError xmppError = ((XMPPException) e).getXMPPError();
					int errcode = 0;
					if (xmppError != null) {
						errcode = xmppError.getCode();
					}
					if (errcode == 401) {
						code = 3;
					} else if (errcode == 403) {
						code = 3;
					} else {
						code = 4;
					}
				} else {
					code = 5;
				}
			} catch (Exception ee) {
				ee.printStackTrace();
				code = 5;
			}

		} catch (Error e) {
			e.printStackTrace();
			code = 5;
		}

		return code;
	}

	/**
	 * 连接并登录服务器
	 */
	private void performLogin() throws XMPPException {

		int sid = BagApplication.getSPNormal().getUserId();

		cacheUsername(sid);

		// The user id is the XMPP username, e.g. id 42 logs in as "42".
		String username = sid + "";
		String password = "XMPP_PASSWORD_PLACEHOLDER";

		XMPPConnection connection = ImConnectionManager.getInstance().getConnection();
		if (connection == null) {
			connection = ImConnectionManager.getInstance().getOrCreateConnection(BagApplication.getInstance());
		}


		// An open connection is dropped first so connect starts a new session; a failure while
		// disconnecting is printed and login goes on.
		try {
			if (connection.isConnected()) {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		connectAndLogin(username, password, connection);

		// 获取离线消息
		OfflineMessageManager danJieSHou = new OfflineMessageManager(connection);
		// Offline messages are read and then deleted on the server; a failure here is printed and
		// does not stop the login.
		try {

			Iterator<Message> it = danJieSHou.getMessages();
			Map<String, List<Message>> map = new HashMap<String, List<Message>>();
			Message message;
			while (it.hasNext()) {
				message = it.next();
				String fromUser = message.getFrom().split("/")[0];
			}
			// 删除服务器上的离线消息
			danJieSHou.deleteMessages();

		} catch (Exception e) {
			e.printStackTrace();

		}

		// 设置在线
		Presence presence = new Presence(Type.available);
		connection.sendPacket(presence);
		// 本地处理登陆信息
		applyLoginSettings(username, password);

		// loadLoginSettings writes its prefs before this flag is set, so is_online shows true in
		// prefs only after the next loadLoginSettings call.
		loadLoginSettings().setLoggedIn(true);
	}

	/**
	 * 登陆
	 */
	public void loginInBackground() {
		// Returns at once; the result code is only acted on inside LoginTask.
		ExecutorHolder.getExecutor().execute(new LoginTask(this));
	}

	/**
	 * 重启各服务
	 */
	public void restartServices() {
		// Stopping first means services already running are started again.
		stopServices();
		startServices();
	}

	/**
	 * 关闭各服务
	 */
	public void stopServices() {
		Intent intent = new Intent(BagApplication.getInstance(), IMContactService.class);
		BagApplication.getInstance().stopService(intent);

		intent = new Intent(BagApplication.getInstance(), IMChatService.class);
		BagApplication.getInstance().stopService(intent);

		intent = new Intent(BagApplication.getInstance(), ReConnectService.class);
		BagApplication.getInstance().stopService(intent);

		intent = new Intent(BagApplication.getInstance(), IMSystemMsgService.class);
		BagApplication.getInstance().stopService(intent);

		intent = new Intent(BagApplication.getInstance(), IMGroupService.class);
		BagApplication.getInstance().stopService(intent);
	}

	/**
	 * 打开各服务
	 */
	public void startServices() {
		Intent intent = new Intent(BagApplication.getInstance(), IMContactService.class);
		BagApplication.getInstance().startService(intent);

		intent = new Intent(BagApplication.getInstance(), IMChatService.class);
		BagApplication.getInstance().startService(intent);

		intent = new Intent(BagApplication.getInstance(), ReConnectService.class);
		BagApplication.getInstance().startService(intent);

		intent = new Intent(BagApplication.getInstance(), IMSystemMsgService.class);
		BagApplication.getInstance().startService(intent);

		intent = new Intent(BagApplication.getInstance(), IMGroupService.class);
		BagApplication.getInstance().startService(intent);

	}

	/**
	 * 确保 旧智能代码 与 登录小区域 之间 同步值
	 */
	public ImLoginState loadLoginSettings() {
		// One ImLoginState is kept; each call overwrites its fields from the normal prefs and the
		// private bag_login_set prefs, falling back to resource booleans, or false for
		// isFirstStart.
		if (loginSettings == null) {
			loginSettings = new ImLoginState();
		}
		SharedPreferences settings = BagApplication.getInstance().getSharedPreferences("bag_login_set", Context.MODE_PRIVATE);

		loginSettings.setPassword(BagApplication.getSPNormal().getUserId() + "");
		loginSettings.setAccount(BagApplication.getSPNormal().getOpenfireIp());
		loginSettings.setOpenfirePort(BagApplication.getSPNormal().getOpenfirePort());
		loginSettings.setNickname(BagApplication.getSPNormal().getOpenfireDomain());
		loginSettings.setServerHost("XMPP_PASSWORD_PLACEHOLDER");

		loginSettings.setAutoLogin(settings.getBoolean("isAutoLogin", BagApplication.getInstance().getResources().getBoolean(R.bool.is_autologin)));
		loginSettings.setRememberPassword(settings.getBoolean("isNovisible", BagApplication.getInstance().getResources().getBoolean(R.bool.is_novisible)));
		loginSettings.setConnected(settings.getBoolean("isRemember", BagApplication.getInstance().getResources().getBoolean(R.bool.is_remember)));
		loginSettings.setFirstLogin(settings.getBoolean("isFirstStart", false));

		// Each field is then written back with its own commit, so one call makes ten synchronous
		// writes to bag_login_set.
		settings.edit().putString("xmpp_host", loginSettings.getAccount()).commit();
		settings.edit().putInt("xmpp_port", loginSettings.getUserId()).commit();
		settings.edit().putString("xmpp_service_name", loginSettings.getNickname()).commit();
		settings.edit().putString("username", loginSettings.getPassword()).commit();
		settings.edit().putString("password", loginSettings.getServerHost()).commit();

		settings.edit().putBoolean("isAutoLogin", loginSettings.isAutoLogin()).commit();
		settings.edit().putBoolean("isNovisible", loginSettings.isRememberPassword()).commit();
		settings.edit().putBoolean("isRemember", loginSettings.isConnected()).commit();
		settings.edit().putBoolean("is_online", loginSettings.isLoggedIn()).commit();
		settings.edit().putBoolean("isFirstStart", loginSettings.isFirstLogin()).commit();

		return loginSettings;
	}

}
