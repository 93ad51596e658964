package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;
import com.dorredex.bag.util.PhotoCapture;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 更换头像（type 2）或主题背景（type 1）：显示当前图片，从相册选图或拍照后上传到
 * THEME_OR_HEADICON_CHANGE，结果由 ChoicePicHttpCallback 提示并关闭本页
 */
public class ChoicePicActivity extends BaseActionbarActivity implements View.OnClickListener {

	/** 1 主题背景，2 头像 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_pic_activity);
		type = getIntent().getIntExtra("type", 2);
		Toolbar toolbar = (Toolbar) findViewById(R.id.choice_pic_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(type == 1 ? R.string.choice_pic_theme_title : R.string.choice_pic_head_title);

		ImageView preview = (ImageView) findViewById(R.id.choice_pic_preview_iv);
		String currentUrl = getIntent().getStringExtra("currentIconURL");
		if (currentUrl != null) {
			ImageLoader.getInstance().displayImage(currentUrl, preview);
		}
		findViewById(R.id.choice_pic_album_btn).setOnClickListener(this);
		findViewById(R.id.choice_pic_camera_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_pic_album_btn:
			startActivityForResult(new Intent(this, PicSelectActivity.class), 1);
			break;
		case R.id.choice_pic_camera_btn:
			PhotoCapture.startCamera(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == 1 && data != null) {
			path = data.getStringExtra("images");
		} else if (requestCode == 5001) {
			path = PhotoCapture.photoPath;
		}
		if (path != null) {
			uploadPicture(path);
		}
	}

	/**
	 * 以 multipart 上传图片（字段 imgfile），token 与 type 放在地址的查询参数中
	 */
	private void uploadPicture(String path) {
		AjaxParams params = new AjaxParams();
		try {
			params.put("imgfile", new File(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		String url = ConstantValue.THEME_OR_HEADICON_CHANGE + "?token="
				+ BagApplication.getSPAccount().getToken() + "&type=" + type;
		new FinalHttp().post(url, params, new ChoicePicHttpCallback(this));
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
