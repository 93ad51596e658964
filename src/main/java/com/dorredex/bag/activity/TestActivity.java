/*
 * Developer screen that opens web pages for testing. The go button sends a typed address to
 * WebControlCardActivity. The preset buttons send fixed or server-relative addresses to the same
 * activity, and the rank button opens WebTestActivity with no extras. All WebControlCardActivity
 * launches carry the "test_video" action and a "url" extra.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.util.ToastUtils;
import com.rey.material.widget.EditText;

public class TestActivity extends BaseNoticeViewAcitivity implements
		Toolbar.OnMenuItemClickListener, View.OnClickListener {
	
	private EditText urlEdit;
	
	private void initViews() {
		this.urlEdit = (EditText) findViewById(R.id.text_url_tv);

		findViewById(R.id.go_btn).setOnClickListener(this);
		findViewById(R.id.yiqixiu_btn).setOnClickListener(this);
		this.findViewById(R.id.web5_btn).setOnClickListener(this);
		this.findViewById(R.id.web4_btn).setOnClickListener(this);
		this.findViewById(R.id.web_rank_btn).setOnClickListener(this);
	}

	/**
	 * 测试网页所在的服务器，设置项 test_web_server（sp_bag）可改指其它机器
	 */
	private String testServer() {
		return getSharedPreferences("sp_bag", MODE_PRIVATE).getString("test_web_server",
				"http://192.168.1.170:82/");
	}


	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Consumes only the home item, returning true for it and false for everything else.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean handle = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handle = true;
			break;
		}
		return handle;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.go_btn:
			String urlStr = urlEdit.getText().toString();
			if (urlStr != null && !"".equals(urlStr)) {
				if (!urlStr.startsWith("http")) {
					ToastUtils.showLongToast(getApplicationContext(), "请输要访问的网址");
				} else {
					intent.setAction("test_video");
					intent.setClass(getApplicationContext(),
							WebControlCardActivity.class);
					intent.putExtra("url", urlStr);
					startActivity(intent);
				}
			} else { 
				ToastUtils.showLongToast(
						getApplicationContext(), "请输入链接");
			}
			break;
		case R.id.yiqixiu_btn:
			intent.setAction("test_video");
			intent.setClass(getApplicationContext(), WebControlCardActivity.class);
			intent.putExtra("url", "http://e.eqxiu.com/s/BB318bps");
			startActivity(intent);
			break;
			
		case R.id.web5_btn:
			intent.setAction("test_video");
			intent.setClass(getApplicationContext(), WebControlCardActivity.class);
			intent.putExtra("url", testServer() + "web5/");
			startActivity(intent);
			break;
		case R.id.web_rank_btn:
			intent.setClass(getApplicationContext(), WebTestActivity.class);
			startActivity(intent);
			break;
		case R.id.web4_btn:
			intent.setAction("test_video");
			intent.setClass(getApplicationContext(), WebControlCardActivity.class);
			intent.putExtra("url", testServer() + "web4/");
			startActivity(intent);
			break;
		}
	}

	/**
	 * The layout must be set before initToolbar and initViews look up their views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_video_layout);

		initToolbar();
		initViews();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handle = true;
			break;
		default:
			// Items other than home fall through to the base class, which decides what is
			// consumed.
			handle = super.onOptionsItemSelected(item);
		}
		return handle;
	}

}
