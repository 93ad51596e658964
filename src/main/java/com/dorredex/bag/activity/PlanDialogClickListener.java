package com.dorredex.bag.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.jallevan.bag.R;

import java.util.Calendar;

/**
 * The plan dialog click listener
 */
class PlanDialogClickListener implements View.OnClickListener {
	final KnowledgeDetailActivity activity;

	PlanDialogClickListener(KnowledgeDetailActivity knowledgeDetailActivity) {
		activity = knowledgeDetailActivity;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plan_dialog_date_text:
			// Input the plan date
			DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					activity.inputYear = year;
					// The picker's month is zero-based, so it is shifted by one for display and
					// storage; January arrives as 0 and is stored as 1.
					activity.inputMonth = month + 1;
					activity.inputDay = day;
					// Month and day are zero-padded to two digits, so year Y, month 2 and day 5
					// show as "Y-02-05".
					if (activity.inputMonth < 10) {
						if (activity.inputDay < 10) {
							activity.plandateView.setText(activity.inputYear + "-0" + activity.inputMonth + "-0" + activity.inputDay);
						} else {
							activity.plandateView.setText(activity.inputYear + "-0" + activity.inputMonth + "-" + activity.inputDay);
						}
					} else {
						if (activity.inputDay < 10) {
							activity.plandateView.setText(activity.inputYear + "-" + activity.inputMonth + "-0" + activity.inputDay);
						} else {
							activity.plandateView.setText(activity.inputYear + "-" + activity.inputMonth + "-" + activity.inputDay);
						}
					}
					// inputdate gets the same padded text as the date view, so the two always
					// match.
					if (activity.inputMonth < 10) {
						if (activity.inputDay < 10) {
							activity.inputdate = activity.inputYear + "-0" + activity.inputMonth
									+ "-0" + activity.inputDay;
						} else {
							activity.inputdate = activity.inputYear + "-0" + activity.inputMonth + "-"
									+ activity.inputDay;
						}
					} else {
						if (activity.inputDay < 10) {
							activity.inputdate = activity.inputYear + "-" + activity.inputMonth + "-0"
									+ activity.inputDay;
						} else {
							activity.inputdate = activity.inputYear + "-" + activity.inputMonth + "-"
									+ activity.inputDay;
						}
					}
				}
			};
			// The picker opens on the date held in activity.calendar, whose month is already
			// zero-based as the picker expects.
			new DatePickerDialog(activity, listener, activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.plan_dialog_time_text:
			// Input the plan time
			TimePickerDialog.OnTimeSetListener timelistener = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
					// The chosen hour and minute are kept in contentHeight and downloadProgress.
					activity.contentHeight = hourOfDay;
					activity.downloadProgress = minute;
					// Both parts are padded to two digits, so hour 9 and minute 5 show as "09:05".
					if (activity.contentHeight < 10) {
						if (activity.downloadProgress < 10) {
							activity.plantimeView.setText("0" + activity.contentHeight + ":0" + activity.downloadProgress);
						} else {
							activity.plantimeView.setText("0" + activity.contentHeight + ":" + activity.downloadProgress);
						}
					} else {
						if (activity.downloadProgress < 10) {
							activity.plantimeView.setText(activity.contentHeight + ":0" + activity.downloadProgress);
						} else {
							activity.plantimeView.setText(activity.contentHeight + ":" + activity.downloadProgress);
						}
					}
				}
			};
			// The last argument selects 24-hour mode, so hours run 0 to 23 and fit the HH:mm text.
			new TimePickerDialog(activity, timelistener, activity.calendar.get(Calendar.HOUR_OF_DAY), activity.calendar.get(Calendar.MINUTE), true).show();
			break;
		}
	}

}
