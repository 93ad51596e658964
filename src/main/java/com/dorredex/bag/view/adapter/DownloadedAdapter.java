/*
 * Backs a list of finished downloads. The items come from the constructor or from setData, and
 * getView binds each row's icon, title, relative time, intro, node name and coloured category tag.
 * Row views are reused through a DownloadedViewHolder kept in the view tag. Each row's delete
 * button gets a DownloadedDeleteListener bound to that row's position, which calls back into
 * deleteFromDb and broadcasts through this adapter's context. The constructor and setData also
 * build a map from download id to list position.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.DownloadItem;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;
import com.dorredex.bag.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 已下载列表适配器
 */
public class DownloadedAdapter extends BaseAdapter {

	/**
	 * This field is package-private because DownloadedDeleteListener sends its broadcast through
	 * this context.
	 */
	Context context;

	private LayoutInflater inflater;

	private List<DownloadItem> items;

	/**
	 * Maps each download id to its list position. If an id appears twice, the later position
	 * overwrites the earlier one.
	 */
	private SparseIntArray downloadIdPositions;

	public DownloadedAdapter(Context context, List<DownloadItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		// With a null list the map is not built, and getCount reports zero.
		if (items != null) {
			int count = items.size();
			downloadIdPositions = new SparseIntArray();
			for (int i = 0; i < count; i++) {
				DownloadItem item = items.get(i);
				// 保存下载项ID与位置的对应关系
				downloadIdPositions.put(item.getDownloadId(), i);
			}
		}
	}

	/**
	 * 从数据库中删除指定的下载项
	 */
	final void deleteFromDb(int userId, int downloadId) {
		// 获取数据库实例
		SQLiteDatabase db = (new DownloadDbHelper(context))
				.getWritableDatabase();
		// 调用dao删除指定的下载
		(new DownloadDao()).deleteDownload(db, userId, downloadId);

	}

	/**
	 * There is no bounds check, so the position must lie in 0..getCount()-1.
	 */
	public DownloadItem getDownloadItem(int position) {
		return items.get(position);
	}

	/**
	 * The list is replaced, and the id map is rebuilt for a non-null list, before the list view is
	 * told to redraw.
	 */
	public void setData(List<DownloadItem> items) {
		this.items = items;
		if (items != null) {
			int count = items.size();
			downloadIdPositions = new SparseIntArray();
			for (int i = 0; i < count; i++) {
				DownloadItem item = items.get(i);
				// 保存下载项ID与位置的对应关系
				downloadIdPositions.put(item.getDownloadId(), i);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getDownloadItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DownloadedViewHolder holder;
		// The layout is inflated and its child views are looked up only for a new row. A recycled
		// row takes the holder back from its tag.
		if (convertView == null) {
			holder = new DownloadedViewHolder(this);
			convertView = inflater.inflate(R.layout.downloaded_list_item_rl,
					null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.im_downloaded_icon);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_dowloaded_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_downloaded_time);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.iv_downloaded_delete);
			holder.summaryView = (TextView) convertView
					.findViewById(R.id.tv_dowloaded_summary);
			holder.nodeView = (TextView) convertView
					.findViewById(R.id.tv_dowloaded_node);
			holder.categoryView = (TextView) convertView
					.findViewById(R.id.dload_category_img_tv);
			convertView.setTag(holder);
		} else {
			holder = (DownloadedViewHolder) convertView.getTag();
		}

		final DownloadItem item = getDownloadItem(position);
		// DateUtil formats the item's date as a long and measures it against the current time. The
		// resulting span text is what the time view shows.
		String fileName = DateUtil
				.formatTimeSpan(DateUtil.currentDateTime(),
						DateUtil.formatDateTime(Long.valueOf(item.getDate()).longValue()));
		String downloadPath = holder.downloadDir + item.getDownloadId();
		holder.imgUrl = item.getImgUrl();
		holder.titleView.setText(item.getTitle());
		ImageLoader.getInstance().displayImage(item.getImgUrl(), holder.iconView);
		String category = getDownloadItem(position).getCategoryName();
		// A null or empty category skips this whole block. Known names set the text and a
		// background colour, and the three case names are all shown as "微例" in green. Any other
		// name hides the tag.
		if (category != null && !"".equals(category)) {
			holder.categoryView.setText(category);
			holder.categoryView.setVisibility(View.VISIBLE);
			if ("微课".equals(category)) {
				holder.categoryView.setBackgroundColor(context.getResources()
						.getColor(R.color.category_red));
			} else if ("微例".equals(category) || "改善案例".equals(category)
					|| "标杆案例".equals(category)) {
				holder.categoryView.setText("微例");
				holder.categoryView.setBackgroundColor(context.getResources()
						.getColor(R.color.category_green));
			} else if ("百科".equals(category)) {
				holder.categoryView.setBackgroundColor(context.getResources()
						.getColor(R.color.category_blue));
			} else if ("百问".equals(category)) {
				holder.categoryView.setBackgroundColor(context.getResources()
						.getColor(R.color.category_purple));
			} else {
				holder.categoryView.setVisibility(View.GONE);
			}
		}
		holder.summaryView.setText(item.getIntro());
		holder.nodeView.setText(item.getNodeName());
		holder.timeView.setText(fileName);

		// 需要为每个条目的删除按钮单独设置事件
		holder.deleteButton.setOnClickListener(new DownloadedDeleteListener(
				this, position));
		return convertView;
	}

}
