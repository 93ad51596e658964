/*
 * Main-thread handler that drives the shared upload list screen. It dispatches on message arg1
 * first, and only for arg1 values without a case on message what. It holds the activity through a
 * weak reference, so messages that arrive after the activity is collected are dropped. Background
 * work goes to ThreadPools.networkExecutor or to a new thread, and those tasks post arg1 5 back to
 * trigger loadAll. The draft case stores logId before a later create response (what 9) passes it
 * to retryUpload, so the two messages depend on that order.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgeBean;
import com.dorredex.bag.bean.KpDraftBean;
import com.dorredex.bag.bean.UploadBean;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

class SharedListHandler extends Handler
{
    /**
     * Weak, so queued messages do not keep the activity alive. Each use calls get() again, and
     * calls within one message assume it is still non-null after the check in handleMessage.
     */
    WeakReference<SharedListActivity> activityRef;
    /**
     * Log id of the draft being resubmitted. It is set in handleDraftMessage and later passed to
     * retryUpload when the create response arrives.
     */
    int logId;

    public SharedListHandler(SharedListActivity activity)
    {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Opens the editor that matches the knowledge point's category. It tags the bean with
     * activity.deleteId as its log id and passes it as kpEditInfor. It stops with a toast when the
     * bean is missing, when its replace user id equals the current user id, or when its ret is 0.
     * Categories other than 2, 3, 4, 5, 31 and 32 do nothing, and any exception is only printed.
     */
    private void openKnowledgeEditor(SharedListActivity activity, Message message)
    {
        try
        {
            KnowledgeBean knowledge = (KnowledgeBean)message.getData().getParcelable("kpInfor");
            Bundle bundle = new Bundle();
            if (knowledge == null)
            {
                Toast.makeText(activity, "\u6ca1\u6709\u627e\u5230\u8be5\u77e5\u8bc6\u70b9\u7684\u4fe1\u606f~", Toast.LENGTH_SHORT).show();
                return;
            }
            if (BagApplication.getSPNormal().getUserId() == knowledge.getReplaceUserId())
            {
                ToastUtils.showToast(activity, "\u60a8\u4e0d\u80fd\u7f16\u8f91\u8be5\u77e5\u8bc6\u70b9~");
                return;
            }
            if (knowledge.getRet() == 0)
            {
                ToastUtils.showToast(activity, "\u60a8\u8981\u7f16\u8f91\u7684\u77e5\u8bc6\u70b9\u4e0d\u5b58\u5728~");
                return;
            }
            knowledge.setLogId(activity.deleteId);
            bundle.putParcelable("kpEditInfor", knowledge);
            // Example: category 5 opens WikiUploadActivity with baike_case, while 3 and 4 open the
            // same screen with default_wiki_case and baiwen_case. Category 2 opens UploadActivity
            // instead.
            switch (knowledge.getKpCategory())
            {
            default:
                return;

            case 2:
                UploadActivity.start(activity, "micro_course", bundle);
                return;

            case 5:
                WikiUploadActivity.start(activity, "baike_case", bundle);
                return;

            case 3:
                WikiUploadActivity.start(activity, "default_wiki_case", bundle);
                return;

            case 4:
                WikiUploadActivity.start(activity, "baiwen_case", bundle);
                return;

            case 31:
                ImproveCaseActivity.startWithExtras(activity, bundle);
                return;

            case 32: // ' '
                AwesomeCaseActivity.openAwesomeCaseWithExtras(activity, bundle);
                break;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Rebuilds the upload arguments from the draft according to its type and restarts the upload
     * through the activity. Type 2 sends only the file URL. Type 5 adds caseType 2 with the
     * example id and score. Type 6 sets caseType 1 and collects the before and after content and
     * images. Any other type sends the file URL with caseType, example id and score left at -1.
     */
    private void resubmitDraft(KpDraftBean draft, String filePaths[], int draftLogId)
    {
        int type = draft.getType();
        int caseType = -1;
        String fileUrl = null;
        String contentAgo = null;
        String contentAfter = null;
        String imgAgo = null;
        String imgAfter = null;
        int exampleId = -1;
        int exampleScore = -1;
        if (type == 2)
        {
            caseType = -1;
            exampleId = -1;
            exampleScore = -1;
            fileUrl = draft.getFileURL();
        } else
        if (type == 5)
        {
            caseType = 2;
            fileUrl = draft.getFileURL();
            exampleId = draft.getExampleID();
            exampleScore = draft.getExampleScore();
        } else
        if (type == 6)
        {
            caseType = 1;
            contentAgo = draft.getContentAgo();
            contentAfter = draft.getContentAfter();
            imgAgo = draft.getImgAgo();
            imgAfter = draft.getImgAfter();
        } else
        {
            fileUrl = draft.getFileURL();
        }
        // Type 6 goes to startPreparedUpload with the fixed name "improveKP", and its example id and
        // score are still -1 here.
        if (type == 6)
        {
            activityRef.get().startPreparedUpload(draft.getTitle(), "improveKP", draft.getFileURL(), draft.getImgJson(), draft.getMapID(), draft.getKeyWords(), exampleId, exampleScore, draft.getIsReplace(), draft.getReplaceUserId());
            return;
        } else
        {
            activityRef.get().startUpload(draft.getTitle(), draft.getFlag(), draft.getContent(), fileUrl, caseType, contentAgo, contentAfter, imgAgo, imgAfter, draft.getMapID(), draft.getKeyWords(), exampleId, exampleScore, draft.getIsReplace(), draft.getReplaceUserId(), draft.getProblem(), draft.getAnswer());
            return;
        }
    }

    /**
     * Queues MarkUploadedRunnable on the network executor with the list from message.obj. It
     * returns true only when obj is null. A non-list obj throws ClassCastException, which is
     * printed, and then false is returned.
     */
    private boolean markUploadedItems(Message message)
    {
        try
        {
            ArrayList items = (ArrayList)message.obj;
            if (items == null)
            {
                return true;
            }
            ThreadPools.networkExecutor.execute(new MarkUploadedRunnable(this, items));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true and shows a dialog listing each path that no longer exists on disk. It returns
     * false when every file exists, when filePaths is null or empty, or when building the dialog
     * throws. A true result makes handleDraftMessage skip the resubmit.
     */
    private boolean checkMissingFiles(String filePaths[])
    {
        if (filePaths != null)
        {
            String missingPaths[] = new String[filePaths.length];
            int count = 0;
            // A null element makes the File constructor throw here, outside the try below.
            // handleDraftMessage catches that exception, so the draft is not resubmitted.
            for (String path : filePaths)
            {
                if (!new File(path).exists())
                {
                    missingPaths[count] = path;
                    count++;
                }
            }
            // the array keeps the full length, so only filled entries count as missing files
            if (missingPaths.length > 0)
            {
                try
                {
                    String text = "";
                    boolean found = false;
                    // Example: paths {a, b} with only b missing give missingPaths {b, null} and
                    // count 1. The dialog text is b followed by a separator character and CRLF.
                    for (String missingPath : missingPaths)
                    {
                        if (missingPath != null && !"".equals(missingPath))
                        {
                            found = true;
                            text = text + missingPath + "\uff1b\r\n";
                        }
                    }
                    if (found)
                    {
                        activityRef.get().showMessageDialog(activityRef.get().getString(R.string.file_not_found_text), text, false);
                    }
                    return found;
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Works like markUploadedItems but queues ExamineStatusRunnable, which maps each item's own
     * examine status instead of setting one fixed state.
     */
    private boolean updateExamineStatus(Message message)
    {
        try
        {
            ArrayList items = (ArrayList)message.obj;
            if (items == null)
            {
                return true;
            }
            ThreadPools.networkExecutor.execute(new ExamineStatusRunnable(this, items));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Starts KpUploadTask on a new thread when kp_uploaded_list is non-empty. A null or empty list
     * only shows the request_has_no_more toast.
     */
    private void runUploadedListTask(Message message)
    {
        ArrayList items = message.getData().getParcelableArrayList("kp_uploaded_list");
        if (items != null && items.size() > 0)
        {
            (new Thread(new KpUploadTask(this, items))).start();
            return;
        } else
        {
            ToastUtils.showToast(activityRef.get(), activityRef.get().getString(R.string.request_has_no_more));
            return;
        }
    }

    /**
     * Ignores every message once the activity is gone. Because arg1 is checked first, a message
     * whose arg1 has a case never reaches the what checks. For example, arg1 5 with what 9 only
     * runs loadAll.
     */
    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if (activityRef.get() != null)
        {
            switch (message.arg1)
            {
            // arg1 1 shows a points-gained toast built from addScore, but only when the activity's
            // action equals the shared add action string.
            case 1:
                try
                {
                    if (activityRef.get().action != null && "com.dorredex.bag.shared.add".equals(activityRef.get().action))
                    {
                        Context context = activityRef.get();
                        StringBuilder stringbuilder = new StringBuilder();
                        stringbuilder.append("\u606d\u559c\u60a8\uff0c\u60a8\u7684\u79ef\u5206\u589e\u52a0\u4e86").append(activityRef.get().addScore).append("\u5206");
                        ToastUtils.showToast(context, stringbuilder.toString());
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                break;

            // arg1 5 is what the background tasks and SyncProgressListener send to reload the
            // list.
            case 5:
                try
                {
                    activityRef.get().loadAll();
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                break;

            // arg1 6 and 7 stop the refresh spinner and close the progress dialog before queuing
            // the state updates, so the UI settles even when obj is null.
            case 6:
                activityRef.get().swipeRefreshLayout.setRefreshing(false);
                activityRef.get().dismissProgress();
                if (markUploadedItems(message)) { }
                break;

            case 7:
                activityRef.get().swipeRefreshLayout.setRefreshing(false);
                activityRef.get().dismissProgress();
                if (updateExamineStatus(message)) { }
                break;

            // arg1 8 carries a draft from DraftMessageRunnable. The dialog is closed after
            // handling, even when files were missing or an exception was printed.
            case 8:
                handleDraftMessage(message);
                activityRef.get().dismissProgress();
                break;

            case 10:
                activityRef.get().setupAdapter();
                break;

            default:
                // Reached for any arg1 without a case, including the 0 that obtainMessage leaves
                // by default. Messages meant for the what checks must therefore leave arg1 unset
                // or unmatched.
                if (message.what == 9)
                {
                    handleCreateKpResponse(message);
                    activityRef.get().dismissProgress();
                    activityRef.get().swipeRefreshLayout.setRefreshing(false);
                }
                if (message.what == 11)
                {
                    try
                    {
                        // loaded is true only while runUploadedListTask runs on this thread. It is
                        // set back to false before the started thread has necessarily done its
                        // work.
                        activityRef.get().loaded = true;
                        runUploadedListTask(message);
                        activityRef.get().loaded = false;
                        activityRef.get().dismissProgress();
                        activityRef.get().swipeRefreshLayout.setRefreshing(false);
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
                if (message.what == 12)
                {
                    // The dialog is closed before the editor opens, so it is gone even when no
                    // editor opens.
                    activityRef.get().dismissProgress();
                    openKnowledgeEditor(activityRef.get(), message);
                }
                break;
            }
        }
    }

    /**
     * A kpID of -1 shows the server error text. Any other id goes to retryUpload with the log id
     * saved from the draft message. A missing bean throws, and the catch closes the dialog and
     * shows create_kp_error.
     */
    private void handleCreateKpResponse(Message message)
    {
        try
        {
            UploadBean uploadbean = (UploadBean)message.getData().getParcelable("create_kp_response");
            if (uploadbean.getKpID() == -1)
            {
                ToastUtils.showToast(activityRef.get(), activityRef.get().getString(R.string._server_out_of_working));
            } else
            {
                activityRef.get().retryUpload(uploadbean, logId);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            activityRef.get().dismissProgress();
            ToastUtils.showToast(activityRef.get(), activityRef.get().getString(R.string.create_kp_error));
        }
    }

    /**
     * Stores log_id in the logId field before the file check, so the field is updated even when
     * the check fails. The draft is resubmitted only when no listed file is missing, and any
     * exception from the check or the resubmit is printed and dropped.
     */
    private void handleDraftMessage(Message message)
    {
        Bundle bundle = message.getData();
        KpDraftBean draft = (KpDraftBean)bundle.getParcelable("draft_data");
        logId = bundle.getInt("log_id");
        String filePaths[] = bundle.getStringArray("draft_filePaths");
        try
        {
            if (!checkMissingFiles(filePaths))
            {
                resubmitDraft(draft, filePaths, logId);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

}
