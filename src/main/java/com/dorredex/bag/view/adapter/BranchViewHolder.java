/*
 * Holds the views of one branch row and turns taps into listener calls. A tap on the whole row
 * reports action 1, and a tap on the add-to-child area reports action 2. Both pass the Branch from
 * the most recent bind call.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.view.custom.CircleImageView;

/**
 * 节点的CacheView
 */
class BranchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    RelativeLayout nodeLayout;

    CircleImageView iconView;

    TextView nameText;

    LinearLayout addToChildLayout;

    TextView addToChildText;

    private OnBranchClickListener listener;

    /**
     * Updated on every bind, so a recycled holder reports the branch it currently shows rather
     * than the one it was created for.
     */
    Branch branch;

    public BranchViewHolder(View itemView) {
        super(itemView);
        // 得到各个组件的引用
        nodeLayout = (RelativeLayout) itemView.findViewById(R.id.kp_node_rl);
        iconView = (CircleImageView) itemView.findViewById(R.id.node_icon_view);
        nameText = (TextView) itemView.findViewById(R.id.node_name_tv);
        addToChildText = (TextView) itemView.findViewById(R.id.add_to_child_tv);
        addToChildLayout = (LinearLayout) itemView.findViewById(R.id.add2child_ll);

        // The listener is registered once, at creation. Later binds only change which branch and
        // listener onClick uses.
        nodeLayout.setOnClickListener(this);
        addToChildLayout.setOnClickListener(this);
    }

    public void bind(OnBranchClickListener listener, Branch branch) {
        this.branch = branch;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each tap is routed by the id of the view that was tapped; a tap on any other id matches
        // no case and does nothing.
        switch (v.getId()) {
            case R.id.kp_node_rl:
                listener.onClick(branch, 1);
                break;
            case R.id.add2child_ll:
                listener.onClick(branch, 2);
                break;
        }
    }
}
