/*
 * Feeds a RecyclerView with round head icons from one of two lists, chosen by type. With type 1
 * the rows come from the org users; with type 2 they come from the recharge history and also show
 * a score badge. For each icon it loads a cached file from the per-user image cache when one
 * exists, and the remote URL otherwise. Every holder is bound with the current listener, type and
 * position, so taps come back through OnIconClickListener.
 */
package com.dorredex.bag.view.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.OrgUser;
import com.dorredex.bag.bean.RechargeHistoryBean;
import com.dorredex.bag.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class UserIconAdapter extends RecyclerView.Adapter {

	private List<OrgUser> orgUsers;
	private List<RechargeHistoryBean> rechargeHistory;
	private int type;
	private int totalCount;
	private int userId;
	/**
	 * The cache folder is KP_IMG_CACHE followed by the user id and a separator, so user 12 gives
	 * the cache root plus "12/".
	 */
	private String cacheDir;

	private OnIconClickListener listener;

	public UserIconAdapter(List<OrgUser> orgUsers, int type, int userId) {
		this.orgUsers = orgUsers;
		this.type = type;
		this.userId = userId;
		this.cacheDir = ConstantValue.KP_IMG_CACHE + userId + File.separator;
	}

	public UserIconAdapter(List<RechargeHistoryBean> rechargeHistory,
			int totalCount, int type, int contentId, int userId) {
		this.rechargeHistory = rechargeHistory;
		this.totalCount = totalCount;
		this.type = type;
		this.userId = userId;
		this.cacheDir = ConstantValue.KP_IMG_CACHE + userId + File.separator;
		// 满5条时追加一个空项，显示为“更多”图标
		if (rechargeHistory != null && rechargeHistory.size() == 5) {
			this.rechargeHistory.add(null);
		}

	}

	@Override
	public int getItemCount() {
		int count = 0;
		// Type 1 counts org users, and every other type counts recharge records, including any
		// trailing null.
		if (type == 1) {
			count = orgUsers == null ? 0 : orgUsers.size();
		} else {
			count = rechargeHistory == null ? 0 : rechargeHistory.size();
		}
		return count;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createIconHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindIcon((UserIconViewHolder) viewHolder, position);

	}

	/**
	 * The holder is bound first, so taps work even if image loading throws later; exceptions are
	 * printed. For type 2 the badge shows the total, so 30 gives "30分". The badge is then hidden
	 * on the null "more" slot.
	 */
	public void bindIcon(UserIconViewHolder viewHolder, final int position) {
		try {

			viewHolder.bind(listener, type, position);
			if (type == 2) {

				viewHolder.countView.setText(totalCount + "分");
				viewHolder.countView.setVisibility(View.VISIBLE);
				RechargeHistoryBean history = rechargeHistory.get(position);
				if (history == null) {
					viewHolder.countView.setVisibility(View.GONE);
					viewHolder.icon.setImageResource(R.drawable.kp_detail_more);
				} else {
					String url = history.getHeadUrl();
					// The cached file name comes from FileUtils.getLowerFileName of the URL. When
					// that file exists under cacheDir it is loaded through a file URI; otherwise
					// the remote URL is loaded.
					String name = FileUtils.getLowerFileName(url);
					File iconFile = new File(cacheDir + name);
					if (iconFile.exists()) {
						ImageLoader.getInstance()
								.displayImage(Uri.fromFile(iconFile).toString(),
										viewHolder.icon,
										BagApplication.getInstance()
												.userHeadOptionsMen());
					} else {
						ImageLoader.getInstance().displayImage(history.getHeadUrl(), viewHolder.icon,
								BagApplication.getInstance()
										.userHeadOptionsMen());
					}
				}
			} else {
				String url = orgUsers.get(position).getHeadUrl();
				String name = FileUtils.getLowerFileName(url);
				File iconFile = new File(cacheDir + name);
				if (iconFile.exists()) {

					ImageLoader.getInstance()
							.displayImage(Uri.fromFile(iconFile).toString(),
									viewHolder.icon,
									BagApplication.getInstance()
											.userHeadOptionsMen());
				} else {
					ImageLoader.getInstance().displayImage(url, viewHolder.icon,
							BagApplication.getInstance()
									.userHeadOptionsMen());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setOnIconClickListener(OnIconClickListener listener) {
		this.listener = listener;
	}

	public UserIconViewHolder createIconHolder(ViewGroup viewGroup, int viewType) {
		// The layout is inflated with no parent, and the holder looks up its views once.
		View view = View.inflate(viewGroup.getContext(),
				R.layout.detail_user_icon_item, null);
		return new UserIconViewHolder(view);

	}

}
