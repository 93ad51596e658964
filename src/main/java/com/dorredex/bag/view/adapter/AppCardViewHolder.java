/*
 * Binds one authorised app card to a row and routes taps on it. bind stores the card, then sets
 * the name and icon. onClick later reads the same stored card, so bind must run before the row can
 * be tapped. The card's compo code picks both the fallback icon and the screen to open: o2o,
 * shake, play and work_manual have fixed targets, and any other code opens a web page built from
 * the card URL and the account token.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.GameActivity;
import com.dorredex.bag.activity.GameIntroActivity;
import com.dorredex.bag.activity.ShakeActivity;
import com.dorredex.bag.activity.SubjectActivity;
import com.dorredex.bag.activity.WebCommonActivity;
import com.dorredex.bag.activity.WebControlCardActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.CardItem;
import com.nostra13.universalimageloader.core.ImageLoader;

class AppCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    private CardItem card;

    /**
     * Adapter that created this holder; it is handed to the pre-draw listener together with the
     * holder and the row.
     */
    final AuthorisedAppAdapter owner;

    private ImageView iconView;
    private TextView nameView;

    public AppCardViewHolder(AuthorisedAppAdapter adapter, Context context, View itemView) {
        super(itemView);
        owner = adapter;
        // Registered in the constructor, so it is added once per created row, not on each bind.
        itemView.getViewTreeObserver().addOnPreDrawListener(new MeasureHeightListener(this, owner, itemView));
        itemView.setOnClickListener(this);
        this.context = context;

        this.iconView = (ImageView) itemView.findViewById(R.id.app_icon_im);
        this.nameView = (TextView) itemView.findViewById(R.id.app_name_tv);
    }

    /**
     * Any non-empty URL goes to the image loader whatever the code; the code only chooses the
     * drawable used when the URL is null or empty. For example, a shake card with an empty URL
     * shows shake_phone, while a shake card with a URL loads that URL. Reads this.card, so it runs
     * after bind has stored the card; exceptions are only printed.
     */
    private void loadIcon(String iconUrl) {
        try {
            String compoCode = card.getCompoCode();
            if ("o2o".equals(compoCode)) {
                if (iconUrl != null && !"".equals(iconUrl)) {
                    ImageLoader.getInstance().displayImage(iconUrl, this.iconView);
                } else {
                    this.iconView.setImageResource(R.drawable.my_subject);
                }
            } else if ("shake".equals(compoCode)) {
                if (iconUrl != null && !"".equals(iconUrl)) {
                    ImageLoader.getInstance().displayImage(iconUrl, this.iconView);
                } else {
                    this.iconView.setImageResource(R.drawable.shake_phone);
                }
            } else if ("work_manual".equals(compoCode)) {
                if (iconUrl != null && !"".equals(iconUrl)) {
                    ImageLoader.getInstance().displayImage(iconUrl, this.iconView);
                } else {
                    this.iconView.setImageResource(R.drawable.honor_item_icon);
                }
            } else if ("play".equals(compoCode)) {
                if (iconUrl != null && !"".equals(iconUrl)) {
                    ImageLoader.getInstance().displayImage(iconUrl, this.iconView);
                } else {
                    this.iconView.setImageResource(R.drawable.play_game);
                }
            } else {
                if (iconUrl != null && !"".equals(iconUrl)) {
                    ImageLoader.getInstance().displayImage(iconUrl, this.iconView);
                } else {
                    this.iconView.setImageResource(R.drawable.honor_default_app_icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bag code gets a fixed label whatever its compoName. Other cards show compoName, with
     * null shown as empty text so a recycled row does not keep the previous name.
     */
    private void showName(CardItem card) {
        if ("bag".equals(card.getCompoCode())) {
            nameView.setText("书包");
        } else {
            nameView.setText(card.getCompoName() == null ? "" : card.getCompoName());
        }
    }

    /**
     * Stores the card first because loadIcon and onClick read the field, not a parameter.
     */
    public void bind(CardItem card) {
        this.card = card;
        showName(card);
        loadIcon(card.getIconUrl());
    }

    @Override
    public void onClick(View v) {
        String compoCode = card.getCompoCode();
        Intent intent = new Intent();
        if ("o2o".equals(compoCode)) {
            intent.setClass(context, SubjectActivity.class);
            intent.putExtra("startFlag", 1);
            context.startActivity(intent);
        } else if ("shake".equals(compoCode)) {
            intent.setClass(context, ShakeActivity.class);
            context.startActivity(intent);
        } else if ("play".equals(compoCode)) {
            // A saved setting decides whether the game intro screen comes before the game itself.
            if (BagApplication.getSPNormal().isNoticeGameGuide()) {
                intent.setClass(context, GameIntroActivity.class);
            } else {
                intent.setClass(context, GameActivity.class);
            }
            context.startActivity(intent);
        } else if ("work_manual".equals(compoCode)) {
            WebControlCardActivity.start(context);
        } else {
            // Every $$ in the card URL is replaced with the account token, so path?t=$$ with token
            // abc becomes path?t=abc. A null URL or token makes replace throw.
            String token = BagApplication.getSPAccount().getToken();
            String url = card.getCompoUrl().replace("$$", token);
            intent.setClass(context, WebCommonActivity.class);
            intent.putExtra("webUrl", url);
            context.startActivity(intent);
        }
    }
}
