/*
 * Settings screen with push and high-quality switches, a font-size chooser, links to password
 * change, scoring rules and about page, cache clearing, logout and exit. onViewCreated runs
 * initPrefs, which loads both preference stores, the switch states, the handler and the Volley
 * queue, and then initViews, which reads those values and wires each item to onClick. Destructive
 * choices go through SimpleDialog confirmations: action 1 logs out and opens the login screen,
 * action 2 wipes caches, and the exit dialog tears down the session and kills the process. Logout
 * and exit both queue a server logout request whose result goes to the handler with code 1.
 */
package com.dorredex.bag.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;
import com.jallevan.bag.R;
import com.dorredex.bag.activity.BaseNoticeViewFragment;
import com.dorredex.bag.activity.IntegralRuleActivity;
import com.dorredex.bag.activity.more.NewLoginActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.RetCodeCallback;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.dorredex.bag.service.FileTransferService;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.util.FileUtils;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.ServiceUtils;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.custom.ProLabelItemView;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Switch;

import java.io.File;

/**
 * Android设置主界面
 */
public class SettingsMainFragment extends BaseNoticeViewFragment implements View.OnClickListener
{
    private ProLabelItemView fontSizeItem;// 字体大小

    private ProLabelItemView passwordItem;// 密码设置部分

    private ProLabelItemView integralRuleItem;// 积分规则

    private ProLabelItemView clearCacheItem;// 清除缓存

    private ProLabelItemView aboutUsItem;// 关于我们

    private ProLabelItemView exitItem;// 退出

    private ProLabelItemView logoutItem;// 注销

    private DialogFragment dialog;

    private View rootView;

    private Switch pushSwitch ;

    private Switch highQualitySwitch;

    /**
     * Raw value read from settingsPrefs when the font item is clicked; 14, 16 and 18 map to dialog
     * entries.
     */
    private int fontSize;

    /**
     * Mirror of the push switch, kept in step with it and persisted by togglePush.
     */
    private boolean pushEnabled;

    /**
     * Mirror of the high-quality switch, kept in step with it and persisted by toggleHighQuality.
     */
    private boolean highQualityEnabled;

    /**
     * Settings store from BagApplication.getSPNormal(); assigned in initPrefs, so it is null until
     * the view is created.
     */
    PreferenceStore settingsPrefs;

    /**
     * Account store holding the password and token that logout clears.
     */
    PreferenceStore accountPrefs;

    /**
     * Host-supplied listener: password clicks call onLoadStart and about clicks call onLoadFinish,
     * and both are skipped while it is null.
     */
    private LoadStateListener callback;

    private SettingsCancelHandler handler;

    private RequestQueue requestQueue;
    
    /**
     * -1 until a confirmation: 1 after logout and 2 after exit, set before the logout request is
     * queued.
     */
    int pendingAction = -1;
    
    /**
     * Failure and expired-session listeners attached to each logout request.
     */
    private FailureCallback errorListener = new SettingsServerErrorListener(this);
    
    private SessionExpiredCallback retryListener = new SettingsRetryListener(this);

    /**
     * 清楚应用程序外部缓存
     * 
     * @param context
     */
    public void clearExternalCache(Context context)
    {
        // getExternalCacheDir is read only when external storage is mounted; otherwise nothing is
        // deleted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            deleteFiles(context.getExternalCacheDir());
        }
    }

    /**
     * 
     * 清楚应用程序内部缓存
     * 
     * @param context
     */
    public void clearInternalCache(Context context)
    {
        // The internal cache is cleared without any mount check.
        deleteFiles(context.getCacheDir());
    }

    /**
     * Deletes each child of the directory recursively through FileUtils but keeps the directory
     * itself; a null, missing or non-directory file is ignored.
     */
    private void deleteFiles(File file)
    {
        if (file != null && file.exists() && file.isDirectory())
        {
            File[] files = file.listFiles();
            for (File f : files)
            {
                FileUtils.deleteRecursive(f);

            }
        }
    }

    public void setCallback(LoadStateListener callback)
    {
        this.callback = callback;
    }

    /**
     * Shows an OK/cancel dialog and runs the action on OK: 1 logs out and 2 clears all caches,
     * while other codes only close the dialog. Cancel just closes it.
     */
    private void showConfirmDialog(String title, String message, final int action)
    {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight)
        {
            public void onPositiveActionClicked(DialogFragment dialogFragment)
            {
                super.onPositiveActionClicked(dialogFragment);

                switch (action)
                {
                    case 1:
                        // Recorded before the logout request is queued; logout then clears local
                        // state without waiting for the server's answer.
                        pendingAction = 1;
                        requestLogout();
                        logout();
                        break;
                    case 2:
                        // All clear steps share one try, so an exception stops the remaining steps
                        // and the completion toast. The order is the app's external and internal
                        // cache dirs, the bag folders on external storage, then the image loader's
                        // memory and disk caches.
                        try
                        {
                            clearExternalCache(getActivity());
                            clearInternalCache(getActivity());
                            clearCache();
                            clearPictureCache();
                            clearVideoCache();
                            clearExceptionCache();
                            clearApkCache();
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
                            ToastUtils.showToast(getActivity(), "缓存清空完成");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        break;
                }
            };

            public void onNegativeActionClicked(DialogFragment dialogFragment)
            {
                super.onNegativeActionClicked(dialogFragment);
            };
        };
        builder.message(message).title(title).positiveAction(getString(R.string.ok_text))
                .negativeAction(getString(R.string.no_text));
        // Kept in a field that each new confirm or exit dialog replaces.
        dialog = DialogFragment.newInstance(builder);
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * 字体设置对话框
     * 
     * @param mIndex
     */
    private void showFontSizeDialog(int mIndex)
    {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight)
        {
            public void onPositiveActionClicked(DialogFragment dialogFragment)
            {
                // Stores 0, 1 or 2 exactly as getSelectedIndex() returns it; any other value leaves the setting
                // unchanged.
                switch (getSelectedIndex())
                {
                    case 0:
                        settingsPrefs.setFontSize(0);
                        break;
                    case 1:
                        settingsPrefs.setFontSize(1);
                        break;
                    case 2:
                        settingsPrefs.setFontSize(2);
                        break;
                }

                super.onPositiveActionClicked(dialogFragment);
            };

            public void onNegativeActionClicked(DialogFragment dialogFragment)
            {
                super.onNegativeActionClicked(dialogFragment);
            };
        };
        builder.title(getString(R.string.settings_change_front_size_title_size));
        // mIndex preselects the matching entry of the font size array.
        builder.items(getResources().getStringArray(R.array.front_size), mIndex)
                .positiveAction(getString(R.string.ok_text)).negativeAction(getString(R.string.no_text));

        DialogFragment.newInstance(builder).show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Must run before initViews: it loads the stores and switch states read there, and creates the
     * handler and queue that requestLogout uses.
     */
    private void initPrefs()
    {
        accountPrefs = BagApplication.getSPAccount();
        settingsPrefs = BagApplication.getSPNormal();
        pushEnabled = settingsPrefs.isPushMsg();
        highQualityEnabled = settingsPrefs.isHighQuality();
        handler = new SettingsCancelHandler(this);
        // A new queue is made on each view creation; onDestroy cancels its requests tagged with
        // the activity.
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    /**
     * 初始化控件
     */
    private void initViews()
    {
        pushSwitch = (Switch)rootView.findViewById(R.id.push_msg_switches);
        // Initial states come from the preferences loaded in initPrefs.
        pushSwitch.setChecked(pushEnabled);
        highQualitySwitch = (Switch)rootView.findViewById(R.id.high_quality_switches);
        highQualitySwitch.setChecked(highQualityEnabled);
        
        // Listeners are attached after setChecked, so setting the initial states above does not
        // reach them.
        SettingsSwitchListener listener = new SettingsSwitchListener(this);
        pushSwitch.setOnCheckedChangeListener(listener);
        highQualitySwitch.setOnCheckedChangeListener(listener);
        
        fontSizeItem = (ProLabelItemView)rootView.findViewById(R.id._item_change_font_size_label);
        passwordItem = (ProLabelItemView)rootView.findViewById(R.id._item_change_password_label);
        integralRuleItem = (ProLabelItemView)rootView.findViewById(R.id._item_integral_rule_label);
        clearCacheItem = (ProLabelItemView)rootView.findViewById(R.id._item_clear_cache_label);
        aboutUsItem = (ProLabelItemView)rootView.findViewById(R.id._item_about_us_label);   
        logoutItem = (ProLabelItemView)rootView.findViewById(R.id._item_logout_label);
        exitItem = (ProLabelItemView)rootView.findViewById(R.id._item_exit_label);

        fontSizeItem.setOnClickListener(this);
        passwordItem.setOnClickListener(this);
        integralRuleItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        aboutUsItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
        exitItem.setOnClickListener(this);
    }
    
    /**
     * Flips the cached push flag, then updates the switch and persists the new value, so field,
     * switch and store agree.
     */
    final void togglePush()
    {
        pushEnabled = !pushEnabled;
        pushSwitch.setChecked(pushEnabled);
        settingsPrefs.setPushMsg(pushEnabled);
    }
    
    /**
     * Queues the server logout request only when the network is available; offline, nothing is
     * sent and callers go on with local cleanup.
     */
    final void requestLogout()
    {
        try
        {
            if (NetworkUtil.isNetworkAvailable(getActivity()))
            {
                // The result is posted to handler with code 1.
                RetCodeCallback callback = new RetCodeCallback(handler, 1);
                callback.setFailureListener(errorListener);            
                callback.setSessionListener(retryListener);
                StringRequest request = RequestManager.getInstance().createLogoutRequest(callback, callback); 
                requestQueue.add(request);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Queues RequestManager's retry request; exceptions while building or queueing it are only
     * logged.
     */
    final void retryRequest()
    {
        try
        {
            requestQueue.add(RequestManager.getInstance().createRetryRequest());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Local sign-out: clears the password and token and turns off auto login, resets the profile
     * preferences, exits the application, opens the login screen and disconnects IM.
     */
    final void logout()
    {
        accountPrefs.clearPassword();
        accountPrefs.setToken("");
        settingsPrefs.setAutoLogin(false);
        
        // Stopping services and resetting profile fields share a try, so a failure there leaves
        // the later fields unchanged but still lets the exit and login screen proceed.
        try
        {
            stopServices();
            BagApplication.getSPNormal().setAvatarUri("");
            BagApplication.getSPNormal().setUserId(0);
            BagApplication.getSPNormal().setName("");
            BagApplication.getSPNormal().setJid("");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        BagApplication.getSPNormal().setAutoOnline(false);
        // The login activity is started afterwards in a new task.
        BagApplication.getInstance().exit();
        // 启动登录界面
        startActivity(new Intent(getActivity(), NewLoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        try
        {
            // The IM connection is closed last, in its own try, so a failure there is only logged.
            ImConnectionManager.getInstance().getConnection().disconnect(); 
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }      
    }
    
    /**
     * Stops RemoteService and FileTransferService, each only when it is found running by class
     * name.
     */
    final void stopServices()
    {
        ServiceUtils serviceUtils = new ServiceUtils();
        if (serviceUtils.isServiceRunning(getActivity(), RemoteService.class
                .getName()))
        {
            serviceUtils.stopServiceIfRunning(getActivity(),
                    RemoteService.class);
        }
        if (serviceUtils.isServiceRunning(getActivity(), FileTransferService.class
                .getName()))
        {
            serviceUtils.stopServiceIfRunning(getActivity(),
                    FileTransferService.class);
        }
    }
    
    
    /**
     * Same flip, switch update and persist sequence as togglePush, for the high-quality setting.
     */
    public void toggleHighQuality()
    {
        highQualityEnabled = !highQualityEnabled;
        highQualitySwitch.setChecked(highQualityEnabled);
        settingsPrefs.setHighQuality(highQualityEnabled);;
    }

    /**
     * 清除APK更新缓存
     * 
     */
    public void clearApkCache()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            // Paths are built from the external storage root, for example root + "/bag/apk/"; each
            // such clear method does nothing when storage is not mounted.
            String path = Environment.getExternalStorageDirectory() + "/bag/apk/";
           
            deleteFiles(new File(path));
        }
    }

    /**
     * 清除视频缓存文件
     * 
     */
    public void clearVideoCache()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {

            String path = Environment.getExternalStorageDirectory() + "/bag/video";

            deleteFiles(new File(path));
        }
    }
    
    /**
     * 清除异常缓存文件
     * 
     */
    final void clearExceptionCache()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            String path = Environment.getExternalStorageDirectory() + "/bag/exception";
           
            deleteFiles(new File(path));
        }
    }

    /**
     * 清除图片缓存文件
     * 
     */
    final void clearPictureCache()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            String path = Environment.getExternalStorageDirectory() + "/bag/picture";
            
            deleteFiles(new File(path));
        }
    }

    /**
     * 清除其他缓存文件
     * 
     */
    final void clearCache()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            String path = Environment.getExternalStorageDirectory() + "/bag/cache";
         
            deleteFiles(new File(path));
        }
    }
    
    /**
     * Confirmation for leaving the app. On OK it queues the logout request, clears the token and
     * auto login, stops services, resets profile fields, exits, disconnects IM and kills the
     * process; unlike logout it keeps the saved password and opens no login screen.
     */
    private void showExitDialog()
    {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight)
        {
            public void onPositiveActionClicked(DialogFragment dialogFragment)
            {
                super.onPositiveActionClicked(dialogFragment);
                pendingAction = 2;
                requestLogout();
                accountPrefs.setToken("");
                settingsPrefs.setAutoLogin(false);
                
                try
                {
                    stopServices();
                    BagApplication.getSPNormal().setAvatarUri("");
                    BagApplication.getSPNormal().setUserId(0);
                    BagApplication.getSPNormal().setName("");
                    BagApplication.getSPNormal().setJid("");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
                BagApplication.getSPNormal().setAutoOnline(false);
                BagApplication.getInstance().exit();          
                
                try
                {
                    ImConnectionManager.getInstance().getConnection().disconnect(); 
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                } 
                // The process is killed once the IM session is closed, right after the logout
                // request is queued.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            public void onNegativeActionClicked(DialogFragment dialogFragment)
            {
                super.onNegativeActionClicked(dialogFragment);
            }
        };
        builder.message("您确定要退出当前应用吗").title(getString(R.string.hint)).positiveAction(getString(R.string.ok_text))
                .negativeAction(getString(R.string.no_text));
        dialog = DialogFragment.newInstance(builder);
        dialog.show(getActivity().getSupportFragmentManager(), null);

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.setting_main_fragment_sv, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id._item_change_font_size_label:
                fontSize = settingsPrefs.getFontSize();
                int index = 1;
                // Maps the stored size to a dialog entry: 18 to 0, 16 to 1 and 14 to 2, with any
                // other value falling back to 1. For example, a stored 14 preselects the third
                // entry.
                if (fontSize == 14)
                {
                    index = 2;
                }
                else if (fontSize == 16)
                {
                    index = 1;
                }
                else if (fontSize == 18)
                {
                    index = 0;
                }

                showFontSizeDialog(index);
                break;
            case R.id._item_change_password_label:
                // 密码重置操作
                if (callback != null)
                {
                    callback.onLoadStart();
                }
                break;
            case R.id._item_integral_rule_label:
                // 积分规则操作
                IntegralRuleActivity.start2(getActivity()); 
                break;
            case R.id._item_clear_cache_label:
                // Action code 2 clears all caches once the user confirms.
                showConfirmDialog(getString(R.string.hint), "清空缓存后图片需要重新下载，确认要清空缓存吗？", 2);

                break;
            case R.id._item_about_us_label:
                // 关于我们 
                if (callback != null)
                {
                    callback.onLoadFinish();
                }
                break;
            // Action code 1 logs out once the user confirms.
            case R.id._item_logout_label:
                // 注销
                showConfirmDialog(getString(R.string.hint), "注销后密码需要重新输入，确认要注销吗？", 1);

                break;
            case R.id._item_exit_label:
                //退出
                showExitDialog();
                break;
        }
    }
    
    @Override
    public void onDestroy()
    {
        if(requestQueue != null)
        {
            // Cancels requests tagged with the host activity and drops pending handler messages,
            // so no late result reaches this fragment's handler.
            requestQueue.cancelAll(getActivity());
        }
        if(handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
                
        // Fallback inflation without a parent, for the case where onCreateView left rootView null.
        if (rootView == null)
        {
            rootView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.setting_main_fragment_sv, null);
        }

        initPrefs();
        initViews();
    }

}
