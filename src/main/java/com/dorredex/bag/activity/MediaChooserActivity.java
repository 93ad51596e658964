package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.jallevan.bag.R;
import com.dorredex.bag.mediachooser.fragment.BucketVideoFragment;
import com.dorredex.bag.mediachooser.fragment.VideoFragment;

/**
 * 选择本地视频：先列出视频文件夹，点开文件夹后列出其中的视频；选中的视频以结果 6 "videoPath" 返回。
 * 视频列表显示时按返回键回到文件夹列表。
 */
public class MediaChooserActivity extends BaseActionbarActivity implements Toolbar.OnMenuItemClickListener {
	BucketVideoFragment bucketFragment;
	VideoFragment videoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_chooser_main);
		initToolbar();
		bucketFragment = new BucketVideoFragment();
		bucketFragment.setFolderListener(new VideoFragmentSwitcher(this));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.media_chooser_fragment, bucketFragment);
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && bucketFragment.removed) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(videoFragment);
			transaction.replace(R.id.media_chooser_fragment, bucketFragment);
			transaction.commit();
			bucketFragment.setRemoved(false);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id._media_chooser_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setTitle(R.string.chooser_video);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return false;
	}
}
