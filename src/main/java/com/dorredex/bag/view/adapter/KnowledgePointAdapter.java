/*
 * ListView adapter for knowledge points. Construction loads the current user's download records
 * from the database, and getView uses them to mark items whose record has state 5 as downloaded.
 * getView also highlights the search keyword in mode 2, colors the category badge, loads the
 * thumbnail, sets the unread marker and drives the selection checkbox. Checkbox changes reach
 * selectedPoints through ItemCheckListener. showDialog builds a reusable confirm dialog whose
 * buttons are NoOpClickListener and DismissClickListener. refreshItem needs setListView to have
 * been called first.
 */
package com.dorredex.bag.view.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.jallevan.bag.ActivityState;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.DownloadItem;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class KnowledgePointAdapter extends BaseAdapter {
	private WeakReference<Activity> activityRef;
	/**
	 * Mode 2 turns on keyword highlighting, and mode 3 makes refreshItem allow for one extra
	 * leading row.
	 */
	private int mode = 0;
	public int displayStyle = 1;
	public int showReadState = 1;
	/**
	 * readFilter 1 hides the unread marker on every row.
	 */
	public int readFilter = 0;
	/**
	 * selectMode 1 shows the checkboxes when multiSelectMode is off; removeItems resets it to 0.
	 */
	public int selectMode = 0;
	/**
	 * allSelected 1 checks every box on bind and makes getSelectedPoints return the full list.
	 */
	public int allSelected = 0;
	public int pendingCount = 0;
	/**
	 * Read by ItemCheckListener, which looks up points by row position.
	 */
	ArrayList<KnowledgePoint> knowledgePoints;
	ArrayList<KnowledgePoint> selectedPoints;
	Activity activity;
	KnowledgeEngine knowledgeEngine;
	ActivityState remoteService;
	Handler handler;
	String statusText;
	private ListView listView;
	PreferenceStore spHelper;
	private DownloadDbHelper dbHelper;
	/**
	 * Stays null, or keeps its earlier contents, if the query throws; getView then skips the
	 * download check.
	 */
	private List<DownloadItem> downloads;
	/**
	 * Holds only the holder of the row most recently bound; getView overwrites it on each call.
	 */
	private ItemViewHolder holder;
	int positionCursor;
	private String keyword;
	private boolean multiSelectMode = false;
	String sortKey;

	public KnowledgePointAdapter(Activity activity,
			ArrayList<KnowledgePoint> knowledgePoints) {
		init(activity, knowledgePoints);
	}

	public KnowledgePointAdapter(Activity activity,
			ArrayList<KnowledgePoint> knowledgePoints, int mode) {
		initWithMode(activity, knowledgePoints, mode);
	}

	public KnowledgePointAdapter(Activity activity,
			ArrayList<KnowledgePoint> knowledgePoints, int mode,
			String keyword, boolean multiSelectMode) {
		this.keyword = keyword;
		this.multiSelectMode = multiSelectMode;
		initWithMode(activity, knowledgePoints, mode);
	}

	private void init(Activity activity,
			ArrayList<KnowledgePoint> knowledgePoints) {
		// The activity is read once from the weak reference and also kept in a normal field for
		// later use.
		activityRef = new WeakReference<Activity>(activity);
		this.activity = activityRef.get();
		this.knowledgePoints = knowledgePoints;
		selectedPoints = new ArrayList<KnowledgePoint>();
		// Download records are loaded here so the first getView can already mark finished
		// downloads.
		spHelper = new PreferenceStore(activity, "sp_bag");
		dbHelper=new DownloadDbHelper(activity);
		loadDownloads(dbHelper);
	}

	private void initWithMode(Activity activity,
			ArrayList<KnowledgePoint> knowledgePoints, int mode) {
		this.mode = mode;
		init(activity, knowledgePoints);
	}

	private void loadDownloads(DownloadDbHelper dbHelper) {
		if (dbHelper != null) {
			// A query error is only printed, which leaves downloads unchanged.
			SQLiteDatabase database=dbHelper.getWritableDatabase();
			DownloadDao dao=new DownloadDao();
			try {
				downloads=dao.queryDownloads(database, BagApplication.getSPNormal().getUserId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	// 供同包类调用 showDialog
	static void requestDialog(KnowledgePointAdapter adapter, String title, String text) {
		// Lets other classes in this package open the dialog even though showDialog is private.
		adapter.showDialog(title, text);
	}

	/**
	 * One dialog is reused; it is created on first use, and its content view is reset on each
	 * show.
	 */
	Dialog confirmDialog = null;

	/**
	 * The dialog_bg layout must contain the title, content and both button ids, because the found
	 * views are used without null checks. Touching outside closes the dialog, the negative button
	 * dismisses it, and the positive button does nothing.
	 */
	private void showDialog(String title, String text) {
		if (confirmDialog == null) {
			confirmDialog = new Dialog(activity, R.style.MyGameNormalDialog);
		}
		// An ordinary application window attached to the activity.
		confirmDialog.getWindow().setType(	WindowManager.LayoutParams.TYPE_APPLICATION);

		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setContentView(R.layout.dialog_bg);
		TextView titleView = 0 == 0 ? (TextView) confirmDialog
				.findViewById(R.id.dialog_title) : null;
		TextView tv = 0 == 0 ? (TextView) confirmDialog
				.findViewById(R.id.dialog_content) : null;
		titleView.setText(title);
		tv.setText(text);

		Button positiveButton = 0 == 0 ? (Button) confirmDialog
				.findViewById(R.id.positiveButton) : null;
		Button negativeButton = 0 == 0 ? (Button) confirmDialog
				.findViewById(R.id.negativeButton) : null;
		positiveButton.setOnClickListener(new NoOpClickListener(this));
		negativeButton.setOnClickListener(new DismissClickListener(this));
		confirmDialog.show();

	}

	public ArrayList<KnowledgePoint> getSelectedPoints() {
		// With allSelected 1, selectedPoints becomes the knowledgePoints list object itself, not a
		// copy, so later changes to either affect both.
		if (allSelected == 1) {
			selectedPoints = knowledgePoints;
		}
		return selectedPoints;
	}

	/**
	 * The child index is the item index minus the first visible position, one less than that in
	 * mode 3. For example, id 7 with first visible position 5 gives child 2, or child 3 in mode 3.
	 * A row that is off screen gets a null child and is skipped.
	 */
	public void refreshItem(int id) {
		View view;
		int headerViewCount =0;
		if (mode == 3) {
			headerViewCount = listView.getFirstVisiblePosition() - 1;
		} else {

			headerViewCount = listView.getFirstVisiblePosition();
		}
		int pos = id - headerViewCount;
		view = listView.getChildAt(pos);
		if (view != null) {
			ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
			if (viewHolder != null) {
				// Passing the existing view makes getView rebind it in place, without inflating.
				getView(id, view, null);
			}
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;

	}

	public void setListView(ListView listView) {
		this.listView = listView;

	}

	public void setRemoteService(ActivityState remoteService) {
		this.remoteService = remoteService;

	}

	public void updateData(ArrayList<KnowledgePoint> data) {
		this.knowledgePoints = data;
		// Download records are reloaded with the new data so downloads finished since the last
		// load show as done.
		loadDownloads(dbHelper);
		notifyDataSetChanged();
	}

	public KnowledgePoint getKnowledgePoint(int index) {
		return knowledgePoints.get(index);
	}

	public void appendItems(ArrayList<KnowledgePoint> tempKnowledgePoints) {
		try {
			// The list is not notified here, so the caller must refresh it; any exception, such as
			// a null list, is ignored.
			knowledgePoints.addAll(tempKnowledgePoints);
		} catch (Exception e) {
		}
	}

	public void removeItems(ArrayList<KnowledgePoint> selectedPoints) {

		// Matching uses KnowledgePoint equality, and selection mode ends after removal.
		knowledgePoints.removeAll(selectedPoints);
		selectMode = 0;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return knowledgePoints == null ? 0 : knowledgePoints.size();
	}

	@Override
	public Object getItem(int position) {

		return getKnowledgePoint(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is only the position, so ids change whenever items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row inflates the item layout, caches its child views in a holder and stores the
		// holder as the view's tag for reuse.
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = View.inflate(activity, R.layout.study_listview_item,null);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.im_knowlede_image);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.kp_list_item_read_state);
			holder.statusView = (ImageView) convertView
					.findViewById(R.id.kp_list_item_download_im);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_knowlede_title);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.tv_knowlede_summary);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.knowlede_category_iv);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_knowlede_node);
			holder.nodeView = (TextView) convertView
					.findViewById(R.id.tv_knowlede_readcount);
			holder.tagView = (TextView) convertView
					.findViewById(R.id.tv_knowlede_publishdate);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.kp_list_item_select);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		//检查该知识是否已经下载
		if (downloads != null && downloads.size() != 0) {
			// A matching record with state 5 sets downloaded to 1 on the model itself, and nothing
			// here ever sets it back to 0.
			for (int i = 0; i < downloads.size(); i++) {
				DownloadItem down = downloads.get(i);
				if (knowledgePoints.get(position).getKpID() == down.getDownloadId()) {
					if (down.getState() == 5) {
						knowledgePoints.get(position).setDownloaded(1);
						Log.i("download_position", position+"");
					}
				}
			}

		}
		// 设置下载图标
		if (knowledgePoints.get(position).getDownloaded() == 1) {
			holder.statusView
					.setImageResource(R.drawable.ic_system_update_tv_white600_18dp);
			// A disabled view does not deliver clicks, so the download listener attached below
			// does nothing for items already downloaded.
			holder.statusView.setEnabled(false);
		} else {
			holder.statusView
					.setImageResource(R.drawable.ic_system_update_tv_grey600_18dp);
			holder.statusView.setEnabled(true);
		}
		// 获取学习时间
		String studyTime = DateUtil.formatTimeSpan(
				DateUtil.currentDateTime(), knowledgePoints.get(position)
						.getStudy_datetime());
		//设置知识文章标题
        String title = knowledgePoints.get(position).getTitle();
        // Highlighting needs mode 2, a non-null title and a non-empty keyword; the strings are
        // compared through their interned forms.
        if( mode == 2 
        		&& null != keyword 
        		&& null != title 
        		&& keyword.intern() != "".intern()) {
            if (title.contains(keyword)) {
                // Pattern.quote makes characters such as "." or "+" in the keyword match
                // literally. The segment lengths give the start positions to test, and a span is
                // set only where the text at that start equals the keyword.
                String[] str = title.split(Pattern.quote(keyword));
                int keyLength = keyword.length();
                int splitSize = str.length;
                ArrayList<Integer> ints = new ArrayList<Integer>();
                for(String temp : str) {
                    ints.add( temp.length() );
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
                int offset = 0;
                for( int i : ints) {
                    int indexStart = i + offset;
                    int indexEnd = indexStart + keyLength;
                    if( title.substring(indexStart , indexEnd ).toString().intern() == keyword.intern() ) {
                    	//设置自定义前景色
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                        // Each occurrence gets red text and a light grey background, covering
                        // exactly the keyword's length.
                        spannableStringBuilder.setSpan( colorSpan , indexStart , indexEnd , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        //设置自定义背景色
                        BackgroundColorSpan bspan=new BackgroundColorSpan(0xFFE0E0E0);
                        spannableStringBuilder.setSpan( bspan , indexStart , indexEnd , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        offset = i;
                    }
                }
                holder.titleView.setText(spannableStringBuilder);
            } else {
                holder.titleView.setText(title);
            }
        } else {
            holder.titleView.setText(title);
        }
		//显示文章概述详情
		String bbSummary = knowledgePoints.get(position).getSummary();
		// The summary is highlighted under the same conditions as the title.
		if( mode == 2 && 
				null != keyword && 
				null != bbSummary && 
				keyword.intern() != "".intern()  ) {
            if( bbSummary.contains(keyword) ) {
                String[] str = bbSummary.split(Pattern.quote(keyword));
                int keyLength = keyword.length();
                int splitSize = str.length;
                ArrayList<Integer> ints = new ArrayList<Integer>();
                for( String temp : str ) {
                    ints.add( temp.length() );
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder( bbSummary );
                int offset = 0;
                for( int i : ints ) {
                    int indexStart = i + offset;
                    int indexEnd = indexStart + keyLength;
                    if( bbSummary.substring( indexStart , indexEnd ).toString().intern() ==  keyword.intern() ) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                        spannableStringBuilder.setSpan( colorSpan , indexStart , indexEnd , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        BackgroundColorSpan bspan=new BackgroundColorSpan(0xFFE0E0E0);
                        spannableStringBuilder.setSpan( bspan , indexStart , indexEnd , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        offset = i;
                    }
                }
                // A highlighted summary is shown as plain text with spans, while the other
                // branches parse the summary as HTML.
                holder.subtitleView.setText(spannableStringBuilder);
            } else {
                holder.subtitleView.setText(Html.fromHtml(bbSummary));
            }
        } else {
            holder.subtitleView.setText(Html.fromHtml(bbSummary));
        }
		//文章节点名称
		holder.countView.setText(knowledgePoints.get(position).getNodeName());
		//知识阅读次数
		holder.nodeView.setText(knowledgePoints.get(position).getReadCount() + "");
		//文章学习时间
		holder.tagView.setText(studyTime);
		//文章类别Tag信息（微例、微课。。）
		holder.url = knowledgePoints.get(position).getCatagoryName();
		// The badge text and color follow the category name, and any other name gets the fallback
		// color. A null or empty name leaves the badge as the recycled row had it.
		if (holder.url != null && !"".equals(holder.url)) {
			holder.timeView.setText(holder.url);
			if ("微课".equals(holder.url)) {
				holder.timeView.setBackgroundColor(activity.getResources().getColor(R.color.category_red));
			} else if ("微例".equals(holder.url)) {
				holder.timeView.setBackgroundColor(activity.getResources().getColor(R.color.category_green));
			} else if ("百科".equals(holder.url)) {
				holder.timeView.setBackgroundColor(activity.getResources().getColor(R.color.category_blue));
			} else if ("百问".equals(holder.url)) {
				holder.timeView.setBackgroundColor(activity.getResources().getColor(R.color.category_purple));
			} else {
				holder.timeView.setBackgroundColor(activity.getResources().getColor(R.color.category_other));
			}
		}
		// 知识缩略图下载显示
		holder.text = knowledgePoints.get(position).getThumbIcon();
		// The thumbnail icon is tried first, then the icon URL, and the loading placeholder is
		// used when neither is set.
		if (holder.text != null && !"".equals(holder.text)) {
			try {
				ImageLoader.getInstance().displayImage(holder.text,
						holder.thumbView);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		} else if (getKnowledgePoint(position).getIconURL() != null){
			ImageLoader.getInstance().displayImage(getKnowledgePoint(position).getIconURL(), holder.thumbView);
		} else {
			holder.thumbView.setImageResource(R.drawable.image_loading);
		}
		// === 设置是否已读
		if (knowledgePoints.get(position).getIsRead() == 1) {
			holder.arrowView.setVisibility(View.INVISIBLE);
		} else if (knowledgePoints.get(position).getIsRead() == 2) {
			holder.arrowView.setVisibility(View.INVISIBLE);
		} else {
			holder.arrowView.setVisibility(View.VISIBLE);
		}
		if (readFilter == 1) {
			holder.arrowView.setVisibility(View.INVISIBLE);
		} else if (readFilter == 0) {
			if (showReadState == 1) {
			}
		}
		//选中状态
		if (multiSelectMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(false);
		} else {
			if (selectMode == 1) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			if (allSelected == 1) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		}
		
		// New listeners are made on each bind so they capture this position, replacing those left
		// from the row's previous binding.
		holder.statusView.setOnClickListener(new DownloadClickListener(this,position));
		holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this,position));
		return convertView;
	}
}
