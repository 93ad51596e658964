/*
 * Binds one row of a ranked user list: create() finds the child views and builds the holder, then
 * the adapter fills the row through the setters. setRank and highlightSelf compare against
 * selfPosition, so setSelfPosition must run before them on each bind. setBean stores the row's
 * user, which onClick reads to open either the current user's own center or that user's profile.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.AwesomePersonalInforActivity;
import com.dorredex.bag.activity.NewPersonalCenterActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.AwesomeBean;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AwesomeUserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView scoreTypeView;
    private Context context;
    private CircleImageView headIcon;
    private ImageView genderIcon;
    private TextView nameView;
    private TextView levelView;
    private TextView scoreView;
    private TextView orgView;
    private TextView rankView;
    private int selfPosition;
    private AwesomeBean bean;
    private View itemView;
    /**
     * Both option sets are fetched once per holder from the application singleton; the male set
     * also serves any gender value other than 2.
     */
    final DisplayImageOptions maleHeadOptions = BagApplication.getInstance().userHeadOptionsMen();
    final DisplayImageOptions femaleHeadOptions = BagApplication.getInstance().userHeadOptionsWomen();

    /**
     * The holder listens for clicks on the whole row, so a tap anywhere in the item reaches
     * onClick.
     */
    public AwesomeUserHolder(View itemView, Context context, CircleImageView headIcon, TextView nameView, ImageView genderIcon, TextView levelView, TextView scoreTypeView, TextView scoreView, TextView orgView, TextView rankView) {
        super(itemView);
        this.context = context;
        this.headIcon = headIcon;
        this.nameView = nameView;
        this.genderIcon = genderIcon;
        this.levelView = levelView;
        this.scoreTypeView = scoreTypeView;
        this.scoreView = scoreView;
        this.orgView = orgView;
        this.rankView = rankView;
        this.itemView = itemView;
        this.itemView.setOnClickListener(this);
    }

    /**
     * The view must come from a layout that has all eight ids, because the casts and later setters
     * assume each lookup found its view.
     */
    public static AwesomeUserHolder create(View view, Context context) {
        final CircleImageView headIcon = (CircleImageView) view.findViewById(R.id.user_head_icon);
        final TextView nameView = (TextView) view.findViewById(R.id.user_name);
        final ImageView genderIcon = (ImageView) view.findViewById(R.id.user_gender);
        final TextView levelView = (TextView) view.findViewById(R.id.user_level);
        final TextView scoreTypeView = (TextView) view.findViewById(R.id.score_type_tag);
        final TextView scoreView = (TextView) view.findViewById(R.id.user_total_score);
        final TextView orgView = (TextView) view.findViewById(R.id.user_org);
        final TextView rankView = (TextView) view.findViewById(R.id.user_sort_index);
        return new AwesomeUserHolder(view, context, headIcon, nameView, genderIcon, levelView, scoreTypeView, scoreView, orgView, rankView);
    }

    /**
     * typeIndex 1, 2 and 3 choose the total, study and sharing labels; any other value leaves the
     * label a recycled row already had. The score prints through String.valueOf, so 12 shows as
     * "12.0". If anything throws, the score text is cleared.
     */
    public void setScore(double score, int typeIndex) {
        try {
            switch (typeIndex) {
                case 1:
                    scoreTypeView.setText("总积分:");
                    break;
                case 2:
                    scoreTypeView.setText("学习积分:");
                    break;
                case 3:
                    scoreTypeView.setText("分享积分:");
                    break;
            }
            scoreView.setText(String.valueOf(score));
        } catch (Exception e) {
            e.printStackTrace();
            scoreView.setText("");
        }
    }

    /**
     * Gender 1 gives the male icon and options, 2 the female ones, and anything else falls back to
     * male. A new image request is made only when the URL differs from the one remembered on the
     * CircleImageView, so rebinding the same user does not reload it. A null URL leaves the
     * current picture in place.
     */
    public void loadHeadIcon(int gender, String iconUrl) {
        try {
            if (gender == 1) {
                genderIcon.setImageResource(R.drawable.man);
                if (iconUrl != null && !iconUrl.equals(headIcon.getIconUrl())) {
                    ImageLoader.getInstance().displayImage(iconUrl, headIcon, maleHeadOptions);
                    headIcon.setIconUrl(iconUrl);
                }
            } else if (gender == 2) {
                genderIcon.setImageResource(R.drawable.women);
                if (iconUrl != null && !iconUrl.equals(headIcon.getIconUrl())) {
                    ImageLoader.getInstance().displayImage(iconUrl, headIcon, femaleHeadOptions);
                    headIcon.setIconUrl(iconUrl);
                }
            } else {
                genderIcon.setImageResource(R.drawable.man);
                if (iconUrl != null && !iconUrl.equals(headIcon.getIconUrl())) {
                    ImageLoader.getInstance().displayImage(iconUrl, headIcon, maleHeadOptions);
                    headIcon.setIconUrl(iconUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bean is read only by onClick; a null bean makes the click use user id -1.
     */
    public void setBean(AwesomeBean bean) {
        this.bean = bean;
    }

    /**
     * A null name shows the placeholder "未知" instead of blank text.
     */
    public void setName(String name) {
        nameView.setText(name == null ? "未知" : name);
    }

    /**
     * Ranks up to 3 clear the text and rely on a medal background; rank 0 or below also clears the
     * text but keeps whatever background the row had. Higher ranks show the number with no
     * background and turn red when adviceIndex equals selfPosition. For example, rank 7 with
     * adviceIndex equal to selfPosition shows a red "7".
     */
    public void setRank(int rank, int adviceIndex) {
        if (rank <= 3) {
            rankView.setText("");
            if (rank == 1)
                rankView.setBackgroundResource(R.drawable.awesome_main_first);
            else if (rank == 2)
                rankView.setBackgroundResource(R.drawable.awesome_main_second);
            else if (rank == 3)
                rankView.setBackgroundResource(R.drawable.awesome_main_third);
        } else {
            rankView.setText(String.valueOf(rank));
            rankView.setBackgroundResource(0);
            if (adviceIndex == selfPosition)
                rankView.setTextColor(Color.RED);
            else
                rankView.setTextColor(Color.BLACK);
        }
    }

    public void setLevel(String level) {
        // A level of "lv3" shows as "LV3"; null shows empty text.
        levelView.setText(level == null ? "" : level.toUpperCase());
    }

    public void setOrg(String org) {
        orgView.setText(org == null ? "" : org);
    }

    public void setSelfPosition(int selfPosition) {
        this.selfPosition = selfPosition;
    }

    /**
     * The self row gets the same fixed color on the inner layout and on the card, and other rows
     * get the selector and default color back, so recycled rows do not keep the highlight. The
     * cast requires the item root to be a CardView; any failure is only printed.
     */
    public void highlightSelf(int itemPosition) {
        try {
            if (itemPosition == selfPosition) {
                itemView.findViewById(R.id.awesome_rl).setBackgroundColor(context.getResources().getColor(R.color.awesome_self_item_bg));
                ((CardView) itemView).setCardBackgroundColor(context.getResources().getColor(R.color.awesome_self_item_bg));
            } else {
                itemView.findViewById(R.id.awesome_rl).setBackgroundResource(R.drawable.bg_selector_personal_settings_item);
                ((CardView) itemView).setCardBackgroundColor(context.getResources().getColor(R.color.bg_setting_ll_item));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The id stays -1 when no bean was set, and that value is then compared like any other.
        int awesomeUserID = -1;
        String awesomeUserName = null;
        if (bean != null) {
            awesomeUserID = bean.getUserID();
            awesomeUserName = bean.getUserName();
        }
        Intent intent = new Intent();
        // The new-task flag is needed because the activity is started from the application
        // context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A row for the logged-in user opens the personal center with no extras; any other row
        // passes the user's id and name to the profile screen.
        if (awesomeUserID == BagApplication.getSPNormal().getUserId()) {
            intent.setClass(BagApplication.getInstance(), NewPersonalCenterActivity.class);
        } else {
            intent.setClass(BagApplication.getInstance(), AwesomePersonalInforActivity.class);
            intent.putExtra("aweUserID", awesomeUserID);
            intent.putExtra("aweName", awesomeUserName);
        }
        BagApplication.getInstance().startActivity(intent);
    }
}
