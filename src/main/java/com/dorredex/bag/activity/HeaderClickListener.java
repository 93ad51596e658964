/*
 * On click, starts WebGroupActivity from the fragment's activity with an explicit intent, leaving
 * the fragment on the back stack.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.view.View;

class HeaderClickListener implements  View.OnClickListener {
	HeaderClickListener(ContactsFragment fragment){
		this.fragment = fragment;
	}
	final ContactsFragment fragment;
	@Override
	public void onClick(View v) {	    	
    	Intent intent =new Intent();
    	intent.setClass(fragment.getActivity(), WebGroupActivity.class);
    	fragment.startActivity(intent); 	    	
	}
}
