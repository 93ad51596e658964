/*
 * Backs a list of downloads not yet finished. Every getView inflates a fresh row and binds the
 * icon, title, intro, category tag and a label, colour and delete-button visibility that depend on
 * the item's state. Each delete button gets a DownloadingDeleteListener holding the row position,
 * which calls deleteFromDb and broadcasts through the application. The constructor and setData
 * keep an id-to-position map for getPositionForId, and setListView lets a caller store a ListView.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.DownloadItem;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DownloadingAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<DownloadItem> items;

	/**
	 * Maps each download id to its list position; getPositionForId reads this map.
	 */
	private SparseIntArray downloadIdPositions;
	private ListView listView;

	public DownloadingAdapter(Context context, List<DownloadItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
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
	 * The helper is built on the application instance rather than the adapter's context, and a
	 * writable database is opened on every call.
	 */
	final void deleteFromDb(int userId, int downloadId) {
		// 获取数据库实例
		SQLiteDatabase db = (new DownloadDbHelper(BagApplication
				.getInstance())).getWritableDatabase();
		// 调用dao删除指定的下载
		(new DownloadDao()).deleteDownload(db, userId, downloadId);
	}

	/**
	 * Only the backing list changes here. After removing position 2, the item that was at 3 sits
	 * at 2, but getPositionForId still returns 3 until setData rebuilds the map. The caller must
	 * also trigger a redraw.
	 */
	public void removeItem(int position) {
		items.remove(position);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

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

	public DownloadItem getDownloadItem(int position) {
		return items.get(position);
	}

	/**
	 * The result is -1 when no list was ever set or the id is unknown. For ids [7, 9], id 9 gives
	 * 1 and id 5 gives -1.
	 */
	public int getPositionForId(int downloadId) {
		if (downloadIdPositions != null) {
			return downloadIdPositions.get(downloadId, -1);
		} else {
			return -1;
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed. The view is still returned: the partly bound
		// row, or the view that was passed in if the failure came before inflation.
		try {

			DownloadItem item = getDownloadItem(position);
			// A new row is inflated on every call, ignoring any recycled view, so nothing from a
			// previously shown item can carry over.
			convertView = inflater.inflate(R.layout.downloading_list_item_rl,
					null);
			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.im_download_icon);
			TextView titleView = (TextView) convertView
					.findViewById(R.id.dloading_title_tv);
			ProgressBar progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar_dload_rate);
			TextView summaryView = (TextView) convertView
					.findViewById(R.id.dloading_summary_tv);
			TextView categoryView = (TextView) convertView
					.findViewById(R.id.dloading_category_img_iv);
			ImageView stateView = (ImageView) convertView
					.findViewById(R.id.dloading_state_iv);
			TextView nodeView = (TextView) convertView
					.findViewById(R.id.dloading_node_tv);
			final ImageView deleteButton = (ImageView) convertView
					.findViewById(R.id.iv_downloading_delete);
			ImageLoader.getInstance().displayImage(item.getImgUrl(),
					iconView);
			final String title = item.getTitle();
			final int state = item.getState();

			// 需要为每个条目的删除按钮单独设置事件
			deleteButton
					.setOnClickListener(new DownloadingDeleteListener(this,
							position));

			titleView.setText(title);
			// States 1 (waiting) and 3 (stopped), and 4 or 6 (error), show the wait icon and the
			// delete button. Any state not listed keeps the layout defaults.
			switch (state) {
			case 1:
				stateView.setImageResource(R.drawable.download_state_wait);
				stateView.setVisibility(View.VISIBLE);
				nodeView.setText("等待中");
				nodeView.setTextColor(0xff33b5e5);
				deleteButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				stateView.setVisibility(View.VISIBLE);
				nodeView.setText("下载中");
				nodeView.setTextColor(0xff33b5e5);
				// While an item is downloading its delete button is hidden, and the state icon
				// keeps whatever the layout sets.
				deleteButton.setVisibility(View.GONE);
				break;
			case 3:
				stateView.setImageResource(R.drawable.download_state_wait);
				stateView.setVisibility(View.VISIBLE);
				nodeView.setText("已停止");
				nodeView.setTextColor(0xffFF4444);
				deleteButton.setVisibility(View.VISIBLE);
				break;
			case 4:
			case 6:
				stateView.setImageResource(R.drawable.download_state_wait);
				stateView.setVisibility(View.VISIBLE);
				nodeView.setText("出现错误");
				nodeView.setTextColor(0xffFF4444);
				deleteButton.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			summaryView.setText(item.getIntro());
			String category = item.getCategoryName();
			// Same category rules as the finished list: known names get a colour, the three case
			// names become "微例", and other names hide the tag.
			if (category != null && !"".equals(category)) {
				categoryView.setText(category);
				if ("微课".equals(category)) {
					categoryView.setBackgroundColor(context.getResources()
							.getColor(R.color.category_red));
				} else if ("微例".equals(category) || "改善案例".equals(category)
						|| "标杆案例".equals(category)) {
					categoryView.setText("微例");
					categoryView.setBackgroundColor(context.getResources()
							.getColor(R.color.category_green));
				} else if ("百科".equals(category)) {
					categoryView.setBackgroundColor(context.getResources()
							.getColor(R.color.category_blue));
				} else if ("百问".equals(category)) {
					categoryView.setBackgroundColor(context.getResources()
							.getColor(R.color.category_purple));
				} else {
					categoryView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
