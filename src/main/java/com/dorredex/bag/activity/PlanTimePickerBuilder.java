/*
 * Time picker for the study plan popup: it opens at the given hour and minute, and confirming
 * writes the time as HH:mm into the activity's plan time text. The OK handler appends this
 * directly after the date text.
 */
package com.dorredex.bag.activity;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;

import java.text.SimpleDateFormat;

 class PlanTimePickerBuilder extends TimePickerDialog.Builder {
	final PlanDialogClickListener parent;
	PlanTimePickerBuilder(PlanDialogClickListener parent, int baseHour, int baseMinute) {
		super(baseHour, baseMinute);
		this.parent = parent;
	}

	@Override
	public void onPositiveActionClicked(DialogFragment dialog) {
		// The 24-hour pattern makes, for example, half past two in the afternoon read 14:30.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		TimePickerDialog dialog2 = (TimePickerDialog) dialog.getDialog();
		String time = dialog2.getFormattedTime(format);
		parent.activity.planTimeText.setText(time);
		super.onPositiveActionClicked(dialog);
	}

	@Override
	public void onNegativeActionClicked(DialogFragment dialog) {
		super.onNegativeActionClicked(dialog);
	}
}
