/*
 * Handles taps on recharge-grid icons for a KpDetailViewHolder. One number and position pair opens
 * RechargeHistoryActivity with the holder's current knowledge-point details; any other tap opens
 * the profile of the user at that position. Both start from the application context.
 */
package com.dorredex.bag.view.adapter;

import android.content.Intent;

import com.dorredex.bag.activity.AwesomePersonalInforActivity;
import com.dorredex.bag.activity.RechargeHistoryActivity;
import com.dorredex.bag.application.BagApplication;

/**
 * 处理头像的点击
 */
class RechargeItemClickHandler implements OnIconClickListener {
    final KpDetailViewHolder owner;

    RechargeItemClickHandler(KpDetailViewHolder owner){
        this.owner = owner;
    }

    @Override
    public void onIconClick(int number, int position) {
        // When number is 2 and position is 5, the history page opens instead of a profile, using
        // owner's field values at the moment of the tap.
        if (number == 2 && position == 5) {
            Intent intent = new Intent();
            intent.setClass(BagApplication.getInstance(), RechargeHistoryActivity.class);
            // Starting an activity from the application context rather than an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("kpId", owner.kpId);
            intent.putExtra("examId", owner.examId);
            intent.putExtra("headUrl", owner.headUrl);
            intent.putExtra("name", owner.name);
            intent.putExtra("score", owner.score);
            BagApplication.getInstance().startActivity(intent);
            return;
        }
        // position indexes owner.rechargeList, and the user id string must parse as an int or
        // parseInt throws, with no catch here.
        String awesomeUserID = owner.rechargeList.get(position).getUserID();   // 充值人用户id
        int aweUserId = Integer.parseInt(awesomeUserID);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(BagApplication.getInstance(), AwesomePersonalInforActivity.class);
        intent.putExtra("aweUserID", aweUserId);
        BagApplication.getInstance().startActivity(intent);
    }
}
