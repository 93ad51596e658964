/*
 * Shows a knowledge point's recharge panel: an avatar, a suggested-score sentence, a recharge
 * button and a six-column grid of people who recharged. Callers supply kpId (which also sets the
 * image cache directory), examId, the name and score, and the head url through the public methods.
 * RechargeItemClickHandler reads those package fields and rechargeList when a grid icon is tapped,
 * while the button forwards to the OnRechargeClickListener given to setListener. setKpId must come
 * before loadHeadImage because the cache path is built from kpId.
 */
package com.dorredex.bag.view.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.RechargeHistoryBean;
import com.dorredex.bag.util.FileUtils;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.widget.FloatingActionButton;

import java.io.File;
import java.util.List;

/**
 * 展示知识点的充值情况
 */

public class KpDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private CircleImageView icon;          // 头像
    private TextView countText;            // 文字总结，建议充值多少分
    private Button rechargeButton;         // 充值按钮
    private RecyclerView recyclerView;     // 展示充值的列表
    private TextView label;                // “他们都已充值（xx人）";
    private OnRechargeClickListener listener;   // 点击充值
    List<RechargeHistoryBean> rechargeList;     // 充值列表
    private UserIconAdapter rechargeAdapter;
    /**
     * Built with this holder so that at tap time it can read kpId, examId, headUrl, name, score
     * and rechargeList.
     */
    private OnIconClickListener itemClickListener = new RechargeItemClickHandler(this);

    private LinearLayout rechargeListLayout;    // 充值列表容器
    /**
     * Set only in setKpId; until then it is null and the path built in loadHeadImage begins with
     * the text "null".
     */
    private String cacheDir;                    // 图片缓存目录

    int kpId;       // 知识点
    int examId;
    String headUrl;         // 头像链接
    String name;            // 名字
    int score;              // 建议充值分数

    public KpDetailViewHolder(View item){
        super(item);
        icon = (CircleImageView)item.findViewById(R.id.kp_detail_awesome_icon);
        countText = (TextView)item.findViewById(R.id.kp_detail_recharge_count);
        rechargeButton = (Button)item.findViewById(R.id.kp_detail_recharge_btn);
        rechargeListLayout = (LinearLayout)item.findViewById(R.id.awesome_recharge_list_ll);
        label = (TextView)item.findViewById(R.id.recharge_label_tv);
        recyclerView = (RecyclerView)item.findViewById(R.id.kp_detail_recharge_recycler);
        rechargeButton.setOnClickListener(this);
    }

    public void setListener(OnRechargeClickListener listener){
        this.listener = listener;
    }

    /**
     * 头像加载，本地缓存存在时优先使用缓存
     */
    public void loadHeadImage(String url){
        headUrl = url;
        try {
            // The cached file is looked up as cacheDir plus the name FileUtils derives from the
            // url.
            String fileName = FileUtils.getLowerFileName(headUrl);
            if (new File(cacheDir + fileName).exists()) {
                // A local hit is passed to ImageLoader as a file Uri string; both branches use the
                // same display options.
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(cacheDir + fileName)).toString(), icon,
                        BagApplication.getInstance().userHeadOptionsMen());
            } else {
                ImageLoader.getInstance().displayImage(headUrl, icon,
                        BagApplication.getInstance().userHeadOptionsMen());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示建议充值分数
     */
    public void showSuggestion(String name, int score){
        this.name = name;
        this.score = score;
        // Both values are also kept in fields so the history page can receive them.
        countText.setText("建议给" + name + "充值" + score + "分");
    }

    /**
     * 显示充值头像
     * @param rechargeList 充值列表
     * @param rechargeCount 所有充值的人数
     *
     */
    public void showRechargeList(List<RechargeHistoryBean> rechargeList, int rechargeType, int rechargeCount){
        try{
            this.rechargeList = rechargeList;
            // An empty list still replaces rechargeList, and the container and its adapter are
            // cleared.
            if (rechargeList == null || rechargeList.size() == 0) {
                rechargeListLayout.setVisibility(View.GONE);
                rechargeAdapter = null;
                recyclerView.setAdapter(null);
                return;
            }
            rechargeListLayout.setVisibility(View.VISIBLE);
            // rechargeCount is the total passed in by the caller, which may differ from the list
            // size.
            label.setText("他们都已充值（" + rechargeCount + "人）");
            // 6列
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // Each call builds a new adapter and replaces the previous one.
            rechargeAdapter = new UserIconAdapter(rechargeList, rechargeType, 2, rechargeCount, kpId);
            // Every icon adapter shares the one handler created with this holder.
            rechargeAdapter.setOnIconClickListener(itemClickListener);
            recyclerView.setAdapter(rechargeAdapter);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置字的大小等级
     * 0 1 2
     */
    public void setTextSizeLevel(int level){
        // Level 0 gives the largest sizes (18/20/16) and level 2 the smallest (14/16/12); any
        // other value leaves the sizes unchanged.
        switch (level){
            case 0:
                countText.setTextSize(18);
                rechargeButton.setTextSize(20);
                label.setTextSize(16);
                break;
            case 1:
                countText.setTextSize(16);
                rechargeButton.setTextSize(18);
                label.setTextSize(14);
                break;
            case 2:
                countText.setTextSize(14);
                rechargeButton.setTextSize(16);
                label.setTextSize(12);
                break;
        }
    }

    public void setExamId(int id){
        examId = id;
    }

    public void setKpId(int kpId){
        this.kpId = kpId;
        // For example kpId 12 gives KP_IMG_CACHE + "12" + the path separator.
        cacheDir = ConstantValue.KP_IMG_CACHE + kpId +  File.separator;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.kp_detail_recharge_btn:
                // Only a FloatingActionButton toggles its line-morphing state, alternating 0 and
                // 1: (0+1)%2 = 1 and (1+1)%2 = 0.
                if (v instanceof FloatingActionButton) {
                    // 切换按钮图标状态
                    FloatingActionButton fab = (FloatingActionButton)v;
                    fab.setLineMorphingState((fab.getLineMorphingState()+1)%2, true);
                }
                // setListener must have been called first; there is no null check or catch here,
                // and the returned boolean is ignored.
                listener.onRechargeClick();
                break;
        }
    }

}
