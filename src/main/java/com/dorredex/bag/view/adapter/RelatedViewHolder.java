/*
 * Shows the title of one related item and reports its id when the row is tapped; the holder itself
 * is the row's click listener.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.KpParcelable;

public class RelatedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView titleView;

    private KpParcelable item;
    private KpIdClickListener clickListener;


    public RelatedViewHolder( View itemView ) {
        super( itemView );
        titleView = (TextView) itemView.findViewById( R.id.related_title );
        itemView.setOnClickListener(this);
    }

    public void bind(KpParcelable item){
        this.item = item;
        titleView.setText(item.getTitle());
    }

    public void setClickListener(KpIdClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Levels 0, 1 and 2 give 18, 16 and 14 sp; any other level leaves the size as it is.
     */
    public void setTitleSize(int level){
        switch (level){
            case 0:
                titleView.setTextSize(18);
                break;
            case 1:
                titleView.setTextSize(16);
                break;
            case 2:
                titleView.setTextSize(14);
                break;
        }
    }

    /**
     * Needs bind and setClickListener to have run, since both the item and the listener are read
     * at tap time.
     */
    @Override
    public void onClick(View v) {
        clickListener.onClick(item.getKpID());
    }
}
