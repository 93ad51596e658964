/*
 * Wraps a header row for a RecyclerView: create looks up the UnderlineTextView by its id inside
 * the inflated view, and setHeaderText writes the label into it.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.view.widget.UnderlineTextView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private UnderlineTextView textView;

    public HeaderViewHolder(View itemView, UnderlineTextView header) {
        super(itemView);
        textView = header;
    }

    public static HeaderViewHolder create(View itemView) {
        // The inflated layout must contain micro_notice_header_text, since findViewById returns
        // null when the id is absent.
        UnderlineTextView header = (UnderlineTextView) itemView.findViewById(R.id.micro_notice_header_text);
        return new HeaderViewHolder(itemView, header);
    }

    public void setHeaderText(String headerText) {
        textView.setText(headerText);
    }

}
