/*
 * Feeds a ListView with knowledge focus entries; each row shows a thumbnail, title, summary,
 * source and relative publish time. getView inflates a row once and keeps its views in a
 * KnowledgeFocusViewHolder tag. It then rebinds every field on each call so recycled rows carry
 * nothing over. Read state and the shared selectedIds list both set the text colour, and
 * selectedIds wins whenever it is non-empty. refreshItem rebinds one visible row in place and
 * needs setListView to be called first.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.KnowledgeFocus;
import com.dorredex.bag.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class KnowledgeFocusAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<KnowledgeFocus> items;

    private ListView listView;
    /**
     * Kept as the caller's list rather than a copy, so ids the caller adds take effect on the next
     * getView or refreshItem.
     */
    private ArrayList<Integer> selectedIds;
    private Context context;

    public KnowledgeFocusAdapter(Context context, ArrayList<KnowledgeFocus> items, ArrayList selectedIds) {
        this.context = context;
        this.items = items;
        this.selectedIds = selectedIds;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Maps the adapter position to a child index by subtracting the first visible position:
     * position 12 with 10 first visible gives child 2. Off-screen rows give null and are skipped,
     * because the list binds them when they scroll in. The returned view is ignored because
     * getView updates the existing view in place.
     */
    public void refreshItem(int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        View view = listView.getChildAt(position - firstVisiblePosition);
        if (view != null) {
            KnowledgeFocusViewHolder vh = (KnowledgeFocusViewHolder) view.getTag();
            if (vh != null) {
                getView(position, view, null);
            }
        }
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setItems(ArrayList<KnowledgeFocus> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public KnowledgeFocus getFocus(int position) {
        return items.get(position);
    }

    /**
     * Appends to the current list, so it needs a non-null list from the constructor or setItems,
     * and it changes that shared list.
     */
    public void addItems(ArrayList<KnowledgeFocus> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getFocus(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        KnowledgeFocusViewHolder vh;
        if (view == null) {
            vh = new KnowledgeFocusViewHolder(this);
            // Inflated with no parent, so the row root's layout params from the XML are not
            // applied.
            view = inflater.inflate(R.layout.focus_kp_list_item_ll, null);
            vh.iconView = (ImageView) view.findViewById(R.id.focus_kp_icon_img);
            vh.titleView = (TextView) view.findViewById(R.id.focus_kp_title_tv);
            vh.summaryView = (TextView) view.findViewById(R.id.focus_kp_summary_tv);
            vh.fromView = (TextView) view.findViewById(R.id.focus_kp_from_tv);
            vh.timeView = (TextView) view.findViewById(R.id.focus_kp_publish_time_tv);
            view.setTag(vh);
        } else {
            vh = (KnowledgeFocusViewHolder) view.getTag();
        }

        String thumbIcon = getFocus(i).getThumbIcon();
        // Built from the current time and the entry's publish time, so the same row can show a
        // different text on a later bind.
        String publishTime = DateUtil.currentDateTime();
        String time = getFocus(i).getPublishTime();
        publishTime = DateUtil.formatTimeSpan(publishTime, time);

        // Only null falls back to the loading drawable; an empty string is still passed to the
        // image loader.
        if (thumbIcon == null) {
            vh.iconView.setImageResource(R.drawable.image_loading);
        } else {
            ImageLoader.getInstance().displayImage(thumbIcon, vh.iconView);
        }
        vh.titleView.setText(getFocus(i).getTitle());
        vh.summaryView.setText(getFocus(i).getSummary());
        vh.timeView.setText(publishTime);

        int isRead = getFocus(i).getIsRead();
        // Read state 2 greys the text, and any other value uses the dark summary colour. Both
        // branches set all four views so a recycled row loses its old colour.
        if (isRead == 2) {
            vh.titleView.setTextColor(context.getResources().getColor(R.color.black_gray));
            vh.summaryView.setTextColor(context.getResources().getColor(R.color.black_gray));
            vh.fromView.setTextColor(context.getResources().getColor(R.color.black_gray));
            vh.timeView.setTextColor(context.getResources().getColor(R.color.black_gray));
        } else {
            vh.titleView.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
            vh.summaryView.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
            vh.fromView.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
            vh.timeView.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
        }

        // When any ids are selected, this second pass alone decides the colour and overrides the
        // read state: selected entries are grey and the rest dark, even if read.
        if (selectedIds != null && selectedIds.size() != 0) {
            if (selectedIds.contains(getFocus(i).getKpID())) {
                vh.titleView.setTextColor(context.getResources().getColor(R.color.black_gray));
                vh.summaryView.setTextColor(context.getResources().getColor(R.color.black_gray));
                vh.fromView.setTextColor(context.getResources().getColor(R.color.black_gray));
                vh.timeView.setTextColor(context.getResources().getColor(R.color.black_gray));
            } else {
                vh.titleView.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
                vh.summaryView.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
                vh.fromView.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
                vh.timeView.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
            }
        }

        String fromSearch = getFocus(i).getFromSearch();
        String fromFocus = getFocus(i).getFromFocus();

        // The four checks cover each null combination exactly once, so the source text is always
        // reset: both names joined by &, search only, focus only, or empty.
        if (fromFocus != null && fromSearch != null) {
            vh.fromView.setText("来自关注人：" + fromFocus + "&" + fromSearch);
        }

        if (fromFocus == null && fromSearch != null) {
            vh.fromView.setText("来自搜索：" + fromSearch);
        }

        if (fromFocus != null && fromSearch == null) {
            vh.fromView.setText("来自关注人：" + fromFocus);
        }

        if (fromFocus == null && fromSearch == null) {
            vh.fromView.setText("");
        }

        return view;
    }
}
