/*
 * Holds one process-wide XMPP connection and builds it either from a passed login state or from
 * values stored in preferences. getOrCreateConnection and getConnection fill the connection field
 * lazily, preferring the static config left by the last createConnection, while connect builds a
 * fresh connection without storing it. Before a connection is built, registerProviders installs
 * packet parsers into the shared ProviderManager for private data, chat states, discovery, group
 * chat, data forms, vCards, offline messages, search and others. disconnectAsync closes the stored
 * connection on a new thread through DisconnectTask.
 */
package com.dorredex.bag.im.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jallevan.bag.R;
import com.dorredex.bag.im.model.ImLoginState;
import com.dorredex.bag.util.PreferenceStore;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;
import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.packet.LastActivity;

/**
 * Smack与bag链接管理<br/>
 * 周期节点： 1）【获取 或 初始化连接】连接未建立时会根据传入的context读取存储的配置来创建连接 2）【连接】登录时候根据loginState创建连接 <br/>
 * 3）disconnect:关闭当前连接<br/>
 */
public class ImConnectionManager {

	private static ImConnectionManager instance;
	/**
	 * Static and overwritten by every createConnection call, so the latest login state decides
	 * what later lazy connections use.
	 */
	private static ConnectionConfiguration config;
	/**
	 * Package-visible so DisconnectTask can read it; only getOrCreateConnection and getConnection
	 * assign it.
	 */
	XMPPConnection connection;
	/**
	 * 异步的关闭连接任务<br/>
	 */
	Runnable disconnectTask = new DisconnectTask(this);

	private ImConnectionManager() {
	}

	public static ImConnectionManager getInstance() {
		if (instance == null) {
			instance = new ImConnectionManager();
		}
		return instance;
	}

	/**
	 * 根据存储的配置信息构建一个登录状态
	 * 
	 * @return
	 */
	private ImLoginState buildConnectionParams(Context ctx) {
		// The account comes from the stored server address, the password from the user id and the
		// nickname from the stored domain, with a fixed server host. The flags come from
		// bag_login_set, each falling back to a boolean resource when absent.
		ImLoginState imLoginState = new ImLoginState();

		SharedPreferences userInfo = ctx.getSharedPreferences("bag_login_set",
				Context.MODE_PRIVATE);

		PreferenceStore normalPs = new PreferenceStore(ctx, "sp_bag");
		imLoginState.setAccount(normalPs.getOpenfireIp());
		imLoginState.setOpenfirePort(normalPs.getOpenfirePort());
		imLoginState.setPassword(String.valueOf(normalPs.getUserId()));
		imLoginState.setServerHost("bagserver");
		imLoginState.setNickname(normalPs.getOpenfireDomain());

		imLoginState.setAutoLogin(userInfo.getBoolean("isAutoLogin", ctx
				.getResources().getBoolean(R.bool.is_autologin)));
		// rememberPassword is read from the isNovisible key and connected from isRemember, so
		// renaming a key here changes which flag it fills.
		imLoginState.setRememberPassword(userInfo.getBoolean("isNovisible", ctx
				.getResources().getBoolean(R.bool.is_novisible)));
		imLoginState
				.setConnected(userInfo.getBoolean("isRemember", ctx
						.getResources().getBoolean(R.bool.is_remember)));
		imLoginState.setFirstLogin(userInfo.getBoolean("isFirstStart", false));
		return imLoginState;
	}

	/**
	 * 根据传入的登录状态loginState创建一个连接
	 * 
	 * @param loginState
	 * @return
	 */
	private XMPPConnection createConnection(ImLoginState loginState) {
		// Account, user id and server host are passed as the three constructor arguments, and the
		// result is kept in the static config for later lazy connections.
		config = new ConnectionConfiguration(loginState.getAccount(),
				loginState.getUserId(), loginState.getServerHost());
		config.setSASLAuthenticationEnabled(false);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(true);
		config.setSendPresence(false);
		// This is a static Smack setting, so it applies to every roster created afterwards, not
		// only to this connection's.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.accept_all);
		return new XMPPConnection(config);
	}

	private void initProviders() {
		ProviderManager pm = ProviderManager.getInstance();
		registerProviders(pm);
	}

	/**
	 * 获取或创建一个连接
	 * 
	 * @param ctx
	 *            用于读取连接配置
	 * @return
	 */
	public XMPPConnection getOrCreateConnection(Context ctx) {

		// Providers are registered only when a new connection is about to be made; once connection
		// is set, ctx is ignored.
		if (connection == null) {
			initProviders();
			// 创建连接配置信息
			if (config != null) {
				connection = new XMPPConnection(config);
			} 
			else if (ctx != null) {
				connection = createConnection(buildConnectionParams(ctx));
			} else {
				// Neither a saved config nor a context is available, so null is returned.
				Log.i("GSD-IM", "获取连接失败");
			}

		}
		return connection;
	}

	/**
	 * 用传入的登录状态创建一个连接
	 * 
	 * @param loginState
	 * @return
	 */
	public XMPPConnection connect(ImLoginState loginState) {
		// Turns off Smack's global packet debugging before the connection is made.
		Connection.DEBUG_ENABLED = false;

		initProviders();

		// The new connection goes back to the caller but is not stored, so getConnection and
		// disconnectAsync keep working with the earlier one.
		return createConnection(loginState);
	}

	public void registerProviders(ProviderManager pm) {
		pm.addIQProvider("query", "jabber:iq:private",
				new org.jivesoftware.smackx.PrivateDataManager.PrivateDataIQProvider());
		// Time and Version are loaded by name, so a missing class skips only that provider instead
		// of failing the whole registration.
		try {
			pm.addIQProvider("query", "jabber:iq:time",
					Class.forName("org.jivesoftware.smackx.packet.Time"));

		} catch (ClassNotFoundException e) {

		}
		pm.addExtensionProvider("html",
				"http://jabber.org/protocol/xhtml-im",
				new XHTMLExtensionProvider());
		pm.addExtensionProvider("x",
				"jabber:x:roster", new org.jivesoftware.smackx.provider.RosterExchangeProvider());
		pm.addExtensionProvider("x", "jabber:x:event",
				new org.jivesoftware.smackx.provider.MessageEventProvider());
		// Each chat state element needs its own registration because providers are keyed by
		// element name and namespace together.
		pm.addExtensionProvider("active",
				"http://jabber.org/protocol/chatstates",
				new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		pm.addExtensionProvider("composing",
				"http://jabber.org/protocol/chatstates",
				new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		pm.addExtensionProvider("paused",
				"http://jabber.org/protocol/chatstates",
				new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		pm.addExtensionProvider("inactive",
				"http://jabber.org/protocol/chatstates",
				new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		pm.addExtensionProvider("gone",
				"http://jabber.org/protocol/chatstates",
				new org.jivesoftware.smackx.packet.ChatStateExtension.Provider());
		pm.addIQProvider("si",
				"http://jabber.org/protocol/si",
				new org.jivesoftware.smackx.provider.StreamInitiationProvider());

		pm.addExtensionProvider("x", "jabber:x:conference",
				new org.jivesoftware.smackx.GroupChatInvitation.Provider());

		pm.addIQProvider("query", "http://jabber.org/protocol/disco#items",
				new org.jivesoftware.smackx.provider.DiscoverItemsProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#info",
				new org.jivesoftware.smackx.provider.DiscoverInfoProvider());

		pm.addExtensionProvider("x", "jabber:x:data",
				new org.jivesoftware.smackx.provider.DataFormProvider());

		pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user",
				new org.jivesoftware.smackx.provider.MUCUserProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin",
				new org.jivesoftware.smackx.provider.MUCAdminProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner",
				new org.jivesoftware.smackx.provider.MUCOwnerProvider());
		pm.addExtensionProvider("x", "jabber:x:delay",
				new org.jivesoftware.smackx.provider.DelayInformationProvider());
		try {

			pm.addIQProvider("query", "jabber:iq:version",
					Class.forName("org.jivesoftware.smackx.packet.Version"));

		} catch (ClassNotFoundException e) {

		}
		pm.addIQProvider("vCard", "vcard-temp",
				new org.jivesoftware.smackx.provider.VCardProvider());
		pm.addIQProvider("offline", "http://jabber.org/protocol/offline",
				new OfflineMessageRequest.Provider());

		pm.addExtensionProvider(
				"offline",
				"http://jabber.org/protocol/offline",
				new OfflineMessageInfo.Provider());
		pm.addIQProvider("query", "jabber:iq:last",
				new LastActivity.Provider());
		pm.addIQProvider("query", "jabber:iq:search",
				new org.jivesoftware.smackx.search.UserSearch.Provider());

		pm.addIQProvider("sharedgroup",
				"http://www.jivesoftware.org/protocol/sharedgroup",
				new SharedGroupsInfo.Provider());

		pm.addExtensionProvider("addresses",
				"http://jabber.org/protocol/address",
				new org.jivesoftware.smackx.provider.MultipleAddressesProvider());
	}

	/**
	 * Unlike getOrCreateConnection, this registers no providers and cannot fall back to
	 * preferences; with no saved config it logs and returns null.
	 */
	public XMPPConnection getConnection() {
		if (connection == null) {
			Log.i("GSD-IM", "getConnection为空");
			if (config == null) {
				Log.e("GSD-IM", "请先初始化XMPPConnection连接");
			} else {
				connection = new XMPPConnection(config);
			}
		}
		return connection;
	}

	
	/**
	 * 连接关闭<br/>
	 * 连接存在 则启动线程关闭连接
	 */
	public void disconnectAsync() {
		// With no stored connection nothing is started; the task reads the field when its thread
		// runs.
		if (connection != null) {
			new Thread(disconnectTask).start();
		}
	}

}
