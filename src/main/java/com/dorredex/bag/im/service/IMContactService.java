/*
 * Watches the shared XMPP connection for subscription packets and roster changes. onStartCommand
 * adds ContactPacketListener under a SubscribeFilter. It then fetches the NotificationManager,
 * attaches RosterChangeListener to the connection's roster and loads the roster locally through
 * RosterUtil; both listeners receive this service. notifyFocusedUser follows a user by id and,
 * when the server reports success, stores the contact's name and icon. onDestroy undoes the
 * registrations and empties the roster cache.
 */
package com.dorredex.bag.im.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dorredex.bag.engine.dao.AwesomeEngine;
import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.dorredex.bag.im.cache.RosterDao;
import com.dorredex.bag.im.cache.RosterUtil;
import com.dorredex.bag.im.model.ImBaseUser;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.PreferenceStore;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;

/**
 * **************************************************************************
 * 描述:  监听好友变化的服务
 * ****************************************************************************
 */
public class IMContactService extends ServiceCommonMethod {
    Context context;
    private PacketListener packetListener = new ContactPacketListener(this);// 监听结果
    Roster roster = null;
    private NotificationManager notificationManager;
    private PreferenceStore preferences;
    private RosterListener rosterListener = new RosterChangeListener(this);

    private void initNotificationManager() {
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        registerRosterListener();
    }

    //关注结果为1时保存好友的昵称和头像
    void notifyFocusedUser(int uid, String to) {
        // Both server calls use the account preferences opened in onCreate. The contact is saved
        // only when the user lookup returns a record and focusUser returns exactly 1; null, 0 or
        // any other code saves nothing.
        Integer focused = BeanFactory.getImpl(AwesomeEngine.class).focusUser(preferences, uid);
        // "" + uid turns the id into its decimal string, so 42 becomes "42".
        ImBaseUser userNameAndHeadIconByID = BeanFactory.getImpl(ImEngine.class).getUserNameAndHeadIconByID(preferences, "" + uid);
        if (userNameAndHeadIconByID != null) {
            if (focused != null && focused.intValue() == 1) {
                RosterDao.saveContact(context, to, userNameAndHeadIconByID.getUserName(), userNameAndHeadIconByID.getHeadIcon());
            }
        }
    }

    private void registerPacketListener() {
        PacketFilter filter = new SubscribeFilter(this);
        XMPPConnection connection = ImConnectionManager.getInstance().getConnection();
        if (connection == null) {
            connection = ImConnectionManager.getInstance().getOrCreateConnection(context);
        }
        connection.addPacketListener(packetListener, filter);
    }

    private void registerRosterListener() {
        XMPPConnection mConnection;
        try {
            mConnection = ImConnectionManager.getInstance().getConnection();
            if (null == mConnection) {
                mConnection = ImConnectionManager.getInstance().getOrCreateConnection(context);
            }

            if (null != mConnection) {
                roster = mConnection.getRoster();
            }

            if (null != roster) {
                // Removing before adding keeps a single roster listener however many times
                // onStartCommand runs.
                roster.removeRosterListener(rosterListener);
                roster.addRosterListener(rosterListener);
            }

            //载入到本地
            RosterUtil.loadRoster(mConnection);

        } catch (Exception e) {
            // Errors such as running out of memory are caught too, along with a garbage collection
            // request, so a failed roster load does not end the service start.
            System.gc();
            e.printStackTrace();
        } catch (Error err) {
            System.gc();
            err.printStackTrace();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        context = this;
        // preferences comes from the "sp_acount" store and is set before super.onCreate runs.
        preferences = new PreferenceStore(context, "sp_acount");
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        XMPPConnection mConnection = ImConnectionManager.getInstance()
                .getConnection();
        if (mConnection == null) {
            mConnection = ImConnectionManager.getInstance()
                    .getOrCreateConnection(context);
        }
        // The packet listener and the roster listener are detached here, and the local roster
        // cache is cleared.
        mConnection.removePacketListener(packetListener);
        // roster stays null when onStartCommand never ran or the connection gave no roster.
        if (roster != null) {
            roster.removeRosterListener(rosterListener);
        }
        RosterUtil.clearCache();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerPacketListener();
        // Sets the notificationManager that postNotification uses, and attaches the roster
        // listener.
        initNotificationManager();
        return super.onStartCommand(intent, flags, startId);
    }

    public void showNotification(int resId, String noticeTitle, String noticeText, Class<?> intentClass, String jid) {
        postNotification(resId, noticeTitle, noticeText, intentClass, jid);
    }

    public void postNotification(int resId, String noticeTitle, String noticeText, Class<?> intentClass, String jid) {
        Intent intent = new Intent(this, intentClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and flags 0, an existing matching PendingIntent is reused as it is.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        Notification notification = new Notification();
        // resId is the status-bar icon, and noticeTitle serves as both ticker and title.
        notification.icon = resId;
        notification.tickerText = noticeTitle;
        notification.defaults = Notification.DEFAULT_ALL;

        notification.setLatestEventInfo(this, noticeTitle, noticeText,
                pendingIntent);

        // The chat and group services also post with id 0, so these notifications replace one
        // another in the tray.
        notificationManager.notify(0, notification);
    }
}
