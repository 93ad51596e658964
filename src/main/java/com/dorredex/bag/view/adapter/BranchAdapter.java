/*
 * RecyclerView adapter that shows a list of Branch entries, each in a BranchViewHolder inflated
 * from one row layout. Binding loads the entry's icon through ImageLoader, sets its name, and
 * shows the add-to-child area only when getHasSubNode() returns 1. Clicks reach the
 * OnBranchClickListener given to setClickListener, which is handed to each holder when it is
 * bound. setBranches swaps in a new list and redraws every row.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Branch;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 节点的适配器
 */
public class BranchAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so changes made by the caller to this same list show up on the next
     * redraw. A null list is allowed and counts as zero rows.
     */
    private ArrayList<Branch> branches;

    /**
     * Each holder keeps the listener that was current when it was last bound, so calling
     * setClickListener later only reaches rows bound after that call.
     */
    private OnBranchClickListener clickListener;

    private Context context;

    public BranchAdapter(Context context,ArrayList<Branch> branches) {
        this.branches = branches;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return branches == null ? 0 : branches.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BranchViewHolder holder = createBranchViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only BranchViewHolder instances,
        // whatever the view type.
        BranchViewHolder branchViewHolder = (BranchViewHolder) holder;
        bindBranch(branchViewHolder, position);
    }

    public void setClickListener(OnBranchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Entries that are null are skipped, and the holder is left as it was.
     */
    public void bindBranch(BranchViewHolder holder, int position) {
        Branch branch = branches.get(position);
        if (branch != null) {
            holder.bind(clickListener, branch);
            // The display options come from the application object, so every row uses the same
            // node-icon settings.
            ImageLoader.getInstance().displayImage(branch.getIconUrl(), holder.iconView, BagApplication
                    .getInstance().nodeIconOptions());
            holder.nameText.setText(branch.getNodeName());
            // Both branches set the visibility because holders are recycled, and a row reused from
            // a branch with sub-nodes would otherwise keep the add-to-child area visible.
            if (branch.getHasSubNode() == 1) {
                holder.addToChildLayout.setVisibility(View.VISIBLE);
            } else {
                holder.addToChildLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the reference rather than copying, then redraws every row.
     */
    public void setBranches(ArrayList<Branch> branches) {
        this.branches = branches;
        notifyDataSetChanged();
    }

    public BranchViewHolder createBranchViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so it is not attached here; RecyclerView attaches it
        // when the holder is placed.
        View view = View.inflate(context,R.layout.kp_map_node_list_item_rl,null);
        BranchViewHolder holder = new BranchViewHolder(view);
        return holder;
    }
}
