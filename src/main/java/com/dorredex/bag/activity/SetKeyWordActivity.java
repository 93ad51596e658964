/*
 * Lets the user choose keywords for a knowledge point, then either sends the point to the server
 * or records it as a local draft for a later file upload. onCreate reads the intent extras and
 * builds fullDescription from the title and text extras. When that text is set, it posts a
 * split-keyword request whose listener reports to SetKeyWordHandler. The publish button checks the
 * keyword count and the network state, then either sends update requests directly in re-edit mode
 * or opens a dialog that leads to create requests or to SetKeyWordSendRunnable. Every request and
 * draft path picks its arguments from the int field type (1 to 6) and the extras bundle, so
 * onCreate must set both before any publish runs. onResume binds FileTransferService and onPause
 * unbinds it; onUploadBeanReady uses the bound service to start the file transfer and then leaves
 * the screen.
 */
package com.dorredex.bag.activity;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;
import com.jallevan.bag.R;
import com.jallevan.bag.UploadService;
import com.jallevan.bag.UploadServiceCallbackStub;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgeBean;
import com.dorredex.bag.bean.UploadBean;
import com.dorredex.bag.database.UploadDbHelper;
import com.dorredex.bag.database.UploadLogManager;
import com.dorredex.bag.engine.CreateKpListener;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.engine.SplitKeywordResponseListener;
import com.dorredex.bag.engine.UpdateKpResponseListener;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.provider.FileTransferProvider;
import com.dorredex.bag.service.FileTransferService;
import com.dorredex.bag.service.UploadRegistry;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.KeywordAdapter;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.FloatingActionButton;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.SnackBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles clicks for the publish and PC-upload views itself; the plus button and the scroll
 * container get their own listener classes, each built with this activity.
 */
public class SetKeyWordActivity extends BaseActionbarActivity implements View.OnClickListener {

    /**
     * Raw list handed to KeywordAdapter in initViews. joinKeywords reads the adapter's getKeywords
     * rather than this field. It is set to null in onDestroy, so initViews must not run after
     * that.
     */
    ArrayList keywords;
    KeywordAdapter keywordAdapter;
    private RecyclerView keywordList;
    private RequestQueue requestQueue;
    private Bundle extras;
    /**
     * Knowledge point kind from the "type" extra, -1 until onCreate reads it. With -1 or any value
     * outside 1 to 6, every ...ByType dispatcher does nothing and fullDescription stays null.
     */
    private int type;
    /**
     * Node id from the "node_id" extra, passed unchanged into every draft and request; it keeps -1
     * when no extras arrive.
     */
    private int nodeId;
    private String title;
    /**
     * Title joined with the type's text extras and sent to the split-keyword request. When it
     * stays null, onCreate sends no split request.
     */
    private String fullDescription;
    /**
     * From the "isCardAdvise" extra. It changes the negative button of the upload dialog, and it
     * sends onUploadBeanReady to WebControlCardActivity carrying the card extras.
     */
    boolean isCardAdvise;
    /**
     * The session and failure callbacks are built once in the constructor and attached to every
     * response listener this class creates, so all request kinds share them.
     */
    private final SessionExpiredCallback transferListener;
    private final FailureCallback progressListener;
    /**
     * Created in onCreate after initViews. Every response listener gets this handler with a code:
     * 1 for the split request, 2 for create requests, 4 for update requests. No request may be
     * built before onCreate assigns it.
     */
    SetKeyWordHandler handler;
    /**
     * From the "reEdit" extra. When true, the publish button shows a save label, and publishing
     * skips the dialog and calls publishOnlineByType, which updates the point identified by
     * knowledge.getKpId().
     */
    private boolean isReEdit;
    /**
     * Parcelable "editData" extra. Only the publishOnline methods read it, and they call it
     * without a null check, so re-edit mode needs it present.
     */
    KnowledgeBean knowledge;
    private Button publishButton;
    private SnackBar snackBar;
    private ProgressView progressView;
    /**
     * Sent as sourceType in update requests. It starts at 0 and the publishOnline methods set it
     * to 1 when local files are attached. Nothing resets it, so a later publish in the same
     * activity with remote paths still sends 1.
     */
    int uploadSource;
    /**
     * Read by onUploadBeanReady. When it is null the transfer is skipped, but the activity still
     * navigates away.
     */
    UploadService uploadService;
    /**
     * onPause unbinds only while this is true and clears it afterwards, so repeated pauses do not
     * unbind twice.
     */
    boolean isServiceBound;
    /**
     * Built once per activity, so bindService in onResume and unbindService in onPause receive the
     * same connection object, as Android requires for unbinding.
     */
    private final ServiceConnection serviceConnection;
    final UploadServiceCallbackStub uploadCallback;

    /**
     * The defaults here are relied on later: type and nodeId start at -1, uploadSource at 0 and
     * isReEdit at false until onCreate or a publish path changes them.
     */
    public SetKeyWordActivity() {
        super();
        keywords = new ArrayList();
        type = -1;
        nodeId = -1;
        title = null;
        fullDescription = null;
        isReEdit = false;
        uploadSource = 0;
        transferListener = new SetKeyWordCallback(this);
        progressListener = new ServerOutOfWorkCallback(this);
        serviceConnection = new SetKeyWordServiceConnection(this);
        uploadCallback = new SetKeyWordDataSource(this);
    }

    /**
     * Queues the retry request that RequestManager builds. Any exception, including one from a
     * null queue after onDestroy, is only printed.
     */
    final void requestKeywordList() {
        try {
            requestQueue.add(RequestManager.getInstance().createRetryRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the adapter's current keywords with ';'. For example, ["a","b"] gives "a;b". This
     * string is the keyword value in every draft and request.
     */
    private String joinKeywords() {
        return joinList(keywordAdapter.getKeywords(), Character.valueOf(';'));
    }

    /**
     * Returns null for a null list and "" for an empty one. Otherwise it returns the items joined
     * by the separator, e.g. ["x","y","z"] with ';' gives "x;y;z".
     */
    private String joinList(ArrayList<String> list, Character separator) {
        String str = null;
        if (list != null) {
            int listSize = list.size();
            str = "";

            for (int index = 0; index < listSize; ++index) {
                // The separator is added only after items other than the last, so the result has
                // no trailing ';'. Concatenating the Character appends the character itself.
                str = index == listSize - 1 ? str + list.get(index) : str + list.get(index) + separator;
            }
        }

        return str;
    }

    /**
     * Sends an update for an existing knowledge point. One listener object serves as both the
     * success and error listener, and handler code 4 marks its result.
     */
    private void enqueueKpUpload(int kpId, int sourceType, String title, String description, int kpTypeId,
                                 int kpSubTypeId, String questionId, String answerId, String filePath,
                                 String textBefree, String textAfter, String imgBefree,
                                 String imgAfter, int nodeId, int userId, int scoreValue,
                                 int isUserToRec, int recUserId, String iconUrl, String imgJson,
                                 String disruptedBody, String kpKeywords) {
        // 获取请求
        UpdateKpResponseListener listener = new UpdateKpResponseListener(handler, 4);
        listener.setFailureListener(progressListener);
        listener.setSessionListener(transferListener);

        final StringRequest request = RequestManager.getInstance()
                .createUpdateKpRequest(kpId, sourceType, title, description, kpTypeId, kpSubTypeId,
                        questionId, answerId, filePath, textBefree, textAfter,
                        imgBefree, imgAfter, nodeId, userId, scoreValue,
                        isUserToRec, recUserId, iconUrl, imgJson, disruptedBody,
                        kpKeywords, listener, listener);

        // Restarts the spinner before queuing, so progress is visible while the request runs. The
        // failure callback and hideProgress are what stop it.
        resetProgress();
        // 加入请求
        requestQueue.add(request);
    }

    /**
     * Shorter update request used only by publishOnlineImproveKp. The kind is passed as the string
     * "improveKP" instead of an int, and the image JSON travels as disruptedBody.
     */
    private void enqueueKpUploadSimple(int kpId, int sourceType, String title, String kpTypeId, String filePath,
                                       String disruptedBody, int nodeId, String keywords, int userId, int scoreValue,
                                       int isUserToRec, int recUserId) {
        // 获取请求
        UpdateKpResponseListener listener = new UpdateKpResponseListener(handler, 4);
        listener.setFailureListener(progressListener);
        listener.setSessionListener(transferListener);

        final StringRequest request = RequestManager.getInstance()
                .createUpdateImprovedKpRequest(kpId, sourceType, title, kpTypeId, filePath, disruptedBody,
                        nodeId, keywords, userId, scoreValue, isUserToRec, recUserId, listener, listener);

        resetProgress();
        // 加入请求
        requestQueue.add(request);
    }

    /**
     * Draft path for type 6. It writes an upload-log draft of kind 4 using the first path as its
     * main file, then registers every path as a file of that draft.
     */
    private void publishKpType6() {
        String path = extras.getStringArrayList("paths").get(0);
        int isUserToRec = extras.getInt("isReplacePeople");
        // The recommended user id is read only when "isReplacePeople" is 1; every other value
        // sends -1. The same rule appears in each publish method.
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        UploadLogManager uploadLogManager = UploadLogManager.getInstance();
        // insertDraft gets only the names of files that exist on disk, while addUploadFiles below
        // gets every path given, including missing ones. User id and score are -1 here; only the
        // type 3 draft fills them.
        Long uploadLogId = uploadLogManager.insertDraft(12, title, extras.getString("description"), 4, BagApplication.getSPNormal().getUserId(),
                System.currentTimeMillis(), path, nodeId, null, null, null,
                null, joinKeywords(), -1, -1, joinExistingFileNames(UploadPaths, Character.valueOf(';')),
                isUserToRec, recUserId, null, null, null);

        // Joining and then splitting turns the list into an array. An empty list gives "" and so
        // [""], one blank entry; a path that contains ';' would be split into two entries.
        String uploadPathsString = joinList(UploadPaths, Character.valueOf(';'));
        uploadLogManager.addUploadFiles(uploadPathsString.split(";"), uploadLogId, null, 12, -1);
    }

    /**
     * Draft path for type 1, written as kind 2. After the draft and its files are stored, it also
     * starts caching the first path.
     */
    private void publishKpType2() {
        String path = extras.getStringArrayList("paths").get(0);
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        UploadLogManager uploadLogManager = UploadLogManager.getInstance();
        Long uploadLogId = uploadLogManager.insertDraft(12, title, extras.getString("description"), 2, BagApplication.getSPNormal().getUserId(),
                System.currentTimeMillis(), path, nodeId, null, null, null,
                null, joinKeywords(), -1, -1, joinExistingFileNames(UploadPaths, Character.valueOf(';')),
                isUserToRec, recUserId, null, null, null);

        String uploadPathsString = joinList(UploadPaths, Character.valueOf(';'));
        uploadLogManager.addUploadFiles(uploadPathsString.split(";"), uploadLogId, null, 12, -1);
        // Caching runs after the draft is stored, so an exception from cacheFile is only printed
        // and the draft is kept.
        try {
            String imgPath = UploadPaths.get(0);
            cacheFile(imgPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draft path for type 5, written as kind 3. It is the only draft that stores the "question"
     * and "answer" extras.
     */
    private void publishKpType3() {
        String path = extras.getStringArrayList("paths").get(0);
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        UploadLogManager uploadLogManager = UploadLogManager.getInstance();
        Long uploadLogId = uploadLogManager.insertDraft(12, title, extras.getString("description"), 3, BagApplication.getSPNormal().getUserId(),
                System.currentTimeMillis(), path, nodeId, null, null, null,
                null, joinKeywords(), -1, -1, joinExistingFileNames(UploadPaths, Character.valueOf(';')),
                isUserToRec, recUserId, extras.getString("question"), extras.getString("answer"), null);

        String uploadPathsString = joinList(UploadPaths, Character.valueOf(';'));

        try {
            uploadLogManager.addUploadFiles(uploadPathsString.split(";"), uploadLogId, null, 12, -1);
        } catch (Exception e) {
            uploadLogManager.addUploadFiles(uploadPathsString.split(";"), uploadLogId, null, 12, -1);
            e.printStackTrace();
        }
    }

    /**
     * Draft path for type 3, written as kind 5. It is the only draft that carries the "user_id"
     * and "score_value" extras instead of -1.
     */
    private void publishKpType5() {
        String path = extras.getStringArrayList("paths").get(0);
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        UploadLogManager uploadLogManager = UploadLogManager.getInstance();
        Long uploadLogId = uploadLogManager.insertDraft(12, title, extras.getString("description"), 5, BagApplication.getSPNormal().getUserId(),
                System.currentTimeMillis(), path, nodeId, null, null, null,
                null, joinKeywords(), extras.getInt("user_id"), extras.getInt("score_value"),
                joinExistingFileNames(UploadPaths, Character.valueOf(';')), isUserToRec, recUserId, null, null,
                null);

        String uploadPathsString = joinList(UploadPaths, Character.valueOf(';'));
        uploadLogManager.addUploadFiles(uploadPathsString.split(";"), uploadLogId, null, 12, -1);
    }

    /**
     * Draft path for type 2, written as kind 6. It also stores the before and after texts, the
     * image JSON, and two image paths.
     */
    private void publishKpWithSecondPath() {
        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        // 改进知识点默认取第二项
        String path = UploadPaths.get(UploadPaths.size() == 1 ? 0 : 1);
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        UploadLogManager uploadLogManager = UploadLogManager.getInstance();
        // Path 0 and the chosen path are also stored as the before and after images, next to the
        // dseBefore and dseAfter texts.
        Long uploadLogId = uploadLogManager.insertDraft(12, title, extras.getString("description"), 6, BagApplication.getSPNormal().getUserId(),
                System.currentTimeMillis(), path, nodeId, extras.getString("dseBefore"),
                extras.getString("dseAfter"), UploadPaths.get(0), path,
                joinKeywords(), -1, -1, joinExistingFileNames(UploadPaths, Character.valueOf(';')),
                isUserToRec, recUserId, null, null, extras.getString("imgJson"));

        String uploadPathsString = joinList(UploadPaths, Character.valueOf(';'));
        uploadLogManager.addUploadFiles(uploadPathsString.split(";"), uploadLogId, null, 12, -1);
    }

    /**
     * Sends fullDescription to the split-keyword request, with handler code 1. If building or
     * queuing the request throws, the spinner started in onCreate is stopped so it does not run on
     * with no request.
     */
    private void startDefaultUpload() {
        SplitKeywordResponseListener listener = new SplitKeywordResponseListener(handler, 1);
        listener.setFailureListener(progressListener);
        listener.setSessionListener(transferListener);
        try {
            StringRequest request = RequestManager.getInstance().createSplitKeywordRequest(fullDescription, listener, listener);
            requestQueue.add(request);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Deletes one upload-log row through the content provider by appending the id to the row URI.
     * The client is acquired here and released in finally.
     */
    private void deleteUploadLog(long id) {
        ContentProviderClient providerClient = this.getContentResolver().acquireContentProviderClient(FileTransferProvider.contentUri);

        try {
            Uri uri = Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/id/" + id);
            int ret = providerClient.delete(uri, null, null);
            // The returned count is compared only with -1, so a delete that removes zero rows
            // still drops the id from UploadRegistry.tasks.
            if (ret != -1) {
                try {
                    UploadRegistry.tasks.remove(id);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        } finally {
            // The release happens in finally, so the client is freed even when delete throws; a
            // null client, whose delete call throws, is skipped here.
            if (providerClient != null) {
                providerClient.release();
            }

            UploadDbHelper.closeCursor(null);
        }
    }

    /**
     * Leaves the adapter's edit mode if it is active. It does nothing when the adapter is null, as
     * it is after onDestroy.
     */
    final void exitKeywordEditMode() {
        try {
            if (keywordAdapter != null && keywordAdapter.isEditMode()) {
                keywordAdapter.exitEditMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because every lookup here uses the inflated layout. It also
     * builds the adapter from keywords, so that list must be non-null.
     */
    private void initViews() {
        findViewById(R.id.upload_with_pc).setOnClickListener(this);

        publishButton = (Button) findViewById(R.id.kp_publish_btn);
        publishButton.setOnClickListener(this);

        keywordList = (RecyclerView) findViewById(R.id.keyword_gv);
        // Three spans laid out vertically (orientation 1 is VERTICAL), so keyword chips fill rows
        // of three.
        StaggeredGridLayoutManager layoutMgr = new StaggeredGridLayoutManager(3, 1);
        keywordList.setLayoutManager(layoutMgr);
        keywordAdapter = new KeywordAdapter(this, keywords);
        keywordList.setAdapter(keywordAdapter);

        try {
            FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.set_keyword_plus);
            // A missing or differently typed plus button is only printed, so the rest of the views
            // are still set up.
            floatingActionButton.setOnClickListener(new SetKeyWordClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        initProgressView();
        initSnackBar();
        // The touch listener on the container is given this activity, so it can call package-level
        // methods such as exitKeywordEditMode.
        findViewById(R.id.set_keyword_sl).setOnTouchListener(new SetKeyWordTouchListener(this));
    }

    /**
     * Inflates the snackbar stub. A ViewStub can be inflated only once, so a second call fails
     * inside the try and leaves snackBar unchanged.
     */
    private void initSnackBar() {
        try {
            ViewStub vs = (ViewStub) this.findViewById(R.id.split_keyword_snackbar_viewStub);
            View v = vs.inflate();
            snackBar = (SnackBar) v.findViewById(R.id.snack_bar_in_activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the progress stub and starts the circular spinner right away; onCreate later
     * restarts it before the split request.
     */
    private void initProgressView() {
        try {
            ViewStub vs = (ViewStub) this.findViewById(R.id.split_keyword_progress_viewStub);
            View v = vs.inflate();
            progressView = (ProgressView) v.findViewById(R.id.progress_pv_circular_colors);
            progressView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the spinner only when it is non-null and currently shown; after onDestroy the field is
     * null and nothing happens.
     */
    final void hideProgress() {
        try {
            if (progressView != null && progressView.isShown()) {
                progressView.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls stop before start, so an animation that is already running restarts instead of
     * continuing.
     */
    private void resetProgress() {
        try {
            if (progressView != null) {
                progressView.stop();
                progressView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows desc as the dialog title and notice as its message. Only the positive button acts: it
     * finishes the activity when hasCancel is true. The negative button just dismisses.
     */
    final void showConfirmDialog(String desc, String notice, boolean hasCancel) {
        // A final copy so the anonymous builder subclass can read the flag in its callback.
        final boolean hasCancelTmp = hasCancel;
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                super.onPositiveActionClicked(dialog);
                if (hasCancelTmp) {
                    finish();
                }
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
            }
        };

        builder.message(notice).
                title(desc).positiveAction(getString(R.string.ok_text)).
                negativeAction(getString(R.string.no_text));

        DialogFragment dialog = DialogFragment.newInstance(builder);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Shows the keyword-limit dialog; both buttons only dismiss it.
     */
    final void showKeywordLimitDialog() {
        try {
            SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                @Override
                public void onPositiveActionClicked(DialogFragment dialog) {
                    super.onPositiveActionClicked(dialog);
                }

                @Override
                public void onNegativeActionClicked(DialogFragment dialog) {
                    super.onNegativeActionClicked(dialog);
                }
            };

            builder.message(getString(R.string.keyword_dialog_notice)).
                    title(getString(R.string.keyword_count_outoflimit)).positiveAction(getString(R.string.ok_text)).
                    negativeAction(getString(R.string.no_text));

            DialogFragment dialog = DialogFragment.newInstance(builder);
            dialog.show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upload prompt. hasTraffic chooses the button labels and what each button does: the positive
     * button publishes through create requests, or with hasTraffic false runs
     * SetKeyWordSendRunnable. The negative button runs SetKeyWordSendRunnable only when hasTraffic
     * is true and this is not a card advise.
     */
    private void showUploadDialog(String desc, boolean hasTraffic) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                super.onPositiveActionClicked(dialog);
                if (hasTraffic) {
                    int cnt = 0;
                    // Counts keywords equal to "". For example, ["a","","b",""] gives 2: the hint
                    // dialog then shows that count and nothing is published.
                    Iterator it = keywordAdapter.getKeywords().iterator();

                    while (it.hasNext()) {
                        String keyword = (String) it.next();
                        if ("".equals(keyword)) {
                            ++cnt;
                        }
                    }

                    if (cnt > 0) {
                        showConfirmDialog(getString(R.string.hint), String.format("请删除多余的%d个空白关键词", cnt), false);
                    } else {
                        try {
                            // Sends create requests through publishByType. The blank check above
                            // must pass first.
                            publishByType();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without traffic the positive button carries the save label. It runs the same
                    // blank-keyword check, then hands the work to SetKeyWordSendRunnable on the
                    // shared executor instead of sending a request.
                    try {
                        Iterator it = keywordAdapter.getKeywords().iterator();

                        int cnt = 0;
                        while (it.hasNext()) {
                            String keyword = (String) it.next();
                            if ("".equals(keyword)) {
                                ++cnt;
                            }
                        }

                        if (cnt > 0) {
                            showConfirmDialog(getString(R.string.hint), String.format("请删除多余的%d个空白关键词", cnt), false);
                        } else {
                            try {
                                ExecutorHolder.getExecutor().execute(new SetKeyWordSendRunnable(SetKeyWordActivity.this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);

                // A card advise shows "no" on this side, so nothing is queued here. Otherwise
                // SetKeyWordSendRunnable runs off the UI thread.
                if (hasTraffic && !isCardAdvise) {
                    ExecutorHolder.getExecutor().execute(new SetKeyWordSendRunnable(SetKeyWordActivity.this));
                }
            }
        };

        builder.message(desc).
                title(getString(R.string.login_noteinfo_text));
        // With traffic the positive button is the agree label and the negative one is save, or no
        // for a card advise. Without traffic the positive button is save and the negative one is
        // no.
        if (hasTraffic) {
            builder.positiveAction(getString(R.string.upload_agree_btn_text));
            if (isCardAdvise) {
                builder.negativeAction(getString(R.string.no_text));
            } else {
                builder.negativeAction(getString(R.string.activate_btn_save_text));
            }
        } else {
            builder.positiveAction(getString(R.string.activate_btn_save_text));
            builder.negativeAction(getString(R.string.no_text));
        }

        DialogFragment dialog = DialogFragment.newInstance(builder);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Builds a fixed cache directory path under external storage, splits the given path or URL on
     * '/', and runs SetKeyWordIconRunnable with both on the shared executor, off the UI thread.
     */
    private void cacheFile(String urlString) {
        SetKeyWordIconRunnable iconRunnable;
        String path = Environment.getExternalStorageDirectory() + "/Android/data/com.dorredex.bag/cache/file";
        // For "a/b/c.png" this gives ["a","b","c.png"].
        String[] segments = urlString.split("/");

        iconRunnable = new SetKeyWordIconRunnable(this, path, segments, urlString);

        ExecutorHolder.getExecutor().execute(iconRunnable);
    }

    /**
     * Draft path for type 4, written as kind 1, with the first path as the main image.
     */
    private void publishKpType4() {
        String imagePath = extras.getStringArrayList("paths").get(0);
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        UploadLogManager uploadLogManager = UploadLogManager.getInstance();
        Long uploadLogId = uploadLogManager.insertDraft(12, title, extras.getString("description"), 1, BagApplication.getSPNormal().getUserId(),
                System.currentTimeMillis(), imagePath, nodeId, null, null, null,
                null, joinKeywords(), -1, -1, joinExistingFileNames(UploadPaths, Character.valueOf(';')),
                isUserToRec, recUserId, null, null, null);

        String uploadPathsString = joinList(UploadPaths, Character.valueOf(';'));
        try {
            uploadLogManager.addUploadFiles(uploadPathsString.split(";"), uploadLogId, null, 12, -1);
        } catch (Exception e) {
            uploadLogManager.addUploadFiles(uploadPathsString.split(";"), uploadLogId, null, 12, -1);
            e.printStackTrace();
        }
    }

    /**
     * Re-edit update for type 1, sent as kind 1. Local files are attached only when the first path
     * is null or does not start with "http".
     */
    private void publishOnlineType1() {
        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        String file = null;
        // A first path starting with "http" sends no file and leaves uploadSource as it was. A
        // local path such as "/sdcard/x.jpg" sets uploadSource to 1 and sends the existing file
        // names.
        if (UploadPaths.get(0) == null || !UploadPaths.get(0).startsWith("http")) {
            uploadSource = 1;
            file = joinExistingFileNames(UploadPaths, Character.valueOf(';'));
        }

        // The kind id is 1 and the subtype -1; the icon URL is taken from the edited knowledge
        // point, not from the extras.
        enqueueKpUpload(knowledge.getKpId(), this.uploadSource, title,
                extras.getString("description"), 1, -1,
                null, null, file, null,
                null, null, null, nodeId, -1, -1,
                isUserToRec, recUserId, knowledge.getIconUrl(), null, null, joinKeywords());
    }

    /**
     * Re-edit update for type 4, sent as kind 2, with the same local-file rule as type 1.
     */
    private void publishOnlineType2() {
        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        String file = null;
        if (UploadPaths.get(0) == null || !UploadPaths.get(0).startsWith("http")) {
            uploadSource = 1;
            file = joinExistingFileNames(UploadPaths, Character.valueOf(';'));
        }

        enqueueKpUpload(knowledge.getKpId(), this.uploadSource, title,
                extras.getString("description"), 2, -1,
                null, null, file, null,
                null, null, null, nodeId, -1, -1,
                isUserToRec, recUserId, knowledge.getIconUrl(), null, null, joinKeywords());
    }

    /**
     * Re-edit update for type 3, sent as kind 3 with subtype 2. It is the only update that carries
     * "user_id" and "score_value".
     */
    private void publishOnlineType3() {
        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        String file = null;
        if (UploadPaths.get(0) == null || !UploadPaths.get(0).startsWith("http")) {
            uploadSource = 1;
            file = joinExistingFileNames(UploadPaths, Character.valueOf(';'));
        }

        enqueueKpUpload(knowledge.getKpId(), this.uploadSource, title,
                extras.getString("description"), 3, 2,
                null, null, file, null,
                null, null, null, nodeId,
                extras.getInt("user_id"), extras.getInt("score_value"),
                isUserToRec, recUserId, knowledge.getIconUrl(), null, null, joinKeywords());
    }

    /**
     * Re-edit update for type 5, sent as kind 4 with the question and answer extras.
     */
    private void publishOnlineType5() {
        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        String file = null;
        if (UploadPaths.get(0) == null || !UploadPaths.get(0).startsWith("http")) {
            uploadSource = 1;
            file = joinExistingFileNames(UploadPaths, Character.valueOf(';'));
        }

        enqueueKpUpload(knowledge.getKpId(), this.uploadSource, title,
                extras.getString("description"), 4, -1,
                extras.getString("question"), extras.getString("answer"), file, null,
                null, null, null, nodeId, -1, -1,
                isUserToRec, recUserId, knowledge.getIconUrl(), null, null, joinKeywords());
    }

    /**
     * Re-edit update for type 6, sent as kind 5.
     */
    private void publishOnlineType6() {
        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        String file = null;
        if (UploadPaths.get(0) == null || !UploadPaths.get(0).startsWith("http")) {
            uploadSource = 1;
            file = joinExistingFileNames(UploadPaths, Character.valueOf(';'));
        }

        enqueueKpUpload(knowledge.getKpId(), this.uploadSource, title,
                extras.getString("description"), 5, -1,
                null, null, file, null,
                null, null, null, nodeId, -1, -1,
                isUserToRec, recUserId, knowledge.getIconUrl(), null, null, joinKeywords());
    }

    /**
     * Re-edit update for type 2 through the shorter improve request.
     */
    private void publishOnlineImproveKp() {
        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        String file = null;
        // Unlike the other update paths, this one tests only that the list is non-empty, so a path
        // starting with "http" still sets uploadSource to 1.
        if (!(UploadPaths == null || UploadPaths.size() == 0)) {
            uploadSource = 1;
            file = joinExistingFileNames(UploadPaths, Character.valueOf(';'));
        }

        enqueueKpUploadSimple(knowledge.getKpId(), this.uploadSource, title,
                "improveKP", file, extras.getString("imgJson"), nodeId, joinKeywords(), -1, -1,
                isUserToRec, recUserId);
    }

    /**
     * Create-request dispatch: type 1 sends kind 1, 2 the improve request, 3 kind 3, 4 kind 2, 5
     * kind 4, 6 kind 5. Any other type sends nothing.
     */
    final void publishByType() {
        if (type == 1) {
            publishNodeType1();
        } else if (type == 2) {
            publishNodeImproveKp();
        } else if (type == 3) {
            publishNodeType3();
        } else if (type == 4) {
            publishNodeType2();
        } else if (type == 5) {
            publishNodeType5();
        } else if (type == 6) {
            publishNodeType6();
        }
    }

    /**
     * Update dispatch for re-edit mode; type numbers map to kinds the same way as in
     * publishByType.
     */
    private void publishOnlineByType() {
        if (type == 1) {
            publishOnlineType1();
        } else if (type == 2) {
            publishOnlineImproveKp();
        } else if (type == 3) {
            publishOnlineType3();
        } else if (type == 4) {
            publishOnlineType2();
        } else if (type == 5) {
            publishOnlineType5();
        } else if (type == 6) {
            publishOnlineType6();
        }
    }

    // Records the knowledge point and its files in the local upload log, by type
    final void saveDraftByType() {
        // Draft kinds by type: 1 gives kind 2, 2 kind 6, 3 kind 5, 4 kind 1, 5 kind 3, 6 kind 4.
        // Any other type writes nothing. The method is non-private, so other classes in this
        // package can call it.
        if (type == 1) {
            publishKpType2();
        } else if (type == 2) {
            publishKpWithSecondPath();
        } else if (type == 3) {
            publishKpType5();
        } else if (type == 4) {
            publishKpType4();
        } else if (type == 5) {
            publishKpType3();
        } else if (type == 6) {
            publishKpType6();
        }
    }

    /**
     * Create request for a new knowledge point. One listener is both the success and error
     * listener, with handler code 2.
     */
    private void enqueueKpWithParams(String title, int typeId, String description, String filePath,
                                     int importBefreeType, String importBefree, String importAfter,
                                     String importDrawbefree, String importDrawAfter, int nodeId,
                                     String keyword, int userId, int scoreValue, int isUserToRec,
                                     int recUserId, String question, String answer) {
        // 获取请求
        CreateKpListener listener = new CreateKpListener(handler, 2);
        listener.setFailureListener(progressListener);
        listener.setSessionListener(transferListener);

        final StringRequest request = RequestManager.getInstance().createKpRequest(title, typeId, description, filePath,
                importBefreeType, importBefree, importAfter, importDrawbefree,
                importDrawAfter, nodeId, keyword, userId, scoreValue, isUserToRec,
                recUserId, question, answer, listener, listener);

        resetProgress();
        // 加入请求
        requestQueue.add(request);
    }

    /**
     * Create request for type 1, sent as kind 1 with the existing file names. It then caches the
     * first path.
     */
    private void publishNodeType1() {
        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        enqueueKpWithParams(title, 1, extras.getString("description"),
                joinExistingFileNames(UploadPaths, Character.valueOf(';')), -1, null,
                null, null, null, nodeId,
                joinKeywords(), -1, -1, isUserToRec, recUserId, null, null);

        // This runs after the request is already queued, so an empty path list throws here but
        // does not stop the request.
        String imgPath = UploadPaths.get(0);
        cacheFile(imgPath);
    }

    /**
     * Improve request for type 2. The image JSON extra travels as disruptedBody, and no
     * description is sent.
     */
    private void publishNodeImproveKp() {
        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        enqueueKpUpdate(title, "improveKP",
                joinExistingFileNames(UploadPaths, Character.valueOf(';')), extras.getString("imgJson"), nodeId,
                joinKeywords(), -1, -1, isUserToRec, recUserId);
    }

    private void publishNodeType2() {
        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        enqueueKpWithParams(title, 2, extras.getString("description"),
                joinExistingFileNames(UploadPaths, Character.valueOf(';')), -1, null,
                null, null, null, nodeId,
                joinKeywords(), -1, -1, isUserToRec, recUserId, null, null);
    }

    /**
     * Create request for type 3, sent as kind 3. importBefreeType is 2 here and -1 in every other
     * create; user_id and score_value come from the extras.
     */
    private void publishNodeType3() {
        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;
        enqueueKpWithParams(title, 3, extras.getString("description"),
                joinExistingFileNames(UploadPaths, Character.valueOf(';')), 2, null,
                null, null, null, nodeId,
                joinKeywords(),
                extras.getInt("user_id"), extras.getInt("score_value"),
                isUserToRec, recUserId, null, null);
    }

    /**
     * Create request for type 5, sent as kind 4 with the question and answer extras.
     */
    private void publishNodeType5() {
        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");

        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        enqueueKpWithParams(title, 4, extras.getString("description"),
                joinExistingFileNames(UploadPaths, Character.valueOf(';')), -1, null,
                null, null, null, nodeId,
                joinKeywords(), -1, -1, isUserToRec, recUserId,
                extras.getString("question"), extras.getString("answer"));
    }

    /**
     * Create request for type 6, sent as kind 5.
     */
    private void publishNodeType6() {
        ArrayList<String> UploadPaths = extras.getStringArrayList("paths");
        int isUserToRec = extras.getInt("isReplacePeople");
        int recUserId = isUserToRec == 1 ? extras.getInt("replacePeopleId") : -1;

        enqueueKpWithParams(title, 5, extras.getString("description"),
                joinExistingFileNames(UploadPaths, Character.valueOf(';')), -1, null,
                null, null, null, nodeId,
                joinKeywords(), -1, -1,
                isUserToRec, recUserId, null, null);
    }

    /**
     * Improve request for new points. It uses a CreateKpListener with code 2, so its result is
     * handled like the other create requests.
     */
    private void enqueueKpUpdate(String title, String kpTypeId, String filePath, String disruptedBody, int nodeId,
                                 String keywords, int userId, int scoreValue, int isUserToRec, int recUserId) {
        // 获取请求
        CreateKpListener listener = new CreateKpListener(handler, 2);
        listener.setFailureListener(progressListener);
        listener.setSessionListener(transferListener);

        final StringRequest request = RequestManager.getInstance().createImprovedKpRequest(title, kpTypeId, filePath, disruptedBody,
                nodeId, keywords, userId, scoreValue, isUserToRec, recUserId, listener, listener);
        resetProgress();

        // 加入请求
        requestQueue.add(request);
    }

    /**
     * Returns only the last name component of each path whose file exists, with each name followed
     * by the separator. A null list gives null and an empty list "".
     */
    private String joinExistingFileNames(ArrayList<String> paths, Character separator) {
        String filePaths = null;
        if (paths != null) {
            int max = paths.size();
            filePaths = "";

            for (int idx = 0; idx < max; ++idx) {
                String path = paths.get(idx);
                File file = new File(path);

                // For [/x/a.jpg, /y/b.jpg] where both exist the result is "a.jpg;b.jpg;", with a
                // trailing separator. If b.jpg is missing it is "a.jpg;".
                filePaths = file != null && file.exists() ? filePaths + file.getName() + separator : filePaths;
            }
        }
        return filePaths;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.kp_publish_btn: {
                try {
                    if (keywordAdapter.getKeywords() != null) {
                        int size = keywordAdapter.getKeywords().size();
                        // One to five keywords are allowed. For example, 6 shows the overflow hint
                        // and 0 the minimum hint, and neither publishes.
                        if (size > 5) {
                            showConfirmDialog(getString(R.string.hint), getString(R.string.key_word_over_flow), false);
                        } else if (size < 1) {
                            showConfirmDialog(getString(R.string.hint), getString(R.string.key_word_min_count_limit), false);
                        } else {
                            // Network types 0 and 1 both open the traffic dialog, each with its
                            // own notice. Any other value opens the dialog with hasTraffic false;
                            // in re-edit mode it shows a toast instead of publishing.
                            int netState = NetworkUtil.getNetworkType(getApplicationContext());
                            if (netState == 0) {
                                if (isReEdit) {
                                    publishOnlineByType();
                                } else {
                                    showUploadDialog(getString(R.string.upload_traffic_notice), true);
                                }
                            } else if (netState == 1) {
                                if (isReEdit) {
                                    publishOnlineByType();
                                } else {
                                    showUploadDialog(getString(R.string.upload_dialog_agree_notice), true);
                                }
                            } else {
                                if (isReEdit) {
                                    ToastUtils.showToast(getApplicationContext(), "网络不可用哦~");
                                } else {
                                    showUploadDialog(getString(R.string.netword_unavilable_notice), false);
                                }
                            }
                        }
                    } else {
                        showConfirmDialog(getString(R.string.hint), getString(R.string.key_word_min_count_limit), false);
                    }

                } catch (Exception e2) {
                    // Any exception in the checks or the publish path shows the create error toast
                    // and stops the spinner.
                    e2.printStackTrace();
                    ToastUtils.showToastRes(getApplicationContext(), R.string.create_kp_error);
                    hideProgress();
                }
                break;
            }
            // Opens ScanToLoginServerActivity, where the upload is started from a computer
            // instead.
            case R.id.upload_with_pc: {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), ScanToLoginServerActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_keyword_rl);
        actionBar.setTitle(getString(R.string.choice_key_word));
        actionBar.setDisplayHomeAsUpEnabled(true);

        initViews();
        // The spinner started in initProgressView is restarted here before the extras are read.
        resetProgress();


        extras = getIntent().getExtras();
        if (extras != null) {
            isCardAdvise = extras.getBoolean("isCardAdvise", false);
            isReEdit = extras.getBoolean("reEdit", false);
            knowledge = extras.getParcelable("editData");

            type = extras.getInt("type");
            nodeId = extras.getInt("node_id");
            title = extras.getString("title");
            // Each type joins the title with its text extras; type 2 also adds the before and
            // after texts. Java string concatenation turns a missing extra into the text "null"
            // inside the description.
            if (type == 1) {
                fullDescription = title + extras.getString("description");
            } else if (type == 2) {
                fullDescription = title + extras.getString("dseBefore") +
                        extras.getString("dseAfter") + extras.getString("description");
            } else if (type == 3) {
                fullDescription = title + extras.getString("description");
            } else if (type == 4) {
                fullDescription = title + extras.getString("description");
            } else if (type == 5) {
                fullDescription = title + extras.getString("description");
            } else if (type == 6) {
                fullDescription = title + extras.getString("description");
            }

            if (isReEdit) {
                // In re-edit mode the publish button's text is replaced, since publishing then
                // saves edits through update requests.
                publishButton.setText("保存");
            }
        }

        // Created after the extras are read and before startDefaultUpload, which uses both the
        // queue and the handler.
        requestQueue = Volley.newRequestQueue(this);
        handler = new SetKeyWordHandler(this);

        if (this.fullDescription != null) {
            startDefaultUpload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            requestQueue.cancelAll(this);
            requestQueue.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        keywordList = null;
        keywordAdapter = null;
        keywords = null;
        requestQueue = null;
        snackBar = null;
        progressView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                try {
                    if (keywordAdapter != null) {
                        if (keywordAdapter.isEditMode()) {
                            keywordAdapter.exitEditMode();
                            return true;
                        }
                    }
                    // Otherwise the give-up prompt is shown and the event is consumed.
                    showConfirmDialog(getString(R.string.hint), getString(R.string.give_up_upload_kp), true);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only an exception reaches this break, and the key is then passed to the default
                // handling.
                break;
            default:
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow shows the same give-up prompt as back, instead of closing the
                // screen directly.
                showConfirmDialog(getString(R.string.hint), getString(R.string.give_up_upload_kp), true);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (isServiceBound) {
                unbindService(serviceConnection);
                isServiceBound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        final Intent intent = new Intent(this, FileTransferService.class);
        intent.putExtra("user_id", BagApplication.getSPNormal().getUserId());
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Starts the file transfer for a created point and leaves the screen. The server's kp id, ip
     * and port come from uploadBean. The service gets all paths joined with ';', plus an image and
     * two codes chosen by type.
     */
    void onUploadBeanReady(UploadBean uploadBean) {
        try {
            int idHost = -1;
            int uploadType = 2;

            if (uploadService != null) {
                String img;
                // Type 1 sends codes 2 and -1, type 2 sends 6 and 1, and type 3 sends 5 and keeps
                // 2. Any other type sends -1 for both.
                if (type == 1) {
                    uploadType = -1;
                    idHost = 2;
                    img = extras.getStringArrayList("paths").get(0);
                } else if (type == 2) {
                    uploadType = 1;
                    idHost = 6;
                    // Picks the second path when there are several. For example, [a, b] sends b
                    // and [a] sends a, matching the draft rule for type 2.
                    img = extras.getStringArrayList("paths").size() == 1 ? extras.getStringArrayList("paths").get(0) : extras.getStringArrayList("paths").get(1);
                } else if (type == 3) {
                    idHost = 5;
                    img = extras.getStringArrayList("paths").get(0);
                } else {
                    uploadType = -1;
                    idHost = -1;
                    img = extras.getStringArrayList("paths").get(0);
                }

                String filePaths = joinList(extras.getStringArrayList("paths"), Character.valueOf(';'));
                // idHost is replaced with the service's return value. The toast below depends on
                // that value, not on the code passed in.
                idHost = uploadService.startUpload(filePaths, title, uploadBean.getKpID(), img,
                        extras.getString("description"), idHost, "", 0, uploadBean.getIp(),
                        uploadBean.getPort().intValue(), uploadType, nodeId);
            }

            // With no bound service idHost stays at the value chosen above, so for types 1, 2 and
            // 3 the toast still shows although no transfer started.
            if (idHost != -1) {
                Toast.makeText(getApplicationContext(), "上传已经开始,可前往[我的分享]查看进度", Toast.LENGTH_LONG).show();
            }

            Intent intent = new Intent();
            // A card advise goes to WebControlCardActivity with the card extras, the new kp id as
            // a string, and the "add_card_advise" action. Otherwise it opens SharedListActivity.
            if (isCardAdvise) {
                intent.putExtra("cardID", extras.getString("cardID"));
                intent.putExtra("cardCategory", extras.getString("cardCategory"));
                intent.putExtra("cardAdvise", extras.getString("cardAdvise"));
                intent.putExtra("kpId", String.valueOf(uploadBean.getKpID()));
                intent.setAction("add_card_advise");
                intent.setClass(getApplicationContext(), WebControlCardActivity.class);
            } else {
                intent.setClass(getApplicationContext(), SharedListActivity.class);
            }

            startActivity(intent);
            // The activity finishes after starting the next screen, so back does not return to
            // keyword selection.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
