/*
 * Wraps a list row and its list_label_tv TextView: create finds the view by id, and setLabel
 * writes the text, printing any exception instead of letting it escape.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallevan.bag.R;

public class LabelViewHolder2 extends RecyclerView.ViewHolder {

    private final TextView labelView;

    public LabelViewHolder2(View itemView, TextView labelView) {
        super(itemView);
        this.labelView = labelView;
    }

    public static LabelViewHolder2 create(View itemView) {
        TextView tv = (TextView) itemView.findViewById(R.id.list_label_tv);
        return new LabelViewHolder2(itemView, tv);
    }

    public void setLabel(String label) {
        try {
            labelView.setText(label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
