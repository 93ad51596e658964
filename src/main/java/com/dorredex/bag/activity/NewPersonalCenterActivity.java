/*
 * Shows the logged-in user's profile and opens the screens that edit each part of it. onCreate
 * binds the views, runs a PersonalInfoLoader on the shared executor, sets the user id from
 * preferences and registers with BagApplication. onResume then requests the full profile on a
 * PersonalInfoThread that reports to PersonalCenterHandler. The package-visible setters write
 * values into the views and fields. onClick starts the picker, gender, intro, QR and phone
 * screens, and onActivityResult applies a returned gender and unlocks the images.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.PersonalCenterEngine;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.thread.PersonalInfoThread;
import com.dorredex.bag.thread.Request;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import com.dorredex.bag.view.custom.CircleImageView;
import com.dorredex.bag.view.custom.LableCustom;

/**
 * 个人中心新页面
 */
public class NewPersonalCenterActivity extends BaseNoticeViewAcitivity
		implements View.OnClickListener, Toolbar.OnMenuItemClickListener {

	private ImageView themeView;
	private TextView usernameView;

	private CircleImageView headView;
	private LableCustom genderLabel;
	private LableCustom phoneLabel;
	private LableCustom introLabel;

	private LableCustom qrLabel;

	private LableCustom companyLabel;
	private LableCustom orgLabel;
	private LableCustom positionLabel;

	private String headUrl;
	private String themeUrl;

	/**
	 * 1 means male and 2 female, as used by setUserInfo and onActivityResult.
	 */
	private int gender;

	private int userId;

	String username;

	PersonalCenterHandler handler;

	private PreferenceStore prefs;

	private PersonalCenterEngine personalEngine;

	private void initToolbar() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id._personal_infor_toolbar);
		setSupportActionBar(mToolbar);
		mToolbar.setOnMenuItemClickListener(this);
		mToolbar.setTitleTextColor(this.getResources().getColor(
				R.color.icons));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
	 * Activity.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, NewPersonalCenterActivity.class);
		context.startActivity(intent);
	}

	/**
	 * A non-null url is also saved as the avatar in preferences. Gender 1 or 2 selects the male or
	 * female display options and label text. Any other gender loads no image and leaves the label
	 * unchanged.
	 */
	final void setUserInfo(String url, int gender) {

		this.headUrl = url;

		this.gender = gender;

		if (url != null) {

			prefs.setAvatarUri(url);

		}

		if (gender == 1) {

			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					url, headView, BagApplication.getInstance().userHeadOptionsMen());
			genderLabel.setLableInfo("男");
			
		} else if (gender == 2) {
			genderLabel.setLableInfo("女");
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					url, headView, BagApplication.getInstance().userHeadOptionsWomen());

		}

	}
	

	/**
	 * The theme image uses the group-head display options.
	 */
	void setThemeImage(String themeUrl) {

		this.themeUrl = themeUrl;
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(themeUrl,
				themeView, BagApplication.getInstance().groupHeadOptions());

	}

	void setUsername(String username) {
		if (username != null)
			usernameView.setText(username);
		else
			usernameView.setText("");
	}

	/**
	 * Exceptions from the executor are printed and ignored, so the screen still opens.
	 */
	private void loadUserInfo() {
		try {
			ExecutorHolder.getExecutor().execute(
					new PersonalInfoLoader(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the QR label's text and keeps the id for the QR card screen.
	 */
	private void setUserId(int userId) {
		qrLabel.setLableInfo("");
		this.userId = userId;
	}

	void setPhone(String phone) {
		if (phone != null)
			phoneLabel.setLableInfo(phone);
		else
			phoneLabel.setLableInfo("");
	}

	/**
	 * A network type of -1 counts as offline, and nothing is requested. Otherwise the full profile
	 * is requested and the app-wide loading dialog is shown. Because onResume calls this, it runs
	 * again each time the screen returns, for example after ModifyGender closes.
	 */
	private void fetchUserInfo() {
		if (NetworkUtil.getNetworkType(getApplicationContext()) == -1) {

			return;

		} else {

			PersonalInfoThread infoThread = new PersonalInfoThread(this.handler,
					1);
			personalEngine = BeanFactory
					.getImpl(PersonalCenterEngine.class);
			infoThread.setEngine(personalEngine);
			infoThread.setRequest(Request.GET_USER_FULL_INFO);
			infoThread.start();
			BagApplication.getInstance()
					.showLoadingDialog();

		}

	}

	/**
	 * A null intro shows a fixed placeholder sentence instead of an empty label.
	 */
	final void setIntro(String intro) {

		if (intro != null) {
			this.introLabel.setLableInfo(intro);
		} else {

			this.introLabel.setLableInfo("这家伙很懒，什么也没留下");

		}

	}

	final void setCompany(String company) {

		companyLabel.setLableInfo(company);

	}

	final void setOrg(String org) {
		this.orgLabel.setLableInfo(org);
	}

	final void setPosition(String position) {
		this.positionLabel.setLableInfo(position);
	}

	/**
	 * Only the home item is handled, by closing the screen; other items return false.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {

		boolean state = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			state = true;
			break;

		default:

			break;
		}
		return state;
	}

	/**
	 * Both images are made clickable again first, undoing onClick's lock whatever the result.
	 * Result code 1 carries the chosen gender in the result extra: 1 or 2 sets the label, and
	 * other values change nothing. Null data or any other exception is swallowed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {

			headView.setClickable(true);
			themeView.setClickable(true);

			switch (resultCode) {

			case 1:

				int result = data.getIntExtra("result", 0);

				if (result == 1) {

					this.genderLabel.setLableInfo("男");

				} else if (result == 2) {

					int gender = 2;

					this.gender = gender;

					this.genderLabel.setLableInfo("女");

				}
				break;

			default:
				break;
			}

		} catch (Exception e) {

		}

	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent();

			// The two image pickers share request code 2 and differ by the type extra: 2 for the
			// avatar, 1 for the theme. The gender screen uses request code 1.
			switch (v.getId()) {
			case R.id.abs_back_llayout:

				this.finish();
				break;

			case R.id.personal_userhead_iv:
				// Disabling the image stops a second tap from opening another picker before
				// onActivityResult enables it again.
				headView.setClickable(false);
				intent.setClass(NewPersonalCenterActivity.this,
						ChoicePicActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("currentIconURL", headUrl);
				this.startActivityForResult(intent, 2);

				break;

			case R.id.personal_theme_iv:

				themeView.setClickable(false);
				intent.setClass(NewPersonalCenterActivity.this,
						ChoicePicActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("currentIconURL", themeUrl);

				this.startActivityForResult(intent, 2);

				break;

			case R.id.lable_gender:
				intent.setClass(getApplicationContext(),
						ModifyGender.class);

				startActivityForResult(intent, 1);
				break;

			case R.id.lable_intro:
				intent.putExtra("newsFeed", introLabel.getLableInfo());
				intent.setClass(NewPersonalCenterActivity.this,
						SignActivity.class);
				startActivity(intent);
				break;

			case R.id.lable_qr:
				intent.setClass(NewPersonalCenterActivity.this,
						QrBusinessCardActivity.class);
				// The QR card receives the username, id, gender and avatar URL held by this
				// activity.
				intent.putExtra("username", username);
				intent.putExtra("userID", userId);
				intent.putExtra("gender", gender);
				intent.putExtra("headurl", this.headUrl);
				startActivity(intent);
				break;

			case R.id.lable_phone:
				intent.setClass(getApplicationContext(),
						ChangePhoneActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}

		} catch (Exception e) {
			// Any Exception or Error while starting a screen closes this activity.
			e.printStackTrace();
			this.finish();
		} catch (Error e) {
			e.printStackTrace();
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.new_personal_center);

			prefs = BagApplication.getSPNormal();

			handler = new PersonalCenterHandler(this);

			this.themeView = (ImageView) this
					.findViewById(R.id.personal_theme_iv);

			this.themeView.setOnClickListener(this);

			this.headView = (CircleImageView) this
					.findViewById(R.id.personal_userhead_iv);

			this.headView.setOnClickListener(this);

			this.usernameView = (TextView) this
					.findViewById(R.id.personal_username_tv);

			this.genderLabel = (LableCustom) this
					.findViewById(R.id.lable_gender);
			this.genderLabel.setOnClickListener(this);

			this.phoneLabel = (LableCustom) this.findViewById(R.id.lable_phone);
			this.phoneLabel.setOnClickListener(this);
			
			this.introLabel = (LableCustom) this
					.findViewById(R.id.lable_intro);
			this.introLabel.setOnClickListener(this);
			this.qrLabel = (LableCustom) this.findViewById(R.id.lable_qr);
			this.qrLabel.setOnClickListener(this);
			this.companyLabel = (LableCustom) this
					.findViewById(R.id.lable_company);
			this.orgLabel = (LableCustom) this.findViewById(R.id.lable_org);

			this.positionLabel = (LableCustom) this
					.findViewById(R.id.lable_position);

			// A toolbar failure is printed and does not stop the rest of setup.
			try {
				initToolbar();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Local loading starts here, before the network fetch in onResume.
			loadUserInfo();
			setUserId(prefs.getUserId());

			BagApplication.getInstance().addActivity(
					this);

			initProgress(R.id.new_personal_progress_viewStub);
		} catch (Exception | Error e) {
			// Any failure during setup closes the screen.
			e.printStackTrace();
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {

		Crouton.cancelAllCroutons();

		// Dropping pending messages keeps late results from updating this finished activity.
		if (this.handler != null)
			this.handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {

		// Low memory closes this screen outright.
		this.finish();

		super.onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean state = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			state = true;
			break;

		default:
			// Items other than home go to the default handling.
			state = super.onOptionsItemSelected(item);
			break;
		}
		return state;
	}

	@Override
	protected void onResume() {
		super.onResume();

		this.fetchUserInfo();
	}

}
