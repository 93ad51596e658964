/*
 * Date picker for the study plan popup: confirming writes the chosen day, in the year-month-day
 * pattern with Chinese unit characters, into the activity's plan date text, which the OK handler
 * later joins with the time.
 */
package com.dorredex.bag.activity;

import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;

import java.text.SimpleDateFormat;

 class PlanDatePickerBuilder extends DatePickerDialog.Builder {
	final PlanDialogClickListener parent;
	PlanDatePickerBuilder(PlanDialogClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onPositiveActionClicked(DialogFragment dialog) {
		DatePickerDialog dialog2 = (DatePickerDialog) dialog.getDialog();
		// This text becomes the first half of the string that schedulePlan passes to DateUtil.
		String date = dialog2.getFormattedDate(new SimpleDateFormat("yyyy年MM月dd日"));
		parent.activity.planDateText.setText(date);
		super.onPositiveActionClicked(dialog);
	}

	@Override
	public void onNegativeActionClicked(DialogFragment dialog) {
		super.onNegativeActionClicked(dialog);
	}
}
