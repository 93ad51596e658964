/*
 * Turns the server's score reply into a toast: the response string is parsed as ScoreState and its
 * result picks the message. Parse failures and Errors show the error toast and also dismiss the
 * success dialog, which the normal results leave open.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.ScoreState;

class ScoreResponseListener implements Response.Listener {
	final GameActivity activity;

	ScoreResponseListener(GameActivity activity) {
		this.activity = activity;
	}

	public void handleScoreResponse(String json) {
		try {
			ScoreState state = JSON.parseObject(json, ScoreState.class);
			// Result 1 shows the add-score text with addValue filled in, 2 the full text, 3 the
			// reject text and -1 the error text. Any other value shows nothing.
			switch (state.getResult()) {
			case 1: {
				try {
					// If the resource format does not accept addValue, String.format throws and
					// the error toast is shown instead.
					String scoreText = String.format(BagApplication
							.getInstance().getResources()
							.getString(R.string._add_score), state.getAddValue());
					Toast.makeText(BagApplication.getInstance(), scoreText,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(BagApplication.getInstance(), R.string._add_score_error,
							Toast.LENGTH_SHORT).show();
				}

				break;
			}
			case 2: {
				Toast.makeText(BagApplication.getInstance(), R.string._add_score_full,
						Toast.LENGTH_SHORT).show();
				break;
			}
			case 3: {
				Toast.makeText(BagApplication.getInstance(), R.string._add_score_reject,
						Toast.LENGTH_SHORT).show();
				break;
			}
			case -1: {
				Toast.makeText(BagApplication.getInstance(), R.string._add_score_error,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			Toast.makeText(BagApplication.getInstance(), R.string._add_score_error,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			try {
				activity.dismissSuccessDialog();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Error e) {
			try {
				activity.dismissSuccessDialog();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Toast.makeText(BagApplication.getInstance(), R.string._add_score_error,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(Object response) {
		handleScoreResponse((String) response);
	}

}
