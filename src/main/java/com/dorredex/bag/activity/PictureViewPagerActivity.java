package com.dorredex.bag.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorredex.bag.view.custom.SelectListener;
import com.dorredex.bag.view.custom.SmoothImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 全屏查看图片：extras "paths"（网址或本地路径）与 "position"（首先显示的一张）。左右滑动切换，
 * 点击图片缩回并关闭。
 */
public class PictureViewPagerActivity extends Activity {

	private ArrayList<String> paths;
	private ViewPager pager;
	private TextView indexText;
	private boolean closing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paths = getIntent().getStringArrayListExtra("paths");
		if (paths == null) {
			paths = new ArrayList<String>();
		}
		int position = getIntent().getIntExtra("position", 0);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		pager.setAdapter(new PicturePagerAdapter(position));
		root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		indexText = new TextView(this);
		indexText.setTextColor(Color.WHITE);
		root.addView(indexText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);

		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				showIndex(page);
			}
		});
		pager.setCurrentItem(position);
		showIndex(position);
	}

	private void showIndex(int page) {
		indexText.setText((page + 1) + "/" + paths.size());
	}

	/**
	 * 缩回当前图片，完毕后关闭
	 */
	final void close() {
		if (closing) {
			return;
		}
		closing = true;
		View current = pager.findViewWithTag(pager.getCurrentItem());
		if (current instanceof SmoothImageView && ((SmoothImageView) current).getDrawable() != null) {
			((SmoothImageView) current).transformOut();
		} else {
			finishWithoutAnimation();
		}
	}

	final void finishWithoutAnimation() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		close();
	}

	private static String toUri(String path) {
		if (path == null || path.contains("://")) {
			return path;
		}
		return "file://" + path;
	}

	private class PicturePagerAdapter extends PagerAdapter {
		private int enterPosition;

		PicturePagerAdapter(int enterPosition) {
			this.enterPosition = enterPosition;
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final SmoothImageView image = new SmoothImageView(PictureViewPagerActivity.this);
			image.setTag(position);
			image.setOnTransformListener(new SelectListener() {
				@Override
				public void onIndexChanged(int state) {
					if (state == 2) {
						finishWithoutAnimation();
					}
				}
			});
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
				}
			});
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ImageLoader.getInstance().displayImage(toUri(paths.get(position)), image);
			if (position == enterPosition) {
				// Only the picture opened first zooms in.
				enterPosition = -1;
				image.transformIn();
			}
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
