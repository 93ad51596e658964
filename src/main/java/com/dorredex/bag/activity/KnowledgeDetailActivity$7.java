package com.dorredex.bag.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * 计划日期选择：打开日期选择框，选中的日期由KnowledgeDetailActivity$7$1写入计划日期
 */
class KnowledgeDetailActivity$7 implements View.OnClickListener {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$7(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void onClick(View v) {
		// The picker opens on today's date.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this$0, new KnowledgeDetailActivity$7$1(this),
				c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)).show();
	}

}
