/*
 * Opens the fragment's sort dialog when the attached view is clicked.
 */
package com.dorredex.bag.activity;

import android.view.View;

class KnowledgeFragmentClickListener implements View.OnClickListener {

	final KnowledgeFragment fragment;

	KnowledgeFragmentClickListener(KnowledgeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.showSortDialog();
	}
}
