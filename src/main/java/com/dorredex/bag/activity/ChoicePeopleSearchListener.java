/*
 * Forwards each change of the search text to the activity's people fragment, so the list filters
 * as the user types and submitting adds nothing.
 */
package com.dorredex.bag.activity;

class ChoicePeopleSearchListener   implements android.support.v7.widget.SearchView.OnQueryTextListener{
	
	final ChoicePeopleAcitivity activity;
	
	ChoicePeopleSearchListener(ChoicePeopleAcitivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false lets the SearchView carry out its default submit action, since filtering
		// already happened on each change.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		try {
			// Any exception from the search is printed and swallowed, and true reports the change
			// as handled.
			activity.peopleFragment.search(newText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
