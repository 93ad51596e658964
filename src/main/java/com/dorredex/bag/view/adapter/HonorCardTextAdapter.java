/*
 * Lists the text entries of a card, one row per CardContentBean, each row inflated from a layout
 * and filled by HonorCardTextViewHolder. The row count follows the list size.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.CardContentBean;

import java.util.ArrayList;

/**
 * 荣誉卡文本的adapter
 */
public class HonorCardTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<CardContentBean> cards;   // 数据源
    private Context context;

    public HonorCardTextAdapter(Context context, String homeKey, ArrayList<CardContentBean> cards){
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        if (cards == null) {
            // A null source list shows as an empty list.
            return 0;
        }
        return cards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent view.
        View itemView = View.inflate(context, R.layout.honor_card_text_list_item_rl, null);
        HonorCardTextViewHolder viewHolder = new HonorCardTextViewHolder(itemView, context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int i) {
        try {
            HonorCardTextViewHolder viewHolder = (HonorCardTextViewHolder)itemViewHolder;
            // An exception while binding is caught and printed, so that row keeps whatever it
            // showed before.
            viewHolder.bind(cards.get(i));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
