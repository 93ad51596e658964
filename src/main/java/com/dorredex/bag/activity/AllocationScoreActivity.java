/*
 * Lets the user pick a score on a discrete slider and returns it to the activity that opened this
 * one. onCreate reads "score_value" from the launching intent (default 5), and initViews then sets
 * the slider to that value and attaches a listener that is given this activity. The commit button
 * and the action-bar home button both call submitScore. submitScore either shows a toast when
 * score is 0, or finishes with the score attached.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.util.ToastUtils;
import com.rey.material.widget.Button;
import com.rey.material.widget.Slider;

public class AllocationScoreActivity extends ActionBarActivity implements
		View.OnClickListener {

	private Slider slider;
	private Button commitButton;
	/**
	 * Starts at 5, and onCreate overwrites it from the intent before the views are set up; a value
	 * of 0 makes submitScore refuse to return.
	 */
	int score = 5;
	TextView coreTextView;


	private void initViews() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		coreTextView = (TextView) findViewById(R.id.awesome_case_core_tv);
		slider = (Slider) findViewById(R.id.slider_sl_discrete);
		slider.setOnPositionChangeListener(new AllocationScoreSliderListener(
				this));
		commitButton = (Button) findViewById(R.id.score_allocation_commit_btn);
		commitButton.setOnClickListener(this);
		try {
			// This runs after onCreate has loaded score, so the slider opens at the caller's
			// value; a failure here is only printed.
			slider.setValue(score, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void submitScore() {
		if (score == 0) {
			ToastUtils.show(getApplicationContext(), "请选择充值的分数~",
					Toast.LENGTH_SHORT);
		} else {
			Intent intent = new Intent();
			intent.putExtra("score_value", score);
			// The caller reads "score_value" from this intent; the result code passed is 2.
			setResult(2, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.score_allocation_commit_btn:
			try {
				submitScore();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allocation_score);
		score = getIntent().getIntExtra("score_value", 5);
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home also submits, so leaving through the up arrow returns the current score instead of
		// cancelling.
		if (item.getItemId() == android.R.id.home) {
			try {
				submitScore();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning true with no items inflated keeps the menu empty.
		return true;
	}

}
