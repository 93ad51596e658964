/*
 * ListView adapter for KnowledgePoint rows. getView fills a KnowledgeViewHolder for each row and
 * marks a point as downloaded when the database holds a matching finished record; those records
 * are reloaded on every notifyDataSetChanged. Download-icon taps go through
 * DownloadIconClickListener, which can open the shared confirmation dialog. downloadPoint stores
 * the chosen point in kpId, kpTitle and kpIconUrl, marks it downloaded, redraws its row through
 * refreshItem, and queues a KpDownloadTask that copies those fields and reports failures through
 * handler. setListView must be called before any download, because refreshItem reads listView.
 */
package com.dorredex.bag.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.jallevan.bag.ActivityState;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.DownloadItem;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点列表的适配器
 * 
 */
public class KnowledgePointAdapter2 extends BaseAdapter {

	/**
	 * This may be null, in which case getCount returns 0. addPoints appends to this same list, so
	 * it needs a non-null list.
	 */
	public ArrayList<KnowledgePoint> points;
	/**
	 * When this is 1, refreshItem shifts row positions by one, as if the ListView holds one extra
	 * row ahead of the points.
	 */
	public int viewMode;
	Context context;
	private ListView listView;
	/**
	 * handler and handlerWhat are set together by setHandler. KpDownloadTask uses handlerWhat as
	 * the message what and puts its failure code in arg1.
	 */
	Handler handler;
	int handlerWhat;
	/**
	 * The dialog is created on first use and then reused. The dialog listeners dismiss it through
	 * this field.
	 */
	Dialog dialog = null;
	/**
	 * kpId, kpTitle and kpIconUrl are set by downloadPoint and taken by KpDownloadTask when it is
	 * queued.
	 */
	int kpId;
	String kpTitle;
	String kpIconUrl;
	KnowledgeEngine engine;
	/**
	 * While this is null, downloadPoint still marks and redraws the row but queues no task.
	 */
	ActivityState remoteService;
	private DownloadDbHelper dbHelper;
	/**
	 * This stays null until the first notifyDataSetChanged, because the constructor does not load
	 * it. While it is null, getView does not merge database state.
	 */
	private List<DownloadItem> downloadItems;

	public KnowledgePointAdapter2(Context context, ArrayList<KnowledgePoint> points, int viewMode) {
		this.context = context;
		this.points = points;
		this.viewMode = viewMode;
		this.dbHelper = new DownloadDbHelper(this.context);
	}

	/**
	 * 从数据库中获取下载信息
	 *
	 * @param dbHelper
	 */
	private void loadDownloadItems(DownloadDbHelper dbHelper) {
		// With no helper, the download list is left as it was.
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			DownloadDao downloadDao = new DownloadDao();
			try {
				// The records belong to the current user from the normal settings. If the query
				// fails, the previous list stays in place.
				this.downloadItems = downloadDao.queryDownloads(db,
						BagApplication.getSPNormal().getUserId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示确认对话框
	 * 
	 * @param title
	 * @param content
	 */
	final void showConfirmDialog(String title, String content, final int position) {
		// Only one dialog exists per adapter. setContentView below replaces its views each time,
		// so listeners set for an earlier showing go with the old views.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.MyGameNormalDialog);
		}
		// An ordinary application window, shown within the app.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_bg);

		TextView titleView = null;
		TextView contentView = null;
		if (titleView == null) {
			titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		}

		if (contentView == null) {
			contentView = (TextView) dialog.findViewById(R.id.dialog_content);
		}

		titleView.setText(title);
		contentView.setText(content);

		Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);

		Button negativeButton = (Button) dialog.findViewById(R.id.negativeButton);

		// A fresh listener carries this call's position, so confirming downloads the row that
		// asked.
		positiveButton.setOnClickListener(new DialogConfirmListener(this, position));
		negativeButton.setOnClickListener(new DialogCancelListener(this));
		dialog.show();
	}

	/**
	 * 下载知识点
	 */
	final void downloadPoint(int position) {
		// 显示下载缓存的提示
		try {
			// The toast uses the application context, and any failure to show it is ignored so the
			// download still proceeds.
			Toast.makeText(BagApplication.getInstance(), R.string.dowload_tip, Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

        KnowledgePoint kp = points.get(position);
        // These fields are overwritten on every call. KpDownloadTask copies them in its
        // constructor on this thread, so each queued task keeps its own values.
        kpId = kp.getKpID();
        kpTitle = kp.getTitle();
        kpIconUrl = kp.getIconURL();
        if (engine == null) {
            engine = BeanFactory.getImpl(KnowledgeEngine.class);
        }
        // The point is marked before the task is queued, so refreshItem draws the downloaded icon
        // at once.
        kp.setDownloaded(1);
        refreshItem(position);

		if (remoteService != null) {
			ExecutorHolder.getExecutor().execute(new KpDownloadTask(this));
		}
	}

	public void refreshItem(int position) {
		// refreshItem converts the adapter position to a child index among the visible rows. For
		// example, with viewMode 1 and first visible position 5, first is 4, so position 7 maps to
		// child 3. A row that is off screen gives an out-of-range index, getChildAt returns null,
		// and nothing is redrawn.
		int first = viewMode == 1 ? listView.getFirstVisiblePosition() - 1
				:listView.getFirstVisiblePosition();
		View view = listView.getChildAt(position - first);
		if (view != null && (KnowledgeViewHolder) view.getTag() != null) {
			// Passing the existing row to getView rebinds it in place through its cached holder,
			// so no parent is needed.
			getView(position, view, null);
		}
	}

	public void setHandler(Handler handler, int what) {
		this.handler = handler;
		this.handlerWhat = what;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setRemoteService(ActivityState remoteService) {
		this.remoteService = remoteService;
	}

	public void setPoints(ArrayList<KnowledgePoint> points) {
		this.points = points;
		this.notifyDataSetChanged();
	}

	public KnowledgePoint getKnowledgePoint(int position) {
		return points.get(position);
	}

	/**
	 * The new points are appended to the current list and the database records are reloaded.
	 */
	public void addPoints(ArrayList<KnowledgePoint> points) {
		this.points.addAll(points);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return points == null ? 0 : points.size();
	}

	@Override
	public Object getItem(int position) {
		return getKnowledgePoint(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a point if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KnowledgeViewHolder cache;
		// The views are looked up once per new row and cached in the tag; recycled rows reuse
		// them.
		if (convertView == null) {
			cache = new KnowledgeViewHolder(this);
			convertView = View.inflate(context, R.layout.knowledge_list_item_ll, null);
			cache.iconView = (ImageView) convertView.findViewById(R.id.kp_icon_img_iv);
			cache.categoryText = (TextView) convertView.findViewById(R.id.kp_category_img_iv);
			cache.titleText = (TextView) convertView.findViewById(R.id.kp_title_tv);
			cache.summaryText = (TextView) convertView.findViewById(R.id.kp_summary_tv);
			cache.nodeNameText = (TextView) convertView.findViewById(R.id.kp_node_name_tv);
			cache.readCountText = (TextView) convertView.findViewById(R.id.kp_read_num_tv);
			cache.publishTimeText = (TextView) convertView.findViewById(R.id.kp_publish_time_tv);
			cache.downloadIcon = (ImageView) convertView.findViewById(R.id.kp_download_icon_iv);
			convertView.setTag(cache);
		} else {
			cache = (KnowledgeViewHolder) convertView.getTag();
		}

		// Each database record with the row's id and state 5 marks the point as downloaded. The
		// flag only ever moves to 1 here, never back.
		if (downloadItems != null) {
			int size = downloadItems.size();
			if (size != 0) {
				// 先判断是否需要更新downloaded值
				for (int i = 0; i < size; i++) {
					DownloadItem item = downloadItems.get(i);
					int kpId = points.get(position).getKpID();
					if (kpId == item.getDownloadId() && item.getState() == 5) {
						points.get(position).setDownloaded(1);
						Log.i("download_position","" + position);
					}
				}

			}
		}

		// 如果被下载了
		if (points.get(position).getDownloaded() == 1) {
			// Both branches set the image and the enabled state because rows are recycled; a
			// downloaded point gets a disabled icon so it cannot be tapped again.
			cache.downloadIcon.setImageResource(R.drawable.ic_system_update_tv_white600_18dp);
			cache.downloadIcon.setEnabled(false);
		} else {
			cache.downloadIcon.setImageResource(R.drawable.ic_system_update_tv_grey600_18dp);
			cache.downloadIcon.setEnabled(true);
		}

		// isRead 为 2 时标题和摘要显示为灰色
		if (getKnowledgePoint(position).getIsRead() == 2) {
			cache.titleText.setTextColor(context.getResources().getColor(R.color.gray_text));
			cache.summaryText.setTextColor(context.getResources().getColor(R.color.gray_text));
		} else {
			cache.titleText.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
			cache.summaryText.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
		}

		// The publish time is shown as a span between now and the release time, worked out by
		// DateUtil.formatTimeSpan.
		String date = DateUtil.currentDateTime();
		String releaseTime = getKnowledgePoint(position).getReleaseTime();
		String time = DateUtil.formatTimeSpan(date, releaseTime);

		cache.publishTimeText.setText(time);

		String thumbUrl = getKnowledgePoint(position).getThumbIcon();
		// With no thumbnail, the row falls back to the icon URL and then to a placeholder. It also
		// clears cache.thumbUrl so a later thumbnail on this recycled row is not skipped.
		if (thumbUrl == null || "".equals(thumbUrl)) {
			cache.thumbUrl = null;
			if (getKnowledgePoint(position).getIconURL() != null) {
				ImageLoader.getInstance().displayImage(
						getKnowledgePoint(position).getIconURL(), cache.iconView);
			} else {
				cache.iconView.setImageResource(R.drawable.image_loading);
			}
		} else {
			// A thumbnail is loaded only when it differs from the one this row last showed, which
			// avoids reloading during scrolling.
			if (!thumbUrl.equals(cache.thumbUrl)) {
				cache.thumbUrl = thumbUrl;
				ImageLoader.getInstance().displayImage(cache.thumbUrl, cache.iconView);
			}
		}

		String category = getKnowledgePoint(position).getCatagoryName();
		if (category != null && !"".equals(category)) {
			// Only the four category names checked below get a colored tag; any other name is
			// hidden.
			cache.categoryText.setText(category);
			// 复用的条目可能已被隐藏
			cache.categoryText.setVisibility(View.VISIBLE);
			if ("微课".equals(category)) {
				cache.categoryText.setBackgroundColor(context.getResources().getColor(R.color.category_red));
			} else if ("微例".equals(category)) {
				cache.categoryText.setBackgroundColor(context.getResources().getColor(R.color.category_green));
			} else if ("百科".equals(category)) {
				cache.categoryText.setBackgroundColor(context.getResources().getColor(R.color.category_blue));
			}else if ("百问".equals(category)) {
				cache.categoryText.setBackgroundColor(context.getResources().getColor(R.color.category_purple));
			}else { // 其他类别不显示标签
				cache.categoryText.setVisibility(View.GONE);
			}
		} else {
			cache.categoryText.setText("");
			cache.categoryText.setVisibility(View.GONE);
		}

		cache.titleText.setText(getKnowledgePoint(position).getTitle());
		// The summary is parsed as HTML, so markup in it is rendered rather than shown as text.
		cache.summaryText.setText(Html.fromHtml(getKnowledgePoint(position).getSummary()));
		cache.nodeNameText.setText(getKnowledgePoint(position).getNodeName());
		// The count is turned into a string first, because setText with a bare int would be
		// treated as a resource id.
		cache.readCountText.setText("" + getKnowledgePoint(position).getReadCount());
		// A new listener is made on every bind, so a recycled row reports its current position.
		cache.downloadIcon.setOnClickListener(new DownloadIconClickListener(this, position));
		
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Every data change, including setPoints and addPoints, reloads the download records from
		// the database on the calling thread.
		super.notifyDataSetChanged();
		// 重新从数据库加载下载信息
		try {
			loadDownloadItems(this.dbHelper);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
