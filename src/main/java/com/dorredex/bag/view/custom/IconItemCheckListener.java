package com.dorredex.bag.view.custom;

import android.widget.CompoundButton;

class IconItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	final IconItemCustom custom;

	 IconItemCheckListener(IconItemCustom customIconItemCustom) {
		this.custom =  customIconItemCustom;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//界面变化
		custom.checkBox.setChecked(isChecked);
		// checkStateListener may be unset; changes before it is set are not reported.
		if (custom.m_checkStateListener != null) {
			custom.m_checkStateListener.onStateChanged(isChecked);
		}
	}
}
