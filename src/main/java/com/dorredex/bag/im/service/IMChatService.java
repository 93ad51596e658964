/*
 * Listens on the shared XMPP connection for one-to-one chat messages and turns them into system
 * notifications. onStartCommand attaches ChatMessageListener, which receives this service, under a
 * chat-type filter and creates a NotificationUpdateHandler. onNewMessage turns share messages into
 * display text, drops anything within two seconds of the last notification, and calls
 * showNotification. That method builds the notification with the sender's cached avatar, queueing
 * a PreloadTask when the bitmap is not loaded yet, and posts it under id 0; when the sender is the
 * signed-in user's own JID it vibrates instead. onDestroy detaches the listener and clears pending
 * handler messages.
 */
package com.dorredex.bag.im.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.im.activity.ChatActivity;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.dorredex.bag.im.cache.MessageDao;
import com.dorredex.bag.im.cache.NoticeDao;
import com.dorredex.bag.im.cache.RosterDao;
import com.dorredex.bag.im.model.ImNotice;
import com.dorredex.bag.im.model.KpMsg;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.BagImageLoader;
import com.dorredex.bag.util.BitmapLoader;
import com.dorredex.bag.util.PreferenceStore;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;

/**
 * xmpp聊天消息service
 */
public class IMChatService extends ServiceCommonMethod {
	XMPPConnection connection;
	private Vibrator vibrator;
	
	private Bitmap defaultAvatar;
	/**
	 * 接收消息监听
	 */
	PacketListener messageListener = new ChatMessageListener(this);
	/**
	 * Time in ms of the last notification that passed the throttle; the starting value 0 lets the
	 * first message through.
	 */
	private long lastNotifyTime = 0L;
	/**
	 * 推送通知的管理者
	 */
	NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder;
	String avatarPath;
	NotificationUpdateHandler handler;
	Context context;
	private PreferenceStore preferences;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		preferences = BagApplication.getSPNormal();
	}

	@Override
	public void onDestroy() {
		XMPPConnection connection = ImConnectionManager.getInstance().getConnection();
		if (connection == null) {
			connection = ImConnectionManager.getInstance().getOrCreateConnection(context);
		}
		connection.removePacketListener(messageListener);
		notificationManager = null;
		preferences = null;
		try {
			// handler is still null when the service is destroyed before any start; the
			// NullPointerException that follows is caught here.
			handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}



	/**
	 * * @see
	 * android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startListening();
		// A new handler is made on every start, and onDestroy clears only the latest one.
		handler = new NotificationUpdateHandler(this);
		return super.onStartCommand(intent, flags, startId);
	}

	private String extractShareText(String message) {

		// The text must be longer than the marker and contain it, so a message of exactly
		// "[kp_share]" is shown as is. Anything else with the marker is shown by its KpMsg name,
		// or as is when it does not parse.
		KpMsg msg = KpMsg.parseShare(message);
		return msg != null ? msg.getM_n() : message;
	}


	private boolean isRecentlyNotified() {
		long now = System.currentTimeMillis();
		long limitMs = 2000;
		// With lastNotifyTime at 10000, a message at 11500 gives 1500 < 2000 and is dropped
		// without moving the mark, so one at 12100 (2100 later) passes.
		return now-lastNotifyTime<limitMs;
	}

	private  Bitmap loadAvatar(String userJid) {
		// Also leaves the looked-up path in the avatarPath field. On a cache miss a background
		// load starts and defaultAvatar is returned for now, so the picture shows only on a later
		// notification.
		avatarPath = RosterDao.getIconUri(context, userJid);
		Bitmap bm;
		if (avatarPath != null) {
			try {
				bm = BagImageLoader.getInstance(getApplicationContext()).getBitmap(avatarPath);
				if(bm!=null){
					return  bm;
				}else{
					Runnable task = createAvatarTask(avatarPath);
					ThreadPools.networkExecutor.execute(task);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		bm = defaultAvatar;
		return bm;
	}



	private Runnable createAvatarTask(String avatarPath) {
		return new PreloadTask(this,avatarPath);
	}


	public void startListening() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		connection = ImConnectionManager.getInstance().getConnection();
		if (connection != null) {
			// The filter lets only chat-type messages reach the listener.
			connection.addPacketListener(messageListener, new MessageTypeFilter(Message.Type.chat));
		} else {
			connection = ImConnectionManager.getInstance().getOrCreateConnection(context);
			connection.addPacketListener(messageListener, new MessageTypeFilter(Message.Type.chat));
		}

	}

	/**
	 * 发送通知
	 * 
	 * @param resId
	 *            --未使用
	 * @param noticeTitle
	 *            ---通知大标题
	 * @param noticeText
	 *            --通知的信息
	 * @param intentClass
	 *            --点击通知后打开的Activity
	 * @param sender
	 *            --消息发送者
	 */
	public void showNotification(int resId, String noticeTitle, String noticeText, Class<?> intentClass, String sender) {
		Intent intent = new Intent(this, intentClass);
		intent.putExtra("to", sender);
		intent.putExtra("chat_view", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isFromNotify", true);
		// Request code 0 with FLAG_UPDATE_CURRENT: chat notifications share one PendingIntent, and
		// its extras are replaced by the latest sender's.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notificationBuilder = new NotificationCompat.Builder(this);

		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setContentTitle(noticeTitle);
		notificationBuilder.setContentText(noticeText);
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setContentIntent(pendingIntent);
		notificationBuilder.setTicker("收到新消息");
		Bitmap bitmap = loadAvatar(sender);
		if(bitmap!=null){
			notificationBuilder.setLargeIcon(bitmap);
			notificationBuilder.setSmallIcon(R.drawable.icon_logo_notification_small_icon);
		}else{
			notificationBuilder.setSmallIcon(R.drawable.icon_logo_notification_small_icon);
			notificationBuilder.setLargeIcon( BitmapLoader.loadBitmapResource(context, R.drawable.icon_logo_tongzhi));
		}
		notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
		// intern() turns equal text into the same reference, so == compares content here. A
		// message from the user's own JID vibrates and sets that conversation's status to 0
		// instead of posting.
		if (preferences.getJid().intern() == sender.intern()) {
			if (vibrator == null) {
				vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			}
			vibrator.vibrate(new long[] { 20, 300, 100, 100 }, -1);
			MessageDao.getInstance(context).updateStatus(sender, 0);
		} else {
			// Id 0 replaces any earlier notification this app posted with id 0, including those of
			// the contact and group services.
			notificationManager.notify(0, notificationBuilder.build());
		}
	}

	public void onNewMessage(int resId, String noticeTitle, String noticeText, Class<?> intentClass, String sender, ImNotice notice, NoticeDao dao) {
		final String text=extractShareText(noticeText);
		if (!isRecentlyNotified()) {
			lastNotifyTime = System.currentTimeMillis();
			// Both branches make the same call, so a visible ChatActivity still gets the
			// notification.
			if (!isTopActivity(context, ChatActivity.class)) {
				showNotification(resId, noticeTitle, text, intentClass, sender);
			} else {
				showNotification(resId, noticeTitle, text, intentClass, sender);
			}
		}
	}
}
