package com.dorredex.bag.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.Subject;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.view.custom.ListItemClickableBtn;
import com.dorredex.bag.view.dialog.KnowledgePointItemListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * Binds a list of Subject items into mysubject_list_item rows for SubjectActivity. mode sets the
 * row count: 1 shows every subject, and any other value shows none. Each row caches its child
 * views in a SubjectViewHolder stored as the view tag, fills text and icon, and gives two
 * ListItemClickableBtn buttons the row index, a flag and subject data for
 * KnowledgePointItemListener. updateData swaps the list and mode and triggers a redraw.
 */
public class SubjectListAdapter extends BaseAdapter {

    final SubjectActivity activity;
    private FinalBitmap bitmapUtils;
    /**
     * Holds only the row currently being bound; every getView call overwrites it.
     */
    private SubjectViewHolder holder;
    /**
     * Raw list; getView casts each element to Subject.
     */
    private ArrayList subjects;
    private int mode;

    public SubjectListAdapter(SubjectActivity activity, ArrayList subject, int w) {
        super();
        this.activity = activity;
        this.subjects = subject;
        mode = w;
        initBitmapUtils();
    }


    private void initBitmapUtils() {
        if (bitmapUtils == null) {
            bitmapUtils = FinalBitmap.create(activity);
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it appear at the next
     * redraw.
     */
    public void updateData(ArrayList<Subject> subject, int w) {
        subjects = subject;
        mode = w;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        // Example: mode 1 with 5 subjects gives 5 rows; mode 1 with a null list, mode 2 or any
        // other mode gives 0.
        if (mode == 1) {
            if (subjects != null) {
                count = subjects.size();
            }
        } else if (mode == 2) {
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Subject, and getItemId is 0 for every row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row inflates the layout once and caches its child views in the tag, so recycled
        // rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new SubjectViewHolder(this);

            convertView = View.inflate(activity,
                                       R.layout.mysubject_list_item, null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.subject_list_icon);

            holder.mainBtn = (ListItemClickableBtn) convertView
                    .findViewById(R.id.subject_list_item_main);

            holder.title = (TextView) convertView
                    .findViewById(R.id.subject_list_title);
            holder.readCount = (TextView) convertView
                    .findViewById(R.id.subject_list_item_read);
            holder.updateTime = (TextView) convertView
                    .findViewById(R.id.subject_list_item_updatetime);
            holder.focusCount = (TextView) convertView
                    .findViewById(R.id.subject_list_item_focus);

            holder.downloadBtn = (ListItemClickableBtn) convertView
                    .findViewById(R.id.subject_list_item_downloadll);
            holder.downloadIcon = (ImageView) convertView
                    .findViewById(R.id.subject_list_download);
            convertView.setTag(holder);
        } else {
            holder = (SubjectViewHolder) convertView.getTag();
        }
        // position must be below subjects.size(); getCount guarantees that only in mode 1.
        Subject subject = (Subject) subjects.get(position);
        String icon = subject.getSubjectIcon();
        String title = subject.getSubjectTitle();
        Integer read = subject.getViewCount();
        String update = activity.formatUpdateTime(subject);
        Integer focus = subject.getFocusCount();
        Integer state = subject.getDownloadState();
        if (subject != null) {
            // The download button is hidden but still gets flag 3, the row index and the download
            // URL, so KnowledgePointItemListener can tell it from the main button.
            holder.downloadBtn.setVisibility(View.GONE);
            holder.downloadBtn.setFlag(3);
            holder.downloadBtn.setIndex(position);
            holder.downloadBtn.setDownloadUrl(subject.getSubjectDownloadUrl());
            holder.downloadBtn.setOnClickListener(KnowledgePointItemListener
                                                          .getInstance(activity));
            holder.downloadBtn.setBackgroundResource(R.drawable.subject_btn_bg_selector);
        }

        /**
         * 设置知识点item 重要参数
         */
        if (subject != null) {
            // The main button carries flag 2 plus the index, kp ids, subject id and subject, which
            // the listener reads when the row is tapped.
            holder.mainBtn.setIndex(position);
            holder.mainBtn.setFlag(2);
            holder.mainBtn.setKpIDS(subject.getKpIDS());
            holder.mainBtn.setSubjectId(subject.getSubjectId());
            holder.mainBtn.setSubject(subject);
            // spAccount must be non-null, since getAccount runs on every bind.
            holder.mainBtn.setOnClickListener(KnowledgePointItemListener
                                                      .getInstance(activity,activity.spAccount.getAccount()));
        }

        // A null icon shows the loading image; a URL containing .png or .jpg is sized by
        // DeviceUtil.applyDimension with 90 and 60 and loaded by ImageLoader; any other string
        // leaves the recycled view's previous image and size.
        if (icon == null) {
            holder.icon.setImageResource(R.drawable.image_loading);
        } else if (icon.contains(".png") || icon.contains(".jpg")) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DeviceUtil.applyDimension(
                    activity.getApplicationContext(), 1, 90), (int) DeviceUtil
                                                                   .applyDimension(activity.getApplicationContext(),
                                                                             1,
                                                                             60));
            holder.icon.setLayoutParams(params);
            ImageLoader.getInstance()
                    .displayImage(icon, holder.icon);
        }

        // A null title, read count or focus count leaves a recycled row's old text in place; only
        // the update time has a fallback, 未知.
        if (title != null)
            holder.title.setText("" + title);
        if (read != null)
            holder.readCount.setText("" + read);

        if (update != null)
            holder.updateTime.setText(update);
        else {
            holder.updateTime.setText("未知");
        }

        if (focus != null) {
            holder.focusCount.setText("" + focus);//关注量
        }

        // A state other than 2 or 3 leaves the previous icon and focusability of a recycled row
        // unchanged.
        if (state != null) {
            if (state == 2) {//已经下载了
                holder.downloadBtn.setFocusable(false);
                holder.downloadIcon
                        .setImageResource(R.drawable.kp_download_downloaded);
            } else if (state == 3) {//未下载
                holder.downloadBtn.setFocusable(true);
                holder.downloadIcon
                        .setImageResource(R.drawable.kp_download_undownload);
            }
        }

        return convertView;
    }
}
