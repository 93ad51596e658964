package com.dorredex.bag.activity;

class ChoicePeopleSearchListener   implements android.support.v7.widget.ed{
	
	final ChoicePeopleAcitivity activity;
	
	ChoicePeopleSearchListener(ChoicePeopleAcitivity activity){
		this.activity = activity;
	}

	/**
	 * Returns false without handling the query.
	 */
	@Override
	public boolean a(String query) {
		return false;
	}

	/**
	 * Forwards every text change to the fragment filter and logs any exception. Always returns
	 * true.
	 */
	@Override
	public boolean b(String newText) {
		try {
			activity.peopleFragment.filter(newText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
