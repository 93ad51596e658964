/*
 * Shows another user's profile page: a list header with avatar, name, signature, a follow button
 * and share/favorite tabs sits above a list of knowledge points. onCreate builds the toolbar and
 * header, then starts UserCenterLoadThread. Each onResume sets the title from the "aweName" extra,
 * requests the feed for the "aweUserID" extra and binds RemoteService, and onPause unbinds it
 * again. Background work fills userCenter, followResult and followResultCode, which the tab
 * clicks, row clicks and onFollowResult/onUnfollowResult then read. currentTab records which list
 * the adapter shows, so a row click is resolved against that same list.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.bag.ActivityState;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.bean.UserCenter;
import com.dorredex.bag.engine.dao.AwesomeEngine;
import com.dorredex.bag.im.cache.RosterDao;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.FollowButtonStyler;
import com.dorredex.bag.view.adapter.KnowledgePointAdapter;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 用户中心界面
 */
public class AwesomePersonalCenterActivity extends BaseNoticeViewAcitivity implements
        Toolbar.OnMenuItemClickListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Its type is declared outside this activity's package and nothing shown here reads it.
     */
    ActivityState remoteService;
    /**
     * onPause unbinds only while this is true and then clears it, because unbindService throws
     * IllegalArgumentException for a connection that is not registered.
     */
    boolean serviceBound;

    // 分享/收藏标签样式
    private FollowButtonStyler followStyler;

    /**
     * When false, showLoadingDialog2 skips the application loading dialog, but loadFeed still
     * starts its request.
     */
    public boolean showLoadingEnabled = true;
    /**
     * 1 means the favorites (collection) list is shown and 2 means the share list. onClick sets it
     * and onItemClick reads it, so row clicks made before any tab click are looked up in the
     * collection list.
     */
    int currentTab = 1;
    /**
     * Sent with each follow request. A successful follow sets it to 2 ("取消关注") and a successful
     * unfollow sets it to 1 ("关注TA"). It stays 0 until one of those succeeds or other code sets
     * it.
     */
    int followState;
    /**
     * Unfollow result read by onUnfollowResult, where 1 means success.
     */
    int followResult;
    private TextView indicatorText;
    private TextView indicatorBlank;
    KnowledgePointAdapter listAdapter;
    /**
     * Boxed follow result read by onFollowResult. Null is reported as a timeout and 1 as success.
     */
    Integer followResultCode;

    // 个人中心用户详细信息
    UserCenter userCenter;

    /**
     * normalPrefs supplies the logged-in user's id to startUserLoad.
     */
    PreferenceStore accountPrefs, normalPrefs;

    EditText signatureText;
    BagApplication app;
    RosterDao chatSession;

    /**
     * Created in onCreate, and onDestroy clears its queue.
     */
    PersonalCenterHandler2 uiHandler;

    // 头部关注按钮
    TextView followButton;
    ImageView genderIcon;
    TextView nameText;
    CircleImageView headIcon;
    FrameLayout headLayout;
    TextView shareButton, favoriteButton;
    ListView listView;

    /**
     * Looked up through BeanFactory when the activity object is constructed, and set to null in
     * onDestroy.
     */
    AwesomeEngine engine = BeanFactory.getImpl(AwesomeEngine.class);

    /**
     * 生成 用户Key
     */
    final String buildUserKey(final int user, final PreferenceStore prefStore) {
        // The id followed by "@" and the XMPP domain, e.g. user 42 gives "42@bagserver".
        return user + prefStore.getUserKeySuffix();
    }

    /**
     * 初始化 Toolbar
     */
    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id._awesome_personal_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran just
        // above. The home arrow it enables is handled by onMenuItemClick and
        // onOptionsItemSelected, and both of them finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 取消关注
     */
    void onUnfollowResult(final Context context) {
        // Only 1 counts as success and moves the state back to 1, so the next click follows again.
        // Any other value leaves followState unchanged.
        if (followResult == 1) {
            followState = 1;
            followButton.setText("关注TA");
            ToastUtils.show(context, "取消关注成功", Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(context, "取消关注失败", Toast.LENGTH_SHORT);
        }
    }

    final void loadUserData(final Context context, final String userID, final View headLayout2) {
        // Runs LoadDrawableTask on the shared network executor, off the UI thread.
        final LoadDrawableTask task = new LoadDrawableTask(this, context, userID);
        ThreadPools.networkExecutor.execute(task);
    }

    /**
     * 以DisplayImageOptions显示图片
     *
     * @param headImgPath 图片路径
     * @param view 显示图像的视图
     */
    final void displayHeadImage(final Context context, final String headImgPath,
                                final ImageView view, final int gender) {
        // Gender 2 uses the women's display options, and every other value, including 0, uses the
        // men's.
        if (gender == 2) {
            ImageLoader.getInstance().displayImage(headImgPath, view,
                    BagApplication.getInstance().userHeadOptionsWomen());
        } else {
            ImageLoader.getInstance().displayImage(headImgPath, view,
                    BagApplication.getInstance().userHeadOptionsMen());
        }
    }
    /**
     * 关注结果
     */
    void onFollowResult(final Context context) {
        // Any Exception or Error thrown while updating the button is printed and swallowed here.
        try {
            // followState 等于1时为 "关注" 按钮
            if (followResultCode != null) {
                // Code 1 moves the state to 2, so the next click sends an unfollow. Other codes
                // keep the state and only show a toast.
                if (followResultCode.intValue() == 1) {
                    followState = 2;
                    followButton.setText("取消关注");
                } else {
                    ToastUtils.show(context, "关注失败", Toast.LENGTH_SHORT);
                }

            } else {
                ToastUtils.show(context, "关注失败,请求超时请重试", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }


    /**
     * onResume binds with this same instance and onPause unbinds it, which unbindService requires.
     */
    private ServiceConnection serviceConnection = new PersonalCenterServiceConnection(this);

    /**
     * 启动用户信息加载线程
     */
    private void startUserLoad() {
        // The viewed user comes from the intent. The target is the logged-in user's id.
        final UserCenterLoadThread loadThread = new UserCenterLoadThread(this);
        loadThread.setUserId(getViewedUserId());
        loadThread.setTargetId(normalPrefs.getUserId());
        loadThread.start();
    }

    /**
     * 请求用户的 Feed
     */
    private void loadFeed(final int userId) {
        // When offline, nothing is requested and no loading dialog appears.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            // A new plain thread runs UserCenterLoadTask each time onResume calls this, so every
            // return to the screen requests the feed again.
            new Thread(createFeedTask(userId)).start();
            showLoadingDialog2();
        }
    }

    private Runnable createFeedTask(final int userId) {
        return new UserCenterLoadTask(this, userId);
    }

    final String getUserName() {
        // AwesomePersonalInforActivity puts this extra only when its user info has loaded. A null
        // value leaves the toolbar title unchanged.
        return this.getIntent().getStringExtra("aweName");
    }

    private int getViewedUserId() {
        // Falls back to 1 when the intent has no "aweUserID" extra.
        return this.getIntent().getIntExtra("aweUserID", 1);
    }

    private void initHeader() {

        // 初始化 Header信息
        final View headerView = View.inflate(getApplicationContext(),
                R.layout.awesome_personal_header, null);
        // The header is inflated detached and only later added to the list, so its widgets are
        // found on headerView and not on the activity.
        headLayout = (FrameLayout) headerView.findViewById(R.id.awesome_personal_center_head);

        followButton = (TextView) headerView.findViewById(R.id.personal_center_user_follow);
        followButton.setOnClickListener(this);
        // The follow button starts hidden.
        followButton.setVisibility(View.GONE);
        headIcon = (CircleImageView) headerView.findViewById(R.id.personal_user_icon_iv);

        nameText = (TextView) headerView.findViewById(R.id.personal_user_name_tv);

        genderIcon = (ImageView) headerView.findViewById(R.id.user_gender_icon);

        signatureText = (EditText) headerView.findViewById(R.id.personal_center_signature_text_tv);
        // With focus and clicks turned off, the signature EditText only displays text and never
        // opens the keyboard.
        signatureText.setFocusable(false);
        signatureText.setFocusableInTouchMode(false);
        signatureText.setClickable(false);

        // 分享 和喜欢按钮
        shareButton = (TextView) headerView.findViewById(R.id.awesome_personal_center_share);
        shareButton.setOnClickListener(this);
        favoriteButton = (TextView) headerView.findViewById(R.id.awesome_personal_center_favorite);
        favoriteButton.setOnClickListener(this);
        final LinearLayout indicatorLayout = (LinearLayout) headerView
                .findViewById(R.id.awesome_personal_center_indicator_ll);
        indicatorText = (TextView) indicatorLayout
                .findViewById(R.id.awesome_personal_center_indicator);
        indicatorBlank = (TextView) indicatorLayout
                .findViewById(R.id.awesome_personal_center_indicator_blank);
        // The blank indicator gets the main_title color before any tab is chosen.
        indicatorBlank.setBackgroundResource(R.color.main_title);

        listView = (ListView) findViewById(R.id.awesome_personal_center_share_lst);
        // Passing false for isSelectable keeps the header out of item clicks, but it still
        // occupies position 0, which is why onItemClick subtracts 1.
        listView.addHeaderView(headerView, null, false);
        // The adapter starts with null data until a tab click calls updateData.
        listAdapter = new KnowledgePointAdapter(AwesomePersonalCenterActivity.this, null, 3);

        listAdapter.setListView(listView);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

    }

    private void showLoadingDialog2() {
        if (showLoadingEnabled) {
            BagApplication.getInstance().showLoadingDialog();
        }
    }

    /**
     * 关注或取消关注请求
     */
    private void followUser() {
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            // Until userCenter has loaded, a follow click does nothing, even when online.
            if (userCenter == null) {
                return;
            }
            final int userId = getViewedUserId();

            // The request carries the current followState and the viewed user's id.
            ThreadPools.networkExecutor.execute(new AwesomeActionRunnable(this, followState,
                    userId));
        }
    }

    final void showShareTab() {

        // followStyler is null until onCreate creates it, which happens after initHeader.
        if (followStyler != null) {
            // For the share tab, main_title and gray are passed as the two colors and user_center
            // and main_title as the two resource ids. showFavoriteTab passes each pair in the
            // opposite order.
            followStyler
            .applyStyle(getResources().getColor(R.color.main_title),
                            getResources().getColor(R.color.gray), R.color.user_center,
                            R.color.main_title);
        }
    }

    final void showFavoriteTab() {
        if (followStyler != null) {
            followStyler.applyStyle(getResources().getColor(R.color.gray), getResources()
                    .getColor(R.color.main_title), R.color.main_title, R.color.user_center);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = false;
        // Only the home arrow is consumed. Every other item returns false.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.awesome_personal_center_share:
                showShareTab();
                // Before userCenter loads, a tab click restyles the tabs but leaves the list and
                // currentTab unchanged.
                if (userCenter != null && listAdapter != null) {
                    final ArrayList<KnowledgePoint> shareList = userCenter.getShareList();
                    listAdapter.updateData(shareList);
                    currentTab = 2;
                }
                break;
            case R.id.awesome_personal_center_favorite:
                showFavoriteTab();
                if (userCenter != null && listAdapter != null) {
                    final ArrayList<KnowledgePoint> collection = userCenter.getCollectionList();
                    listAdapter.updateData(collection);
                    currentTab = 1;
                }
                break;
            case R.id.ib_top_left_back_parent:
                // 左上角返回按钮
                this.finish();
                break;
            case R.id.personal_center_user_follow:
                // 关注按钮
                followUser();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.awesome_personal_center);
        initToolbar();
        app = BagApplication.getInstance();

        accountPrefs = BagApplication.getSPAccount();
        normalPrefs = BagApplication.getSPNormal();

        // initHeader must run before FollowButtonStyler is built, because the styler takes the
        // share, favorite and indicator views that initHeader creates.
        initHeader();

        chatSession = new RosterDao();
        followStyler = new FollowButtonStyler(shareButton, favoriteButton, indicatorBlank,
                indicatorText);
        uiHandler = new PersonalCenterHandler2(this);

        // A failure while starting the load is printed, so the screen still opens.
        try {
            startUserLoad();
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The engine and application references are dropped, and uiHandler's pending messages are
        // removed next.
        engine = null;
        app = null;

        if (uiHandler != null) {
            // Passing null removes every pending callback and message, so nothing queued for this
            // handler runs after destroy.
            uiHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // listView 点击事件
        KnowledgePoint kp = null;

        // Row clicks do nothing before userCenter has loaded.
        if (userCenter != null) {
            if (currentTab == 1) {
                final ArrayList<KnowledgePoint> collection = userCenter.getCollectionList();
                if (collection != null) {
                    // Position 0 is the header, so position 3 opens index 2 of the current list.
                    kp = collection.get(position - 1);
                }
            } else if (currentTab == 2) {
                final ArrayList<KnowledgePoint> shareList = userCenter.getShareList();
                if (shareList != null) {
                    kp = shareList.get(position - 1);
                }

            }
            if (kp != null) {
                // The detail screen is started with the application as its context, plus the
                // item's id and thumbnail.
                KpDetailActivity.launch(app, kp.getKpID(), kp.getThumbIcon());
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory this screen closes itself.
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Home finishes the activity here, but the return value still comes from super, unlike in
        // onMenuItemClick.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Unbinding is guarded by serviceBound, and any failure is printed rather than thrown.
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        final String userName = getUserName();
        if (userName != null) {
            // For example, a name "X" gives the title "X的动态".
            getSupportActionBar().setTitle(userName + "的动态");
        }
        // 加载 Feed
        loadFeed(getViewedUserId());
        // The service is bound on every resume with the logged-in user's id as "user_id", and
        // BIND_AUTO_CREATE starts it if it is not running.
        final Intent i = new Intent(this, RemoteService.class);
        i.putExtra("user_id", BagApplication.getSPNormal().getUserId());
        bindService(i, serviceConnection, BIND_AUTO_CREATE);

    }

}
