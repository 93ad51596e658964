/*
 * Keeps the upload activity's replaceFlag in step with a check box: checked sets it to 1 and shows
 * the replace card, and unchecked sets 0 and hides it.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.widget.CompoundButton;

class WikiCheckedListener  implements CompoundButton.OnCheckedChangeListener{

	final WikiUploadActivity activity;
	
	WikiCheckedListener(WikiUploadActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if(isChecked){
			// 被选中
			activity.replaceFlag = 1;
			activity.replaceCard.setVisibility(View.VISIBLE);
		}else{
			// 没被选中
			activity.replaceFlag = 0;
			activity.replaceCard.setVisibility(View.GONE);
		}
	}
}
