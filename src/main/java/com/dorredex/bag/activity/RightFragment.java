/*
 * Builds a side menu with a user header, score history and settings rows, and a fourteen-entry
 * list, and routes taps to other screens. onCreateView inflates the root. onActivityCreated then
 * looks up the views in it, sets the version text from preferences and fills the list adapter in a
 * fixed order that the position switch in onItemClick mirrors. onClick handles the header image,
 * score history and settings rows. Both click handlers call the optional OnCompleteListener.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.more.FocusListActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.PreferenceStore;

public class RightFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {

	private View rootView;
	private ImageView userHeadView;
	private TextView userNameView, userScoreView, versionView,scoreSortView;

	private PreferenceStore prefs;
	/**
	 * Notified on every header click and every list tap; when it is null nothing is called.
	 */
	private OnCompleteListener callback;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView runs before this and sets rootView, so this branch matters only if it did
		// not; it then inflates a copy without a parent.
		if(rootView == null){
			rootView = View.inflate(getActivity(), R.layout.right_menu_ll, null);
		}
		prefs = BagApplication.getSPNormal();
		View indicator = rootView.findViewById(R.id.right_list_indicator);
		// A ListView despite the local name.
		ListView  gridView = (ListView ) rootView.findViewById(R.id.right_grid);
		gridView.setOnItemClickListener(this);
		// The indicator view is handed to the scroll listener together with this fragment.
		gridView.setOnScrollListener(new FooterScrollListener2(this,indicator));
		// -----------------------------------------头部
		userHeadView = (ImageView) rootView.findViewById(R.id.right_user_head);
		userHeadView.setOnClickListener(this);
		userNameView = (TextView) rootView.findViewById(R.id.right_user_name);
		scoreSortView = (TextView) rootView.findViewById(R.id.right_score_sort);
		versionView = (TextView) rootView.findViewById(R.id.right_version_name);
		// Failures while setting the version text are only logged, so the rest of the menu still
		// builds.
		try{
			versionView.setText(BagApplication.getSPNormal().getVersionName());
		}catch (Exception e) {
			e.printStackTrace();
		}
		userScoreView = (TextView) rootView.findViewById(R.id.right_user_score);
		rootView.findViewById(R.id.right_score_history).setOnClickListener(this);
		rootView.findViewById(R.id.right_setting).setOnClickListener(this);
		// ------------------------------------------网格视图
		RightMenuAdapter adapter = new RightMenuAdapter(getActivity());
		// Entry order is the position contract for onItemClick: index 0 here is case 0 there, so
		// moving or inserting an entry needs the same change in that switch.
		adapter.add(new TextEntry(this,"学习历史", R.drawable.right_history));
		adapter.add(new TextEntry(this,"通讯录", R.drawable.right_contact));
		adapter.add(new TextEntry(this,"离线学习", R.drawable.right_offline));
		adapter.add(new TextEntry(this,"消息", R.drawable.right_msg));
		adapter.add(new TextEntry(this,"收藏", R.drawable.right_collection));
		adapter.add(new TextEntry(this,"伙伴圈", R.drawable.right_group));
		adapter.add(new TextEntry(this,"我的评论", R.drawable.right_review));
		adapter.add(new TextEntry(this,"我的分享", R.drawable.right_share));
		adapter.add(new TextEntry(this,"关注", R.drawable.focus_icon));
		adapter.add(new TextEntry(this,"摇一摇", R.drawable.shake_phone));
		adapter.add(new TextEntry(this,"玩一玩", R.drawable.play_game));
		adapter.add(new TextEntry(this,"学习日历", R.drawable.learn_calender));
		adapter.add(new TextEntry(this,"我的专题", R.drawable.my_subject));
		adapter.add(new TextEntry(this,"标杆", R.drawable.right_awesome));
		gridView.setAdapter(adapter);
		gridView.setSelector(R.drawable.menu_list_selector);
	}
	
	
	@Override
	public void onClick(View v) {
		// Built up front but used only by the first two cases; the settings case builds its own
		// intent.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.right_user_head:
			intent.setClass(getActivity(), NewPersonalCenterActivity.class);
			startActivity(intent);
			break;
		//个人中心
		case R.id.right_score_history:
			intent.setClass(getActivity(), IntegralHistoryActivity.class);
			startActivity(intent);
			break;
		//积分中心
		case R.id.right_setting:
			Intent settingIntent = new Intent(getActivity(), SettingsActivity.class);
			startActivity(settingIntent);
			break;
		default : 
			break;
		}
		
		// Runs after any click, including ids without a case.
		if(callback != null){
			callback.onComplete();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.right_menu_ll, container, false);
		// The touch listener on the root is given this fragment.
		rootView.setOnTouchListener(new ConsumeTouchListener2(this));
		return rootView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The callback runs before the switch, so it fires even for a position with no case.
		if(callback != null){
			callback.onComplete();
		}
		Intent intent = new Intent();
		// Position 13 has no case, so tapping that entry starts no activity.
		switch (position) {
		case 0: 
			intent.setClass(getActivity(), PersonalListActivity.class);
			// Positions 0, 4 and 11 all open PersonalListActivity, and only the action string
			// tells them apart.
			intent.setAction("study_hirysto_action");
			startActivity(intent);
			break;
		case 1:
			intent.setClass(getActivity(), ContactsActivity.class);
			startActivity(intent);
			break;// 通讯录
		case 2:
			intent.setClass(getActivity(), DownloadListActivity.class);
			startActivity(intent);
			break;// 离线学习
		case 3:
			intent.setClass(getActivity(), ProclamationActivity.class);
			startActivity(intent);
			break;// 消息
		case 4:
			intent.setClass(getActivity(), PersonalListActivity.class);
			intent.setAction("my_favorite_action");
			startActivity(intent);
			break;// 收藏
		case 5:
			intent.setClass(getActivity(), com.dorredex.bag.im.activity.FriendCircleActivity.class);
			startActivity(intent);
			break;// 伙伴圈
		case 6:
			intent.setClass(getActivity(), KnowledgeCommentActivity.class);
			intent.setAction("com.dorredex.bag.personal.comment");
			startActivity(intent);
			break;// 我的评论
		case 7:
			intent.setClass(getActivity(), ShareMainActivity.class);
			startActivity(intent);
			break;// 我的分享
		case 8:
			intent.setClass(getActivity(), FocusListActivity.class);
			startActivity(intent);
			break;// 关注
		case 9:
			intent.setClass(getActivity(), ShakeActivity.class);
			startActivity(intent);
			break;// 摇一摇
		case 10:
			// Goes to the intro screen while the preference flag is set; when no preferences were
			// loaded it goes straight to the game.
			if(prefs != null && prefs.isNoticeGameGuide()){
				intent.setClass(getActivity(), GameIntroActivity.class);
			}else{
				intent.setClass(getActivity(), GameActivity.class);
			}
			startActivity(intent);
			break;// 玩一玩
		case 11:
			intent.setClass(getActivity(), PersonalListActivity.class);
			intent.setAction("study_canlendar_action");
			startActivity(intent);
			break;// 学习日历
		case 12:
			intent.setClass(getActivity(), SubjectActivity.class);
			intent.putExtra("startFlag", 1);
			startActivity(intent);
			break;// 专题
		default:
			break;
		}
	}
}
