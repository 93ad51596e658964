/*
 * Routes the settings switches by view id: the push switch calls togglePush and the high-quality
 * switch calls toggleHighQuality. The new checked value is not used.
 */
package com.dorredex.bag.fragment;

import com.jallevan.bag.R;
import com.rey.material.widget.Switch;

class SettingsSwitchListener implements Switch.OnCheckedChangeListener {
	final SettingsMainFragment settingsFragment;
	SettingsSwitchListener(final SettingsMainFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}

	@Override
	public void onCheckedChanged(Switch view, boolean arg1) {
		switch (view.getId()) {
		case R.id.push_msg_switches:
			settingsFragment.togglePush();
			break;
		case R.id.high_quality_switches:
			settingsFragment.toggleHighQuality();
			break;
		}
	}

}
