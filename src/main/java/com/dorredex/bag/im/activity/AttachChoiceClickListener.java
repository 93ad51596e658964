/*
 * Handles the three attachment choices in the chat media popup. Each one closes the popup and
 * starts a picker screen for a result with request code 5, so ChatActivity receives every pick
 * under that one code. Favorites and history both open PersonalListActivity and differ only in the
 * "start_what_extra" value (1 or 2). Search opens SearchActivity with the "from_where" extra set
 * to 1.
 */
package com.dorredex.bag.im.activity;

import android.content.Intent;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.PersonalListActivity;
import com.dorredex.bag.activity.SearchActivity;

/**
 * handle selection of choosing attachment click.
 *
 */
class AttachChoiceClickListener implements View.OnClickListener {

	final ChatActivity activity;

	/**
	 * Holds only the most recent intent; every handled click builds a new one, so nothing carries
	 * over between clicks.
	 */
	private Intent intent;

	AttachChoiceClickListener(ChatActivity baseActivity) {
		this.activity = baseActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_from_fav:// choose from favorite attachment.
			this.activity.dismissMediaPopup();
			intent = new Intent(this.activity.context, PersonalListActivity.class);
			intent.setAction("from_where");
			intent.putExtra("start_what_extra", 1);
			this.activity.startActivityForResult(intent, 5);
			break;
		case R.id.choice_from_his:// choose from history.
			this.activity.dismissMediaPopup();
			intent = new Intent(this.activity.context, PersonalListActivity.class);
			intent.setAction("from_where");
			intent.putExtra("start_what_extra", 2);
			this.activity.startActivityForResult(intent, 5);
			break;
		case R.id.choice_from_search:// choose from search.
			this.activity.dismissMediaPopup();
			intent = new Intent(this.activity.context, SearchActivity.class);
			intent.setAction("from_where");
			intent.putExtra("from_where", 1);
			this.activity.startActivityForResult(intent, 5);
			break;
		default:
			break;
		}
	}
}
