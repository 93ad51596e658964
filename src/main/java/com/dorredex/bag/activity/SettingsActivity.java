package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.jallevan.bag.R;
import com.dorredex.bag.fragment.AboutUsFragment;
import com.dorredex.bag.fragment.ActionDoneCallback;
import com.dorredex.bag.fragment.ChangePasswordFragment;
import com.dorredex.bag.fragment.FeedBackFragment;
import com.dorredex.bag.fragment.LoadStateListener;
import com.dorredex.bag.fragment.PasswordChangedCallback;
import com.dorredex.bag.fragment.ResultCallback;
import com.dorredex.bag.fragment.SettingsMainFragment;

/**
 * 设置：宿主设置主界面，以及从它打开的修改密码、关于我们和意见反馈
 */
public class SettingsActivity extends AppCompatActivity implements LoadStateListener,
		ActionDoneCallback, PasswordChangedCallback, ResultCallback {

	private void showFragment(Fragment fragment, int titleId, boolean addToBackStack) {
		setTitle(titleId);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction().replace(R.id.settings_container, fragment);
		if (addToBackStack) {
			transaction.addToBackStack(getString(titleId));
		}
		transaction.commit();
	}

	/** 设置主界面的“修改密码” */
	@Override
	public void onLoadStart() {
		ChangePasswordFragment fragment = new ChangePasswordFragment();
		fragment.setListener(this);
		showFragment(fragment, R.string.settings_title_change_password, true);
	}

	/** 设置主界面的“关于我们” */
	@Override
	public void onLoadFinish() {
		AboutUsFragment fragment = new AboutUsFragment();
		fragment.setListener(this);
		showFragment(fragment, R.string.settings_title_about_us, true);
	}

	/** 关于我们的“意见反馈” */
	@Override
	public void onDone() {
		FeedBackFragment fragment = new FeedBackFragment();
		fragment.setListener(this);
		showFragment(fragment, R.string.settings_title_feedback, true);
	}

	/** 密码已修改：回到上一页 */
	@Override
	public void onPasswordChanged() {
		getSupportFragmentManager().popBackStack();
	}

	/** 反馈已发送：回到上一页 */
	@Override
	public void onResult() {
		getSupportFragmentManager().popBackStack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		FragmentManager.OnBackStackChangedListener titleUpdater =
				new FragmentManager.OnBackStackChangedListener() {
					@Override
					public void onBackStackChanged() {
						FragmentManager fm = getSupportFragmentManager();
						int count = fm.getBackStackEntryCount();
						setTitle(count == 0 ? getString(R.string.settings_title)
								: fm.getBackStackEntryAt(count - 1).getName());
					}
				};
		getSupportFragmentManager().addOnBackStackChangedListener(titleUpdater);
		if (savedInstanceState == null) {
			SettingsMainFragment mainFragment = new SettingsMainFragment();
			mainFragment.setCallback(this);
			showFragment(mainFragment, R.string.settings_title, false);
		} else {
			titleUpdater.onBackStackChanged();
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof SettingsMainFragment) {
			((SettingsMainFragment) fragment).setCallback(this);
		} else if (fragment instanceof ChangePasswordFragment) {
			((ChangePasswordFragment) fragment).setListener(this);
		} else if (fragment instanceof AboutUsFragment) {
			((AboutUsFragment) fragment).setListener(this);
		} else if (fragment instanceof FeedBackFragment) {
			((FeedBackFragment) fragment).setListener(this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
