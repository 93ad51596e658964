package com.dorredex.bag.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * 计划日期选择：打开日期选择框，选中的日期由KnowledgeDetailPlanDateSetListener写入计划日期
 */
class KnowledgeDetailPlanDateClickListener implements View.OnClickListener {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailPlanDateClickListener(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// The picker opens on today's date.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(activity, new KnowledgeDetailPlanDateSetListener(this),
				c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)).show();
	}

}
