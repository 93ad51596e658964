/*
 * Shows a list of cards two at a time in a RecyclerView that always reports two rows. The
 * constructor puts the first pair into pageItems and works out pageCount. nextPage moves
 * currentPage forward, refills pageItems from cards and calls notifyDataSetChanged, going back to
 * page 0 after the last page. bindItem reads pageItems by row position and hides any row whose
 * slot holds null, so pageItems is the state shared by paging and binding.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.ControlCardBean;
import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 荣誉卡的adapter
 * 每次加载两张卡
 */
public class ControlCardAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Number of pairs, rounded up, for example 5 cards give 3 pages; stays 0 for a null or empty
     * list.
     */
    private int pageCount = 0;
    /**
     * Set to 1 when the card count is odd, otherwise stays 0.
     */
    private int oddRemainder = 0;   // 多余的项数，单数
    /**
     * Zero-based page index; page p shows cards 2p and 2p+1.
     */
    private int currentPage = 0;    // 当前所在的页面
    /**
     * Inflation and the toast both call get() on this, so the adapter keeps no strong reference to
     * the context.
     */
    private WeakReference<Context> contextRef;

    /**
     * Indexed directly by row position 0 or 1, so after paging it holds exactly two entries.
     */
    private ArrayList<ControlCardBean> pageItems = new ArrayList<ControlCardBean>();   // 当前页面的内容

    /**
     * The same list object the caller passed in; nextPage reads cards from it by index.
     */
    private ArrayList<ControlCardBean> cards;

    /**
     * @param context context
     * @param cards 荣誉卡数据
     */
    public ControlCardAdapter2(Context context, ArrayList<ControlCardBean> cards){
        contextRef = new WeakReference<Context>(context);
        this.cards = cards;
        paginate(cards);
    }

    private void paginate(ArrayList<ControlCardBean> data){
        try {
            if (data == null || data.size() == 0) {
                return;
            }
            int size = data.size();
            // A single card is paired with null so bindItem hides the second row.
            if (size < 2) {
                pageItems.add(data.get(0));
                pageItems.add(null);
            } else {
                pageItems.add(data.get(0));
                pageItems.add(data.get(1));
            }
            // For example 5 cards give 5/2+1 = 3 pages and 4 cards give 4/2 = 2.
            if (size % 2 != 0) {
                pageCount = size / 2 + 1;
                oddRemainder = size % 2;
            } else {
                pageCount = size / 2;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void bindItem(RecyclerView.ViewHolder viewHolder, int i){
        try {
            ControlCardViewHolder2 holder = (ControlCardViewHolder2) viewHolder;
            // The row position doubles as the index into the current pair.
            ControlCardBean card = pageItems.get(i);
            if (card != null) {
                holder.setVisible(true);
                holder.bind(card);
            } else {
                holder.setVisible(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Fixed at two rows whatever the data; what each row shows comes from pageItems.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(contextRef.get()).inflate(R.layout.honor_control_card_item_rl, null);
        ControlCardViewHolder2 viewHolder = new ControlCardViewHolder2(this, contextRef.get(), itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int i) {
        bindItem(itemViewHolder, i);
    }

    /**
     * 加载下一页
     */
    public void nextPage(){
        try {
            pageItems.clear();
            if (cards == null || cards.size() == 0) {
                return;
            }

            int dataSize = cards.size();    // 卡的数量

            // With only one page there is nothing further, so only a toast is shown.
            if (pageCount == 1) {
                ToastUtils.showToast(contextRef.get(), "没有更多了~");
            } else if (currentPage < pageCount - 1) {
                // 当前不是最后一页
                currentPage++;
                // For example 5 cards on page 2: 2*2+1 = 5 is not below 5, so card 4 is paired
                // with card 0 instead of a missing sixth card.
                if (currentPage * 2 + 1 < dataSize) {
                    pageItems.add(cards.get(currentPage * 2));
                    pageItems.add(cards.get(currentPage * 2 + 1));
                } else {
                    pageItems.add(cards.get(currentPage * 2));
                    pageItems.add(cards.get(0));
                }
                notifyDataSetChanged();
            } else {
                // 当前是最后一页
                currentPage = 0;
                // After the reset currentPage is 0, so this only checks whether a second card
                // exists.
                if (currentPage + 1 < dataSize) {
                    pageItems.add(cards.get(0));
                    pageItems.add(cards.get(1));
                } else {
                    pageItems.add(cards.get(0));
                    pageItems.add(null);
                }
                notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
