package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.dao.PersonalCenterEngine;
import com.dorredex.bag.thread.PersonalInfoThread;
import com.dorredex.bag.thread.Request;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;

/**
 * 修改个人简介（newsFeed）：保存时经 PersonalInfoThread 提交 UPDATE_INFORMATION_NEW，结果由 SignResultHandler 处理
 */
public class SignActivity extends BaseActionbarActivity implements View.OnClickListener {

	private EditText signText;
	private SignResultHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_activity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.sign_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		handler = new SignResultHandler(this);
		signText = (EditText) findViewById(R.id.sign_content_et);
		String newsFeed = getIntent().getStringExtra("newsFeed");
		if (newsFeed != null) {
			signText.setText(newsFeed);
			signText.setSelection(newsFeed.length());
		}
		findViewById(R.id.sign_save_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sign_save_btn && NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			PersonalInfoThread infoThread = new PersonalInfoThread(handler, 1);
			infoThread.setRequest(Request.MODIFY_SIGN);
			infoThread.setEngine(BeanFactory.getImpl(PersonalCenterEngine.class));
			infoThread.setSignature(signText.getText().toString());
			infoThread.start();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
