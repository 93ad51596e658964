/*
 * Holds the row that opens card management: the constructor finds the add layout in the row and
 * makes this holder its click listener, and each click starts CardManageActivity from the stored
 * context.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.CardManageActivity;

public class AddCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    private LinearLayout addLayout;

    public AddCardViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.addLayout = (LinearLayout) itemView.findViewById(R.id.add_card_layout);
        this.addLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An explicit intent with no extras, so the target screen learns nothing about this row.
        Intent intent = new Intent();
        intent.setClass(context, CardManageActivity.class);
        context.startActivity(intent);
    }
}
