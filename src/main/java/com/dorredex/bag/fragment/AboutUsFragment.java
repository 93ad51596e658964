/*
 * Shows the about screen: the stored version name, a contact number that opens the dialer, an
 * update check, an auto-update switch, a user guide entry and a feedback entry. onViewCreated
 * reads the saved auto-update flag, builds the handler and then wires the views, so the switch
 * starts in the stored state. Clicks land in onClick, which dispatches by view id, while the
 * switch has its own listener object. The update check starts a new thread only when a network is
 * present, and onDestroy clears the handler's queue so nothing queued runs after the fragment is
 * gone.
 */
package com.dorredex.bag.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.BaseNoticeViewFragment;
import com.dorredex.bag.activity.more.NewSplashActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.custom.ProLabelItemView;
import com.rey.material.widget.Switch;

public class AboutUsFragment extends BaseNoticeViewFragment implements View.OnClickListener{

	private View rootView;
	private TextView callUsText;//联系客服
	private TextView versionText;//版本号
	private RelativeLayout checkUpdateLayout;//检查更新布局
	private Switch autoUpdateSwitch;//是否自动更新
	private ProLabelItemView userGuideItem;//用户指南
	private ProLabelItemView feedbackItem;//用户反馈

	/**
	 * Mirror of the stored auto-update preference; loaded in onViewCreated and flipped only by
	 * toggleAutoUpdate.
	 */
	private boolean autoUpdateEnabled;

	AboutUsUpdateHandler handler;

	private ActionDoneCallback listener;

	private void initViews() {
		callUsText = (TextView) rootView.findViewById(R.id.call_us_tv);
		versionText = (TextView) rootView.findViewById(R.id.version_code);
		versionText.setText(BagApplication.getSPNormal().getVersionName());
		checkUpdateLayout = (RelativeLayout) rootView.findViewById(R.id.check_for_update_rl);
		autoUpdateSwitch = (Switch) rootView.findViewById(R.id.auto_update_switches);
		autoUpdateSwitch.setChecked(autoUpdateEnabled);
		userGuideItem = (ProLabelItemView) rootView.findViewById(R.id._item_user_guide_label);
		feedbackItem = (ProLabelItemView) rootView.findViewById(R.id._item_feedback_label);

		bindListeners();
	}

	private void bindListeners() {
		callUsText.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		userGuideItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		autoUpdateSwitch.setOnCheckedChangeListener(new AboutUsSwitchListener(this));
	}

	/**
	 * Flips the flag, then pushes it to the switch and to stored preferences so field, view and
	 * storage stay equal; starting from false, all three end up true.
	 */
	final void toggleAutoUpdate() {
		autoUpdateEnabled = !autoUpdateEnabled;
		autoUpdateSwitch.setChecked(autoUpdateEnabled);
		BagApplication.getSPNormal().setAutoUpdate(autoUpdateEnabled);
	}

	private void checkForUpdate() {
		// With no network the tap does nothing and no thread starts.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			new Thread(new AboutUsCheckUpdateTask(this)).start();
		}
	}

	public void setListener(ActionDoneCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_us_tv:
			String number = callUsText.getText().toString().trim();
			// trim() turns a label of only spaces into an empty string, so only real text reaches
			// the dialer; ACTION_DIAL opens the dialer prefilled rather than placing the call.
			if (number!=null && !number.equals("")) {
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
				startActivity(phoneIntent);
			}
			break;
		case R.id.check_for_update_rl:
			checkForUpdate();
			break;
		case R.id._item_user_guide_label:
			Intent intent = new Intent();
			intent.setAction("FROM_SETTINGS");
			intent.setClass(getActivity(), NewSplashActivity.class);
			startActivity(intent);
			break;
		case R.id._item_feedback_label:
			// Feedback is handed to whoever registered through setListener; with none set the tap
			// is ignored.
			if (listener!=null) {
				listener.onDone();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.about_us_fragment_sv, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.about_us_fragment_sv, null);
		}
		// Read before initViews, which sets the switch from this field.
		autoUpdateEnabled = BagApplication.getSPNormal().isAutoUpdate();
		handler = new AboutUsUpdateHandler(this);
		initViews();
	}
}
