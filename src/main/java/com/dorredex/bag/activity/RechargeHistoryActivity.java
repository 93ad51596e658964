/*
 * Lists the recharge history for one exam under a header that shows a head image and the total
 * points received. onCreate first runs loadIntentExtras, which reads the extras and creates the
 * request queue and message handler. It then runs initViews, which binds the RecyclerView to an
 * adapter built from history and score, and finally loadHistory, which hands the first page to the
 * network executor. loadPage submits later pages the same way, and updateTotals fills and reveals
 * the header. onDestroy drops pending handler messages and cancels and stops the queue.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.RechargeHistoryBean;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.view.adapter.RechargeHistoryAdapter;
import com.dorredex.bag.view.custom.CircleImageView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RechargeHistoryActivity extends ActionBarActivity {
    /**
     * 分数
     */
    private Integer score;
    /**
     * 头像链接
     */
    private String headUrl;
    /**
     * 显示总分
     */
    private TextView userCountView, totalScoreView, examView;
    /**
     * 数据源
     */
    ArrayList<RechargeHistoryBean> history;
    /**
     * 页码 用于懒加载
     */
    int page = 1;
    /**
     * 考试名称
     */
    private String name;
    /**
     * 适配
     */
    RechargeHistoryAdapter adapter;
    /**
     * 支持库
     */
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * 当前考试 知识点 ID
     */
    int examId, kpId;
    /**
     * 用于更新UI
     */
    RechargeHistoryMessageHandler handler;
    /**
     * 表示当前正在加载
     */
    boolean loading = false;
    /**
     * 包含总金额的布局
     */
    private RelativeLayout totalScoreLayout;
    /**
     * RecyclerView 滚动监听
     */
    private RecyclerView.OnScrollListener scrollListener = new RechargeHistoryScrollListener(this);
    /**
     * 网络错误回调
     */
    private FailureCallback engineListener = new RechargeHistoryServerErrorCallback(this);
    /**
     * Session过期回调
     */
    private SessionExpiredCallback engineErrorListener = new RechargeHistoryTokenTimeoutCallback(this);
    private RequestManager engine;
    /**
     * 请求队列
     */
    private RequestQueue requestQueue;

    //---------------------------------------------------------------------------生命周期方法开始
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_history_ll);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.recharge_history_text);
        // loadIntentExtras must run first: initViews reads the headUrl and score it sets, and the
        // queue and handler it creates exist before any load is submitted.
        loadIntentExtras();
        initViews();
        loadHistory();
    }

    @Override
    protected void onDestroy() {
        // Resets paging and removes every pending handler message, so nothing queued is delivered
        // after destroy; requests tagged with this activity are then cancelled and the queue
        // stopped.
        page = 1;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
//---------------------------------------------------------------------------生命周期方法结束

    private void loadIntentExtras() {
        headUrl = getIntent().getStringExtra("headUrl");
        // Defaults when extras are absent are score 0, examId -1 and kpId 1; getIntExtra never
        // returns null, so the Integer score is always set here.
        score = getIntent().getIntExtra("score", 0);
        name = getIntent().getStringExtra("name");
        examId = getIntent().getIntExtra("examId", -1);
        kpId = getIntent().getIntExtra("kpId", 1);
        engine = RequestManager.getInstance();
        // Each activity gets a queue of its own, which onDestroy stops.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        handler = new RechargeHistoryMessageHandler(this);
        BagApplication.getInstance().addActivity(this);
    }

    final void updateTotals(int userCount) {
        // The header stays hidden until history holds at least one row. The total is score times
        // userCount: score 5 with 12 users shows 60 and 目前有12个人.
        if (history != null && history.size() != 0) {
            String scoreTotal = name + "共收到<br/><font color='#FF8800' size=30>" + score * userCount + "</font><font color='#FF8800'>分</font>";
            examView.setText(name + "共收到");
            totalScoreView.setText(score * userCount + "");
            userCountView.setText("目前有" + userCount + "个人");
            totalScoreLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        CircleImageView headView = (CircleImageView) findViewById(R.id.awesome_icon);
        totalScoreView = (TextView) findViewById(R.id.recharge_score_total);
        examView = (TextView) findViewById(R.id.recharge_exam);
        userCountView = (TextView) findViewById(R.id.recharge_user_count);
        totalScoreLayout = (RelativeLayout) findViewById(R.id.total_score_ll);
        if (headUrl != null) {
            ImageLoader.getInstance().displayImage(headUrl, headView, BagApplication.getInstance().userHeadOptionsMen());
        }
        recyclerView = (RecyclerView) findViewById(R.id.recharge_history_recycler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RechargeHistoryAdapter(getApplicationContext(), history, score);
        recyclerView.setAdapter(adapter);
        // The scroll listener was created during field initialisation, so it already holds this
        // activity.
        recyclerView.setOnScrollListener(scrollListener);
    }

    /**
     * Package-private so helper classes in this package that hold the activity can call it. The
     * page number goes to a RechargeHistoryPageLoader run on the shared network executor, and a
     * failure to submit is only logged.
     */
    final void loadPage(int page) {
        try {
            ThreadPools.networkExecutor.execute(new RechargeHistoryPageLoader(this, page));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载数据项
     */
    private void loadHistory() {
        try {
            // The first page uses its own loader type, which is given no page number.
            ThreadPools.networkExecutor.execute(new RechargeHistoryFirstPageLoader(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels by the RequestManager tag, unlike onDestroy, which cancels by this activity as tag;
     * the queue itself keeps running.
     */
    final void cancelRequests() {
        try {
            requestQueue.cancelAll(RequestManager.getInstance().getRequestTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
