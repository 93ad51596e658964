/*
 * Opens the chat screen when a contact row in the fragment's expandable list is tapped. The
 * contact's chat id, name and optional head icon are passed as intent extras.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.im.activity.ChatActivity;

class ContactsChildClickListener  implements ExpandableListView.OnChildClickListener{

	final ContactsFragment fragment;
	
	ContactsChildClickListener(ContactsFragment cFragment){
		fragment = cFragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// 获取子item数据
		BaseUser user = (BaseUser) fragment.contactsAdapter.getChild(groupPosition, childPosition);
		// The chat id is this numeric id joined as a string with the suffix from the normal shared
		// preferences.
		Integer userId = user.getUserID();
		// 点击联系人item启动聊天界面
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), ChatActivity.class);
		intent.putExtra("to", userId+BagApplication.getSPNormal().getChatIdSuffix());
		String headIconUrl =  user.getHeadIconUrl();
		// With no URL the extra is left out entirely rather than put as null.
		if(headIconUrl != null){
			intent.putExtra("head_icon", headIconUrl);
		}
		intent.putExtra("name", user.getUserName());
		intent.putExtra("from_contact", true);
		fragment.startActivity(intent);
		// Returning false reports the click as not consumed, so the list still applies its default
		// child-click handling.
		return false;
	}
}
