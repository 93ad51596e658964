/*
 * Handles the three forward-source choices in the group chat. Each choice first calls
 * sendNewGroupBroadcast, then starts a picker for result with request code 5 and action
 * "from_where". Search gets extra "from_where"=1; the personal list gets "start_what_extra" 1 for
 * favorites or 2 for history. Other view ids do nothing.
 */
package com.dorredex.bag.im.activity;

import android.content.Intent;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.PersonalListActivity;
import com.dorredex.bag.activity.SearchActivity;

class ForwardChoiceClickListener implements View.OnClickListener {
	
	private Intent intent;
	final GroupChatActivity chatActivity;
	
	ForwardChoiceClickListener(GroupChatActivity activity) {
		this.chatActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_from_search:
			chatActivity.sendNewGroupBroadcast();
			intent = new Intent(chatActivity.context, SearchActivity.class);
			intent.setAction("from_where");
			intent.putExtra("from_where", 1);
			chatActivity.startActivityForResult(intent, 5);
			break;

		case R.id.choice_from_fav:
			chatActivity.sendNewGroupBroadcast();
			intent = new Intent(chatActivity.context, PersonalListActivity.class);
			intent.setAction("from_where");
			intent.putExtra("start_what_extra", 1);
			chatActivity.startActivityForResult(intent, 5);
			break;
			
		case R.id.choice_from_his:
			chatActivity.sendNewGroupBroadcast();
			intent = new Intent(chatActivity.context, PersonalListActivity.class);
			intent.setAction("from_where");
			intent.putExtra("start_what_extra", 2);
			chatActivity.startActivityForResult(intent, 5);
			break;
			
		default:
			break;
		}
	}
	
}
