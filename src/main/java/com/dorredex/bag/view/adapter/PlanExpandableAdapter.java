/*
 * Shows study plans grouped by date in an expandable list. Each group is one entry of dates, and
 * its children are the Plan array at the same index of plans, so the two must line up. Group rows
 * show a relative day description, or the month and day when there is none, plus the weekday, and
 * turn gray when DateUtil reports a positive day difference from now. Child rows show the plan
 * title and time: gray with a red dot when the minute difference from now to the plan time is
 * positive, otherwise dark with a blue dot.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.Plan;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PlanExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Indexed in parallel with dates; a null list makes every group report no children.
     */
    private ArrayList<Plan[]> plans;
    private String[] dates;
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat;
    private PreferenceStore prefs;
    private Context context;

    public PlanExpandableAdapter(Context context, String[] dates, ArrayList<Plan[]> plans) {
        this.context = context;
        this.dates = dates;
        this.plans = plans;
        this.inflater = LayoutInflater.from(context);
        // Month-day pattern, so 5 March becomes 03月05日; used only when there is no relative day
        // text.
        this.dateFormat = new SimpleDateFormat("MM月dd日");

        // Preferences file that holds the plan count updated in getChildView.
        this.prefs = new PreferenceStore(context, "sp_bag");
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.plans.get(groupPosition)[childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup paert) {
        // A recycled view keeps its layout, and the lookups below run on every bind.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.plan_event_child_ll, null);
        }

        Plan child = (Plan) getChild(groupPosition, childPosition);
        ImageView flagImage = (ImageView) convertView.findViewById(R.id.iv_plan_flag);
        TextView contentText = (TextView) convertView.findViewById(R.id.tv_plan_title);
        TextView dateText = (TextView) convertView.findViewById(R.id.tv_plan_time);
        if (contentText != null) {
            contentText.setText(child.getTitle());
            // The time line is 学习时间： followed by DateUtil's reformatting of the plan time.
            String timeStr = "学习时间：" + DateUtil.reformatMinute(child.getPlanTime());
            dateText.setText(timeStr);
        }
        DateUtil.parseDate(getGroup(groupPosition).toString());
        getGroup(groupPosition).toString();
        // A positive minute difference between now and the plan time picks gray text and the red
        // dot; zero or negative picks dark text, the blue dot and the plan-count update.
        long diffT = DateUtil.minuteDiffMillis(DateUtil.currentMinuteTime(), child.getPlanTime());
        if (diffT > 0) {
            contentText.setTextColor(context.getResources().getColor(R.color.gray_text_dark));
            dateText.setTextColor(context.getResources().getColor(R.color.gray_text_dark));
            flagImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.plan_dot_red));
        } else {
            contentText.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
            dateText.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
            flagImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.plan_dot_blue));
            // The stored plan count is raised from 0 to 1 the first time such a plan is drawn; any
            // non-zero value is left alone.
            int count = prefs.getPlanCount();
            if (count == 0) {
                prefs.setPlanCount(count + 1);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws when plans has no entry for groupPosition, so dates must not be longer than
        // plans.
        return this.plans == null ? 0 : this.plans.get(groupPosition).length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.dates[groupPosition];
    }

    @Override
    public int getGroupCount() {
        // The group count comes from dates alone.
        return this.dates.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup part) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.plan_date_group_ll, null);
        }

        TextView weekText = (TextView) convertView.findViewById(R.id.tv_plan_week);
        TextView monthDateText = (TextView) convertView.findViewById(R.id.tv_plan_date);

        // Only a positive difference changes the colors here; otherwise the view keeps the colors
        // it already has.
        long diffD = DateUtil.dayDiffMillis(DateUtil.currentMinuteTime(), dates[groupPosition]);
        if (diffD > 0) {
            weekText.setTextColor(context.getResources().getColor(R.color.gray_text_dark));
            monthDateText.setTextColor(context.getResources().getColor(R.color.gray_text_dark));
        }
        String monthDay = dateFormat.format(DateUtil.parseDate(getGroup(groupPosition).toString()));
        String week = DateUtil.describeDayDifference(DateUtil.currentMinuteTime(), getGroup(groupPosition).toString());
        String weekDay = DateUtil.getWeekdayText(getGroup(groupPosition).toString());

        if (weekText != null) {
            // Null, or the interned empty string compared by reference, falls back to the
            // month-day text.
            if (week == null || "".intern() == week) {
                weekText.setText(monthDay);
            } else {
                weekText.setText(week);
            }
        }
        if (monthDateText != null) {
            monthDateText.setText(weekDay);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay stable only while dates and plans keep their order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int chilPosition) {
        return true;
    }
}
