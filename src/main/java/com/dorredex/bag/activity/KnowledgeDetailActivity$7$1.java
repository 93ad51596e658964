package com.dorredex.bag.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 计划日期选择
 */
class KnowledgeDetailActivity$7$1 implements DatePickerDialog.OnDateSetListener {

	final com.dorredex.bag.activity.KnowledgeDetailActivity$7 this$1;

	KnowledgeDetailActivity$7$1(com.dorredex.bag.activity.KnowledgeDetailActivity$7 this$1)
    {
        this.this$1 = this$1;
    }

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		this$1.this$0.mYear = year;
		// Picker months are zero-based, so June arrives as 5 and is stored as 6.
		this$1.this$0.mMonth = monthOfYear+1;
		this$1.this$0.mDay = dayOfMonth;
		// Month and day are padded to two digits. For example, month 6, day 3 shows as "06月03日".
		if(this$1.this$0.mMonth<10){
			if(this$1.this$0.mDay<10){//月以及日都小于10
				this$1.this$0.planDateView.setText(this$1.this$0.mYear+"年0"+this$1.this$0.mMonth+"月0"+this$1.this$0.mDay+"日");
			}else{//月小于10，日不小于10
				this$1.this$0.planDateView.setText(this$1.this$0.mYear+"年0"+this$1.this$0.mMonth+"月"+this$1.this$0.mDay+"日");
			}
		}else if(this$1.this$0.mDay<10){//月不小于10，日小于10
			this$1.this$0.planDateView.setText(this$1.this$0.mYear+"年"+this$1.this$0.mMonth+"月0"+this$1.this$0.mDay+"日");
		}else{//月以及日都不小于10
			this$1.this$0.planDateView.setText(this$1.this$0.mYear+"年"+this$1.this$0.mMonth+"月"+this$1.this$0.mDay+"日");
		}
	}

}
