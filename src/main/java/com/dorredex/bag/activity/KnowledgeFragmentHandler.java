/*
 * Applies knowledge-list results to the fragment on the UI thread. Every message first hides
 * progress. Then what picks the step: 1 for cache data read, 5 for fresh data, 2 for a loaded
 * extra page, 3 for adapter save errors and 4 for an update flag. applyDefault fills the list, the
 * flower pager and its indicator, and switches between the list and the no-data text or snackbar.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.KnowledgeDefault;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.view.adapter.GuidePageAdapter;
import com.dorredex.bag.view.viewpagerindicator.JazzyViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class KnowledgeFragmentHandler extends Handler {

	private WeakReference<KnowledgeFragment> fragmentRef;

	public KnowledgeFragmentHandler(KnowledgeFragment fragment) {
		this.fragmentRef = new WeakReference<KnowledgeFragment>(fragment);
	}

	/**
	 * 应用默认的知识点数据
	 * 
	 * @param message
	 * @param fragment
	 */
	private void applyDefault(Message message, KnowledgeFragment fragment) {
		// The data is read again here, so callers may pass a message whose "kpDefault" is null. A
		// null value leads to the no-data snackbar.
		fragment.defaultData = (KnowledgeDefault) message.getData()
				.getSerializable("kpDefault");

		if (fragment.defaultData == null) {
			fragment.refreshLayout.setVisibility(View.GONE);
			// 插入一个无法获取数据的提示，无法滑动刷新
			fragment.showSnackBar("暂时没有知识点，赶快去分享吧~");
			fragment.getView().invalidate();
		} else {
			fragment.dismissSnackBar();
			// statusText is set only by an earlier run of the no-data branch below. Removing it
			// here lets fresh data replace that text.
			if (fragment.statusText != null) {
				fragment.rootLayout.removeView(fragment.statusText);
				fragment.refreshLayout.setVisibility(View.VISIBLE);
			}
			fragment.knowledgePoints = fragment.defaultData.getKpList();
			fragment.flowerKnowledges = fragment.defaultData.getFlowerList();

			// 知识点数据绑定适配器
			try {
				fragment.knowledgeAdapter
						.setPoints(fragment.knowledgePoints);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			// The first point's id becomes selectedKpId. The full-screen text is added only when
			// both the point list and the flower list are missing or empty.
			if (fragment.knowledgePoints != null
					&& fragment.knowledgePoints.size() != 0) {
				fragment.selectedKpId = fragment.knowledgePoints.get(0)
						.getKpID();
			} else if (fragment.flowerKnowledges == null
					|| fragment.flowerKnowledges.size() == 0) {
				// 没有数据源(无知识点和鲜花知识点)
				fragment.refreshLayout.setVisibility(View.GONE);
				fragment.statusText = new TextView(fragment
						.getActivity());
				fragment.statusText
						.setLayoutParams(new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
				fragment.statusText.setTextSize(18);
				fragment.statusText.setTextColor(fragment
						.getActivity()
						.getResources()
						.getColor(R.color.gray_text_dark));
				fragment.statusText.setGravity(Gravity.CENTER);
				fragment.statusText.setText(R.string.nodata_shared_text);
				fragment.rootLayout
						.addView(fragment.statusText);
			}

			// With no flowers the header holding the pager is removed. Otherwise the pager is
			// rebuilt from the flower list.
			if (fragment.flowerKnowledges == null
					|| fragment.flowerKnowledges.size() == 0) {
				// 没有鲜花知识点，去掉top view
				fragment.listView
						.removeHeaderView(fragment.headerView);
			} else {
				// 刷新鲜花知识点视图
				fragment.counter = 0;
				// counter is reset first so the pager and indicator both start at page 0.
				ArrayList pages = fragment
						.createKpViews(fragment.flowerKnowledges);

				GuidePageAdapter pageAdapter = new GuidePageAdapter(
						fragment.topPager, pages);

				fragment.topPager
						.setAdapter(pageAdapter);
				fragment.topPager
						.setCurrentItem(fragment.counter);
				fragment.topPager
						.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
				fragment.topIndicator
						.setViewPager(fragment.topPager);
				fragment.topIndicator
						.setCurrentItem(fragment.counter);
				pageAdapter.notifyDataSetChanged();

				// 刷新鲜花数据
				fragment.topTitle
						.setText(fragment.flowerKnowledges
								.get(0).getTitle());
				// refreshLayout is made visible here, or when an earlier no-data text is removed.
				fragment.refreshLayout
						.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// fragment may be null once collected. Each case then throws inside the outer try, which
		// only prints the error.
		KnowledgeFragment fragment = this.fragmentRef.get();
		super.handleMessage(msg);
		try {
			// Progress is hidden before the switch so that every message type, including unknown
			// ones, ends the loading state.
			this.fragmentRef.get().hideProgress();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		try {
			switch (msg.what) {
			case 4:
				// 知识点需要更新
				String isKnowledgePointUpdate = (String) msg.obj;
				// The update flag in obj must be the string "1" to reload page 1. Comparing
				// interned strings with == makes equal text match.
				if ("1".intern() == isKnowledgePointUpdate
						.intern()) {
					fragment.requestPage(1);
				}
				break;
			case 3:
				// 文件保存失败的提示
				switch (msg.arg1) {
				case 1:
					// 资源为空
					try {
						this.fragmentRef
								.get()
								.showSnackBar(
										R.string._toast_null_resource);
						this.fragmentRef.get().getView().invalidate();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					break;
				case 2:
					try {
						this.fragmentRef
								.get()
								.showSnackBar(
										R.string._toast_not_bind_service);
						this.fragmentRef.get().getView().invalidate();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					break;
				case 3:
					try {
						this.fragmentRef.get().showSnackBar(
								R.string._toast_save_file_failed);
						this.fragmentRef.get().getView().invalidate();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					break;
				}
				break;
			case 1:
				// 本地缓存读取完成
				fragment.defaultData = (KnowledgeDefault) msg.getData()
						.getSerializable("kpDefault");
				// Cached data is shown only when present. loadFromDiskCache runs in both cases.
				if (fragment.defaultData != null) {
					applyDefault(msg, fragment);
				}
				fragment.loadFromDiskCache();
				break;
			case 5:
				// 应用返回的知识点数据
				applyDefault(msg, fragment);
				break;
			case 2:
				// 加载更多的结果
				if (fragment.listView.getFooterViewsCount() > 0) {
					fragment.listView
							.removeFooterView(fragment.footerView);
				}
				// loaded is cleared before the list is checked, so a later load-more can start
				// even when this page was empty.
				fragment.loaded = false;
				ArrayList<KnowledgePoint> newKnowledgePoints = (ArrayList<KnowledgePoint>) msg
						.getData().getSerializable("newKpList");
				if (newKnowledgePoints != null
						&& newKnowledgePoints.size() != 0) {
					fragment.knowledgeAdapter
							.addPoints(newKnowledgePoints);
				} else {
					try {
						this.fragmentRef.get().showSnackBar("没有更多的知识点了~");
						this.fragmentRef.get().getView().invalidate();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
				break;
			default:
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
