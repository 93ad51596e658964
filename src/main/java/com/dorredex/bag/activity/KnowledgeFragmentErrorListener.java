/*
 * Hides the fragment's progress indicator when a Volley request fails. The fragment gets no other
 * error feedback.
 */
package com.dorredex.bag.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class KnowledgeFragmentErrorListener implements Response.ErrorListener {

	final KnowledgeFragment fragment;
	
	KnowledgeFragmentErrorListener(KnowledgeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		fragment.hideProgress();
	}
}
