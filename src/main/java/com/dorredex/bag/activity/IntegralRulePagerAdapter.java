/*
 * Supplies the two tabs of IntegralRuleActivity's ViewPager. The titles come from the activity's
 * static tabTitles array, whose length sets the page count.
 */
package com.dorredex.bag.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorredex.bag.fragment.IntegralLevelFragment;
import com.dorredex.bag.fragment.IntegralRuleFragment;

final class IntegralRulePagerAdapter extends FragmentPagerAdapter
{
    final IntegralRuleActivity activity;

    public IntegralRulePagerAdapter(IntegralRuleActivity activity,
            FragmentManager fm)
    {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return IntegralRuleActivity.tabTitles.length;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Both fragment types are assigned to a BaseNoticeViewFragment variable. Position 0 gives
        // IntegralLevelFragment, position 1 gives IntegralRuleFragment, and any other position
        // gives null.
        BaseNoticeViewFragment fragment = null;
        switch (position)
        {
        case 0:
            fragment = new IntegralLevelFragment();
            break;
        case 1:
            fragment = new IntegralRuleFragment();
            break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // The modulo keeps the index inside the array; for example, with two titles, position 3
        // maps to index 1.
        return IntegralRuleActivity.tabTitles[position
                % IntegralRuleActivity.tabTitles.length];
    }
}
