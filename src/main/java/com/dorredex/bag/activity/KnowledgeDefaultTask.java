/*
 * Fetches one page of knowledge data from the network in the background. It passes the result to
 * the fragment's deliverResult on the UI thread.
 */
package com.dorredex.bag.activity;

import android.os.AsyncTask;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgeDefault;
import com.dorredex.bag.util.DeviceUtil;

class KnowledgeDefaultTask extends AsyncTask<Integer, Void, KnowledgeDefault> {

	final KnowledgeFragment fragment;
	
	KnowledgeDefaultTask(KnowledgeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	protected KnowledgeDefault doInBackground(Integer... params)
	{
		KnowledgeDefault knowledgeDefault = null;
		try {
			Integer pageNumber = 0;

			// With no argument the task asks for page 1. Otherwise it uses the first argument.
			if (params == null || params.length == 0)
			{
				pageNumber = 1;
			} else
			{
				pageNumber = params[0];
			}
			// The fetch passes a fixed second argument of 1, together with the stored node id and
			// the screen width.
			knowledgeDefault = fragment.knowledgeEngine.getKnowledgeDefault(
					pageNumber, 1,
					BagApplication.getSPNormal().getNodeId(),
					DeviceUtil.getScreenWidth(fragment.getActivity()));
			// The 1500 ms sleep runs on the worker thread and delays every result by 1.5 seconds.
			Thread.sleep(1500);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return knowledgeDefault;
	}

	@Override
	protected void onPostExecute(KnowledgeDefault knowledgeDefault)
	{
		super.onPostExecute(knowledgeDefault);
		try {
			fragment.deliverResult(knowledgeDefault);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
