/*
 * Wraps one organization or member row built on IconItemCustom. Its setters update the widget and
 * also cache the shown name, icon URL, member count, id, icon flag and checked state, because the
 * tap handler here and OrgCheckListener report those cached values instead of reading the widget.
 * A row tap calls onOrgChecked with the current checked state, and a checkbox toggle goes through
 * OrgCheckListener to onOrgCheckedWithCount.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.view.custom.IconItemCustom;
import com.dorredex.bag.view.custom.ToggleCallback;

public class OrgItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final IconItemCustom iconItem;
    /**
     * These fields are package-visible so OrgCheckListener can read them and write checked.
     */
    boolean checked = false;
    OrgClickListener listener;
    String name;
    String iconUrl;
    int memberCount;
    int orgId;
    boolean iconVisible;

    private ToggleCallback checkListener = new OrgCheckListener(this);


    public OrgItemHolder(View itemView, IconItemCustom itemLayout) {
        super(itemView);
        // The toggle relay is registered before the widget is stored; a layout without the
        // expected child gives a null widget and this call throws.
        itemLayout.setOnCheckBoxStateChangeListener(this.checkListener);
        this.iconItem = itemLayout;
        itemView.setOnClickListener(this);
    }

    public static OrgItemHolder create(View itemView) {
        IconItemCustom c = (IconItemCustom) itemView.findViewById(R.id.people_choice_org_item);
        return new OrgItemHolder(itemView, c);
    }

    public void setListener(OrgClickListener listener) {
        this.listener = listener;
    }

    public void setName(String text) {
        try {
            name = text;
            iconItem.setName(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIconUrl(String url) {
        try {
            this.iconUrl = url;
            // Any URL, even an empty one, turns the icon on.
            iconItem.setIconShow(true);
            iconItem.setIconUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records the flag and leaves the widget unchanged; onClick sends a null icon URL when it
     * is false.
     */
    public void setIconVisible(boolean visible){
        iconVisible = visible;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setThirdText(String text) {
        try {
            if (text != null) {
                iconItem.setThirdText(text);
                iconItem.setThirdShow(true);
            } else {
                iconItem.setThirdShow(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSecondaryVisible(boolean b){
        try {
            iconItem.setSecondaryShow(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also shows the secondary line. Example: a count of 12 gives 人数：12人.
     */
    public void setMemberCount(int count) {
        try {
            memberCount = count;
            iconItem.setSecondaryShow(true);
            iconItem.setSecondaryText(String.format("人数：%d人", count));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setArrowVisible(boolean b) {
        try {
            iconItem.setArrowShow(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCheckVisible(boolean b) {
        try {
            iconItem.setCheckShow(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setChecked(boolean b) {
        // The cached flag is updated too, so a later row tap reports this state.
        this.checked = b;
        iconItem.setChecked(b);
    }

    public void setThirdVisible(boolean b) {
        try {
            iconItem.setThirdShow(b);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            if(this.iconVisible) this.listener.onOrgChecked(this.orgId, this.name, this.iconUrl, this.iconVisible, this.checked);
            else this.listener.onOrgChecked(this.orgId, this.name, null, this.iconVisible, this.checked);
        }
    }
}
