/*
 * Lays out push notices in two dated groups under a top row. Position 0 is a
 * RecyclerHeaderViewHolder, then come a 今日 label with today's notices and a 以前 label with earlier
 * notices; each label is present only when its list is non-empty. getItemCount, getItemViewType
 * and bindNotice all derive positions from the same list sizes, so they must stay in step when the
 * layout changes. Notice rows are built in layout mode 2, so a click toggles the row and reports
 * through onNoticeClick.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.PushNotice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 微课堂消息提醒Adapter
 */
public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both counts are cached by the update methods and are read only right after one has returned
     * true, so they match the current list when used.
     */
    private int todayCount = 0;
    private int earlierCount = 0;
    private NoticeClickListener listener;

    private WeakReference<Context> contextRef;

    private ArrayList<PushNotice> todayNotices;
    private ArrayList<PushNotice> earlierNotices;


    public NoticeAdapter(Context context) {
        contextRef = new WeakReference<Context>(context);
    }


    private void bindLabel(RecyclerView.ViewHolder holder, String str) {
        HeaderViewHolder h = (HeaderViewHolder) holder;
        h.setHeaderText(str);
    }

    /**
     * Returns false for a null or empty list and leaves the cached count untouched; otherwise it
     * caches the size.
     */
    private boolean updateEarlierCount(ArrayList<PushNotice> earlierNotices) {
        if (earlierNotices == null || earlierNotices.size() == 0) {
            return false;
        } else {
            earlierCount = earlierNotices.size();
            return true;
        }
    }

    /**
     * Same rule as updateEarlierCount, applied to today's list.
     */
    private boolean updateTodayCount(ArrayList<PushNotice> todayNotices) {
        if (todayNotices == null || todayNotices.size() == 0) {
            return false;
        } else {
            todayCount = todayNotices.size();
            return true;
        }
    }

    private void bindNotice(RecyclerView.ViewHolder holder, int position) {
        try {

            MicroNoticeViewHolder h = (MicroNoticeViewHolder) holder;
            PushNotice notice = null;
//            判断传过来的item位置是今天还是以前
            if (updateTodayCount(todayNotices) && (position - 1) <= todayCount) {
                notice = todayNotices.get(position - 2);
            } else {
                if (updateTodayCount(todayNotices)) {
                    notice = earlierNotices.get(position - todayCount - 3);
                } else {
                    // With no today group the earlier label sits at position 1, so earlier notices
                    // start at position 2.
                    notice = earlierNotices.get(position - 2);
                }
            }
            if (notice != null) {
                h.setListener(listener);
                h.setContentId(notice.getContentID());
                h.setExpanded(0);
                h.setNotice(notice);
//                设置跳转类型
                h.setType(notice.getType());

                // Type 2 notices titled 意见反馈 show the raw push content; all others show the
                // content message.
                if (notice.getType() == 2) {
                    if ("意见反馈".equals(notice.getContentTitle())) {
                        //直接显示PushContent
                        h.setContentAndRead(notice.getPushContent(), notice.getHasRead());
                    } else {
                        h.setContentAndRead(notice.getContentMsg(), notice.getHasRead());
                    }
                } else {
                    h.setContentAndRead(notice.getContentMsg(), notice.getHasRead());
                }
                h.setTitle(notice.getContentTitle());
                h.setTime(notice.getPushTime());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        //顶部头布局
        int count = 1;
        // Each non-empty list adds its rows plus one label: 3 today and 2 earlier give 1 + 4 + 3 =
        // 8, while two empty lists leave only the top row.
        if (updateTodayCount(todayNotices)) {
            count += todayNotices.size();
            count += 1;
        }
        if (updateEarlierCount(earlierNotices)) {
            count += earlierNotices.size();
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 4 for the top row, 1 for the today label, 2 for the earlier label and 3 for a
        // notice; with both lists empty, even position 0 gets -1.
        if (updateTodayCount(todayNotices)) {
            if (position == 0) {
                return 4;
            } else if (position == 1) {
                return 1;
            } else {
                if (updateEarlierCount(earlierNotices)) {
                    // The earlier label follows the today label and its notices, for example at
                    // position 5 when there are 3 today.
                    if (position == todayNotices.size() + 2) {
                        return 2;
                    } else {
                        return 3;
                    }
                } else {
                    return 3;
                }

            }
        } else {
            if (updateEarlierCount(earlierNotices)) {
                if (position == 0) {
                    return 4;
                } else if (position == 1) {
                    return 2;
                } else {
                    return 3;
                }
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            switch (viewType) {
                case 1: {
                    View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.header, parent, false);
                    return HeaderViewHolder.create(view);
                }
                case 2: {
                    View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.header, parent, false);
                    return HeaderViewHolder.create(view);
                }
                case 3: {
                    View view = LayoutInflater.from(contextRef.get()).inflate(
                            R.layout.micro_notice_list_item_layout, parent, false);
                    return MicroNoticeViewHolder.create(view, contextRef.get(), 2);
                }
                case 4: {
                    View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.recycler_header, parent, false);
                    return new RecyclerHeaderViewHolder(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for any unknown type, including -1, or after an inflation error; the label row
        // is inflated without a parent.
        View view = View.inflate(parent.getContext(), R.layout.kp_detail_general_label, null);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current lists; types 4 and -1 bind nothing.
        switch (getItemViewType(position)) {
            case 1: {
                bindLabel(holder, "今日");
                break;
            }
            case 2: {
                bindLabel(holder, "以前");
                break;
            }
            case 3: {
                bindNotice(holder, position);
                break;
            }
            default: {
                break;
            }
        }
    }

    public void setListener(NoticeClickListener listener) {
        this.listener = listener;
    }


    public void setNotices(ArrayList<PushNotice> todayNotice, ArrayList<PushNotice> earlierNotice) {
        this.todayNotices = todayNotice;
        // The lists are kept by reference, not copied, and a full refresh follows.
        this.earlierNotices = earlierNotice;
        notifyDataSetChanged();
    }

}
