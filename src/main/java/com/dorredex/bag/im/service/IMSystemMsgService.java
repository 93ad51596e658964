/*
 * Runs as a sticky background service that listens on the shared XMPP connection for normal-type
 * messages. Each one becomes a stored system notice, a saved PushNotice and, depending on
 * category, local broadcasts and a status-bar notification. onCreate sets the context, local
 * broadcast manager and push database. onStartCommand then creates the handler and calls
 * registerPacketListener, which loads preferences and the notification manager, so
 * handleSystemMessage relies on both having run. SystemMessageListener forwards packets into
 * handleSystemMessage; stopImServices tears down the connection and the other IM services, and
 * onDestroy detaches the listener and clears pending handler messages.
 */
package com.dorredex.bag.im.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallevan.bag.R;
import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.activity.ProclamationActivity;
import com.dorredex.bag.activity.SharedListActivity;
import com.dorredex.bag.activity.WebCommonActivity;
import com.dorredex.bag.activity.WebControlCardActivity;
import com.dorredex.bag.activity.WebGroupActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.PushNotice;
import com.dorredex.bag.bean.SystemNotice;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.dorredex.bag.im.cache.NoticeDao;
import com.dorredex.bag.im.model.ImNotice;
import com.dorredex.bag.im.util.DateUtil;
import com.dorredex.bag.util.DbHelper;
import com.dorredex.bag.util.PreferenceStore;

import java.util.Calendar;
import java.util.HashMap;

import net.tsz.afinal.FinalDb;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Type;
import org.jivesoftware.smack.packet.Packet;

/**
 * 系统消息服务
 */
public class IMSystemMsgService extends ServiceCommonMethod {
    /**
     * Set to the service itself in onCreate and used for the DAO, the connection lookup, intents
     * and the foreground check.
     */
    private Context context;
    /**
     * A new SystemMsgHandler is created on each onStartCommand; handleSystemMessage posts arg1 = 1
     * messages carrying the push text to it.
     */
    private Handler handler;//包装消息，以便主线程显示
    /**
     * SoundPool and soundMap are rebuilt by initSoundPool each time registerPacketListener runs.
     */
    SoundPool soundPool;
    HashMap<Integer, Integer> soundMap;
    private NotificationManager notificationManager;

    //保持activity通信用
    private LocalBroadcastManager broadcastManager;

    /**
     * FinalDb store where each parsed JSON push is saved as a PushNotice; it is opened in
     * onCreate.
     */
    private FinalDb pushStore;
    /**
     * Preferences for the user id, the push switch and the notice counter; they are filled lazily
     * in registerPacketListener.
     */
    private PreferenceStore prefs;

    PacketCollector packetCollector = null;

    /**
     * A single listener instance, so the object that registerPacketListener adds is the same one
     * onDestroy removes.
     */
    PacketListener packetListener = new SystemMessageListener(this);

    /**
     * Handles one message from the listener and processes only normal-type messages. Each such
     * message is first stored as a type-2 ImNotice with the raw body, and the body is examined
     * only if that insert succeeds. A body starting with '{' is parsed as a SystemNotice, saved as
     * a PushNotice and, when the push switch is on, routed by category. Any other non-empty body
     * becomes a plain system notification.
     */
    void handleSystemMessage(Packet packet, Message message) {
        if (message.getType() == Type.normal) {
            String noticeTitle = "系统消息";
            NoticeDao noticeDao = NoticeDao.getInstance(context);
            ImNotice notice = new ImNotice();
            // Setter failures are only logged, so the notice is still inserted with whatever
            // fields were set.
            try {
                notice.setTitle(noticeTitle);
                notice.setNoticeType(2);
                notice.setContent(message.getBody());
                notice.setNoticeTime(DateUtil.formatCalendar(
                        Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss SSS"));
                notice.setFrom(message.getFrom());
                notice.setTo(message.getTo());
                notice.setStatus(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // insertNotice returns -1 on failure; nothing else then happens for this message, not
            // even the PushNotice save.
            long id = noticeDao.insertNotice(notice);
            if (id != -1) {
                String msgBody = message.getBody();
                // The notice row is already written here, so an empty body only stops before
                // parsing. The check also keeps the one-character prefix test below from running
                // on an empty string.
                if (msgBody == null || "".equals(msgBody)) {
                    return;
                }
                //先判断推送消息的结构，是以文本为载体还是以JSONObject为载体
                if (msgBody.subSequence(0, 1).equals("{")) {
                    //如果是以JSONObject为载体的结构  则转为
                    //说明是按照约定的报文协议来的
                    SystemNotice systemNotice = JSON.parseObject(msgBody, SystemNotice.class);
                    // The PushNotice is saved before the push-switch check, so history is kept
                    // even when notifications are off; a save failure is only logged.
                    if (systemNotice != null) {
                        //入库
                        PushNotice pushNotice = new PushNotice();
                        try {
                            pushNotice.setContentID(systemNotice.getContentID());
                            pushNotice.setPushContent(systemNotice.getPushContent());
                            pushNotice.setContentMsg(systemNotice.getPushMsg());
                            pushNotice.setContentTitle(systemNotice.getPushTitle());
                            pushNotice.setPushTime(com.dorredex.bag.util.DateUtil.currentDateTime());
                            pushNotice.setType(systemNotice.getCategory());
                            pushNotice.setHasRead(0);
                            // The row is tied to the current user id from preferences and starts
                            // unread.
                            pushNotice.setUserId(prefs.getUserId());
                            pushNotice.setNoticeUrl(systemNotice.getUrl());
                            pushStore.save(pushNotice);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //根据推送类型跳转到相关页面 再作通知栏提醒
                        //推送消息开关
                        if (prefs.isPushMsg()) {
                            // activityIntent becomes the target of the notification tap;
                            // broadIntent is a local broadcast telling open screens to refresh.
                            Intent activityIntent = new Intent();
                            Intent broadIntent = new Intent();
                            // Category picks the screen. Category 9, 10 or 11 opens
                            // WebGroupActivity with topicId set to contentID, while an unlisted
                            // value such as 4 falls to default and opens WebCommonActivity with
                            // the push url.
                            switch (systemNotice.getCategory()) {
                                case 1:
                                    //1 -公告
                                    int noticeCount = prefs.getNoticeCount();
                                    // Category 1 raises the stored notice counter by one before
                                    // broadcasting, and shows a notification only when
                                    // ProclamationActivity is not on top.
                                    prefs.setNoticeCount(noticeCount + 1);
                                    broadIntent.setAction("action_sys_msg");
                                    broadcastManager.sendBroadcast(broadIntent);
                                    showNotificationIfNotForeground(R.drawable.icon_logo_notification_small_icon,
                                            systemNotice.getPushTitle(), systemNotice.getPushMsg(), ProclamationActivity.class, null);
                                    break;
                                case 2:
                                    // Category 2 always refreshes push history first, then chooses
                                    // what to do by the push title.
                                    broadIntent.setAction("refresh_pushHistory");
                                    broadcastManager.sendBroadcast(broadIntent);
                                    String data = null;
                                    // A null title leaves data null, so none of the title
                                    // comparisons below match it.
                                    try {
                                        // Interning lets the == comparisons below match whenever
                                        // the text is equal, not only when it is the same object.
                                        data = systemNotice.getPushTitle().intern();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //审核消息
                                    if ("审核通过".intern() == data) {
                                        //审核通过 应该刷新个人分享页面 及 推送历史页面
                                        broadIntent.setAction("refresh_pushHistory");
                                        broadcastManager.sendBroadcast(broadIntent);
                                        // The approved branch passes the added score, and whether
                                        // points were added, as extras for SharedListActivity.
                                        activityIntent.setAction("com.dorredex.bag.shared.add");
                                        activityIntent.putExtra("addScore", systemNotice.getAddValue());
                                        activityIntent.putExtra("hasAdd", systemNotice.isHasAddIntegral());
                                        showIntentNotification(R.drawable.icon_logo_notification_small_icon,
                                                systemNotice.getPushTitle(), systemNotice.getPushMsg(), SharedListActivity.class, activityIntent);
                                    } else if ("驳回".equals(data)) {
                                        broadIntent.setAction("refresh_pushHistory");
                                        broadcastManager.sendBroadcast(broadIntent);
                                        //审核驳回 传递分享ID到个人分享页面
                                        Bundle bundle = new Bundle();
                                        // Rejection passes contentID to SharedListActivity under
                                        // the key kpId.
                                        bundle.putInt("kpId", systemNotice.getContentID());
                                        activityIntent.putExtras(bundle);
                                        showIntentNotification(R.drawable.icon_logo_notification_small_icon,
                                                systemNotice.getPushTitle(), systemNotice.getPushMsg(), SharedListActivity.class, activityIntent);
                                    } else if ("意见反馈".equals(data)) {
                                        //意见反馈 跳转到通知栏
                                        activityIntent.setAction("com.dorredex.bag.push.history");
                                        activityIntent.putExtra("category", systemNotice.getCategory());
                                        // Feedback opens ProclamationActivity with the
                                        // push-history action and category extra, the same as
                                        // category 3.
                                        showIntentNotification(R.drawable.icon_logo_notification_small_icon,
                                                systemNotice.getPushTitle(), systemNotice.getPushMsg(), ProclamationActivity.class, activityIntent);

                                    } else if ("登陆异常".intern() == data) {
                                        // A login-problem title posts no notification here; the
                                        // push text goes to the handler as an arg1 = 1 message.
                                        android.os.Message msgHandle = handler.obtainMessage();
                                        msgHandle.arg1 = 1;
                                        msgHandle.obj = systemNotice.getPushMsg();
                                        handler.sendMessage(msgHandle);
                                    } else if ("您的账号已在另一台设备登陆，若不是本人操作，请及时修改密码!".intern() == systemNotice.getPushMsg().intern()) {
                                        // The same handoff happens when the message text itself
                                        // equals the fixed other-device login text, whatever the
                                        // title.
                                        android.os.Message msgHandle = handler.obtainMessage();
                                        msgHandle.arg1 = 1;
                                        msgHandle.obj = systemNotice.getPushMsg();
                                        handler.sendMessage(msgHandle);
                                    }
                                    break;
                                case 3:
                                    //3 - 通知类消息 跳转到通知栏
                                    broadIntent.setAction("refresh_pushHistory");
                                    broadcastManager.sendBroadcast(broadIntent);
                                    // Category 3 opens ProclamationActivity with the push-history
                                    // action and the category as an extra.
                                    activityIntent.setAction("com.dorredex.bag.push.history");
                                    activityIntent.putExtra("category", systemNotice.getCategory());
                                    showIntentNotification(R.drawable.icon_logo_notification_small_icon,
                                            systemNotice.getPushTitle(), systemNotice.getPushMsg(), ProclamationActivity.class, activityIntent);
                                    break;
                                case 5:
                                    //5- 查看文章详情页
                                    broadIntent.setAction("refresh_pushHistory");
                                    broadcastManager.sendBroadcast(broadIntent);
                                    // Categories 5, 6 and 7 build the same intent, with kpId from
                                    // contentID and the title, opening KpDetailActivity.
                                    Bundle mBunlde = new Bundle();
                                    mBunlde.putInt("kpId", systemNotice.getContentID());
                                    mBunlde.putString("title", systemNotice.getPushTitle());
                                    activityIntent.putExtras(mBunlde);
                                    showIntentNotification(R.drawable.icon_logo_notification_small_icon, systemNotice.getPushTitle(),
                                            systemNotice.getPushMsg(), KpDetailActivity.class, activityIntent);
                                    break;
                                case 6:
                                    //6- 跳页到文章页面
                                    broadIntent.setAction("refresh_pushHistory");
                                    broadcastManager.sendBroadcast(broadIntent);
                                    Bundle mBunlde6 = new Bundle();
                                    mBunlde6.putInt("kpId", systemNotice.getContentID());
                                    mBunlde6.putString("title", systemNotice.getPushTitle());
                                    activityIntent.putExtras(mBunlde6);
                                    showIntentNotification(R.drawable.icon_logo_notification_small_icon, systemNotice.getPushTitle(),
                                            systemNotice.getPushMsg(), KpDetailActivity.class, activityIntent);
                                    break;
                                case 7:
                                    //7- 跳页到文章页面
                                    broadIntent.setAction("refresh_pushHistory");
                                    broadcastManager.sendBroadcast(broadIntent);
                                    Bundle mBunlde7 = new Bundle();
                                    mBunlde7.putInt("kpId", systemNotice.getContentID());
                                    mBunlde7.putString("title", systemNotice.getPushTitle());
                                    activityIntent.putExtras(mBunlde7);
                                    showIntentNotification(R.drawable.icon_logo_notification_small_icon, systemNotice.getPushTitle(),
                                            systemNotice.getPushMsg(), KpDetailActivity.class, activityIntent);
                                    break;
                                case 8:
                                    //8 - 跳页到文章评论
                                    broadIntent.setAction("refresh_pushHistory");
                                    broadcastManager.sendBroadcast(broadIntent);
                                    Bundle mBunlde8 = new Bundle();
                                    mBunlde8.putInt("kpId", systemNotice.getContentID());
                                    mBunlde8.putString("title", systemNotice.getPushTitle());
                                    activityIntent.putExtras(mBunlde8);
                                    // Category 8 differs from 5 to 7 only by this action on the
                                    // same KpDetailActivity intent.
                                    activityIntent.setAction("com.dorredex.bag.knowledge.comment");
                                    showIntentNotification(R.drawable.icon_logo_notification_small_icon, systemNotice.getPushTitle(),
                                            systemNotice.getPushMsg(), KpDetailActivity.class, activityIntent);
                                    break;
                                case 9:
                                case 10:
                                case 11:
                                    //9、10、11 - 跳转到专题详情
                                    broadIntent.setAction("refresh_pushHistory");
                                    broadcastManager.sendBroadcast(broadIntent);
                                    Bundle mBunlde11 = new Bundle();
                                    mBunlde11.putInt("topicId", systemNotice.getContentID());
                                    activityIntent.putExtras(mBunlde11);
                                    activityIntent.setAction("topic_detail");
                                    showIntentNotification(R.drawable.icon_logo_notification_small_icon, systemNotice.getPushTitle(),
                                            systemNotice.getPushMsg(), WebGroupActivity.class, activityIntent);
                                    break;
                                case 12:
                                    broadIntent.setAction("refresh_pushHistory");
                                    broadcastManager.sendBroadcast(broadIntent);
                                    Bundle mBunlde12 = new Bundle();
                                    // Category 12 sends the id as a string groupId, unlike the int
                                    // topicId of categories 9 to 11, with action group_detail.
                                    mBunlde12.putString("groupId", String.valueOf(systemNotice.getContentID()));
                                    activityIntent.putExtras(mBunlde12);
                                    activityIntent.setAction("group_detail");
                                    showIntentNotification(R.drawable.icon_logo_notification_small_icon, systemNotice.getPushTitle(),
                                            systemNotice.getPushMsg(), WebGroupActivity.class, activityIntent);
                                    break;
                                case 13:
                                case 14:
                                    //13、14 - 跳转到管控卡详情
                                    broadIntent.setAction("refresh_pushHistory");
                                    broadcastManager.sendBroadcast(broadIntent);
                                    Bundle mBunlde14 = new Bundle();
                                    // The card categories also send the id as a string, under
                                    // cardId.
                                    mBunlde14.putString("cardId", String.valueOf(systemNotice.getContentID()));
                                    activityIntent.putExtras(mBunlde14);
                                    activityIntent.setAction("control_card_detail");
                                    showIntentNotification(R.drawable.icon_logo_notification_small_icon, systemNotice.getPushTitle(),
                                            systemNotice.getPushMsg(), WebControlCardActivity.class, activityIntent);
                                    break;
                                default:
                                    //默认跳WEB 传递URL
                                    broadIntent.setAction("refresh_pushHistory");
                                    broadcastManager.sendBroadcast(broadIntent);
                                    Bundle mBunldeD = new Bundle();
                                    // Default uses the url from the push; a missing url just
                                    // leaves webUrl null in the bundle.
                                    mBunldeD.putString("webUrl", systemNotice.getUrl());
                                    activityIntent.putExtras(mBunldeD);
                                    showIntentNotification(R.drawable.icon_logo_notification_small_icon, systemNotice.getPushTitle(),
                                            systemNotice.getPushMsg(), WebCommonActivity.class, activityIntent);
                                    break;
                            }
                        }
                    }
                } else {
                    //如果不是以JSONObject结构为载体
                    showNotificationIfNotForeground(R.drawable.icon_logo_notification_small_icon,
                            noticeTitle, message.getBody(), null, null);
                }
            }
        }
    }

    /**
     * Disconnects the shared connection, then stops the contact, chat, reconnect and group
     * services and finally this service. A failed disconnect is only logged and the services are
     * still stopped; the early return is reached only if printing the trace itself throws.
     */
    public void stopImServices() {
        try {
            ImConnectionManager.getInstance().getConnection().disconnect();
        } catch (Exception xx) {
            try {
                xx.printStackTrace();
            } catch (Exception x) {
                x.printStackTrace();
                return;
            }
        }

        try {
            //先停掉服务
            Intent i = new Intent(context, IMContactService.class);
            context.stopService(i);

            Intent i2 = new Intent(context, IMChatService.class);
            context.stopService(i2);

            Intent i3 = new Intent(context, ReConnectService.class);
            context.stopService(i3);
            Intent i4 = new Intent(context, IMGroupService.class);
            context.stopService(i4);
            this.stopSelf();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Shows a notification whose tap opens cls with the caller's intent and its extras, so intent
     * must not be null. The PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so a later
     * call replaces the extras of an earlier pending intent for the same component and action.
     * Notify with id 0 replaces whatever notification this service showed before.
     */
    public void showIntentNotification(int iconId, String contentTitle,
                                       String contentText, Class<?> cls, Intent intent) {
        intent.setClass(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pend = PendingIntent.getActivity(IMSystemMsgService.this, 0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = iconId;
        notification.tickerText = contentTitle;
        // DEFAULT_ALL turns on the default sound, vibration and lights for this notification.
        notification.defaults = Notification.DEFAULT_ALL;
        notification.setLatestEventInfo(IMSystemMsgService.this, contentTitle,
                contentText, pend);
        // 发送通知
        notificationManager.notify(0, notification);
    }

    /**
     * 如果cls不是当前顶部的Activity，则显示为通知栏提醒
     */
    public void showNotificationIfNotForeground(int iconId,
                                                String contentTitle, String contentText, Class<?> cls, String from) {
        // A null cls never counts as top, so callers passing null always get a notification.
        if (!isTopActivity(context, cls)) {
            showAdminNotification(iconId, contentTitle, contentText, cls, from);
        }
    }

    public void initSoundPool() {
        // Allows up to four simultaneous streams on the music stream, with the quality argument
        // set to 0.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundMap = new HashMap<Integer, Integer>();
    }

    /**
     * Builds a notification whose intent always carries "to" set to the administrator label; with
     * cls null the intent names no component. Flags 0 on the PendingIntent keep the extras of any
     * matching existing pending intent, unlike showIntentNotification. Id 0 shares the single
     * notification slot with it.
     */
    public void showAdminNotification(int iconId, String contentTitle,
                                      String contentText, Class<?> cls, String from) {

        // 定义Intent
        Intent intent = new Intent();
        if (cls != null) {
            intent.setClass(context, cls);
        }
        intent.putExtra("to", "系统管理员");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pend = PendingIntent.getActivity(IMSystemMsgService.this,
                0, intent, 0);


        Notification notification = new Notification();
        // 点击之后消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = iconId;

        notification.tickerText = contentTitle;
        notification.defaults = Notification.DEFAULT_ALL;
        notification.setLatestEventInfo(IMSystemMsgService.this, contentTitle,
                contentText, pend);

        // 发送通知
        notificationManager.notify(0, notification);

    }

    /**
     * Loads preferences if needed, rebuilds the sound pool, gets the notification manager, then
     * attaches packetListener to the shared connection filtered to normal-type messages. Any
     * exception, including a failed connection lookup, is only logged, leaving the listener
     * unregistered.
     */
    public void registerPacketListener() {
        try {
            if (prefs == null) {
                prefs = BagApplication.getSPNormal();
            }
            initSoundPool();
            notificationManager = (NotificationManager) IMSystemMsgService.this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            XMPPConnection connection = ImConnectionManager.getInstance().getOrCreateConnection(context);
            // A null result triggers a second getOrCreateConnection call, whose result is used
            // directly.
            if (connection != null) {
                connection.addPacketListener(packetListener,
                        new MessageTypeFilter(Type.normal));
            } else {
                ImConnectionManager.getInstance().getOrCreateConnection(context).addPacketListener(packetListener,
                        new MessageTypeFilter(Type.normal));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // The service is not bindable; it is used only through start and stop.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // context is the service itself and must be set before onStartCommand registers the
        // listener.
        context = this;
        broadcastManager = LocalBroadcastManager.getInstance(context);
        pushStore = DbHelper.initFinalDb(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removing the single listener instance stops the connection from calling into a
            // destroyed service; failures are only logged.
            ImConnectionManager.getInstance().getOrCreateConnection(context).removePacketListener(packetListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (handler != null) {
                // Passing null clears every pending message and callback, so queued handler
                // messages do not run after destroy.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new handler on each start replaces the previous one, then the listener is registered
        // again on the current connection.
        handler = new SystemMsgHandler(this);
        registerPacketListener();
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again.
        return START_STICKY;
    }

}
