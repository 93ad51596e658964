/*
 * Handles taps on the date and time labels of the study plan popup: each tap opens a picker whose
 * result is written back into the owning screen's fields and views. For the older screen the date
 * and time are zero-padded by hand; for the rey screen a combined date-time string is kept as the
 * time label's tag once both parts are chosen.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.jallevan.bag.R;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The plan dialog click listener: opens the date and time pickers of the study plan popup. For
 * KnowledgeDetailActivity it uses the platform pickers, for KpDetailActivity the rey pickers.
 */
class PlanDialogClickListener implements View.OnClickListener {
	/** The older detail screen this listener serves, or null. */
	final KnowledgeDetailActivity detailActivity;
	/** The detail screen with the rey pickers this listener serves, or null. */
	final KpDetailActivity activity;

	/**
	 * Leaves activity null, which routes every click to onDetailClick.
	 */
	PlanDialogClickListener(KnowledgeDetailActivity knowledgeDetailActivity) {
		detailActivity = knowledgeDetailActivity;
		this.activity = null;

	}

    /**
     * The non-null activity makes onClick take onKpDetailClick.
     */
    PlanDialogClickListener(KpDetailActivity activity) {
        this.activity = activity;
        this.detailActivity = null;
    }

	@Override
	public void onClick(View v) {
		// A null activity means the first constructor was used.
		if (activity != null) {
			onKpDetailClick(v);
		} else {
			onDetailClick(detailActivity, v);
		}
	}

	/**
	 * Views other than the two labels are ignored. The activity parameter shadows the field of the
	 * same name.
	 */
	private void onDetailClick(final KnowledgeDetailActivity activity, View v) {
		switch (v.getId()) {
		case R.id.plan_dialog_date_text:
			// Input the plan date
			android.app.DatePickerDialog.OnDateSetListener listener = new android.app.DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker months are zero-based, so mMonth is stored one-based: a picked
					// month index of 2 becomes 3.
					activity.mYear = year;
					activity.mMonth = month + 1;
					activity.mDay = day;
					// Month and day are padded to two digits by hand: month 3 and day 7 give
					// Y-03-07 after the year.
					if (activity.mMonth < 10) {
						if (activity.mDay < 10) {
							activity.planDateView.setText(activity.mYear + "-0" + activity.mMonth + "-0" + activity.mDay);
						} else {
							activity.planDateView.setText(activity.mYear + "-0" + activity.mMonth + "-" + activity.mDay);
						}
					} else {
						if (activity.mDay < 10) {
							activity.planDateView.setText(activity.mYear + "-" + activity.mMonth + "-0" + activity.mDay);
						} else {
							activity.planDateView.setText(activity.mYear + "-" + activity.mMonth + "-" + activity.mDay);
						}
					}
					// Built with the same padding as the label, so inputdate always equals the
					// label text.
					if (activity.mMonth < 10) {
						if (activity.mDay < 10) {
							activity.inputdate = activity.mYear + "-0" + activity.mMonth
									+ "-0" + activity.mDay;
						} else {
							activity.inputdate = activity.mYear + "-0" + activity.mMonth + "-"
									+ activity.mDay;
						}
					} else {
						if (activity.mDay < 10) {
							activity.inputdate = activity.mYear + "-" + activity.mMonth + "-0"
									+ activity.mDay;
						} else {
							activity.inputdate = activity.mYear + "-" + activity.mMonth + "-"
									+ activity.mDay;
						}
					}
				}
			};
			// The picker opens at activity.calendar's date; Calendar.MONTH is zero-based like the
			// picker's month.
			new android.app.DatePickerDialog(activity, listener, activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.plan_dialog_time_text:
			// Input the plan time
			android.app.TimePickerDialog.OnTimeSetListener timelistener = new android.app.TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
					// The hour is kept in contentHeight and the minute in downloadProgress, the
					// fields this listener uses for the plan time.
					activity.contentHeight = hourOfDay;
					activity.downloadProgress = minute;
					// Hour and minute are padded to two digits: hour 9 and minute 5 show as 09:05.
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
			// The final true selects a 24-hour picker, matching the 00 to 23 hours the label
			// shows.
			new android.app.TimePickerDialog(activity, timelistener, activity.calendar.get(Calendar.HOUR_OF_DAY), activity.calendar.get(Calendar.MINUTE), true).show();
			break;
		}
	}

    /**
     * Opens a rey picker as a DialogFragment; the builder is stored in activity.dialogBuilder,
     * which each tap replaces.
     */
    private void onKpDetailClick(View v) {
        switch (v.getId()) {
            case R.id.plan_dialog_date_text:
                activity.dialogBuilder = new DatePickerDialog.Builder() {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog) fragment
                                .getDialog();
                        fragment.dismiss();
                        // The pattern yields 11 chars: four for the year, two each for month and
                        // day, and three single-char markers.
                        String date = dialog.getFormattedDate(new SimpleDateFormat(
                                "yyyy年MM月dd日"));

                        // The current time label text decides whether a combined value can be
                        // built.
                        String timeText = activity.planTimeText.getText()
                                .toString();
                        // An empty text means no time has been chosen yet. Then only the date
                        // label is set.
                        if (!"".equals(timeText)) {
                            // 合并日期和时间
                            ArrayList<String> list = new ArrayList<String>();
                            // Date then time, each followed by a space; the trim below drops the
                            // last space, giving "date time".
                            list.add(date);
                            list.add(timeText);
                            String dateTimeText = "";
                            for (String temp : list) {
                                dateTimeText += temp + " ";
                            }
                            // Splitting at the space returns just the date, as the date pattern
                            // has no spaces. An 11-char date, one space and a 5-char time make
                            // exactly 17 chars.
                            activity.planDateText.setText(dateTimeText.trim()
                                    .split(" ")[0]);
                            // The tag holds the combined value, cut to its first 17 chars. The
                            // date is "yyyy年MM月dd日", which schedulePlan reads with the time.
                            activity.planTimeText.setTag(dateTimeText.trim()
                                    .substring(0, 17));
                        } else {
                            // With no time yet only the label changes; the tag keeps whatever it
                            // held.
                            activity.planDateText.setText(date);
                        }
                    }
                };
                // Only the positive action is overridden in the builder above.
                activity.dialogBuilder.positiveAction(activity.getString(R.string.ok_text))
                        .negativeAction(activity.getString(R.string.no_text));
                DialogFragment.newInstance(activity.dialogBuilder)
                        .show(activity.getSupportFragmentManager(), null);
                break;
            case R.id.plan_dialog_time_text:
                activity.dialogBuilder = new TimePickerDialog.Builder(
                        activity.calendar.get(Calendar.HOUR_OF_DAY),
                        activity.calendar.get(Calendar.MINUTE)) {

                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        TimePickerDialog dialog = (TimePickerDialog) fragment
                                .getDialog();
                        fragment.dismiss();
                        // HH:mm is 24-hour and zero-padded, five chars, which the 17-char tag
                        // relies on.
                        String time = dialog.getFormattedTime(new SimpleDateFormat(
                                "HH:mm"));
                        // The date branch stores the date alone in this label, so its text is the
                        // date part of the tag.
                        String dateText = activity.planDateText.getText()
                                .toString();
                        // An empty text means no date has been chosen. Then only the time label
                        // is set and the tag is left as it was.
                        if (!"".equals(dateText)) {
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(dateText);
                            list.add(time);
                            String dateTimeText = "";
                            for (String temp : list) {
                                dateTimeText += temp + " ";
                            }
                            // The label gets only the time; the full value goes to the tag.
                            activity.planTimeText.setText(time);
                            // The tag is rebuilt whenever date and time are both set. It holds
                            // the first 17 chars of "date time".
                            activity.planTimeText.setTag(dateTimeText.trim()
                                    .substring(0, 17));
                        } else {
                            activity.planTimeText.setText(time);
                        }
                    }
                };
                activity.dialogBuilder.positiveAction(activity.getString(R.string.ok_text))
                        .negativeAction(activity.getString(R.string.no_text));
                DialogFragment.newInstance(activity.dialogBuilder)
                        .show(activity.getSupportFragmentManager(), null);
                break;
        }
    }

}
