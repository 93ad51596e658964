/*
 * Hosts an image picker whose single container first shows the bucket fragment. The back key reads
 * that fragment's showingImages flag to return from the image fragment to it instead of closing
 * the screen, and the toolbar's up arrow finishes the activity.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.jallevan.bag.R;
import com.dorredex.bag.mediachooser.fragment.BucketImageFragment;
import com.dorredex.bag.mediachooser.fragment.ImageFragment;

public class ImageChooserActivity extends BaseActionbarActivity implements Toolbar.OnMenuItemClickListener {
	BucketImageFragment bucketFragment;
	ImageFragment imageFragment;

	private FragmentTransaction fragmentTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_chooser_main);
		initToolbar();
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		bucketFragment = new BucketImageFragment();
		fragmentTransaction.replace(R.id.media_chooser_fragment, bucketFragment);
		fragmentTransaction.commit();
		// The listener is attached after commit; commit only schedules the transaction, and the
		// fragment object already exists to receive it.
		bucketFragment.setFolderListener(new ImageChooserFolderListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the bucket fragment reports it is showing images, back swaps the image fragment out
		// for the bucket fragment and clears the flag. It then returns without calling super, so
		// the activity stays open. Any other key, or back while the list shows, gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && bucketFragment.showingImages) {
			if (bucketFragment == null) {
				bucketFragment = new BucketImageFragment();
			}
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(imageFragment);
			transaction.replace(R.id.media_chooser_fragment, bucketFragment);
			transaction.commit();
			bucketFragment.setShowingImages(false);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id._media_chooser_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setTitle(R.string.chooser_image);
		// The up arrow shown here arrives as android.R.id.home, which both menu handlers answer by
		// finishing.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			return true;
		}
		}
		return false;
	}
}
