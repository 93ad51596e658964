package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.CheckUpdate;
import com.dorredex.bag.bean.KpDraftBean;
import com.dorredex.bag.database.UserDao;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.util.UpdateManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds the activity weakly, so queued messages never keep it alive. Messages that arrive after it
 * is gone are dropped.
 */
class HonorMainHandler extends Handler {
    private WeakReference activityRef;

    public HonorMainHandler(HonorMainActivity honormainactivity) {
        activityRef = new WeakReference(honormainactivity);
    }

    /**
     * Reopens a saved draft in the editor that matches its type. The bundle keys are renamed to
     * localData and filePaths on the way.
     */
    private void handleDraft(HonorMainActivity honormainactivity, Message message) {
        try {
            Bundle bundle = message.getData();
            KpDraftBean kpdraftbean = (KpDraftBean) bundle.getParcelable("draft_data");
            String as[] = bundle.getStringArray("draft_filePaths");
            Bundle bundle1 = new Bundle();
            bundle1.putParcelable("localData", kpdraftbean);
            bundle1.putStringArray("filePaths", as);

            // A null draft, or a type outside 1 to 6, opens nothing.
            if (kpdraftbean != null) {
                switch (kpdraftbean.getType()) {
                    case 1:
                        WikiUploadActivity.start(honormainactivity, "default_wiki_case", bundle1);
                        return;

                    case 2:
                        UploadActivity.start(honormainactivity, "micro_course", bundle1);
                        return;

                    case 3:
                        WikiUploadActivity.start(honormainactivity, "baiwen_case", bundle1);
                        return;

                    case 4:
                        WikiUploadActivity.start(honormainactivity, "baike_case", bundle1);
                        return;

                    case 6:
                        UploadActivity.start(honormainactivity, "improve_case", bundle1);
                        return;

                    case 5:
                        AwesomeCaseActivity.openAwesomeCaseWithExtras(honormainactivity, bundle1);
                        return;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * With the flag set and honorInfo present, only the honor info is refreshed. Otherwise the
     * whole adapter content is replaced from the activity's fields.
     */
    private void refreshContent(HonorMainActivity honormainactivity, boolean flag) {
        try {
            if (flag && honormainactivity.honorInfo != null) {
                honormainactivity.adapter.setHonorInfo(honormainactivity.honorInfo);
            } else {
                honormainactivity.adapter.setData(honormainactivity.honorInfo, honormainactivity.cardItems, honormainactivity.roles, honormainactivity.pushNotices, honormainactivity.controlCards, honormainactivity.awesomeBeans, honormainactivity.groups);
            }

            // Saving comes after the adapter update, so an adapter failure skips the save. A save
            // failure is logged on its own.
            try {
                if (honormainactivity.honorInfo != null) {
                    UserDao userdao = new UserDao();
                    userdao.saveHonorInformation(honormainactivity.honorInfo);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        HonorMainActivity honormainactivity = (HonorMainActivity) activityRef.get();
        if (honormainactivity != null) {
            try {
                switch (message.what) {
                    case 1:
                        refreshContent(honormainactivity, honormainactivity.firstLoad);
                        // Honor info is requested from the network only on the first load, and
                        // only when the network is available.
                        if (honormainactivity.firstLoad && NetworkUtil.isNetworkAvailable(honormainactivity)) {
                            honormainactivity.requestHonorInfo();
                        }
                        break;
                    case 5:
                        Integer integer = (Integer) message.obj;
                        if (integer != null && integer == 0) {
                            ;
                        }
                        break;
                    case 4:
                        honormainactivity.adapter.setNotices(honormainactivity.pushNotices);
                        break;
                    case 8: // '\b'
                        try {
                            Bundle bundle = message.getData();
                            // A missing bundle leaves the cards untouched. The position picks
                            // which card gets the new content and is refreshed.
                            if (bundle != null) {
                                ArrayList arraylist = bundle.getParcelableArrayList("cardContent");
                                int i = bundle.getInt("position");
                                honormainactivity.adapter.putCardContent(i, arraylist);
                                honormainactivity.adapter.notifyItemChanged(i);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        break;
                    case 6:
                        Bundle bundle1 = message.getData();
                        if (bundle1 != null) {
                            ArrayList arraylist1 = bundle1.getParcelableArrayList("granted");
                            // A missing or empty granted list keeps the current cardItems.
                            if (arraylist1 != null && arraylist1.size() != 0) {
                                honormainactivity.cardItems = arraylist1;
                                honormainactivity.syncCards(arraylist1);
                            }
                        }

                        // Runs whether or not the list was replaced.
                        if (honormainactivity.firstLoad) {
                            honormainactivity.refreshData();
                        }
                        break;
                    case 7:
                        handleDraft(honormainactivity, message);
                        break;
                    case 2:
                        // Resets the adapter before refilling it.
                        if (honormainactivity.adapter != null) {
                            honormainactivity.adapter.loadCards();
                        }
                        refreshContent(honormainactivity, honormainactivity.firstLoad);
                        honormainactivity.app.dismissLoadingDialog();
                        break;
                    case 9: // '\t'
                        // Message 9 always takes the honor-info-only path when honorInfo is set.
                        refreshContent(honormainactivity, true);
                        honormainactivity.app.dismissLoadingDialog();
                        break;
                    case 3:
                        Bundle bundle2 = message.getData();
                        if (bundle2 != null) {
                            CheckUpdate checkupdate = (CheckUpdate) bundle2.getParcelable("newVersion");
                            // The loading dialog is closed before any result is shown.
                            BagApplication.getInstance().dismissLoadingDialog();
                            // A null result shows the same toast as result 0. Results other than 0
                            // and 1 show nothing.
                            if (checkupdate != null) {
                                if (checkupdate.getResult() == 0) {
                                    ToastUtils.showToast(honormainactivity, "\u5DF2\u7ECF\u662F\u6700\u65B0\u7248\u672C");
                                } else if (checkupdate.getResult() == 1) {
                                    UpdateManager updatemanager = new UpdateManager();
                                    updatemanager.showUpdateDialog(honormainactivity, checkupdate).show();
                                }
                            } else {
                                ToastUtils.showToast(honormainactivity, "\u5DF2\u7ECF\u662F\u6700\u65B0\u7248\u672C");
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception exception3) {
                // An exception in any case is logged and that message is dropped.
                exception3.printStackTrace();
            }
        }
    }
}
