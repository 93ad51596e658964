package com.dorredex.bag.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 计划日期选择
 */
class KnowledgeDetailPlanDateSetListener implements DatePickerDialog.OnDateSetListener {

	final KnowledgeDetailPlanDateClickListener listener;

	KnowledgeDetailPlanDateSetListener(KnowledgeDetailPlanDateClickListener listener)
    {
        this.listener = listener;
    }

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		listener.activity.mYear = year;
		// Picker months are zero-based, so June arrives as 5 and is stored as 6.
		listener.activity.mMonth = monthOfYear+1;
		listener.activity.mDay = dayOfMonth;
		// Month and day are padded to two digits. For example, month 6, day 3 shows as "06月03日".
		if(listener.activity.mMonth<10){
			if(listener.activity.mDay<10){//月以及日都小于10
				listener.activity.planDateView.setText(listener.activity.mYear+"年0"+listener.activity.mMonth+"月0"+listener.activity.mDay+"日");
			}else{//月小于10，日不小于10
				listener.activity.planDateView.setText(listener.activity.mYear+"年0"+listener.activity.mMonth+"月"+listener.activity.mDay+"日");
			}
		}else if(listener.activity.mDay<10){//月不小于10，日小于10
			listener.activity.planDateView.setText(listener.activity.mYear+"年"+listener.activity.mMonth+"月0"+listener.activity.mDay+"日");
		}else{//月以及日都不小于10
			listener.activity.planDateView.setText(listener.activity.mYear+"年"+listener.activity.mMonth+"月"+listener.activity.mDay+"日");
		}
	}

}
