/*
 * Shows a ranked list of AwesomeBean users in a RecyclerView, one AwesomeUserHolder row per bean.
 * getItemViewType returns 2 for every position, so onCreateViewHolder always inflates the user row
 * layout. onBindViewHolder then copies each bean's fields into that row and takes the rank from
 * the position. The bean list is held by reference: setBeans swaps it and appendBeans adds to it,
 * and both call notifyDataSetChanged so every row rebinds.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.AwesomeBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AwesomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held weakly so the adapter does not keep the Context alive; get() returns null once the
     * Context has been collected.
     */
    private WeakReference<Context> contextRef;
    private ArrayList<AwesomeBean> beans;
    /**
     * Passed with each score to setScore; it stays 0 when the two-argument constructor is used.
     */
    private int integralType;

    public AwesomeAdapter(Context context, ArrayList<AwesomeBean> beans) {
        contextRef = new WeakReference<Context>(context);
        this.beans = beans;
    }

    public AwesomeAdapter(Context context, ArrayList<AwesomeBean> beans, int integralType) {
        this(context, beans);
        this.integralType = integralType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return (beans == null) ? 0 : beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.recycler_header, parent, false);
                result = new RecyclerHeaderViewHolder(view);
                break;
            case 2:
                result = AwesomeUserHolder.create(LayoutInflater.from(contextRef.get()).inflate(R.layout.main_awesome_lv_item, parent, false), contextRef.get());
                break;
            default:
                View view1 = LayoutInflater.from(contextRef.get()).inflate(R.layout.recycler_header, parent, false);
                result = new RecyclerHeaderViewHolder(view1);
                break;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            AwesomeUserHolder u = (AwesomeUserHolder) holder;
            AwesomeBean bean = beans.get(position);
            u.setBean(bean);
            u.setSelfPosition(BagApplication.getSPNormal().getUserId());
            u.loadHeadIcon(bean.getGender(), bean.getHeadIconURL());
            u.setName(bean.getUserName());
            u.setLevel(bean.getUserLevel());
            u.setScore(bean.getIntegral(), integralType);
            u.setOrg(bean.getOrgInfo());
            // Rank is one-based: the bean at position 0 is shown as rank 1, and position 9 as rank
            // 10.
            u.setRank(position + 1, bean.getUserID());
            u.highlightSelf(bean.getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setBeans(ArrayList<AwesomeBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public void appendBeans(ArrayList<AwesomeBean> beans) {
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }
}
