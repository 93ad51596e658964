package com.dorredex.bag.activity;

import android.view.View;

import com.jallevan.bag.R;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class PlanDialogClickListener implements View.OnClickListener {

    private final KpDetailActivity activity;

    PlanDialogClickListener(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plan_dialog_date_text:
                // The builder is kept on the activity and replaced on every click, so only the
                // latest picker is live.
                activity.dialogBuilder = new DatePickerDialog.Builder() {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        fragment.dismiss();
                        DatePickerDialog dialog = (DatePickerDialog) fragment
                                .getDialog();
                        String date = dialog.getFormattedDate(new SimpleDateFormat(
                                "yyyy-MM-dd"));

                        String timeText = activity.planTimeText.getText()
                                .toString();
                        // "时间" is the placeholder text, meaning no time has been chosen yet. Then
                        // only the date label is set.
                        if (!"时间".equals(timeText)) {
                            // 合并yyyy-MM-dd HH:mm日期格式
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(date);
                            list.add(timeText);
                            String dateTimeText = "";
                            for (String temp : list) {
                                dateTimeText += temp + " ";
                            }
                            // split(" ")[0] gives back just the date, so the label shows the date
                            // alone.
                            activity.planDateText.setText(dateTimeText.trim()
                                    .split(" ")[0]);
                            // The tag holds the combined value: 10 date chars, a space and 5 time
                            // chars make 16, so substring(0, 16) drops the trailing space.
                            activity.planTimeText.setTag(dateTimeText.trim()
                                    .substring(0, 16));
                        } else {
                            activity.planDateText.setText(date);
                        }
                    }
                };
                activity.dialogBuilder.b(activity.getString(R.string.ok_text))
                        .c(activity.getString(R.string.no_text));
                DialogFragment.newInstance(activity.dialogBuilder)
                        .show(activity.getSupportFragmentManager(), null);
                break;
            case R.id.plan_dialog_time_text:
                // The picker opens at the hour and minute held in activity.calendar.
                activity.dialogBuilder = new TimePickerDialog.Builder(
                        activity.calendar.get(Calendar.HOUR_OF_DAY),
                        activity.calendar.get(Calendar.MINUTE)) {

                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        fragment.dismiss();
                        TimePickerDialog dialog = (TimePickerDialog) fragment
                                .getDialog();
                        String time = dialog.getFormattedTime(new SimpleDateFormat(
                                "HH:mm"));
                        String dateText = activity.planDateText.getText()
                                .toString();
                        // "日期" is the placeholder text, meaning no date has been chosen. Then only
                        // the time label is set and the tag is left as it was.
                        if (!"日期".equals(dateText)) {
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(dateText);
                            list.add(time);
                            String dateTimeText = "";
                            for (String temp : list) {
                                dateTimeText += temp + " ";
                            }
                            activity.planTimeText.setText(time);
                            // The tag is rebuilt whenever date and time are both set. It holds
                            // "yyyy-MM-dd HH:mm", 16 chars, and the trailing space is dropped.
                            activity.planTimeText.setTag(dateTimeText.trim()
                                    .substring(0, 16));
                        } else {
                            activity.planTimeText.setText(time);
                        }
                    }
                };
                // OK and cancel labels are set after construction, and both picker branches set
                // the same ones.
                activity.dialogBuilder.b(activity.getString(R.string.ok_text))
                        .c(activity.getString(R.string.no_text));
                DialogFragment.newInstance(activity.dialogBuilder)
                        .show(activity.getSupportFragmentManager(), null);
                break;
        }
    }

}
