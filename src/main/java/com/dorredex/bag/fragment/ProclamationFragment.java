/*
 * Announcement list screen backed by a RecyclerView. onViewCreated builds the views, a local
 * broadcast receiver, a Volley queue and a handler, then queues the list request, whose
 * StringResultTask posts code 1 to that handler; failures and expired sessions go to the two
 * listener fields. Marking a page read in the adapter comes back through loadPage, which runs a
 * MicroNoticeTask on the network pool. The receiver is registered only between onResume and
 * onPause, and onDestroy cancels queued requests and drops pending handler messages.
 */
package com.dorredex.bag.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;
import com.jallevan.bag.R;
import com.dorredex.bag.activity.BaseNoticeViewFragment;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.engine.StringResultTask;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.MicroNoticeAdapter;
import com.dorredex.bag.view.adapter.NoticeClickListener;

/**
 * 公告内容列表
 */
public class ProclamationFragment extends BaseNoticeViewFragment
{ 
    private View rootView;
    RecyclerView recyclerView;
    TextView emptyView;
    MicroNoticeAdapter adapter;
    /**
     * Progress is shown on a load only while this is true; onDestroy sets it back to true.
     */
    boolean firstLoad = true;
    private RequestQueue requestQueue;
    /**
     * Created in onViewCreated before the first load, because the request task and MicroNoticeTask
     * both post to it.
     */
    ProclamationHandler handler;
    private LinearLayoutManager layoutManager;
    private LocalBroadcastManager broadcastManager;
    private SysMsgReceiver receiver;
    
    /**
     * Created once per fragment instance, so the retry count in RetryOnErrorListener spans every
     * request this fragment makes.
     */
    private FailureCallback errorListener = new ServerErrorListener(this);
    private SessionExpiredCallback retryListener = new RetryOnErrorListener(this);   
    NoticeClickListener itemListener = new NoticeItemListener(this);
    
    /**
     * 后台上报公告已读
     */
    final void loadPage(int page)
    {
        // Offline calls are dropped silently, unlike loadNotices, which shows a toast.
        if(NetworkUtil.isNetworkAvailable(getActivity()))
        {
            ThreadPools.networkExecutor.execute(new MicroNoticeTask(this, page));
        }
    }
    
    /**
     * 创建视图
     */
    private void initViews()
    {     
        initProgressView(rootView, R.id.proclamation_fragment_progress_viewStub);
        initSnackBar(rootView, R.id.proclamation_fragment_snackbar_viewStub);
        
        emptyView = (TextView)rootView.findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.proclamation_list_recycler);
       
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
       
        adapter = new MicroNoticeAdapter(getActivity());
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);
    }
    
    /**
     * 加载数据
     */
    final void loadNotices()
    {
        if(NetworkUtil.isNetworkAvailable(getActivity()))
        {
            try
            {
                // The task posts its result to handler with code 1.
                StringResultTask task = new StringResultTask(handler, 1);
                task.setFailureListener(errorListener);
                task.setSessionListener(retryListener);

                StringRequest request = RequestManager.getInstance().createProclamationRequest(task, task);

                requestQueue.add(request);

                // Progress appears after the request is queued, and only while firstLoad is set.
                if (firstLoad)
                {
                    showProgress();
                }

                
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            ToastUtils.showToast(getActivity(), "网络不可用");
        }
    }
   
    final void retryLoad()
    {
        try
        {
            // Queues the retry request RequestManager builds; RetryOnErrorListener calls this when
            // the session has expired.
            requestQueue.add(RequestManager.getInstance().createRetryRequest());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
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
        rootView = inflater.inflate(R.layout.proclamation_fragment_rl,container,false);
     
        return rootView;
    }
    
    @Override
    public void onDestroy()
    {
        if(requestQueue != null)
        {
            // cancelAll(this) cancels the requests tagged with this fragment; the queue is then
            // stopped and cleared, so a later onViewCreated builds a new one.
            requestQueue.cancelAll(this);
            requestQueue.stop();
            requestQueue = null;
        }
        if(handler != null)
        {
            // A null token removes every pending message and callback, so no late result touches
            // the destroyed views.
            handler.removeCallbacksAndMessages(null);
        }

        firstLoad = true;
        super.onDestroy();
    }
    
    @Override
    public void onPause()
    {      
        // Mirrors the registration in onResume; broadcastManager and receiver are set in
        // onViewCreated, which runs before onResume.
        broadcastManager.unregisterReceiver(receiver);
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        IntentFilter filter = new IntentFilter();
        // The receiver is registered for these two actions only while the fragment is resumed.
        filter.addAction("action_sys_msg");
        filter.addAction("refresh_pushHistory");
        broadcastManager.registerReceiver(receiver, filter);     
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        
        // Fallback inflation without a parent, for the case where onCreateView left rootView null.
        if (rootView == null)
        {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.proclamation_fragment_rl, null);
        }
        initViews();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        receiver = new SysMsgReceiver(this);
        recyclerView.setLayoutManager(layoutManager);
        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // The handler must exist before loadNotices, which hands it to the request task.
        handler = new ProclamationHandler(this);
        loadNotices();  
    }
}
