/*
 * Handles long presses on the contacts expandable list. On a child row it stores the pressed
 * contact as the fragment's selectedUser and shows a dialog titled with its name, whose positive
 * button runs DeleteFriendConfirmListener. Group rows are not consumed.
 */
package com.dorredex.bag.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.dorredex.bag.bean.BaseUser;

class ItemLongClickListener implements  AdapterView.OnItemLongClickListener {
	ItemLongClickListener(ContactsFragment fragment){
		this.fragment = fragment;
	}
	final ContactsFragment fragment;
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean consumed = false;
		long pos = id;
		// The id is read as a packed position only to test the row type. The flat position is then
		// converted separately to get the group and child indices.
		if(ExpandableListView.getPackedPositionType(pos)==ExpandableListView.PACKED_POSITION_TYPE_CHILD){					
				ExpandableListView expandList = (ExpandableListView)parent;
				long childPos = expandList.getExpandableListPosition(position);
				int groupPos = ExpandableListView.getPackedPositionGroup(childPos);
				int childPosition = ExpandableListView.getPackedPositionChild(childPos);
				fragment.selectedUser = (BaseUser)fragment.contactsAdapter.getChild(groupPos, childPosition);
				String name =fragment.selectedUser.getUserName();
				// The builder is created once and kept on the fragment. Later presses change only
				// the title and message, and the confirm listener reads selectedUser at click
				// time.
				if(fragment.dialogBuilder == null){
					fragment.dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
					fragment.dialogBuilder.setCancelable(true).setPositiveButton("删除联系人", new DeleteFriendConfirmListener(this));
				}
				fragment.dialogBuilder.setMessage("删除好友的同时会将对应的聊天记录清空");
				fragment.dialogBuilder.setTitle(name +"").show();
				consumed = true;
				
		}else {
			consumed = false;
		}
		return consumed;
	}
}
