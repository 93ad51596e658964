/*
 * Shows a user's profile details: avatar, name, signature, company, organization and position
 * labels, a follow button and a chat button. onCreate runs initViews, then initData (which reads
 * the "aweUserID" extra and sets app), then UserInfoLoader and, when online, AwesomeUserInfoLoader
 * on the network executor. The order matters because the later steps use userId and app. Following
 * goes through followUser, which queues PersonalInfoActionRunnable with the current followState,
 * while unfollowing first asks for confirmation. onFollowResult and onUnfollowResult also toggle
 * the chat button, which is shown only while followState is 2.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.AwesomeUserInfor;
import com.dorredex.bag.engine.dao.AwesomeEngine;
import com.dorredex.bag.im.activity.ChatActivity;
import com.dorredex.bag.im.cache.RosterDao;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.custom.CircleImageView;
import com.dorredex.bag.view.custom.LableCustom;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

/**
 * 用户信息界面
 */
public class AwesomePersonalInforActivity extends BaseActionbarActivity implements
		Toolbar.OnMenuItemClickListener, View.OnClickListener {

	/**
	 * Read by the follow-click throttle in onClick. Starting at 0 means the first click is never
	 * throttled.
	 */
	private long lastFollowClickTime = 0;

	View headView;
	CircleImageView headIcon;
	TextView nameText;
	ImageView genderIcon;
	// 关注按钮
	TextView followButton;
	// 个人签名
	EditText signatureText;

	LableCustom dynamicLabel, companyLabel, orgLabel, positionLabel;
	private Button chatButton;

	/**
	 * Follow result read by onFollowResult. Null means no reply and gives the timeout toast, and 1
	 * means success.
	 */
	Integer followResultBoxed;
	/**
	 * followState is 1 when a follow is offered, 2 when following and 3 when the button is hidden,
	 * as updateFollowButton draws it. followResultCode holds the unfollow result, where 1 means
	 * success.
	 */
	int userId, followState, followResultCode;
	AwesomeUserInfor userInfo;
	AwesomeEngine engine;

	// 附加属性
	PreferenceStore accountPrefs;
	RosterDao chatSession;
	PersonalInfoHandler uiHandler;
	BagApplication app;

	// 任务
	private PersonalInfoActionRunnable loadTask;
	/**
	 * Becomes true once a follow request is queued, and followUser refuses new requests while it
	 * stays true.
	 */
	boolean loading = false;

	/**
	 * The user id followed by the suffix stored in prefStore.
	 */
	String buildUserKey(int userId, PreferenceStore prefStore) {
		return userId + prefStore.getUserKeySuffix();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		// The header widgets are found inside headView, while the labels and the chat button are
		// found on the activity itself.
		headView = findViewById(R.id.personal_infor_head);

		headIcon = (CircleImageView) headView
				.findViewById(R.id.personal_user_icon_iv);

		nameText = (TextView) headView.findViewById(R.id.personal_user_name_tv);

		genderIcon = (ImageView) headView.findViewById(R.id.user_gender_icon);

		followButton = (TextView) headView
				.findViewById(R.id.personal_center_user_follow);
		followButton.setOnClickListener(this);

		signatureText = (EditText) headView
				.findViewById(R.id.personal_center_signature_text_tv);
		signatureText.setFocusable(false);
		signatureText.setFocusableInTouchMode(false);
		signatureText.setClickable(false);

		dynamicLabel = (LableCustom) findViewById(R.id.lable_aewsome_ynamic);
		dynamicLabel.setOnClickListener(this);
		companyLabel = (LableCustom) findViewById(R.id.lable_aewsome_company);
		orgLabel = (LableCustom) findViewById(R.id.lable_aewsome_org);
		positionLabel = (LableCustom) findViewById(R.id.lable_aewsome_position);
		chatButton = (Button) findViewById(R.id.btn_start_chat);
		chatButton.setOnClickListener(this);

		// A toolbar failure is printed so that the rest of the screen still works.
		try {
			initToolbar();
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	void setGenderIcon(int gender, ImageView imageView) {
		if (imageView != null) {
			// Gender 2 shows the women drawable and any other value shows the man drawable.
			if (gender == 2) {
				imageView.setImageResource(R.drawable.women);
			} else {
				imageView.setImageResource(R.drawable.man);
			}
		}

	}

	/**
	 * 更新状态按钮
	 */
	void updateFollowButton(int state, TextView followButton,
			int userStatus) {

		try {
			// userStatus 0 overrides every follow state: the button shows "已停用" and is disabled.
			if (userStatus == 0) {
				followButton.setVisibility(View.VISIBLE);
				followButton.setText("已停用");
				followButton.setEnabled(false);
			} else {
				switch (state) {
				case 1:
					followButton.setVisibility(View.VISIBLE);
					followButton.setClickable(true);
					followButton.setText("关注TA");
					// Chat is offered only in state 2, so it is hidden whenever a follow is
					// offered.
					chatButton.setVisibility(View.GONE);
					break;
				case 2:
					followButton.setVisibility(View.VISIBLE);
					followButton.setText("取消关注");
					chatButton.setVisibility(View.VISIBLE);
					break;
				case 3:
					// INVISIBLE, unlike GONE, keeps the button's space in the header. States other
					// than 1 to 3 leave the button untouched.
					followButton.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消关注 结果
	 */
	void onUnfollowResult(final Context context) {
		// Success resets the state to 1 and hides chat. Failure changes nothing but shows a toast.
		if (followResultCode == 1) {
			followState = 1;
			followButton.setText("关注TA");
			chatButton.setVisibility(View.GONE);
			ToastUtils.show(context, "取消关注成功", Toast.LENGTH_SHORT);
		} else {
			ToastUtils.show(context, "取消关注失败", Toast.LENGTH_SHORT);
		}

	}

	void startHeadLoad(final Context context, final String userID,
			final View headLayout) {
		// Runs AvatarLoadTask on the shared network executor.
		final AvatarLoadTask task = new AvatarLoadTask(this, context, userID);
		ThreadPools.networkExecutor.execute(task);
	}

	/**
	 * 以DisplayImageOptions显示图片
	 * 
	 * @param headImgPath
	 *            图片路径
	 * @param view
	 *            显示图像的视图
	 */
	final void displayHeadImage(final Context context, final String headImgPath,
			final ImageView view, final int gender) {
		// Gender 2 uses the women's display options and every other value uses the men's.
		if (gender == 2) {
			ImageLoader.getInstance().displayImage(headImgPath, view,
					BagApplication.getInstance().userHeadOptionsWomen());
		} else {
			ImageLoader.getInstance().displayImage(headImgPath, view,
					BagApplication.getInstance().userHeadOptionsMen());
		}

	}

	/**
	 * Dialog Fragment
	 */

	private DialogFragment confirmDialog;

	/**
	 * 显示确认对话框
	 */
	private void showConfirmDialog(String tag, String text) {
		// Only the positive action does work. It calls followUser, and since the dialog is shown
		// only in state 2, that request is an unfollow.
		final SimpleDialog.Builder builder = new SimpleDialog.Builder(
				R.style.SimpleDialogLight) {
			@Override
			public void onPositiveActionClicked(DialogFragment dialog) {
				super.onPositiveActionClicked(dialog);
				followUser();
			}

			@Override
			public void onNegativeActionClicked(DialogFragment dialog) {
				super.onNegativeActionClicked(dialog);

			}
		};

		builder.message(text).title(getString(R.string.hint))
				.positiveAction(getString(R.string.ok_text))
				.negativeAction(getString(R.string.no_text));
		// confirmDialog keeps a reference to the dialog most recently shown.
		confirmDialog = DialogFragment.newInstance(builder);
		confirmDialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * 初始化 Toolbar
	 */
	private void initToolbar() {
		final Toolbar toolbar = (Toolbar) findViewById(R.id._awesome_infor_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * 关注
	 */
	final void onFollowResult(Context context) {
		try {
			// followState 等于1时为 "关注" 按钮
			if (followResultBoxed != null) {
				// Success moves the state to 2, shows chat and toasts success. Any other code
				// keeps the state.
				if (followResultBoxed.intValue() == 1) {
					followState = 2;
					chatButton.setVisibility(View.VISIBLE);
					followButton.setText("取消关注");
					ToastUtils.show(context, "关注成功", Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(context, "关注失败", Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(context, "关注失败,请求超时请重试", Toast.LENGTH_SHORT);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} catch (final Error e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		chatSession = new RosterDao();
		uiHandler = new PersonalInfoHandler(this);

		app = BagApplication.getInstance();
		// Registers this activity with the application object.
		app.addActivity(this);
		accountPrefs = BagApplication.getSPAccount();

		// Falls back to 1 when the extra is missing. The dynamic label passes this id on to
		// AwesomePersonalCenterActivity under the same key.
		userId = getIntent().getIntExtra("aweUserID", 1);

	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		// Starts a separate thread for userId, so initData must have run first.
		new UserInfoLoader(this, userId).start();
	}

	/**
	 * 异步请求用户信息
	 */
	private void loadUserAsync() {
		ThreadPools.networkExecutor
				.execute(new AwesomeUserInfoLoader(
								AwesomePersonalInforActivity.this));
	}

	/**
	 * 点击关注按钮事件
	 */
	final void followUser() {
		// The click is ignored when offline or when loading is already true.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext()) && !loading) {
			loadTask = new PersonalInfoActionRunnable(this, followState, userId);
			ThreadPools.networkExecutor.execute(loadTask);
			// loading is set as soon as the task is queued, so a second tap cannot queue another
			// request.
			loading = true;
			BagApplication.getInstance().showLoadingDialog();
		}
	}

	/**
	 * Toolbar 箭头事件
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean handled = false;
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

	/**
	 * Click 事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.personal_center_user_follow://关注按钮事件
			// A click less than 2000 ms after lastFollowClickTime only shows a toast and moves
			// lastFollowClickTime to now.
			if ((System.currentTimeMillis() - lastFollowClickTime) < 2000L) {
				ToastUtils.show(getApplicationContext(), "请不要频繁点击哦~", Toast.LENGTH_SHORT);
				lastFollowClickTime = System.currentTimeMillis();
				return;
			}
			// An unfollow (state 2) goes through the confirmation dialog, while any other state
			// sends the request directly.
			if (followState == 2) {
				showConfirmDialog("", "真的要远离这个小伙伴吗？");
				return;
			}
			followUser();
			break;
		case R.id.lable_aewsome_ynamic://动态
			intent = new Intent();
			intent.setClass(this, AwesomePersonalCenterActivity.class);
			// These are the extras AwesomePersonalCenterActivity reads as the viewed user's id and
			// the title name.
			intent.putExtra("aweUserID", userId);
			if (userInfo != null) {
				intent.putExtra("aweName", userInfo.getUserName());
			}
			startActivity(intent);

			break;
		case R.id.btn_start_chat://聊天按钮事件
			intent = new Intent();
			intent.setClass(app, ChatActivity.class);
			// The chat target is the user id followed by the chat id suffix from the normal
			// preferences.
			intent.putExtra("to", String.valueOf(userId)
					+ BagApplication.getSPNormal().getChatIdSuffix());
			String headIconUrl = userInfo.getHeadIconUrl();
			// The head icon extra is added only when the loaded info has a URL.
			if (headIconUrl != null) {
				intent.putExtra("head_icon", headIconUrl);
			}
			intent.putExtra("name", userInfo.getUserName());
			intent.putExtra("from_contact", false);
			startActivity(intent);
			break;
		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aewsome_personal_infor_rl);
		try {
			initViews();
			initData();
			loadUserInfo();
			//只有用户登陆了才进行请求网络
			if (NetworkUtil.isNetworkAvailable(app)) {
				// Runs only when online, and the check uses app, which initData set.
				loadUserAsync();
				app.showLoadingDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {

		// Passing null removes every pending message, so the handler cannot reach this activity
		// after destroy.
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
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
		// Home finishes the activity, and the result still comes from super.
		return super.onOptionsItemSelected(item);
	}

}
