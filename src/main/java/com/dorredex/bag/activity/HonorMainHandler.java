/*
 * Runs on the activity's message loop and turns coded messages into screen updates for the main
 * honor page, holding the activity only weakly and dropping messages once it is gone. Codes 1, 2
 * and 9 push the activity's fields into the adapter through refreshContent, which also stores the
 * honor info with UserDao. Codes 4 and 8 update the notices or a single card, 6 takes granted
 * cards, 7 opens an upload screen for a draft, and 3 reports an update check. Every branch catches
 * and prints its exceptions, so a bad message does not stop the loop.
 */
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

class HonorMainHandler extends Handler {
    /**
     * Weak so that a message still queued after the activity is destroyed does not keep it in
     * memory; handleMessage reads it once per message.
     */
    private WeakReference activityRef;

    public HonorMainHandler(HonorMainActivity activity) {
        activityRef = new WeakReference(activity);
    }

    /**
     * Copies the draft and its file paths under the keys localData and filePaths, then picks a
     * screen by draft type: 1, 3 and 4 open WikiUploadActivity with different mode strings, 2 and
     * 6 open UploadActivity, and 5 opens AwesomeCaseActivity. A null draft or any other type opens
     * nothing.
     */
    private void handleDraft(HonorMainActivity activity, Message message) {
        try {
            Bundle bundle = message.getData();
            KpDraftBean draft = (KpDraftBean) bundle.getParcelable("draft_data");
            String filePaths[] = bundle.getStringArray("draft_filePaths");
            Bundle extras = new Bundle();
            extras.putParcelable("localData", draft);
            extras.putStringArray("filePaths", filePaths);

            if (draft != null) {
                switch (draft.getType()) {
                    case 1:
                        WikiUploadActivity.start(activity, "default_wiki_case", extras);
                        return;

                    case 2:
                        UploadActivity.start(activity, "micro_course", extras);
                        return;

                    case 3:
                        WikiUploadActivity.start(activity, "baiwen_case", extras);
                        return;

                    case 4:
                        WikiUploadActivity.start(activity, "baike_case", extras);
                        return;

                    case 6:
                        UploadActivity.start(activity, "improve_case", extras);
                        return;

                    case 5:
                        AwesomeCaseActivity.openAwesomeCaseWithExtras(activity, extras);
                        return;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * With honorInfoOnly set and honorInfo present, only the honor info is refreshed. Otherwise the
     * whole adapter content is replaced from the activity's fields.
     */
    private void refreshContent(HonorMainActivity activity, boolean honorInfoOnly) {
        try {
            if (honorInfoOnly && activity.honorInfo != null) {
                activity.adapter.setHonorInfo(activity.honorInfo);
            } else {
                activity.adapter.setData(activity.honorInfo, activity.cardItems, activity.roles, activity.pushNotices, activity.controlCards, activity.awesomeBeans, activity.groups);
            }

            // Saving has its own try so a storage failure is printed separately, and it runs only
            // when the adapter update above did not throw.
            try {
                if (activity.honorInfo != null) {
                    UserDao userDao = new UserDao();
                    userDao.saveHonorInformation(activity.honorInfo);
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
        // Null once the activity has been collected, and in that case the message is ignored.
        HonorMainActivity activity = (HonorMainActivity) activityRef.get();
        if (activity != null) {
            try {
                switch (message.what) {
                    case 1:
                        // On first load only the honor info is refreshed if present, and a fresh
                        // copy is then requested only when a network is available; later loads
                        // replace all adapter content.
                        refreshContent(activity, activity.firstLoad);
                        if (activity.firstLoad && NetworkUtil.isNetworkAvailable(activity)) {
                            activity.requestHonorInfo();
                        }
                        break;
                    case 5:
                        Integer integer = (Integer) message.obj;
                        if (integer != null && integer == 0) {
                            ;
                        }
                        break;
                    case 4:
                        activity.adapter.setNotices(activity.pushNotices);
                        break;
                    case 8: // '\b'
                        try {
                            Bundle bundle = message.getData();
                            if (bundle != null) {
                                ArrayList cardContent = bundle.getParcelableArrayList("cardContent");
                                int i = bundle.getInt("position");
                                // Stores the content for the card at that adapter position and
                                // redraws only that row; a missing list is passed on as null.
                                activity.adapter.putCardContent(i, cardContent);
                                activity.adapter.notifyItemChanged(i);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        break;
                    case 6:
                        Bundle data = message.getData();
                        if (data != null) {
                            ArrayList grantedCards = data.getParcelableArrayList("granted");
                            // A null or empty list leaves the current cardItems as they are, so an
                            // empty reply does not clear the cards already shown.
                            if (grantedCards != null && grantedCards.size() != 0) {
                                activity.cardItems = grantedCards;
                                activity.syncCards(grantedCards);
                            }
                        }

                        // The first load goes on to refreshData whether or not any cards arrived.
                        if (activity.firstLoad) {
                            activity.refreshData();
                        }
                        break;
                    case 7:
                        handleDraft(activity, message);
                        break;
                    case 2:
                        // The adapter is checked for null only here; the loading dialog closes
                        // after the content refresh.
                        if (activity.adapter != null) {
                            activity.adapter.loadCards();
                        }
                        refreshContent(activity, activity.firstLoad);
                        activity.app.dismissLoadingDialog();
                        break;
                    case 9: // '\t'
                        // Refreshes only the honor info when it is set, whatever firstLoad is.
                        refreshContent(activity, true);
                        activity.app.dismissLoadingDialog();
                        break;
                    case 3:
                        Bundle versionData = message.getData();
                        if (versionData != null) {
                            CheckUpdate update = (CheckUpdate) versionData.getParcelable("newVersion");
                            // The dialog closes before the result is checked, but only when the
                            // message carries a bundle. A result of 0 or a missing update object
                            // shows the same fixed toast, 1 opens the update dialog, and any other
                            // result shows nothing.
                            BagApplication.getInstance().dismissLoadingDialog();
                            if (update != null) {
                                if (update.getResult() == 0) {
                                    ToastUtils.showToast(activity, "\u5DF2\u7ECF\u662F\u6700\u65B0\u7248\u672C");
                                } else if (update.getResult() == 1) {
                                    UpdateManager updateManager = new UpdateManager();
                                    updateManager.showUpdateDialog(activity, update).show();
                                }
                            } else {
                                ToastUtils.showToast(activity, "\u5DF2\u7ECF\u662F\u6700\u65B0\u7248\u672C");
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception exception3) {
                exception3.printStackTrace();
            }
        }
    }
}
