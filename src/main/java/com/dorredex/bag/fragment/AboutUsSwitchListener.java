/*
 * Forwards every check change of the switch to the fragment's toggleAutoUpdate, whatever the
 * switch or its new checked value.
 */
package com.dorredex.bag.fragment;

import com.rey.material.widget.Switch;
import com.rey.material.widget.Switch.OnCheckedChangeListener;

class AboutUsSwitchListener implements OnCheckedChangeListener  
{
    final AboutUsFragment fragment;
    
    AboutUsSwitchListener(AboutUsFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onCheckedChanged(Switch aSwitch, boolean checked)
    {   
        fragment.toggleAutoUpdate();
    }
}
