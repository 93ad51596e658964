/*
 * Row that shows the users who tipped an item as a grid of icons, each opening that user's info
 * screen when tapped.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.OrgUser;

import java.util.List;

public class TipViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;

    public TipViewHolder( View itemView ) {
        super( itemView );
        recyclerView = (RecyclerView) itemView.findViewById( R.id.kp_detail_tip_recycler );
    }

    /**
     * Each bind replaces both the layout manager and the adapter: a vertical staggered grid of six
     * columns over the given list. The click listener gets the same list, so icon positions match.
     * Errors are printed, not thrown.
     */
    public void bindUsers( List<OrgUser> users, int kpId ) {
        try{
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            UserIconAdapter iconAdapter = new UserIconAdapter(users, 1, kpId);
            iconAdapter.setOnIconClickListener( new TipUserClickListener( this, users ) );
            recyclerView.setAdapter( iconAdapter );
        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
