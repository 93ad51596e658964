/*
 * Binds one card to a row view: the cover image through ImageLoader, the title text, and a
 * slide-in animation each time bind runs. The adapter shows or removes the row with setVisible.
 * Tapping the row opens WebControlCardActivity with the id of the card last bound to this holder.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.WebControlCardActivity;
import com.dorredex.bag.bean.ControlCardBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 荣誉卡的viewholder
 */
class ControlCardViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ControlCardAdapter2 owner;
    private Context context;
    private View cardView;

    private ImageView coverImage;
    private TextView nameText;
    /**
     * Last card passed to bind, read by onClick; null until bind runs.
     */
    private ControlCardBean card;


    public ControlCardViewHolder2(ControlCardAdapter2 owner, Context context, View item){
        super(item);
        this.owner = owner;
        this.context = context;
        cardView = item;
        // The whole row is the click target.
        item.setOnClickListener(this);
        coverImage = (ImageView)item.findViewById(R.id.control_card_img);
        nameText = (TextView)item.findViewById(R.id.control_card_name);
    }

    /**
     * 加载封面
     * @param url 封面链接
     */
    private void loadCover(String url){
        ImageLoader.getInstance().displayImage(url, coverImage);
    }

    /**
     * 设置名字
     */
    private void setName(String name){
        if (name == null) {
            // A null title is shown as empty text.
            name = "";
        }
        nameText.setText(name);
    }


    public void bind(ControlCardBean bean){
        try {
            card = bean;
            loadCover(bean.getCover());
            setName(bean.getTitle());
            // The animation is loaded and started on every bind, so each nextPage refresh replays
            // it on the visible rows.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
            cardView.startAnimation(animation);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置可见度
     */
    public void setVisible(boolean visible){
        if (visible) {
            cardView.setVisibility(View.VISIBLE);
        } else {
            // GONE also takes the row out of the layout, not just out of sight.
            cardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, WebControlCardActivity.class);
            // The target activity receives this action together with the cardId extra.
            intent.setAction("control_card_detail");
            // If the row is tapped before any bind, card is null and the exception is caught
            // below.
            intent.putExtra("cardId", card.getCardID());
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
