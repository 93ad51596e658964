/*
 * Feeds a RecyclerView for picking people and organizations in one of two layouts chosen by
 * showHeader. With the header, row 0 is a summary organization row, row 1 is a contact label and
 * the rest are entries of the users list. Without it, every row uses the organization row layout
 * and shows first the direct organizations, then the direct members, both taken from the
 * OrgInfoBean. getItemViewType picks the layout, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder passes each row to a bind method that fills it and attaches the listener
 * set through setClickListener or setUserListener. The selectable flag and checkedStates decide
 * whether checkboxes show and whether they show as ticked.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.bean.OrgBean;
import com.dorredex.bag.bean.OrgInfoBean;
import com.dorredex.bag.bean.OrgUser;
import com.dorredex.bag.util.MemberStateCache;

import java.util.ArrayList;

public class ChoicePeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Contacts listed below the label in the header layout; null counts as empty.
     */
    private ArrayList<BaseUser> users;
    /**
     * Cached by updateCounts from the OrgInfoBean; orgCount and userCount are their sizes, used
     * only by the non-header layout, with a null or failing list counted as 0.
     */
    private ArrayList<OrgBean> orgList;
    private ArrayList<OrgUser> userList;
    private int orgCount, userCount;
    private OrgInfoBean orgInfo; //组织信息
    /**
     * Handed to rows at bind time, so a new listener reaches only rows bound after it is set.
     */
    private OrgClickListener clickListener;
    private UserClickListener userListener;
    /**
     * selectable starts false, so rows show no checkbox until setSelectable(true) is called before
     * binding.
     */
    private boolean showHeader = true, selectable = false;
    /**
     * Looked up by string id at bind time; a null answer means no recorded state and shows the row
     * unticked.
     */
    private MemberStateCache checkedStates = new MemberStateCache();


    /**
     * Counts are taken from info here so the first layout pass already sees the organization and
     * member totals.
     */
    public ChoicePeopleAdapter(ArrayList<BaseUser> users, OrgInfoBean info, boolean showHeader) {
        this.users = users;
        this.orgInfo = info;
        this.showHeader = showHeader;
        updateCounts(info);
    }

    /**
     * Refreshes orgList, userList and both counts from info. A null info zeroes the counts but
     * keeps the previous lists, and no row reads those lists while the counts are 0.
     */
    private void updateCounts(OrgInfoBean info){
        if(info == null){
            orgCount = userCount = 0;
        }else{
            // Each list is read in its own try, so a failure in one getter still lets the other
            // count be set.
            try{
                orgList = info.getOrgList();
                orgCount = orgList == null? 0 : orgList.size();
            }catch (Exception e){
                e.printStackTrace();
                orgCount = 0;
            }
            try{
                userList = info.getUserList();
                userCount = userList == null? 0 : userList.size();
            }catch (Exception e){
                e.printStackTrace();
                userCount = 0;
            }
        }
    }

    /**
     * Only the label row at position 1 reaches here; the text comes from the application-wide
     * resources, not the view's context.
     */
    private void bindHeader(RecyclerView.ViewHolder holder, int position) {
        try {
            LabelViewHolder2 holder2 = (LabelViewHolder2) holder;
            holder2.setLabel(BagApplication.getInstance().getResources().getString(R.string.contact_text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for positions 2 and up in the header layout, so position 2 maps to users index 0. Any
     * exception, such as a holder of another type, is printed and leaves the row partly filled.
     */
    private void bindUserItem(RecyclerView.ViewHolder holder, int position) {
        try {
            UserItemHolder itemHolder = (UserItemHolder) holder;
            BaseUser user = users.get(position - 2);
            itemHolder.setUserId(user.getUserID());
            itemHolder.setName(user.getUserName());
            itemHolder.setHeadUrl(user.getHeadIconUrl());
            if (selectable) {
                itemHolder.setCheckVisible(true);
            }
            itemHolder.setThirdText(user.getOrgInfo());
            itemHolder.setListener(userListener);
            // User ids are looked up in the same string form as the member rows use.
            Boolean flap = checkedStates.isUserFlagged(String.valueOf(user.getUserID()));
            if(flap == null) itemHolder.setChecked(false);
            else itemHolder.setChecked(flap.booleanValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills an organization-layout row in one of three ways: the header summary when showHeader is
     * true, a direct organization when position is below orgCount, or a direct member at userList
     * index position - orgCount. Example: with orgCount 2 and userCount 3, positions 0 and 1 are
     * organizations and position 3 is member index 1.
     */
    private void bindOrgItem(RecyclerView.ViewHolder holder, int position) {
        try {
            OrgItemHolder itemHolder = (OrgItemHolder) holder;
            if (this.showHeader) {
                itemHolder.setName(BagApplication.getInstance().getResources().getString(R.string.org_map_text));
                // No info, or a member count of 0, hides the secondary text instead of showing
                // zero people.
                if(orgInfo != null && orgInfo.getMemberCount() != 0){
                    itemHolder.setMemberCount(orgInfo.getMemberCount());
                }else{
                    itemHolder.setSecondaryVisible(false);
                }
                itemHolder.setArrowVisible(true);
            } else if(orgCount > 0 && position <= orgCount -1) {
                //直属机构
                OrgBean org = orgList.get(position);
                itemHolder.setName(org.getOrgName());
                // A null icon URL is passed on as an empty string.
                if(org.getIconUrl() == null) itemHolder.setIconUrl("");
                else itemHolder.setIconUrl(org.getIconUrl());
                // A null user number shows as 0 people.
                itemHolder.setMemberCount(org.getUserNumber() == null ? 0 : org.getUserNumber().intValue());
                itemHolder.setThirdVisible(false);
                // In selectable mode the checkbox replaces the drill-down arrow.
                if(selectable) {
                    itemHolder.setCheckVisible(true);
                    itemHolder.setArrowVisible(false);
                }
                else itemHolder.setArrowVisible(true);
                // With iconVisible false a row tap reports a null icon URL; the icon widget itself
                // is not hidden by this call.
                itemHolder.setIconVisible(false);
                // The id goes to the holder as an int, while the checked-state cache is keyed by
                // its string form.
                itemHolder.setOrgId(Integer.valueOf(org.getOrgID()).intValue());
                Boolean flap = checkedStates.isOrgFlagged(String.valueOf(org.getOrgID()));
                if (flap == null) itemHolder.setChecked(false);
                else itemHolder.setChecked(flap.booleanValue());
            }else if(userCount > 0){
                //直属成员
                OrgUser user = userList.get(position - orgCount);
                itemHolder.setName(user.getUserName());
                itemHolder.setIconUrl(user.getHeadUrl());
                // Member rows put the user id in the holder's org id slot, so listeners receive a
                // user id in their orgId argument; it is set again below with the same value.
                itemHolder.setOrgId(Integer.valueOf(user.getUserID()).intValue());
                String org = user.getOrgName();
                if(org != null && !selectable){ //如果外面需要显示机构信息，并且不能选择(查看)
                    itemHolder.setThirdText(org);
                }else{
                    itemHolder.setThirdVisible(false);
                }
                itemHolder.setArrowVisible(false);
                if(selectable){
                    // Compares the signed-in user id from the normal preference store with this
                    // member's id converted to int.
                    itemHolder.setCheckVisible(BagApplication.getSPNormal().getUserId() != Integer.valueOf(user.getUserID()).intValue()); //不能选择自己
                }
                // Members show no count line, and iconVisible true makes a tap report the head
                // URL.
                itemHolder.setSecondaryVisible(false);
                itemHolder.setIconVisible(true);
                itemHolder.setOrgId(Integer.valueOf(user.getUserID()).intValue());
                Boolean flapl = checkedStates.isUserFlagged(String.valueOf(user.getUserID()));
                if (flapl == null) itemHolder.setChecked(false);
                else itemHolder.setChecked(flapl.booleanValue());
            }
            // Every branch, including the header summary, gets the same organization listener.
            itemHolder.setListener(clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // This local hides the userCount field: it counts the users list, while the field counts
        // direct members for the non-header layout.
        int userCount = 0;
        if (users == null) userCount = 0;
        else userCount = users.size();
        if (userCount != 0) userCount += 1; // 1 为「联系人」标签
        // Example: with the header and 3 users this gives 3 + 1 + 1 = 5 rows (top, label, three
        // users); with no users it gives 1, the top row alone, with no label. Without the header,
        // 2 organizations and 3 members give 5 rows.
        return showHeader ? userCount + 1 : orgCount + this.userCount; // 1 为顶部机构项
    }

    @Override
    public int getItemViewType(int position) {
        // Types 3 and 4 are built and bound the same way; bindOrgItem tells them apart by
        // showHeader, not by type.
        if (this.showHeader) {
            if (position == 0) {
                return 3; // 顶部机构项
            } else if (position == 1) {
                return 1; // 「联系人」标签
            } else {
                return 2;
            }
        } else {
            return 4;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        try {
            Context context = parent.getContext();
            // An unknown type, or an inflation error that is caught and printed, returns null.
            if (viewType == 3 || viewType == 4) {
                holder = OrgItemHolder.create(LayoutInflater.from(context).inflate(R.layout.choice_people_org_item, parent, false));
            } else if (viewType == 2) {
                holder = UserItemHolder.create(LayoutInflater.from(context).inflate(R.layout.choice_people_user_item, parent, false));
            } else if (viewType == 1) {
                holder = LabelViewHolder2.create(LayoutInflater.from(context).inflate(R.layout.list_label_ll, parent, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch recomputes the view type; types 3 and 4 both end in bindOrgItem.
        if (getItemViewType(position) == 3) {
            bindOrgItem(holder, position);
        } else if (getItemViewType(position) == 1) {
            bindHeader(holder, position);
        } else if (getItemViewType(position) == 2) {
            bindUserItem(holder, position);
        } else if (getItemViewType(position) == 4) {
            bindOrgItem(holder, position);
        }
    }

    public void setClickListener(OrgClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setUserListener(UserClickListener listener) {
        this.userListener = listener;
    }

    /**
     * Affects only rows bound after the call, since no refresh is requested here; the Boolean is
     * unboxed, so it must not be null.
     */
    public void setSelectable(Boolean b) {
        this.selectable = b;
    }

    /**
     * Counts are recomputed before notifyDataSetChanged so getItemCount and the bind methods see
     * the new data together.
     */
    public void updateData(ArrayList<BaseUser> users, OrgInfoBean info, boolean showHeader) {
        this.users = users;
        this.orgInfo = info;
        updateCounts(info);
        this.showHeader = showHeader;
        this.notifyDataSetChanged();
    }
}
