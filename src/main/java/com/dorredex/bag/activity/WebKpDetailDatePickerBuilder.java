/*
 * Date picker for the study-plan popup: on confirm it writes the chosen date as year, month and
 * day text into the activity's date field, then lets the base class close the dialog.
 */
package com.dorredex.bag.activity;

import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;

import java.text.SimpleDateFormat;

class WebKpDetailDatePickerBuilder extends DatePickerDialog.Builder {

	final WebKpDetailDateTimeClickListener listener;

	WebKpDetailDatePickerBuilder(
			WebKpDetailDateTimeClickListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * The field text set here is later joined with the time text and parsed into a plan time.
	 */
	@Override
	public void onPositiveActionClicked(DialogFragment fragment) {
		DatePickerDialog dialog = (DatePickerDialog) fragment
				.getDialog();
		SimpleDateFormat dateOutputFormat = new SimpleDateFormat(
				"yyyy年MM月dd日");
		String dateString = dialog
				.getFormattedDate(dateOutputFormat);
		listener.activity.planDateText
				.setText(dateString);
		super.onPositiveActionClicked(fragment);
	}

	@Override
	public void onNegativeActionClicked(DialogFragment fragment) {
		super.onNegativeActionClicked(fragment);
	}

}
