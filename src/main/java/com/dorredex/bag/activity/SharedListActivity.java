/*
 * Lists the current user's upload log rows from FileTransferProvider and lets the user filter them
 * by group of states: all, uploading, processing or done. Every local load queries through a
 * ContentProviderClient, stores the result in the shared cursor field and swaps it into one lazily
 * created UploadCursorAdapter. Server work goes through a Volley queue whose listeners report back
 * to SharedListHandler with message codes 9, 11 or 12. onResume registers the broadcast receiver
 * and the content observer, reapplies the filter kept in currentFilter and binds
 * FileTransferService; onPause undoes each of these and closes the cursor. Deletion runs from a
 * dialog or popup into confirmDelete, which removes either the local row or the server record.
 */
package com.dorredex.bag.activity;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.jallevan.bag.UploadService;
import com.jallevan.bag.UploadServiceCallbackStub;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.UploadBean;
import com.dorredex.bag.database.UploadDbHelper;
import com.dorredex.bag.database.UploadLogManager;
import com.dorredex.bag.engine.CreateKpListener;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.KnowledgeEngine2;
import com.dorredex.bag.engine.KpUploadedListListener;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.provider.FileTransferProvider;
import com.dorredex.bag.service.FileTransferService;
import com.dorredex.bag.service.UploadRegistry;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.adapter.UploadCursorAdapter;
import com.dorredex.bag.view.adapter.UploadPositionListener;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.ProgressView;

/**
 * 上传列表
 */
public class SharedListActivity extends BaseActionbarActivity implements Toolbar.OnMenuItemClickListener,
        View.OnClickListener, UploadPositionListener {
    /*
     * 列表显示数据
     */
    UploadCursorAdapter adapter;
    private ListView listView;
    private TextView emptyView;

    /**
     * Registered on FileTransferProvider.contentUri in onResume and unregistered in onPause, so it
     * reacts to provider changes only while the activity is in the foreground.
     */
    private SharedListObserver contentObserver;

    /**
     * Comes from the start Intent. "com.dorredex.bag.shared.add" posts handler message 0 with arg1 =
     * 1.
     */
    String action;
    /**
     * The user id as a string, set in readIntent; it is the first selection argument of every list
     * query.
     */
    String userId;
    /**
     * The most recent query result, handed to the adapter with changeCursor and closed in onPause;
     * onResume reloads it.
     */
    Cursor cursor;
    /**
     * Created in readIntent, which onCreate runs before building contentObserver, so the observer
     * receives a non-null handler.
     */
    SharedListHandler handler;
    /**
     * Read from the start Intent's "addScore" extra, 5.0 when the extra is absent.
     */
    double addScore;

    /**
     * The page number passed to requestUploadStatus; onResume resets it to 1.
     */
    int currentPage = 1;
    boolean loaded = false;
    SwipeRefreshLayout swipeRefreshLayout;
    private RequestQueue requestQueue;
    /**
     * A value of -1 or 0 makes confirmDelete delete only the local row deleteId; any other value
     * is sent to the server as the id to delete.
     */
    int selectedKpId = -1;

    /**
     * Closed by dismissPopup and by the popup's cancel button, and set to null in onDestroy.
     */
    PopupWindow popupWindow = null;

    /**
     * Passed to the adapter in setupAdapter and used by retryUpload to resume a task; serviceBound
     * tells onPause whether it must unbind.
     */
    UploadService uploadManager;
    boolean serviceBound;
    private SharedListReceiver uploadReceiver;

    /**
     * Both callbacks are attached to every create request built in startUpload and
     * startPreparedUpload.
     */
    private final FailureCallback uploadListener = new ServerOutOfWorkingNotifier(this);
    private final SessionExpiredCallback progressListener = new TokenTimeoutNotifier(this);

    private ProgressView progressView;
    /**
     * Read by SharedListObserver: throttle reloads to one per 200 ms, reload on every change, or
     * hold reloads back. All off by default, which reloads at most every 200 ms.
     */
    boolean throttleRefresh, refreshImmediately, refreshPaused;
    /**
     * True while any view other than "all" is shown; back, home and other keys then return to the
     * full list instead of leaving.
     */
    boolean filterActive = false;
    /**
     * When true, loadAll shows the uploading states instead of every row, so reloads keep the
     * uploading view.
     */
    boolean uploadingFilter = false;
    /**
     * -2：处理中
     * -3：全部上传中
     */
    int currentFilter = -1;

    /**
     * The provider _id of the local row that confirmDelete removes when no server id is selected.
     */
    long deleteId;

    /**
     * The toolbar serves as the action bar and also sends its menu clicks to onMenuItemClick.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id._share_list_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        getSupportActionBar().setTitle(R.string.personal_center_share_text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 在线程池中执行数据库操作
     *
     * @param kpId
     * @param state
     */
    private void runBackground(int kpId, int state) {
        // The runnable receives the target state and the id and runs on the shared executor, so
        // the database write stays off the UI thread.
        ExecutorHolder.getExecutor().execute(new DraftMessageRunnable(this, state, kpId));
    }

    /**
     * 更新一条上传记录
     *
     * @param id
     * @param values
     */
    void updateUploadLog(int id, ContentValues values) {
        // The update goes to the row addressed by the id in the kpid path and is limited to the
        // user id read from BagApplication. If no client is acquired, the NullPointerException
        // from update is caught and printed, and nothing is updated.
        Uri uri = Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/kpid/" + id);
        ContentProviderClient client = getContentResolver().acquireContentProviderClient(uri);
        try {
            client.update(uri,
                    values, "user_id = ?",
                    new String[] { String.valueOf(BagApplication.getSPNormal().getUserId()) });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.release();
            }
        }
    }

    /**
     * 删除记录
     *
     * @param _id
     */
    void deleteLog(long _id) {
        // The row is deleted by its _id path. Only a result of -1 shows the cannot-delete toast;
        // any other result reloads the list, drops the id from UploadRegistry.tasks and shows the
        // success toast.
        ContentProviderClient client = getContentResolver().acquireContentProviderClient(FileTransferProvider.contentUri);
        try {
            int result = client
                    .delete(Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/id/" + _id),
                            null,
                            null);
            if (result != -1) {
                loadAll();
                try {
                    // This has its own try, so a failure while removing the task still leaves the
                    // success toast to run.
                    UploadRegistry.tasks.remove(_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.cant_delete_toast_txt, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.release();
            }
            UploadDbHelper.closeCursor(null);
        }
    }

    /**
     * Releases the client only when it is non-null and swallows any exception; each query method
     * calls it in its finally block.
     */
    void releaseClient(ContentProviderClient client) {
        if (client != null) {
            try {
                client.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void start(Context context) {
        Intent in = new Intent(context, SharedListActivity.class);
        context.startActivity(in);
    }

    public static void startWithSpinner(Context context, boolean isOpenSpiner) {
        // FLAG_ACTIVITY_NEW_TASK lets a caller start this activity from a context that is not an
        // activity.
        Intent it = new Intent();
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setClass(context, SharedListActivity.class);
        it.putExtra("is_open_spinner", isOpenSpiner);
        context.startActivity(it);
    }

    /**
     * 更新上传目标并通知上传服务
     *
     * @param uploadBean
     * @param taskId
     * @throws RemoteException
     */
    void retryUpload(UploadBean uploadBean, int taskId) throws RemoteException {
        // Both the log row and its file rows get the bean's server id, ip and port before the
        // service resumes the task, so the resumed upload uses the new target. If the service is
        // not bound, the NullPointerException from uploadManager reaches the caller.
        UploadLogManager.getInstance().updateLogTarget(taskId, uploadBean.getKpID(), uploadBean.getIp(), uploadBean.getPort());
        UploadLogManager.getInstance().updateFileTargets(taskId, uploadBean.getKpID(), uploadBean.getIp(), uploadBean.getPort());
        uploadManager.resumeUpload(taskId);
    }

    /**
     * 开始上传
     */
    final void startUpload(String ip, int port, String token, String userId, int kpType, String content,
                           String dName, String canvasPaths, String knowledgeCategory, int levelRef,
                           String generatePDFName, int userIdRef, int tokenSource, int replaceLevel,
                           int replaceScore, String replaceCategory, String replaceUrl) {
        // The listener reports to the handler with code 9 and uses the shared failure and session
        // callbacks. The spinner restarts before the request is queued.
        final CreateKpListener listener = new CreateKpListener(handler, 9);
        listener.setFailureListener(uploadListener);
        listener.setSessionListener(progressListener);
        com.android.volley.toolbox.StringRequest kpRequest = RequestManager.getInstance().createKpRequest(ip,
                port,
                token,
                userId,
                kpType,
                content,
                dName,
                canvasPaths,
                knowledgeCategory,
                levelRef,
                generatePDFName,
                userIdRef,
                tokenSource,
                replaceLevel,
                replaceScore,
                replaceCategory,
                replaceUrl,
                listener, listener);
        resetProgress();
        requestQueue.add(kpRequest);
    }

    final void startPreparedUpload(String ip, String port, String fullPath, String kpName, int kpType,
                                   String sourceUrl, int kpId, int level, int added, int tokenSource) {
        // Works like startUpload but builds the improved create request, which takes the port as a
        // String and carries an existing server id, a level and an added value.
        final CreateKpListener listener = new CreateKpListener(handler, 9);
        listener.setFailureListener(uploadListener);
        listener.setSessionListener(progressListener);
        com.android.volley.toolbox.StringRequest kpRequest =
                RequestManager.getInstance()
                        .createImprovedKpRequest(ip, port,
                                                     fullPath, kpName, kpType,
                                                     sourceUrl, kpId, level, added, tokenSource, listener, listener);
        resetProgress();
        requestQueue.add(kpRequest);
    }

    void showMessageDialog(String title, String message, boolean showNo) {
        SimpleDialog.Builder builder =
                new MessageDialogBuilder(this, R.style.SimpleDialogLight);
        builder.message(message).title(title).positiveAction(getString(R.string.i_know_text));
        if (showNo) {
            builder.negativeAction(getString(R.string.no_text));
        }
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * 如果网络可用直接刷新
     *
     * @param fromUser 为true时同时显示进度条
     */
    void refreshIfOnline(boolean fromUser) {
        // When offline, this does nothing at all: no request is sent and the spinner is left as it
        // is.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadCurrentPage();
            if (fromUser) {
                resetProgress();
            }
        }
    }

    /**
     * 多条件加载数据
     *
     * @param states
     * @param order
     * @param by
     */
    private void loadLogsByStates(int[] states, String order, String by) {
        // Builds one placeholder per state inside a single OR group, with userId as the first
        // argument. For example, states {1, 8} give "user_id = ? AND (state = ? OR state = ?)"
        // with the arguments [userId, "1", "8"].
        ContentProviderClient client =
                getContentResolver().acquireContentProviderClient(FileTransferProvider.contentUri);
        String selection = "user_id = ? AND (";
        int length = states.length;
        String[] iterations = new String[length + 1];

        if (states != null) {
            iterations[0] = userId;
            for (int i = 0; i < length; i++) {
                iterations[i + 1] = String.valueOf(states[i]);
                if (i < length - 1) {
                    selection = selection + "state = ? OR ";
                } else {
                    selection = selection + "state = ?)";
                }
            }
        }
        try {
            cursor = client.query(FileTransferProvider.contentUri, null,
                                  selection, iterations,
                                  "" + (order == null ? "time" : order) + " " + (by == null ? " DESC" : by));
            // The adapter is created on the first load that needs it; later loads only swap in the
            // new cursor.
            if (adapter == null) {
                setupAdapter();
            }
            adapter.changeCursor(cursor);
            if (cursor != null && cursor.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseClient(client);
            // Runs in finally, so the pull-to-refresh indicator stops whether the query succeeded
            // or not.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 加载列表数据
     */
    private void loadInitialData() {
        try {
            // The initial load runs as LoadSharedListTask on the shared executor rather than on
            // the UI thread.
            ExecutorHolder.getExecutor().execute(new LoadSharedListTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向服务器请求已上传的列表
     *
     * @param page
     */
    final void requestUploadStatus(int page) {
        // Results arrive at the handler as message 11. If building or queuing the request throws,
        // the spinner is stopped here instead.
        KpUploadedListListener listener = new KpUploadedListListener(handler, 11);
        listener.setFailureListener(new SharedListServerBusyCallback(this));
        listener.setSessionListener(new TokenTimeoutHandler(this));
        try {
            requestQueue.add(RequestManager.getInstance().createUploadedListRequest(page, listener, listener));
        } catch (Exception e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    final void setupAdapter() {
        try {
            // Built with the current cursor, which may be null on the first call. Registering this
            // activity as the listener is how onPauseRequested receives the pause requests from
            // list items.
            adapter = new UploadCursorAdapter(getApplicationContext(), cursor,
                                              2, R.layout.upload_history_list_item_rl,
                                              uploadManager);
            adapter.setListener(this);
            listView.setAdapter(adapter);
            if (cursor != null && cursor.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询单个上传记录
     *
     * @param id
     */
    final void requestRemoteData(int id) {
        // Runs only on Wi-Fi; otherwise the call is ignored. Results come back to the handler as
        // message 12, and the spinner restarts after the request is queued.
        if (NetworkUtil.isWifiConnected(getApplicationContext())) {
            try {
                KnowledgeEngine2 eng = new KnowledgeEngine2(handler, 12);
                eng.setFailureListener(new SharedListOutOfWorkingCallback(this));
                eng.setSessionListener(new SharedListTokenTimeoutCallback(this));
                com.android.volley.toolbox.StringRequest knowledgeRequest =
                        RequestManager.getInstance().createKnowledgeRequest(eng, eng, id);
                requestQueue.add(knowledgeRequest);
                resetProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求加载当前页
     */
    private void loadCurrentPage() {
        // Catches Error as well as Exception, so any failure while starting the request stops the
        // spinner.
        try {
            requestUploadStatus(currentPage);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
        } catch (Error e) {
            e.printStackTrace();
            dismissProgress();
        }
    }

    private void deleteRemoteKp(int id) {
        // Method 1 is a Volley POST. The popup is closed and the spinner is started before the
        // request is queued; if the queue is null, nothing happens.
        if (requestQueue != null) {
            KnowledgePointRequest knowledgePointRequest =
                    new KnowledgePointRequest(this, 1, "http://server.example/BagServer/delKPbyID.mob",
                                              new DeleteResponseListener(this),
                                              new DeleteErrorListener(this), id);
            dismissPopup();
            resetProgress();
            requestQueue.add(knowledgePointRequest);
        }
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.tv_shared_no_data);
        initSwipeRefresh();
        listView = (ListView) findViewById(R.id.lv_shared_success_list);
        initProgressView();
    }

    /**
     * Same flow as loadLogsByStates but for exactly one state, sorted newest first.
     */
    private void loadByState(int state) {
        ContentProviderClient client =
                getContentResolver().acquireContentProviderClient(FileTransferProvider.contentUri);
        try {
            cursor = client
                    .query(FileTransferProvider.contentUri, null, "user_id = ? AND state = ?",
                           new String[] { userId, String.valueOf(state) }, "time DESC");
            if (adapter == null) {
                setupAdapter();
            }
            adapter.changeCursor(cursor);
            if (cursor != null && cursor.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseClient(client);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.shared_list_swiperefresh);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.color_scheme_1_1, R.color.color_scheme_1_2, R.color.color_scheme_1_3, R.color.color_scheme_1_4);
        // A pull-to-refresh gesture is handled by SharedListRefreshListener.
        swipeRefreshLayout.setOnRefreshListener(new SharedListRefreshListener(this));
    }

    private void readIntent() {
        // Sets userId and the handler, and registers this activity with the application. The
        // handler must exist before the add action posts its message.
        userId = String.valueOf(BagApplication.getSPNormal().getUserId());
        action = getIntent().getAction();
        addScore = getIntent().getDoubleExtra("addScore", 5);
        BagApplication.getInstance().addActivity(this);
        handler = new SharedListHandler(this);
        try {
            if ("com.dorredex.bag.shared.add".equals(action)) {
                handler.sendMessage(handler.obtainMessage(0, 1, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        // Item clicks, long clicks and scrolling each go to a separate listener class that holds
        // this activity.
        listView.setOnItemClickListener(new SharedListItemClickListener(this));
        listView.setOnItemLongClickListener(new SharedListItemLongClickListener(this));
        listView.setOnScrollListener(new SharedListScrollListener(this));
    }

    final void showDeleteConfirm() {
        // The positive button reaches confirmDelete through DeleteConfirmBuilder; the negative
        // button only closes the dialog.
        SimpleDialog.Builder builder =
                new DeleteConfirmBuilder(this, R.style.SimpleDialogLight);
        builder.message(getString(R.string.alert_delete_upload_msg_txt))
                .title(getString(R.string.alert_delete_upload_title_txt))
                .positiveAction(getString(R.string.ok_text))
                .negativeAction(getString(R.string.no_text));
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }

    final void confirmDelete() {
        // With no server id (-1 or 0), only the local row deleteId is removed. Otherwise the
        // server delete is sent only when a network is available; offline, the confirmation does
        // nothing.
        if (selectedKpId == -1 || selectedKpId == 0) {
            deleteLog(deleteId);
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                deleteRemoteKp(selectedKpId);
            }
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Stopping before starting restarts the animation even when it is already running.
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

    final void dismissProgress() {
        try {
            // Stops the spinner only when it is shown on screen, and ignores any exception.
            if (progressView != null && progressView.isShown()) {
                progressView.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initProgressView() {
        try {
            // The stub is inflated once, from initViews, and the spinner is looked up inside the
            // inflated layout; a failure leaves progressView null, which the spinner helpers check
            // for.
            View v =
                    ((ViewStub) findViewById(R.id.shared_list_progress_viewStub)).inflate();
            progressView = (ProgressView) v.findViewById(R.id.progress_pv_circular_colors);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void filterUploading() {
        // Setting currentFilter first lets onResume show the same uploading view again.
        currentFilter = -3;
        loadAllUploading();
    }

    final void filterDone() {
        // 11 is both the stored filter code and the single state that is queried.
        currentFilter = 11;
        loadByState(11);
    }

    final void filterProcessing() {
        // -2 stands for the processing group of states loaded by loadProcessing.
        currentFilter = -2;
        loadProcessing();
    }

    private void loadAllUploading() {
        // These six state codes make up the uploading view, shared by filterUploading and by
        // loadAll while uploadingFilter is set.
        int[] progressStates = new int[] { 1, 8, 2, 3, 5, 12 };
        loadLogsByStates(progressStates, "time", "DESC");
    }

    private void resetFilter() {
        // Both flags are cleared before loadAll, so loadAll takes the branch that loads all rows;
        // the title goes back to the default list title.
        filterActive = false;
        uploadingFilter = false;
        loadAll();
        getSupportActionBar().setTitle(R.string.personal_center_share_text);
    }

    final void loadAll() {
        // Keeps the uploading view when a reload comes from deleteLog or resetFilter while
        // uploadingFilter is set.
        if (uploadingFilter) {
            loadAllUploading();
        } else {
            ContentProviderClient client =
                    getContentResolver().acquireContentProviderClient(FileTransferProvider.contentUri);
            try {
                // Loads every row of the user, newest first; this branch does not touch the
                // refresh indicator.
                cursor = client.query(FileTransferProvider.contentUri, null, "user_id = ?",
                                      new String[] { userId },
                                      "time DESC");
                if (adapter == null) {
                    setupAdapter();
                }
                adapter.changeCursor(cursor);
                if (cursor != null && cursor.getCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                releaseClient(client);
            }
        }
    }

    private void loadProcessing() {
        ContentProviderClient client =
                getContentResolver().acquireContentProviderClient(FileTransferProvider.contentUri);
        try {
            // The processing view is the fixed set of states 9, 7, 10, 4 and 6, passed as separate
            // arguments.
            cursor = client.query(FileTransferProvider.contentUri, null,
                                  "user_id = ? AND (state = ? OR state = ? OR state = ? OR state = ? "
                                          + "OR state = ?)",
                                  new String[] {
                                          userId,
                                          String.valueOf(9),
                                          String.valueOf(7),
                                          String.valueOf(10),
                                          String.valueOf(4),
                                          String.valueOf(6)
                                  }, "time DESC");
            if (adapter == null) {
                setupAdapter();
            }
            adapter.changeCursor(cursor);
            if (cursor != null && cursor.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseClient(client);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The adapter calls this when an item asks to pause; state 8 is written for that id on the
     * background executor.
     */
    @Override
    public void onPauseRequested(int id) {
        /**
         * 更新数据库状态
         */
        runBackground(id, 8);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Home steps back from a filtered view to the full list before it finishes the activity;
        // the other items set the filter flags and the title.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (filterActive) {
                    currentFilter = -1;
                    resetFilter();
                } else {
                    finish();
                }
                break;
            case R.id.menu_share_all_log:
                currentFilter = -1;
                resetFilter();
                break;
            case R.id.menu_share_uploading:
                filterActive = true;
                uploadingFilter = true;
                filterUploading();
                getSupportActionBar().setTitle(R.string.uploading);
                break;
            case R.id.menu_share_processing:
                filterActive = true;
                uploadingFilter = false;
                filterProcessing();
                getSupportActionBar().setTitle(R.string.processing);
                break;
            case R.id.menu_share_pass:
                filterActive = true;
                uploadingFilter = false;
                filterDone();
                getSupportActionBar().setTitle(R.string.done);
                break;
        }
        // Returning false leaves the click open to any further handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The popup's choose button calls confirmDelete directly, without the confirmation dialog;
        // cancel only closes the popup.
        switch (v.getId()) {
            case R.id.select_dialog_choose:
                confirmDelete();
                break;
            case R.id.select_dialog_cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews must find listView before bindListeners uses it, and
        // readIntent must create the handler before the observer is built. Any Exception or Error
        // here is only printed.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.shared_list_ll);
            try {
                initToolbar();
            } catch (Exception e) {
                e.printStackTrace();
            }
            initViews();
            readIntent();
            bindListeners();
            requestQueue = Volley.newRequestQueue(this);
            uploadReceiver = new SharedListReceiver(this);
            contentObserver = new SharedListObserver(this, handler);
            loadInitialData();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.upload_title_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending handler message keeps queued results from running after
        // destruction; the queue then cancels requests tagged with this activity and stops.
        popupWindow = null;
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (requestQueue != null) {
                requestQueue.cancelAll(this);
                requestQueue.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a filter is active, any key press, not only back, is consumed and returns the list
        // to all rows.
        if (filterActive) {
            currentFilter = -1;
            resetFilter();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (filterActive) {
                    currentFilter = -1;
                    resetFilter();
                } else {
                    finish();
                }
                break;
            case R.id.menu_share_all_log:
                currentFilter = -1;
                resetFilter();
                break;
            case R.id.menu_share_uploading:
                filterActive = true;
                uploadingFilter = true;
                filterUploading();
                getSupportActionBar().setTitle(R.string.uploading);
                break;
            case R.id.menu_share_processing:
                filterActive = true;
                uploadingFilter = false;
                filterProcessing();
                getSupportActionBar().setTitle(R.string.processing);
                break;
            case R.id.menu_share_pass:
                filterActive = true;
                uploadingFilter = false;
                filterDone();
                getSupportActionBar().setTitle(R.string.done);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each step undoes one step of onResume: the receiver, the service binding (only if bound)
        // and the observer, followed by closing the cursor that onResume reloads.
        unregisterReceiver(uploadReceiver);
        try {
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getContentResolver().unregisterContentObserver(contentObserver);
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is set during construction, so the connection already exists when onResume binds.
     */
    private final ServiceConnection serviceConnection = new SharedServiceConnection(this);
    final UploadServiceCallbackStub syncObserver = new SyncProgressListener(this);

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver gets only "change_state" broadcasts.
        intentFilter.addAction("change_state");
        registerReceiver(uploadReceiver, intentFilter);
        try {
            // With notifyForDescendants set to false, the observer reacts only to notifications
            // for exactly this URI.
            getContentResolver().registerContentObserver(FileTransferProvider.contentUri, false, contentObserver);
            // Reapplies the last view; a currentFilter value outside -1, -2, -3 and 11 loads
            // nothing here.
            if (currentFilter == -1) {
                loadAll();
            } else if (currentFilter == -2) {
                filterProcessing();
            } else if (currentFilter == -3) {
                filterUploading();
            } else if (currentFilter == 11) {
                filterDone();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
        }

        Intent serviceIntent = new Intent(this, FileTransferService.class);
        // Binds on every resume, and BIND_AUTO_CREATE creates the service if it is not running;
        // onPause unbinds.
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        // The server list always restarts from the first page.
        if (currentPage != 1) {
            currentPage = 1;
        }
        // The server status is refreshed only while all rows are shown, and the spinner restarts
        // with it.
        if (currentFilter == -1)
            refreshIfOnline(true);
    }

}
