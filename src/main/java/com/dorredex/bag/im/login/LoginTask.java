/*
 * Logs the current user into the chat server on a background thread and reports a numeric result
 * code on the main thread. doInBackground calls doLogin, which runs connect and turns any thrown
 * failure into a code, and onPostExecute passes that code to showResult. connect reads the user id
 * from preferences and refreshes the stored name. It then reuses or creates the shared connection,
 * logs in, announces availability and records the outcome in the ImLoginState given to the
 * constructor. The ChatCallback is held strongly, while its Context is held only weakly.
 */
package com.dorredex.bag.im.login;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.im.activity.ChatCallback;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.dorredex.bag.im.cache.MessageDao;
import com.dorredex.bag.im.cache.NoticeDao;
import com.dorredex.bag.im.model.ImBaseUser;
import com.dorredex.bag.im.model.ImLoginState;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.PreferenceStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * 异步登陆
 */
public class LoginTask extends AsyncTask<String, Integer, Integer> {
    /**
     * Weak so a running task does not keep the screen's Context alive; get() may return null,
     * which showResult checks before using it.
     */
    private WeakReference<Context> contextRef;
    private PreferenceStore sp;
    private ChatCallback activity;
    private ImLoginState state;

    /**
     * The Context is taken from the callback once, here, so the callback must already be able to
     * supply it when the task is created.
     */
    public LoginTask(ChatCallback activity, ImLoginState state,ArrayList<KnowledgePoint> list) {
        this.activity = activity;
        this.state = state;
        contextRef = new WeakReference<Context>(activity.getContext());
    }

    /**
     * 返回 0 成功，3 账户或者密码错误，4 服务器连接失败，5 未知异常
     */
    private Integer doLogin() {
        int result;
        try {
            connect();
            result = 0;
        } catch (Exception e) {
            // Only XMPPException carries a server error. Codes 401 and 403 map to 3, and any other
            // code maps to 4, including none at all, where errorCode stays 0. Any other Exception
            // from connect, such as a RuntimeException, maps to 5.
            if (e instanceof XMPPException) {
                XMPPException xe = (XMPPException) e;
                XMPPError error = xe.getXMPPError();
                int errorCode = 0;
                if (error != null) {
                    errorCode = error.getCode();
                }
                // 401 means unauthorized (not authorized)
                // 403 means forbidden
                if (errorCode == 401) {
                    result = 3;
                } else if (errorCode == 403) {
                    result = 3;
                } else {
                    result = 4;
                }
            } else {
                result = 5;
            }
        } catch (Error e) {
            e.printStackTrace();
            result = 5;
        }
        return result;
    }

    /**
     * 保存帐号密码
     */
    private void saveCredentials(String account, String serverAddress) {
        // Per the field mapping documented in ImLoginState, the password field holds the XMPP user
        // name, so the account string is stored there.
        state.setPassword(account);
        if (state.isConnected()) {
            state.setServerHost(serverAddress);
        } else {
            state.setServerHost(serverAddress);
        }
    }

    /**
     * 登陆服务器
     */
    private void connectAndLogin(String username, String password,
                                 XMPPConnection connection) throws XMPPException {
        connection.connect();
        connection.login(username, password);
    }

    /**
     * 连接服务器
     */
    private XMPPConnection connect() throws XMPPException {
        // The preferences field is assigned on every run; the user id read here is both the
        // profile lookup key and the login account.
        sp = BagApplication.getSPNormal();
        int userId = sp.getUserId();
        // 取出用户信息
        ImEngine engine = BeanFactory.getImpl(ImEngine.class);
        ImBaseUser userNameAndHeadIcon = null;
        // A failed profile lookup is only printed: login still proceeds and the stored name is
        // left as it was.
        try {
            userNameAndHeadIcon = engine.getUserNameAndHeadIconByID(userId + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 更新SharedPreferences
        if (userNameAndHeadIcon != null) {
            String userName = userNameAndHeadIcon.getUserName();
            sp.setName(userName);
        }
        // 没有做其他人账号的登录，只做当前用户登录使用
        String account = String.valueOf(userId);
        String password = "XMPP_PASSWORD_PLACEHOLDER";
        XMPPConnection connection = ImConnectionManager.getInstance()
                .getConnection();
        // The manager's existing connection is reused; only when it has none is one created with
        // the weakly held Context.
        if (null == connection) {
            connection = ImConnectionManager.getInstance()
                    .getOrCreateConnection(contextRef.get());
        }

        // 若原连接连接着
        if (connection.isConnected()) {
            // An open connection is dropped first, so connectAndLogin always starts a new session
            // on it.
            connection.disconnect();
        } else if (activity.isConnected()) {
        }
        String server = password;
        // If connect or login throws, none of the steps below run: progress is not hidden, no
        // presence is sent and the state is not marked logged in.
        connectAndLogin(account, password, connection);

        activity.hideProgress();
        // An available presence is sent only after login succeeds, which announces the user as
        // online on the server.
        Presence presence = new Presence(Presence.Type.available);
        connection.sendPacket(presence);
        saveCredentials(account, server);

        // Set last, so loggedIn becomes true only after every earlier step has completed without
        // throwing.
        state.setLoggedIn(true);
        return connection;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // Runs off the main thread; its return value is handed to onPostExecute, which runs on the
        // main thread.
        return doLogin();
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 处理登陆成功，更新UI
     */
    protected void showResult(Integer result) {
        try {
            switch (result) {
                case 0:
                    Log.i("GSD-IM", "聊天登录成功");
                    // On success the callback gets the updated state, then progress is shown and
                    // the view refreshed; the two DAO instances are fetched with the true flag
                    // only while the Context still exists.
                    activity.onNoticeReceived(state);
                    activity.showProgress();
                    activity.refresh();
                    Context context = contextRef.get();
                    if (context != null) {
                        MessageDao.getInstance(context, true);
                        NoticeDao.getInstance(context, true);
                    }
                    break;
                // Failure codes are only logged; showResult shows nothing to the user for them and
                // leaves the state unchanged.
                case 3:
                    Log.i("GSD-IM", " 账户或者密码错误");
                    break;
                case 4:
                    Log.i("GSD-IM", " 服务器连接失败");
                    break;
                case 5:
                    Log.i("GSD-IM", "服务器连接失败——未知异常");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }
}
