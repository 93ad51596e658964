/*
 * Lists comments in one of two modes, chosen by the intent action.
 * "com.dorredex.bag.knowledge.comment" shows the comments on the knowledge item kpId, with a menu
 * entry that opens StarCommentActivity. Any other action shows the user's own comments through a
 * second adapter. onCreate builds the toolbar, views, data and listeners in that order. Every
 * onResume reloads the list on a background thread and shows the application-wide loading dialog.
 * Posting trims the input, checks the network, starts a worker thread, then clears the input and
 * hides the keyboard. When postSucceeded is set, leaving by back reports result code 1 with
 * "postSucc".
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Comments;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.CommentAdapter;
import com.dorredex.bag.view.adapter.CommentAdapter2;

import java.util.ArrayList;

/**
 * 知识评论展开界面
 * 
 */
public class KnowledgeCommentActivity extends BaseActionbarActivity implements
		Toolbar.OnMenuItemClickListener, View.OnClickListener {

	ListView commentList; // 评论列表
	TextView emptyView; // 无评论显示View
	private EditText commentInput; // 评论输入
	Button sendButton; // 发送按钮
	LinearLayout inputLayout; // 输入管理
	SwipeRefreshLayout refreshLayout; // 刷新控件
	View footerView;
	private BagApplication app;
	PreferenceStore account;
	KnowledgeEngine engine;
	String action; // Activity跳转时传入的Action,决定评论的显示方式。
	int kpId; // 知识ID
	CommentAdapter commentAdapter; // 知识评论adapter
	CommentAdapter2 myCommentAdapter; // 个人评论adapter
	ArrayList<Comments> comments; // 某个知识的评论
	ArrayList<Comments> allComments;
	int lastCount;

	private InputMethodManager inputMethodManager;

	KnowledgeCommentHandler handler;

	/**
	 * 上拉加载更多时设置加载的页数
	 */
	int page = 1;

	/**
	 * 判断是不是评论成功，如果成功保存这个状态
	 */
	boolean postSucceeded = false;

	/**
	 * 发表评论的结果：1成功，-1失败
	 */
	int postResult;

	boolean refreshing = false;

	/**
	 * 上拉加载更多
	 */
	final void loadComments(int page) {
		// Starts the load regardless of network state, unlike loadPage.
		new Thread(new KnowledgeCommentLoadMoreTask(this, page)).start();
	}

	final void loadPage(int page) {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			// When offline, nothing happens and no message is shown.
			new Thread(new PersonalCommentLoadMoreTask(this, page)).start();
		}
	}

	private void sendComment(String content) {
		// When offline, no thread starts.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			new Thread(new KnowledgePostLoadTask(this, content)).start();
		}
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id._kp_comment_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	private void bindViews() {
		commentList = (ListView) findViewById(R.id.kp_comment_listview);
		emptyView = (TextView) findViewById(R.id.no_comments);
		commentInput = (EditText) findViewById(R.id.kp_comment_text);
		sendButton = (Button) findViewById(R.id.kp_comment_sendbtn);
		inputLayout = (LinearLayout) findViewById(R.id.kp_comment_layout);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.kp_comment_list_refresh);
		// The footer is inflated without a parent, and initData attaches it to the list.
		footerView = getLayoutInflater().inflate(R.layout.footer, null);
		commentInput.addTextChangedListener(new CommentTextWatcher(this));
	}

	private void initData() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		app = BagApplication.getInstance();
		account = BagApplication.getSPAccount();
		handler = new KnowledgeCommentHandler(this);
		action = getIntent().getAction();
		// When the extra is absent, kpId is -1, and that value is passed on to StarCommentActivity
		// unchanged.
		kpId = getIntent().getIntExtra("kpId", -1);
		engine = BeanFactory.getImpl(KnowledgeEngine.class);

		// The footer is added before setAdapter, the order older ListView versions require.
		commentList.addFooterView(footerView);
		// String literals are interned, so comparing the interned action by reference matches
		// equality of content.
		if (action != null && action.intern() == "com.dorredex.bag.knowledge.comment") {
			getSupportActionBar().setTitle("评论内容");
			commentAdapter = new CommentAdapter(getApplicationContext(),
					comments);
			commentList.setAdapter(commentAdapter);
		} else {
			getSupportActionBar().setTitle("我的评论");
			myCommentAdapter = new CommentAdapter2(getApplicationContext(),
					comments);
			commentList.setAdapter(myCommentAdapter);
		}
		app.addActivity(this);
	}

	private void bindListeners() {
		commentInput.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		commentList.setOnScrollListener(new CommentScrollListener(this));
		refreshLayout.setColorScheme(R.color.color_scheme_2_1,
				R.color.color_scheme_2_2, R.color.color_scheme_2_3,
				R.color.color_scheme_2_4);
		refreshLayout
				.setOnRefreshListener(new KnowledgeCommentRefreshListener(this));
	}

	final void loadKnowledgeComments() {
		new Thread(new KnowledgeCommentLoadTask(this)).start();
	}

	final void loadPersonalComments() {
		new Thread(new PersonalCommentLoadTask(this)).start();
	}

	private void submitComment() {
		String content = commentInput.getText().toString().trim();
		// Content that is empty after trimming, such as "   ", goes to the else branch and asks
		// the user to enter a comment.
		if (content != null && "".intern() != content.intern()) {
			if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				ToastUtils.showToast(getApplicationContext(), "网络不可用，请检查网络连接");
				return;
			}
			sendComment(content);
			// The hint is ignored, because showLoading always shows the application's single
			// loading dialog.
			showLoading("");
			commentInput.setText("");
			// The keyboard is hidden only while the input method is active. HIDE_NOT_ALWAYS leaves
			// it open if the user opened it explicitly.
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(
						commentInput.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else {
			ToastUtils.showToast(getApplicationContext(), "请输入您的评论");
		}
	}

	public void hideLoading() {
		app.dismissLoadingDialog();
	}

	public void showLoading(String hint) {
		app.showLoadingDialog();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.kp_comment_menu:
			Intent intent = new Intent(getApplicationContext(),
					StarCommentActivity.class);
			intent.putExtra("kpId", kpId);
			// Request code 1 identifies the StarCommentActivity result.
			startActivityForResult(intent, 1);
			// The menu entry returns false even though it starts an activity.
			return false;
		default:
			return false;
		}
	}

	/**
	 * Only the two known actions load anything. With any other action, including none, the
	 * personal adapter stays without a reload.
	 */
	public void refreshData() {
		if (action != null && action.intern() == "com.dorredex.bag.knowledge.comment") {
			loadKnowledgeComments();
			showLoading("");
		} else if (action != null
				&& action.intern() == "com.dorredex.bag.personal.comment") {
			loadPersonalComments();
			showLoading("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kp_comment_sendbtn:
			submitComment();
			break;
		case R.id.ib_top_left_back_parent:
			// When a comment was posted, result code 1 carries postSucc true and the flag is
			// cleared. page returns to 1 before finishing.
			if (postSucceeded) {
				Intent intent = new Intent();
				intent.putExtra("postSucc", postSucceeded);
				setResult(1, intent);
				postSucceeded = false;
			}
			page = 1;
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_comment_ll);
		// setupToolbar must come before initData, which sets the action bar title. bindViews must
		// also come first, because initData attaches the footer to the list.
		setupToolbar();
		bindViews();
		initData();
		bindListeners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// action is set in initData during onCreate, so it is known when the menu is built. Only
		// knowledge mode gets the star-comment entry.
		if (action != null && action.intern() == "com.dorredex.bag.knowledge.comment") {
			getMenuInflater().inflate(R.menu.kp_comment_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Clearing every pending message and callback keeps results posted by worker threads
			// from reaching an activity that has been destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// This sets the same result as the back button handler. Returning super lets the
			// default back handling finish the activity.
			if (postSucceeded) {
				Intent intent = new Intent();
				intent.putExtra("postSucc", postSucceeded);
				setResult(1, intent);
				postSucceeded = false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.kp_comment_menu:
			Intent intent = new Intent(getApplicationContext(),
					StarCommentActivity.class);
			intent.putExtra("kpId", kpId);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// The reload runs on every resume, including a return from StarCommentActivity, so the
		// list and dialog refresh each time.
		refreshData();
		super.onResume();
	}

}
