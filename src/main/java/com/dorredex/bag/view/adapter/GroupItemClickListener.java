/*
 * Opens the group detail screen when a row in a group card's list is tapped, starting
 * WebGroupActivity from the holder's context with a fixed action and the group id as an extra.
 */
package com.dorredex.bag.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorredex.bag.activity.WebGroupActivity;
import com.dorredex.bag.bean.GroupItem;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupViewHolder group;

    GroupItemClickListener(GroupViewHolder group) {
        this.group = group;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows must be GroupItem objects, as supplied by the adapter that setGroups installs.
        GroupItem groupItem = (GroupItem) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.setClass(group.context, WebGroupActivity.class);
        intent.setAction("group_detail");
        intent.putExtra("groupId",groupItem.getcID());
        group.context.startActivity(intent);
    }
}
