/*
 * Lists KpParcelable items in a RecyclerView beneath a single header row, so position 0 is the
 * header and position n shows items[n-1]. setItems and appendItems store the data, reload the
 * current user's downloadable ids from the local download database, and then notify the view.
 * onBindViewHolder fills each KpItemHolder from its bean. It uses examMode and selectedIds to
 * decide whether the exam and download controls show.
 */
package com.dorredex.bag.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KpParcelable;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KpListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Weak so the adapter does not keep the Activity alive; KpItemHolder.create receives whatever
     * get() returns when the row is created.
     */
    private WeakReference<Activity> activityRef;
    public ArrayList<KpParcelable> items;
    public List<Integer> selectedIds;
    private KpDownloadListener itemListener;
    private boolean examMode = false;

    public KpListAdapter(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    private boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Opens the database through DownloadDbHelper on the calling thread and asks DownloadDao for
     * ids of the logged-in user. Any exception is printed and null is returned, which
     * onBindViewHolder treats like an empty list.
     */
    private List<Integer> loadSelectedIds() {
        SQLiteDatabase database = new DownloadDbHelper(BagApplication.getInstance())
                .getWritableDatabase();
        DownloadDao dao = new DownloadDao();
        List<Integer> localIds = null;
        try {
            localIds = dao.queryKpIds(database, BagApplication.getSPNormal()
                    .getUserId(), 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localIds;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty or null list still yields a count of 1.
        return dataCount() + 1/* for header */;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        try {
            if (viewType == 1) {
                View itemView = LayoutInflater.from(context).inflate(
                        R.layout.infiniti_sub_fragment_item, parent, false);
                return KpItemHolder.create(activityRef.get(), itemView);
            } else if (viewType == 2) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_header, parent, false);
                return new RecyclerHeaderViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_header, parent, false);
                return new RecyclerHeaderViewHolder(itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when inflation or KpItemHolder.create throws; a blank row is returned so
        // RecyclerView still gets a holder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.infiniti_fragment_item_header_blank, parent, false);
        return new PlainViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The header at position 0 is not bound; data rows index items with position - 1, so
            // position 1 shows items[0].
            if (!isHeader(position)) {
                KpItemHolder h = (KpItemHolder) holder;
                h.setDownloadListener(itemListener);
                KpParcelable bean = items.get(position - 1);
                h.setKpData(bean);
                h.setPosition(position - 1);
                h.setTitle(bean.getTitle());
                h.setImageUrl(bean.getThumbIcon());
                h.setSubTitle(bean.getSummary());
                h.setType(bean.getCatagoryName());
                h.setItemId(bean.getKpID());
                h.setNodeName(bean.getNodeName());
                h.setReadCount(bean.getReadCount());
                h.setPublishTime(bean.getReleaseTime());
              //显示考试按钮
                if (examMode) {
                	// The exam button shows only when exam mode is on and the bean's exam flag is
                	// 1; outside exam mode it is always hidden.
                	if (bean.getExamFlag()==1) {
                		h.setPopVisible(true);
					} else {
						h.setPopVisible(false);
					}
				}else {
					h.setPopVisible(false);
				}
                //显示下载按钮
                if(selectedIds==null) {
                    h.setDownloadEnabled(false);
                } else if(selectedIds.size()==0) {
                    h.setDownloadEnabled(false);
                } else {
                    // Download is enabled only when the bean's kpID appears in the loaded ids; for
                    // example, ids [3, 7] enable bean 7 and disable bean 5.
                    h.setDownloadEnabled(selectedIds.contains(bean.getKpID()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setItemListener(KpDownloadListener listener) {
        itemListener = listener;
    }

    public void setItems(ArrayList<KpParcelable> kpItems) {
        items = kpItems;
        // Ids are reloaded on every call, so download states follow the database as it is when the
        // list is set.
        selectedIds = loadSelectedIds();
        notifyDataSetChanged();
    }
   
  //是否是微课堂考试模式
  	public void setExamMode(boolean mode){
  		// Only stored here; it takes effect when rows next bind, such as after setItems or
  		// appendItems notify.
  		this.examMode = mode;
  	}
  	
    public void appendItems(ArrayList<KpParcelable> kpItems) {
        // With an existing list the new beans are added to it, and with none the passed list
        // itself is adopted. A null argument changes nothing, yet ids are still reloaded and the
        // view is notified.
        if (this.items != null) {
            if (kpItems != null) {
                for (KpParcelable bean : kpItems) {
                    this.items.add(bean);
                }
            }
        } else {
            if (kpItems != null) {
                this.items = kpItems;
            }
        }
        selectedIds = loadSelectedIds();
        notifyDataSetChanged();
    }

    public int dataCount() {
        return (items == null) ? 0 : items.size();
    }

}
