/*
 * Feeds a RecyclerView with one row per CardItem in the list given to the constructor, inflating
 * the authorised_app_list_item layout and passing each row to an AppCardViewHolder for binding.
 * The adapter keeps the caller's list object itself, not a copy.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.CardItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * AuthorisedAppAdapter
 */
public class AuthorisedAppAdapter extends Adapter<ViewHolder> {

    /**
     * 单项列表集合
     */
    private ArrayList<CardItem> cards;

    int lastPosition;

    /**
     * context
     */
    private WeakReference<Context> contextRef;
    

    /**
     * 构造方法
     *
     * @param context
     * @param cards
     */
    public AuthorisedAppAdapter(Context context, ArrayList<CardItem> cards) {
        // Held weakly so the adapter alone does not keep the Context alive; each get() may return
        // null once the Context has been collected.
        this.contextRef = new WeakReference<Context>(context);
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (cards == null) ? 0 : cards.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup,
            int i) {
        // Inflated with no parent, so layout_* attributes on the layout's root are not applied at
        // this point.
        View viewCache = LayoutInflater.from(contextRef.get()).inflate(
                R.layout.authorised_app_list_item, null);
        return new AppCardViewHolder(this, contextRef.get(), viewCache);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
    	// The cast and cards.get(position) can both throw; any exception is printed, and the
    	// holder keeps whatever it showed before.
    	try {
    		 ((AppCardViewHolder) viewHolder).bind(cards.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
       
    }
}
