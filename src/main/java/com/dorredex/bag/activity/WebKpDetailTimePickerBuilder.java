/*
 * Time picker for the study-plan popup: on confirm it writes the chosen time as "HH:mm" into the
 * activity's time field, then closes the dialog through the base class.
 */
package com.dorredex.bag.activity;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;

import java.text.SimpleDateFormat;

class WebKpDetailTimePickerBuilder extends TimePickerDialog.Builder {

	final WebKpDetailDateTimeClickListener listener;

	WebKpDetailTimePickerBuilder(
			WebKpDetailDateTimeClickListener listener,
			int styleId, int themeId) {
		super(styleId, themeId);
		this.listener = listener;
	}

	/**
	 * The date text is checked in onClick before this time value is used, because both fields must
	 * be filled.
	 */
	@Override
	public void onPositiveActionClicked(DialogFragment fragment) {
		SimpleDateFormat fm1 = new SimpleDateFormat(
				"HH:mm");
		TimePickerDialog timeDialog = (TimePickerDialog) fragment
				.getDialog();
		String time = timeDialog.getFormattedTime(fm1);
		listener.activity.planTimeText.setText(time);
		super.onPositiveActionClicked(fragment);
	}

	@Override
	public void onNegativeActionClicked(DialogFragment fragment) {
		super.onNegativeActionClicked(fragment);
	}

}
