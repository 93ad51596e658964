package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.jallevan.bag.R;

/**
 * 更换绑定手机：先输入新号码（InputPhoneNumberFragment），再填写验证码（VerifyFragment）；成功后重新登录
 */
public class ChangePhoneActivity extends AppCompatActivity {

	/** 进入验证页，newnumber为不带空格的新号码 */
	final void showVerifyStep(String newPhone) {
		VerifyFragment fragment = new VerifyFragment();
		Bundle arguments = new Bundle();
		arguments.putString("newnumber", newPhone);
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.change_phone_container, fragment).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_phone_activity);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.change_phone_container, new InputPhoneNumberFragment()).commit();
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
}
