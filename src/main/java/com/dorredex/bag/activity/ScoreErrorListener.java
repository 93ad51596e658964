/*
 * Volley error callback for the score request. Whatever the error, it shows the add-score-error
 * toast through the application instance rather than the activity.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;

class ScoreErrorListener implements Response.ErrorListener {
	final GameActivity activity;

	ScoreErrorListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(BagApplication.getInstance(), R.string._add_score_error,
				Toast.LENGTH_SHORT).show();
	}
}
