/*
 * Keeps the user's group chat rooms joined on the shared XMPP connection and posts notifications
 * for their messages. On the first start with a live connection, onStartCommand adds a
 * GroupInvitationListener and runs CircleLoadTask in the background. It also registers a
 * NewGroupReceiver for the "newGroup" broadcast. joinGroup creates each room through GroupDao,
 * attaches a GroupMessageListener and records the room, its listener and its jid in static
 * collections that outlive an instance until onDestroy clears them. onNewMessage allows one
 * notification per two seconds and builds it in showNotification. onDestroy detaches the
 * listeners, empties the collections and disconnects.
 */
package com.dorredex.bag.im.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.ChatGroup;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.im.activity.GroupChatActivity;
import com.dorredex.bag.im.cache.GroupDao;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.dorredex.bag.im.cache.MessageDao;
import com.dorredex.bag.im.cache.NoticeDao;
import com.dorredex.bag.im.model.ImConversation;
import com.dorredex.bag.im.model.ImNotice;
import com.dorredex.bag.im.model.KpMsg;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.BagImageLoader;
import com.dorredex.bag.util.BitmapLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;

/**
 * **************************************************************************
 * 描述:  监听群聊服务
 * ****************************************************************************
 */
public class IMGroupService extends ServiceCommonMethod {

    //群组Jid
    private static List<String> joinedGroupIds = new ArrayList<String>();
    //加入所有群Room
    public static Map<String, org.jivesoftware.smackx.muc.MultiUserChat> groupChats
            = new HashMap<String, org.jivesoftware.smackx.muc.MultiUserChat>();
    //群Room的监听器
    private static Map<String, GroupMessageListener> groupRoomListeners
            = new HashMap<String, GroupMessageListener>();
    static Map<String, String> avatarPaths = new HashMap<String, String>();

    NotificationManager notificationManager;
    private Vibrator vibrator;
    Handler handler;
    ArrayList<ChatGroup> chatGroups;
    NotificationCompat.Builder notificationBuilder;
    private long lastNotifyTime = 0L;
    String avatarPath;
    private NewGroupReceiver createReceiver = null;
    private GroupInvitationListener invitationListener;
    /**
     * Per-instance map from circle id to icon path. It also stores null paths, so a circle without
     * an icon is looked up only once.
     */
    private Map<String,String> avatarPathCache=new HashMap<String,String>();


    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (createReceiver != null) {
            this.unregisterReceiver(createReceiver);
        }
        // leaveGroups reads groupChats and groupRoomListeners, so it must run before clearCaches
        // empties them.
        leaveGroups();
        if (invitationListener != null) {
            // Removes the listener object kept from onStartCommand.
            org.jivesoftware.smackx.muc.MultiUserChat.removeInvitationListener(connection, invitationListener);
        }
        clearCaches();
        if (connection != null) {
            // This is the connection ImConnectionManager.getConnection returned, the same source
            // the chat and contact services take theirs from.
            connection.disconnect();
        }
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearCaches() {
        if (joinedGroupIds != null) {
            joinedGroupIds.clear();
        }
        if (groupChats != null) {
            groupChats.clear();
        }

        if (groupRoomListeners != null) {
            groupRoomListeners.clear();
        }

        if (avatarPaths != null) {
            avatarPaths.clear();
        }

        if (avatarPathCache != null) {
            avatarPathCache.clear();
        }

    }


    @Override
    public void onRebind(Intent intent) {
        // Attached on start as well (onStartCommand); a rebind adds another listener.
        org.jivesoftware.smackx.muc.MultiUserChat.addInvitationListener(connection, new GroupInvitationListener(this));
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       // A new handler is made on every start, and onDestroy clears only the latest one.
       handler=new GroupNotificationHandler(this);
        // Must come first, since the isConnected check below reads connection.
        initConnection();
        // Smack takes the listener only on a live connection (it throws otherwise); a start while
        // the connection is down leaves it to a later start.
        if (invitationListener == null && connection.isConnected()) {
            invitationListener = new GroupInvitationListener(this);
            org.jivesoftware.smackx.muc.MultiUserChat.addInvitationListener(connection, invitationListener);
            // The rooms are joined once per service, as the listener is: the IM login starts the
            // services twice, and each join adds a room listener, so every message came twice.
            joinGroups();
        }
        if (createReceiver == null) {
            createReceiver = new NewGroupReceiver(this);
            IntentFilter fileListFilter = new IntentFilter();
            fileListFilter.addAction("newGroup");
            // The receiver for the "newGroup" action is registered once per service. onDestroy
            // unregisters the one held in this field.
            this.registerReceiver(createReceiver, fileListFilter);
        }
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Returns the KpMsg name for share messages and other text unchanged, also a share that does
     * not parse. The same marker and length rules apply as in the chat service.
     */
    private static String extractShareText(String message) {
        KpMsg msg = KpMsg.parseShare(message);
        return msg != null ? msg.getM_n() : message;
    }


    XMPPConnection connection;


    final void saveGroupRecord(String room, String circleName, String notifyContent, String time) {
        final String fullName = circleName + "@conference." + connection.getServiceName();
        int count = GroupDao.getInstance().countByFullName(fullName);
        if (count == 0) {
            ImConversation c = new ImConversation();
            c.setTitle(fullName);
            c.setLastMessage(notifyContent);
            c.setSessionId(room);
            c.setLastTime("" + time);
            c.setAvatarUrl("" + circleName);
            GroupDao.getInstance().insertGroup(c);
        }
    }

    private void joinGroups() {
        final Runnable task = new CircleLoadTask(this);
        // Runs on the shared executor, so the rooms are joined off the calling thread and after
        // onStartCommand returns.
        ExecutorHolder.getExecutor().execute(task);
    }

    private  Bitmap loadAvatar(String userJid) {
        avatarPath=null;
        // containsKey is used rather than a null check, so cached null paths count as hits.
        if(avatarPathCache.containsKey(userJid)){
            avatarPath=avatarPathCache.get(userJid);
        }else{
            avatarPath = GroupDao.getInstance().getIconUrl(userJid);
            avatarPathCache.put(userJid, avatarPath);
        }
        if (avatarPath != null) {
            try {
                Bitmap bm = BagImageLoader.getInstance(getApplicationContext()).getBitmap(avatarPath);
                if (bm != null) {
                    return bm;
                } else {
                    // On a cache miss a background AvatarPrefetchTask starts and null is returned
                    // for now, so this notification shows the launcher icon.
                    Runnable task = createAvatarTask(avatarPath);
                    ThreadPools.networkExecutor.execute(task);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void initConnection() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        connection = ImConnectionManager.getInstance().getConnection();
        if (connection == null) {
            connection = ImConnectionManager.getInstance().getOrCreateConnection(getApplicationContext());
        }
        GroupDao.getInstance();
    }

    private Runnable createAvatarTask(String avatarPath) {
        return new AvatarPrefetchTask(this, avatarPath);
    }


    private void leaveGroups() {
        if (joinedGroupIds != null) {
            for (String group : joinedGroupIds) {
                // joinedGroupIds can hold a jid more than once after a re-join; each copy removes
                // the listener the map holds now.
                groupChats.get(group).removeMessageListener(groupRoomListeners.get(group));
            }
        }
    }

    private boolean isRecentlyNotified() {
        long now = System.currentTimeMillis();
        long limitMs = 2000;
        return now - lastNotifyTime < limitMs;
    }

    public void showNotification(int resId, String noticeTitle, String noticeText, Class<?> intentClass, String circleId) {
        Intent intent = new Intent(this, intentClass);
        intent.putExtra("groupSimpleName", noticeTitle);
        // circleID carries the value GroupDao.getUsername gives for this circle id, not the id
        // itself.
        intent.putExtra("circleID", GroupDao.getInstance().getUsername(circleId));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromNotify", true);
        // Request code 0 with FLAG_UPDATE_CURRENT: the newest group's extras replace those of the
        // PendingIntent behind earlier group notifications.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(this);

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(noticeTitle);
        notificationBuilder.setContentText(noticeText);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setTicker("收到新消息");
        Bitmap bitmap = loadAvatar(circleId);
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap);
            notificationBuilder.setSmallIcon(R.drawable.icon_logo_notification_small_icon);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.icon_logo_notification_small_icon);
            notificationBuilder.setLargeIcon(BitmapLoader.loadBitmapResource(BagApplication.getInstance(), R.drawable.ic_launcher));
        }
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

        // intern() lets == compare text. When circleId equals the user's own JID it vibrates and
        // sets that conversation's status to 0 instead of posting.
        if (BagApplication.getSPNormal().getJid().intern() == circleId.intern()) {
            if (vibrator == null) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(new long[]{20, 300, 100, 100}, -1);
            MessageDao.getInstance(BagApplication.getInstance()).updateStatus(circleId, 0);
        } else {
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    public void joinGroup(String user, String group) {
        try {
            String jid = group + "@conference." + connection.getServiceName();
            // A room joined again (the "newGroup" broadcast a share in it sends, an invitation) gets
            // the new join's listener in place of the earlier one, else each message came twice.
            if (groupChats != null && groupChats.get(jid) != null) {
                groupChats.get(jid).removeMessageListener(groupRoomListeners.get(jid));
            }
            // user is passed as a string. If this throws, the earlier listener is already detached
            // while the maps still hold the earlier room.
            org.jivesoftware.smackx.muc.MultiUserChat chat = GroupDao.getInstance().createRoomHistory("" + user, null, jid, connection);
            GroupMessageListener grouMessageListener = new GroupMessageListener(this);
            chat.addMessageListener(grouMessageListener);
            // Each collection is recreated if it is null before storing.
            if (groupRoomListeners == null) {
                groupRoomListeners = new HashMap<String, GroupMessageListener>();
            }
            groupRoomListeners.put(jid, grouMessageListener);
            if (joinedGroupIds == null) {
                joinedGroupIds = new ArrayList<String>();
            }
            // Added on every join, re-joins included, so the list can repeat a jid while the maps
            // keep one entry per jid.
            joinedGroupIds.add(jid);
            if (groupChats == null) {
                groupChats = new HashMap<String, org.jivesoftware.smackx.muc.MultiUserChat>();
            }
            groupChats.put(jid, chat);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void onNewMessage(String groupSimpleName, String noticeText, Class<?> intentClass,
                             String circleId, ImNotice notice, NoticeDao dao) {
        final String text = extractShareText(noticeText);

        // Same two-second throttle as the chat service, counted per instance: a message arriving
        // 1500 ms after the last one shown is dropped.
        if (!isRecentlyNotified()) {
            this.lastNotifyTime = System.currentTimeMillis();
            // Both branches make the same call, so an open GroupChatActivity still gets the
            // notification.
            if (!isTopActivity(BagApplication.getInstance(), GroupChatActivity.class)) {
                // resId 0 goes to showNotification, which does not read it.
                showNotification(0, groupSimpleName, text, intentClass, circleId);
            } else {
                showNotification(0, groupSimpleName, text, intentClass, circleId);
            }
        }
    }
}
