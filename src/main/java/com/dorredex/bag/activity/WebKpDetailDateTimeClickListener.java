/*
 * Opens a date picker or a time picker for WebKpDetailActivity's plan dialog, depending on which
 * text view was clicked. Confirming a picker writes the formatted value into the matching text
 * view and copies the picked fields into the activity's shared calendar, so the calendar gathers
 * the date and the time across both dialogs. The current builder is kept in activity.dateBuilder
 * and is replaced on every click. Cancelling leaves the text and the calendar unchanged.
 */
package com.dorredex.bag.activity;

import android.view.View;

import com.jallevan.bag.R;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The date time selection dialog
 *
 */
class WebKpDetailDateTimeClickListener implements View.OnClickListener{
final WebKpDetailActivity activity;

    WebKpDetailDateTimeClickListener(WebKpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plan_dialog_date_text:
                // Confirming sets year, month and day but leaves hour and minute alone, so a time
                // chosen earlier survives a later date choice.
                activity.dateBuilder = new DatePickerDialog.Builder() {
                    @Override
                    public void onPositiveActionClicked(
                            DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog) fragment
                                .getDialog();
                        // The date text uses the yyyy-MM-dd pattern in the default locale.
                        activity.planDateText.setText(dialog.getFormattedDate(
                                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
                        activity.calendar.set(Calendar.YEAR, dialog.getYear());
                        activity.calendar.set(Calendar.MONTH, dialog.getMonth());
                        activity.calendar.set(Calendar.DAY_OF_MONTH,
                                dialog.getDay());
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(
                            DialogFragment fragment) {
                        // Only closes the dialog; calendar and date text stay as they were.
                        super.onNegativeActionClicked(fragment);
                    }
                };
                // Button labels come from string resources; the time picker below repeats the same
                // setup.
                activity.dateBuilder.positiveAction(activity.getString(R.string.ok_text))
                        .negativeAction(activity.getString(R.string.no_text));
                DialogFragment.newInstance(activity.dateBuilder).show(
                        activity.getSupportFragmentManager(), null);
                break;
            case R.id.plan_dialog_time_text:

                // The time picker opens at the calendar's current hour and minute, so reopening it
                // shows the last confirmed time; the date picker above is built without initial
                // values.
                activity.dateBuilder = new TimePickerDialog.Builder(activity.calendar.get(Calendar.HOUR_OF_DAY),
                        activity.calendar.get(Calendar.MINUTE)) {
                    @Override
                    public void onPositiveActionClicked(
                            DialogFragment fragment) {
                        TimePickerDialog dialog = (TimePickerDialog) fragment
                                .getDialog();
                        // HH:mm gives 24-hour text, so 9:05 in the evening shows as 21:05.
                        activity.planTimeText.setText(dialog.getFormattedTime(
                                new SimpleDateFormat("HH:mm", Locale.getDefault())));
                        // HOUR_OF_DAY is the 24-hour field, which matches the text format above.
                        activity.calendar.set(Calendar.HOUR_OF_DAY,
                                dialog.getHour());
                        activity.calendar.set(Calendar.MINUTE,
                                dialog.getMinute());

                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(
                            DialogFragment fragment) {
                        // Only closes the dialog; calendar and time text stay as they were.
                        super.onNegativeActionClicked(fragment);
                    }

                };
                activity.dateBuilder.positiveAction(activity.getString(R.string.ok_text))
                        .negativeAction(activity.getString(R.string.no_text));
                DialogFragment.newInstance(activity.dateBuilder).show(
                        activity.getSupportFragmentManager(), null);
                break;
        }
    }
}
