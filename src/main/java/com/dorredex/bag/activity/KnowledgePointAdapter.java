/*
 * Binds a list of knowledge points to list rows and drives downloads started from those rows.
 * getView fills each row through a shared holder field: title, lecture number, follow icon, and a
 * download icon that turns disabled once the point is downloaded. Downloaded state comes both from
 * the point itself and from download records loaded from the database for the current user. A
 * download-icon click goes through DownloadNetworkClickListener, and possibly showConfirmDialog,
 * to startDownload, which queues KnowledgeDownloadTask. setHandler and setRemoteService must be
 * called first for the task to be queued and report failures.
 */
package com.dorredex.bag.activity;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.bag.ActivityState;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.DownloadItem;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.view.custom.AlwaysMarqueeTextView;
import com.dorredex.bag.view.custom.ListItemClickableBtn;
import com.dorredex.bag.view.dialog.KnowledgePointItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点列表
 */
public class KnowledgePointAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount is 0. getView writes the downloaded flag back into these
	 * objects.
	 */
	private ArrayList<KnowledgePoint> knowledgePoints;
	private DownloadDbHelper dbHelper;
	/**
	 * Download records for the current user. It stays null, or keeps its previous list, if the
	 * query throws.
	 */
	private List<DownloadItem> downloads;
	final SubjectActivity activity;

	/**
	 * When non-empty, membership here shows a point as followed regardless of its own collected
	 * value.
	 */
	private List<Integer> followIds;
	
	private List<Integer> highlightIds;
	
	/**
	 * Receives KnowledgeDownloadTask failure messages (what 1, arg1 code).
	 */
	Handler handler;
	/**
	 * startDownload queues work only while this is non-null.
	 */
	ActivityState remoteService;
	
	/**
	 * Holds the views of the row bound most recently by getView. The private update and bind
	 * helpers read it, so they are valid only inside a getView call.
	 */
	private ViewHolder holder;
	
	/**
	 * Created on first use and reused; showConfirmDialog resets its content view and listeners
	 * each time.
	 */
	Dialog dialog;

	public KnowledgePointAdapter(SubjectActivity activity,
			ArrayList<KnowledgePoint> list) {
		super();
		this.activity = activity;
		this.knowledgePoints = list;
		this.followIds = null;
		
		this.highlightIds= null;

		dbHelper = new DownloadDbHelper(
				activity.getApplicationContext());
		// Records are loaded before the first bind so completed downloads show as downloaded
		// immediately.
		loadDownloads(dbHelper);
	}

	/**
	 * Example: with followIds [3, 7], point 7 shows followed. Point 5 falls back to its
	 * isCollected value, as do all points when the list is null or empty.
	 */
	private void updateFollowState(int position, KnowledgePoint kp) {
		if (followIds != null && followIds.size() != 0) {
			if (kp != null && followIds.contains(kp.getKpID())) {
				holder.collectIcon
						.setBackgroundResource(R.drawable.subject_detail_followed);
			} else {
				updateCollectState(position);
			}
		} else {
			updateCollectState(position);
		}
	}

	private void loadDownloads(DownloadDbHelper dbHelper) {
		if (dbHelper != null) {
			// Exceptions from the query are printed and swallowed, leaving downloads unchanged.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			DownloadDao dao = new DownloadDao();
			try {
				this.downloads = dao.queryDownloads(db, BagApplication.getSPNormal().getUserId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The positive button gets a fresh DownloadConfirmListener bound to this position, so reusing
	 * the dialog never confirms an older row.
	 */
	void showConfirmDialog(String title, String content, int position) {
		if (dialog == null) {
			dialog = new Dialog(activity,
					R.style.MyGameNormalDialog);
		}

		// The dialog is built on the activity, so its window uses the activity's window token.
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

		positiveButton.setOnClickListener(new DownloadConfirmListener(this, position));
		negativeButton.setOnClickListener(new DialogDismissListener(this));
		dialog.show();
	}

	/**
	 * Only 1 and -1 set an icon. Any other value leaves whatever icon the recycled row view
	 * already had.
	 */
	private void updateCollectState(int position) {
		if (knowledgePoints.get(position).getIsCollected() == 1) {
			holder.collectIcon
					.setBackgroundResource(R.drawable.subject_detail_followed);
		} else if (knowledgePoints.get(position).getIsCollected() == -1) {
			holder.collectIcon
					.setBackgroundResource(R.drawable.subject_detail_unfollow);
		}
	}

	/**
	 * Position, id and the whole list are stored on the button, and the click listener comes from
	 * KnowledgePointItemListener.getInstance rather than a per-row object. Flag 5 here differs
	 * from flag 1 on the detail button.
	 */
	private void bindExerciseButton(int position, KnowledgePoint point) {
		holder.mainButton.setIndex(position);
		holder.mainButton.setKpID(point.getKpID());
		holder.mainButton.setKpList(knowledgePoints);
		holder.mainButton.setFlag(5);
		holder.mainButton
				.setOnClickListener(KnowledgePointItemListener.getInstance(activity));
	}

	/**
	 * The row is marked downloaded and redrawn before any work is queued, so its icon greys out at
	 * once. The task is queued only when remoteService is set; otherwise the row stays marked
	 * with nothing queued.
	 */
	final void startDownload(int position) {
		KnowledgePoint knowledgePoint = knowledgePoints.get(position);
		int kpId = knowledgePoint.getKpID();
		String title = knowledgePoint.getTitle();
		String iconURL = knowledgePoint.getIconURL();

		// KnowledgeDownloadTask calls activity.knowledgeEngine, so it must exist before the task
		// is queued.
		if (activity.knowledgeEngine == null) {
			activity.knowledgeEngine = BeanFactory.getImpl(KnowledgeEngine.class);
		}
		// The flag is set before refreshItem so that the rebind draws the disabled icon.
		knowledgePoint.setDownloaded(1);
		// 刷新列表
		refreshItem(position);
		Toast.makeText(activity.getApplicationContext(), R.string.dowload_tip,
				Toast.LENGTH_SHORT).show();
		if (remoteService != null) {
			ExecutorHolder.getExecutor().execute(new KnowledgeDownloadTask(this, kpId, title, iconURL));
		}
	}

	/**
	 * Besides the same row data as the main button, this button gets the adapter reference and has
	 * its background selector reset on every bind.
	 */
	private void bindDetailButton(int position, KnowledgePoint point) {
		holder.collectButton.setDetailDatapter(this);
		holder.collectButton.setIndex(position);
		holder.collectButton.setKpList(knowledgePoints);
		holder.collectButton.setKpID(point.getKpID());
		holder.collectButton.setFlag(1);
		holder.collectButton.setBackgroundResource(R.drawable.subject_btn_bg_selector);
		holder.collectButton
				.setOnClickListener(KnowledgePointItemListener.getInstance(activity));
	}

	/**
	 * 刷新指定列表项
	 */
	public void refreshItem(int index) {
		// The adapter index becomes a child index by subtracting the first visible position. Index
		// 12 with row 10 at the top gives child 2. Rows scrolled off screen return null and are
		// simply drawn fresh when they scroll back.
		int firstPos = activity.knowledgeList.getFirstVisiblePosition();
		View view = activity.knowledgeList.getChildAt(index - firstPos);
		if (view == null) {
			return;
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder != null) {
			// Rebinding the existing view in place also reassigns the shared holder field to this
			// row.
			getView(index, view, null);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setRemoteService(ActivityState callback) {
		this.remoteService = callback;
	}

	// 用于更新列表请求
	public void setKnowledgePoints(ArrayList<KnowledgePoint> knowledgePoints) {
		// Download records are reloaded so points in a new list are checked against current
		// records.
		this.knowledgePoints = knowledgePoints;
		loadDownloads(dbHelper);
		notifyDataSetChanged();

		// Clearing both lists makes later binds use each point's own collected value.
		followIds = null;
		highlightIds = null;

	}

	public void setKnowledgePointsWithIds(ArrayList<KnowledgePoint> newPoints,
			List<Integer> kpIds, List<Integer> followIds) {
		// Unlike setKnowledgePoints, this does not reload download records. The follow list it
		// stores applies to the binds that follow.
		this.knowledgePoints = newPoints;
		notifyDataSetChanged();

		this.highlightIds = kpIds;
		this.followIds = followIds;

	}

	@Override
	public int getCount() {
		int size = knowledgePoints == null ? 0 : knowledgePoints.size();
		return size;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view gets a fresh holder stored in its tag. Recycled views reuse the tagged
		// holder, so the find-by-id lookups run once per view.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = View.inflate(activity, R.layout.subject_detail_listitem, null);
			holder.titleView = (AlwaysMarqueeTextView) convertView
					.findViewById(R.id.subject_detail_kp_title);
			holder.countView = (TextView) convertView
					.findViewById(R.id.subject_detail_kp_count);
			holder.collectButton = (ListItemClickableBtn) convertView
					.findViewById(R.id.subject_detail_kp_favoritell);
			holder.collectIcon = (ImageView) convertView
					.findViewById(R.id.subject_detail_kp_favorite);
			holder.downloadIcon = (ImageView) convertView
					.findViewById(R.id.subject_detail_kp_download);
			holder.mainButton = (ListItemClickableBtn) convertView
					.findViewById(R.id.subject_detail_item_main);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleView
				.setText("" + knowledgePoints.get(position).getTitle());
		// Lecture numbers are 1-based: position 0 shows 第1讲.
		holder.countView
				.setText("第" + (position + 1) + "讲");

		KnowledgePoint kp = knowledgePoints.get(position);
		updateFollowState(position, kp);

		// The flag is only ever set to 1 here, never cleared. kp is the same object as
		// knowledgePoints.get(position), so the check below sees the update.
		if (downloads != null && downloads.size() != 0) {
			for (int i = 0; i < downloads.size(); i++) {
				DownloadItem item = downloads.get(i);
				// 已完成下载的知识点标记为已下载
				if (knowledgePoints.get(position).getKpID() == item.getDownloadId() && item.getState() == 5) {
					knowledgePoints.get(position).setDownloaded(1);
				}
			}
		}

		if (kp.getDownloaded() == 1) {
			holder.downloadIcon
					.setImageResource(R.drawable.ic_system_update_tv_white600_18dp);
			// Disabling the icon keeps its click listener from firing for a point already
			// downloaded.
			holder.downloadIcon.setEnabled(false);
		} else {
			holder.downloadIcon
					.setImageResource(R.drawable.ic_system_update_tv_grey600_18dp);
			holder.downloadIcon.setEnabled(true);
		}

		// 开始下载
		holder.downloadIcon
				.setOnClickListener(new DownloadNetworkClickListener(this, position));

		// 收藏
		bindDetailButton(position, kp);
		bindExerciseButton(position, kp);

		return convertView;
	}
}
