package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;

/**
 * 看图猜词游戏的玩法说明：勾选“不再提醒”后，下次直接进入游戏
 */
public class GameIntroActivity extends BaseActionbarActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_intro);
		CheckBox remindBox = (CheckBox) findViewById(R.id.game_intro_no_remind_cb);
		remindBox.setChecked(!BagApplication.getSPNormal().isNoticeGameGuide());
		remindBox.setOnCheckedChangeListener(new GameIntroCheckedListener(this));
		findViewById(R.id.game_intro_start_btn).setOnClickListener(this);
	}

	/**
	 * @param remind true: 下次仍先显示玩法说明
	 */
	final void saveRemindToPreferences(boolean remind) {
		BagApplication.getSPNormal().setNoticeGameGuide(remind);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.game_intro_start_btn) {
			startActivity(new Intent(this, GameActivity.class));
			finish();
		}
	}
}
