/*
 * Holds one org tab's title and org id, and creates the ShareFragment for its page from the org
 * id, the title text and the page position.
 */
package com.dorredex.bag.activity;

import android.support.v4.app.Fragment;

class ShareTab{
	
	private final int kind;
	private final int extra;
	private final CharSequence title;
	private final int orgId;
	private final int sortOrder;
	
	ShareTab(CharSequence title, int orgId,  int sortOrder, int kind, int extra){
		this.title = title;
		this.kind = kind;
		this.extra = extra;
		this.orgId = orgId;
		this.sortOrder = sortOrder;
	}
	
	Fragment createFragment(int position){
		return  ShareFragment.newInstance(this.orgId, this.title.toString(), position);
	}
	
	CharSequence getTitle(){
		return this.title;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
}
