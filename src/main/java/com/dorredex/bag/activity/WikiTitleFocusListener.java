/*
 * When the title field loses focus and holds text, sends that title to be checked for
 * availability; an empty title sends nothing.
 */
package com.dorredex.bag.activity;

import android.view.View;

class WikiTitleFocusListener  implements View.OnFocusChangeListener{

	final WikiUploadActivity activity;
	
	WikiTitleFocusListener(WikiUploadActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus){
			String title = activity.titleText.getText().toString();
			if(title == null || "".equals(title)){
				
			}else{
				// 失去焦点，校验标题是否可用
				activity.sendRequest(title);
			}
		}
	}
}
