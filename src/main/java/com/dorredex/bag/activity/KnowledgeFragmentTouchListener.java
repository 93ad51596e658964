/*
 * Turns off swipe-to-refresh while a touch is in progress and turns it back on at ACTION_UP.
 * Returning false leaves the touch for the view itself.
 */
package com.dorredex.bag.activity;

import android.view.MotionEvent;
import android.view.View;

class KnowledgeFragmentTouchListener implements View.OnTouchListener {

	final KnowledgeFragment fragment;

	KnowledgeFragmentTouchListener(KnowledgeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		if (fragment.refreshLayout != null)
		{
			fragment.refreshLayout.setEnabled(false);
			switch (event.getAction())
			{
			case MotionEvent.ACTION_UP:
				fragment.refreshLayout.setEnabled(true);
				break;
			}
		}

		return false;
	}
}
