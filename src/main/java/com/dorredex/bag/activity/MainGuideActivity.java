package com.dorredex.bag.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jallevan.bag.R;

/**
 * 首页使用引导：第一次进入首页时盖在首页上的说明，点击任意处关闭
 */
public class MainGuideActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_guide_activity);
		findViewById(R.id.main_guide_root).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
