package com.dorredex.bag.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.im.cache.RosterDao;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.NetworkUtil;

import org.jivesoftware.smack.XMPPException;

/**
 * A chat peer's profile (extra "userId", from a chat avatar): name, gender and news feed from
 * IM_USER_INFORMATION, and unfollowing, which also drops the peer from the roster.
 */
public class UserInforActivity extends ActivitySupport implements View.OnClickListener {

	int targetUser;
	String userInfoJson;
	int removeResult;
	UserInfoHandler handler;
	TextView userNameText;
	TextView genderText;
	TextView newsFeedText;
	View infoContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_infor);
		targetUser = getIntent().getIntExtra("userId", -1);
		handler = new UserInfoHandler(this);
		userNameText = (TextView) findViewById(R.id.user_infor_name);
		genderText = (TextView) findViewById(R.id.user_infor_gender);
		newsFeedText = (TextView) findViewById(R.id.user_infor_news_feed);
		infoContainer = findViewById(R.id.user_infor_container);
		infoContainer.setVisibility(View.INVISIBLE);
		findViewById(R.id.user_infor_unfollow).setOnClickListener(this);
		app.showLoadingDialog();
		ThreadPools.networkExecutor.execute(new LoadUserInfoTask(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.user_infor_unfollow && NetworkUtil.isNetworkAvailable(this)) {
			ThreadPools.networkExecutor.execute(new RemoveFriendTask(this));
		}
	}

	void dismissProgress() {
		app.dismissLoadingDialog();
	}

	/** The peer's bare jid, the key of the roster and of the chat history. */
	String getFriendJid() {
		return targetUser + normalPrefs.getChatIdSuffix();
	}

	void removeFromRoster(Context ctx, String jid) throws XMPPException {
		new RosterDao().removeFriend(ctx, jid);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
