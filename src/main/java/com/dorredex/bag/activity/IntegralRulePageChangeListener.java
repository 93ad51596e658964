/*
 * Connects a ViewPager to IntegralRuleActivity. The selected position is not used, and the
 * activity's onUpdateStart runs after the base class's handling.
 */
package com.dorredex.bag.activity;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

/**
 * Forwards every page selection to the activity's onUpdateStart.
 */
class IntegralRulePageChangeListener extends SimpleOnPageChangeListener
{
    final IntegralRuleActivity activity;

    IntegralRulePageChangeListener(IntegralRuleActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position)
    {
        super.onPageSelected(position);
        activity.onUpdateStart();
    }
}
