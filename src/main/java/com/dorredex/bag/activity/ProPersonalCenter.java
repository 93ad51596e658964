/*
 * Shows the signed-in user's profile summary (head image, name, gender icon, score, ranking) and a
 * set of entries that each open another screen. On every resume it queues a
 * ProPersonalCenterRefreshTask on the executor and a network profile request on a Volley queue.
 * The refresh task receives this activity. The network task receives the handler with code 2,
 * while loadLocalPersonal posts code 1 to the same handler. saveUserToProvider writes a Personal
 * into the content-provider row keyed by the stored user id, loadLocalPersonal reads that row
 * back, and bindPersonal pushes a Personal into the views. handler and requestQueue are created in
 * onCreate and set to null in onDestroy.
 */
package com.dorredex.bag.activity;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;
import com.jallevan.bag.R;
import com.dorredex.bag.activity.more.FocusListActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Personal;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.PersonalInfoTask;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.provider.UserProvider;
import com.dorredex.bag.view.custom.AnomalyTextView;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProPersonalCenter extends BaseNoticeViewAcitivity implements
		Toolbar.OnMenuItemClickListener, View.OnClickListener, FailureCallback,
		SessionExpiredCallback {
	/**
	 * Created in onCreate and set to null in onDestroy; loadLocalPersonal posts to it and the
	 * network task is given it.
	 */
	private ProPersonalCenterMessageHandler handler; // 消息处理器
	private CircleImageView headIconView; // 用户头像view
	private TextView usernameView; // 用户名view
	private ImageView genderIcon; // 性别标识view
	private AnomalyTextView scoreView; // 积分
	private AnomalyTextView rankingView; // 排名
	/**
	 * Per-activity Volley queue created in onCreate; onResume adds a profile request to it each
	 * time, and onDestroy cancels and stops it.
	 */
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_personal_center);
		// The handler and queue must exist before onResume, which uses both through
		// loadPersonalRequest.
		handler = new ProPersonalCenterMessageHandler(this);
		requestQueue = Volley.newRequestQueue(this);
		initViews();
		BagApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so coming back from any opened screen starts
		// another refresh.
		ExecutorHolder.getExecutor().execute(new ProPersonalCenterRefreshTask(this));
		try {
			// A new request is added on each resume; an exception while building it is printed and
			// does not stop the resume.
			loadPersonalRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// A null token removes every pending message and callback, so nothing queued is
			// handled after the views are gone.
			handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (requestQueue != null) {
				// Cancels only requests whose tag is this activity, then stops the queue's
				// dispatcher threads.
				requestQueue.cancelAll(this);
				requestQueue.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After this, a late loadLocalPersonal call fails at handler.obtainMessage; the exception
		// is caught and no message is sent.
		handler = null;
		requestQueue = null;
	}
	/**
	 * 初始化view
	 */
	private void initViews() {
		// Each step has its own try, so a missing stub, toolbar or view does not skip the steps
		// after it.
		try {
			initProgress(R.id.pro_personal_progress_viewStub);
			initSnackBar(R.id.pro_personal_snackbar_viewStub);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// 初始化toolbar
			setupToolbar();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// 找到各个view
			findViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 为view设置点击监听
		setClickListeners();
	}

	/**
	 * 为控件设置监听
	 */
	private void setClickListeners() {
		// Unlike the other steps in initViews, this call is not wrapped in a try, so a missing id
		// here throws out of onCreate.
		findViewById(R.id.pro_personal_header).setOnClickListener(this);
		findViewById(R.id.pro_personal_contacts).setOnClickListener(this);
		findViewById(R.id.pro_label_focus).setOnClickListener(this);
		findViewById(R.id.pro_label_collection).setOnClickListener(this);
		findViewById(R.id.pro_label_share).setOnClickListener(this);
		findViewById(R.id.pro_label_review).setOnClickListener(this);
		findViewById(R.id.pro_personal_sys_msg).setOnClickListener(this);
		findViewById(R.id.pro_label_calender).setOnClickListener(this);
		findViewById(R.id.pro_label_history).setOnClickListener(this);
		findViewById(R.id.pro_label_offline).setOnClickListener(this);
		findViewById(R.id.pro_personal_sys_setting).setOnClickListener(this);
		findViewById(R.id.pro_personal_test_video).setOnClickListener(this);
	}

	/**
	 * 找到各个view
	 */
	private void findViews() {
		// 头像
		headIconView = (CircleImageView) findViewById(R.id.personal_userhead_iv);
		// 用户名
		usernameView = (TextView) findViewById(R.id.personal_username_tv);
		// 性别标识
		genderIcon = (ImageView) findViewById(R.id.gender_icon);
		// 积分显示
		scoreView = (AnomalyTextView) findViewById(R.id.score_level_info);
		// 排名显示
		rankingView = (AnomalyTextView) findViewById(R.id.sort_level_info);
	}

	/**
	 * toolbar设置
	 */
	private void setupToolbar() {
		// 找到toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.pro_personal_toolbar);
		// 以support.v7包中annotation Toolbar 设置 Activity 的 ActionBar
		setSupportActionBar(toolbar);
		// 为Toolbar 设置item点击事件
		toolbar.setOnMenuItemClickListener(this);
		// 设置标题字体颜色
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		// 显示返回箭头
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled in setupToolbar arrives here as android.R.id.home and closes the
		// screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		// Only home is consumed; any other toolbar item returns false and is left unhandled here.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Reads the cached profile row for the stored user id and posts it to the handler as message
	 * code 1. The Personal is attached under "personal_info" only when a row exists, so a message
	 * without data means no cached user. A null or non-numeric user_score or user_ranking makes
	 * Double.valueOf or Long.valueOf throw before the message is built, and then nothing is
	 * posted.
	 */
	final void loadLocalPersonal() {
		try {
		// acquireContentProviderClient returns null when no provider matches; the query then
		// throws inside the inner try, and the finally skips release.
		ContentProviderClient client = BagApplication.getInstance()
				.getContentResolver()
				.acquireContentProviderClient(UserProvider.userUri);
		// The last path segment is the stored user id, e.g. id 42 gives .../user_table/user_id/42.
		Uri uri = Uri
				.parse("content://com.dorredex.bag.provider.UserProvider/user_table/user_id/"
						+ BagApplication.getSPNormal().getUserId());
		Cursor cursor = null;
		Personal p = null;
		try {
			cursor = client.query(uri, new String[] { "user_name",
					"user_head_url", "user_score", "user_ranking",
					"user_gender" }, null, null, null);
			// Only the first row is read if several match.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				p = new Personal();
				p.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
				p.setHeadIconUrl(cursor.getString(cursor.getColumnIndex("user_head_url")));
				p.setTotalIntegral(Double.valueOf(cursor.getString(cursor.getColumnIndex("user_score"))));
				p.setTotalRanking(Long.valueOf(cursor.getString(cursor.getColumnIndex("user_ranking"))));
				p.setGender(cursor.getInt(cursor.getColumnIndex("user_gender")));
			}
			// Sent even when no row was found, in that case with no data bundle.
			Message msg = handler.obtainMessage(1);
			if (p != null) {
				Bundle data = new Bundle();
				data.putParcelable("personal_info", p);
				msg.setData(data);
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cursor and client are closed in separate tries, so a failure closing one still
			// releases the other.
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (client != null) {
					client.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by all cases; only its class and, for some, its action differ.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.pro_personal_header:
			// Opens through the target's own launch helper instead of the shared intent.
			NewPersonalCenterActivity.launch(this);
			break;
		case R.id.pro_personal_contacts:
			intent.setClass(this, ContactsActivity.class);
			startActivity(intent);
			break;
		case R.id.pro_label_focus:
			intent.setClass(this, FocusListActivity.class);
			startActivity(intent);
			break;
		case R.id.pro_label_collection:
			// PersonalListActivity is opened by three entries that differ only in the action
			// string set on the intent.
			intent.setClass(this, PersonalListActivity.class);
			intent.setAction("my_favorite_action");
			startActivity(intent);
			break;
		case R.id.pro_label_share:
			// 设置我的分享
			intent.setClass(this, SharedListActivity.class);
			startActivity(intent);
			break;
		case R.id.pro_label_review:
			// 设置我的评论
			intent.setClass(this, KnowledgeCommentActivity.class);
			intent.setAction("com.dorredex.bag.personal.comment");
			startActivity(intent);
			break;
		case R.id.pro_personal_sys_msg:
			// 设置,系统公告
			intent.setClass(this, ProclamationActivity.class);
			startActivity(intent);
			break;
		case R.id.pro_label_calender:
			// 设置学习日历图
			intent.setClass(this, PersonalListActivity.class);
			intent.setAction("study_canlendar_action");
			startActivity(intent);
			break;
		case R.id.pro_label_history:
			// 设置历史
			intent.setClass(this, PersonalListActivity.class);
			intent.setAction("study_hirysto_action");
			startActivity(intent);
			break;
		case R.id.pro_label_offline:
			// 设置离线下载
			intent.setClass(this, DownloadListActivity.class);
			startActivity(intent);
			break;
		case R.id.pro_personal_test_video:
			// 测试Video类
			intent.setClass(this, TestActivity.class);
			startActivity(intent);
			break;
		case R.id.pro_personal_sys_setting:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Writes the profile into the cached user row for the stored user id: it updates the row if
	 * the id query finds one, otherwise it inserts. user_id, user_score and user_ranking are
	 * always written. Head URL, theme URL and phone number are written only when non-null, and
	 * gender only when non-zero, so an update keeps stored values for fields the Personal leaves
	 * empty.
	 */
	void saveUserToProvider(Personal p) {
		try {
		Cursor cursor = null;
		ContentProviderClient client = BagApplication.getInstance().getContentResolver()
				.acquireContentProviderClient(UserProvider.userUri);
		Uri uri = Uri
				.parse("content://com.dorredex.bag.provider.UserProvider/user_table/user_id/"
						+ BagApplication.getSPNormal().getUserId());
		// Inserts go to .../user_table/0 rather than to the id path used for the query and update.
		Uri insertUri = Uri
				.parse("content://com.dorredex.bag.provider.UserProvider/user_table/"
						+ 0);
		try {
			ContentValues values = new ContentValues();
			values.put("user_id", BagApplication.getSPNormal().getUserId());
			values.put("user_score", p.getTotalIntegral());
			values.put("user_ranking", p.getTotalRanking());

			String headUrl = p.getHeadIconUrl();
			if (headUrl != null) {
				values.put("user_head_url", headUrl);
			}
			
			String themeUrl = p.getUserThemeUrl();
			if (themeUrl != null) {
				values.put("user_theme_url", themeUrl);
			}
			int gender = p.getGender();
			if (gender != 0) {
				values.put("user_gender", gender);
			}
			String phoneNumber = p.getPhoneNumber();
			if (phoneNumber != null) {
				values.put("user_phone_number", phoneNumber);
			}
			
			cursor = client.query(uri, new String[] {"user_id" }, null, null, null);
			// A null cursor and an empty cursor both lead to an insert.
			if (cursor != null) {
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					client.update(uri, values, null, null);
				} else {
					client.insert(insertUri, values);
				}
			} else {
				client.insert(insertUri, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (client != null) {
					client.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载用户信息的网络请求
	 */
	private void loadPersonalRequest() {
		// Built with the handler and code 2; loadLocalPersonal posts code 1 to the same handler,
		// so the two sources are given different codes.
		PersonalInfoTask request = new PersonalInfoTask(handler, 2);
		// This activity receives the task's session-expiry and failure callbacks.
		request.setSessionListener(this);
		request.setFailureListener(this);
		StringRequest volleyRequest = RequestManager.getInstance().createPersonalInfoRequest(request,
				request);
		// Uses requestQueue, so this must run between onCreate and onDestroy; after onDestroy the
		// field is null.
		requestQueue.add(volleyRequest);
	}
	/**
	 * Shows a Personal in the header views. A gender of 0 falls back to the gender stored in
	 * preferences; 1 and 2 pick the men's and women's image options, and any other value uses the
	 * men's. The head image is loaded only when the view has no remembered URL or the URL differs,
	 * so a repeat bind with the same URL skips the reload; a null new URL against a stored one
	 * counts as different.
	 */
	void bindPersonal(Personal user) {
		int gender = user.getGender();
		if (gender == 0) {
			gender = BagApplication.getSPNormal().getGender();
		}
		try {
			if (headIconView.getIconUrl() == null) {
				if (gender == 1) {
					ImageLoader.getInstance()
					.displayImage(user.getHeadIconUrl(),
							headIconView, BagApplication.getInstance()
									.userHeadOptionsMen());
				} else if (gender == 2) {
					ImageLoader.getInstance()
					.displayImage(user.getHeadIconUrl(),
							headIconView, BagApplication.getInstance()
									.userHeadOptionsWomen());
				} else {
					ImageLoader.getInstance()
					.displayImage(user.getHeadIconUrl(),
							headIconView, BagApplication.getInstance()
									.userHeadOptionsMen());
				}
				// Remembering the URL here lets the next bind skip an unchanged image; if the URL
				// is null it stays null, so the next bind loads again.
				headIconView.setIconUrl(user.getHeadIconUrl());
			}
			else if (!headIconView.getIconUrl().equals(user.getHeadIconUrl())) {
				if (gender == 1) {
					ImageLoader.getInstance()
					.displayImage(user.getHeadIconUrl(),
							headIconView, BagApplication.getInstance()
									.userHeadOptionsMen());
				} else if (gender == 2) {
					ImageLoader.getInstance()
					.displayImage(user.getHeadIconUrl(),
							headIconView, BagApplication.getInstance()
									.userHeadOptionsWomen());
				} else {
					ImageLoader.getInstance()
					.displayImage(user.getHeadIconUrl(),
							headIconView, BagApplication.getInstance()
									.userHeadOptionsMen());
				}
				headIconView.setIconUrl(user.getHeadIconUrl());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same mapping as for the head image: 2 shows the pink icon, every other value the blue
		// one.
		if (gender == 1) {
			genderIcon.setImageResource(R.drawable.men_blue);
		} else if (gender == 2) {
			genderIcon.setImageResource(R.drawable.women_pink);
		} else {
			genderIcon.setImageResource(R.drawable.men_blue);
		}
		try {
			// Each text is set in its own try, so one failing view does not keep the others from
			// updating.
			usernameView.setText(user.getUserName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			scoreView
					.setCenterText(String.valueOf(user.getTotalIntegral()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			rankingView
					.setCenterText(String
							.valueOf(user.getTotalRanking()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure() {
		
	}
	@Override
	public void onSessionExpired() {
		
	}
	
}
