package com.dorredex.bag.mediachooser.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.BaseActionbarActivity;
import com.dorredex.bag.activity.ImageChooserActivity;
import com.dorredex.bag.mediachooser.adapter.PictureAdapter;
import com.dorredex.bag.mediachooser.adapter.PictureViewHolder;
import com.dorredex.bag.mediachooser.bean.ImageBean;
import com.dorredex.bag.mediachooser.bean.ImageFolder;
import com.dorredex.bag.mediachooser.util.SelectionConfig;
import com.dorredex.bag.util.PhotoCapture;

/**
 * 选择图片：第一格拍照，其余为媒体库中的图片（新的在前）；工具栏的“相册”按文件夹浏览（ImageChooserActivity）。
 * 选满 SelectionConfig.maxSelection 张后以 RESULT_OK 返回，"images" 为选中图片的路径（多张以逗号分隔）。
 */
public class PicSelectActivity extends BaseActionbarActivity implements OnSelectionChangeListener,
		SelectedCountProvider, AdapterView.OnItemClickListener {

	private static final int REQUEST_ALBUM = 1;
	private static final int MENU_ALBUM = 1;

	private PictureAdapter adapter;
	private ImageFolder folder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.the_picture_selection);
		Toolbar toolbar = (Toolbar) findViewById(R.id.pic_select_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setTitle(R.string.chooser_image);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		GridView gridView = (GridView) findViewById(R.id.pic_select_grid);
		adapter = new PictureAdapter(this, gridView, this);
		adapter.setSelectionListener(this);
		folder = loadImages();
		adapter.setImages(folder);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * 第 0 项是拍照格的占位
	 */
	private ImageFolder loadImages() {
		ImageFolder all = new ImageFolder();
		all.imageList.add(new ImageBean(null));
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					if (path != null) {
						all.imageList.add(new ImageBean(path));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		all.count = all.imageList.size();
		return all;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			PhotoCapture.startCamera(this);
		} else {
			// The check box is hidden; a tap toggles it, which runs the selection rules.
			((PictureViewHolder) view.getTag()).checkBox.toggle();
		}
	}

	@Override
	public int getSelectedCount() {
		int count = 0;
		for (int i = 1; i < folder.count; i++) {
			if (folder.imageList.get(i).isChecked) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void onSelectionChanged() {
		int count = getSelectedCount();
		getSupportActionBar().setSubtitle(count + "/" + SelectionConfig.maxSelection);
		if (count >= SelectionConfig.maxSelection) {
			StringBuilder paths = new StringBuilder();
			for (int i = 1; i < folder.count; i++) {
				ImageBean bean = folder.imageList.get(i);
				if (bean.isChecked) {
					paths.append(paths.length() == 0 ? "" : ",").append(bean.path);
				}
			}
			returnImages(paths.toString());
		}
	}

	private void returnImages(String images) {
		Intent data = new Intent();
		data.putExtra("images", images);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ALBUM, Menu.NONE, R.string.chooser_album)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case MENU_ALBUM:
			startActivityForResult(new Intent(this, ImageChooserActivity.class), REQUEST_ALBUM);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5001 && resultCode == Activity.RESULT_OK && PhotoCapture.photoPath != null) {
			// 拍照
			returnImages(PhotoCapture.photoPath);
		} else if (requestCode == REQUEST_ALBUM && resultCode == 7 && data != null) {
			// 相册中选中的一张
			returnImages(data.getStringExtra("imagePath"));
		}
	}
}
