/*
 * Feeds a view pager from an InfinitiMenuMainFragment. Page count and titles come from its tabs
 * list, and each page is made by its tab item for the fragment's selectedIndex. Each page then
 * reports back to that fragment as its sub-page listener.
 */
package com.dorredex.bag.activity;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dorredex.bag.view.InfinitiMenuItem;

/**
 * Pages are built from the fragment's tabs list as it stands at each call, so a data change
 * rebuilds every page from the current items.
 */
class InfinitiMenuPagerAdapter extends FragmentStatePagerAdapter {
    final InfinitiMenuMainFragment fragment;

    public InfinitiMenuPagerAdapter(InfinitiMenuMainFragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragment.tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = null;
        try {
            InfinitiMenuItem item = fragment.tabs.get(position);
            page = item.createFragment(fragment.selectedIndex);
            InfinitiSubPageFragment subPage = (InfinitiSubPageFragment) page;
            subPage.setSubPageListener(fragment);
        } catch (Exception exception) {
            exception.printStackTrace();
            page = new Fragment();
        }
        return page;
    }

    /**
     * Returning POSITION_NONE for every object makes notifyDataSetChanged drop all current pages
     * and call getItem again for each one.
     */
    @Override
    public int getItemPosition(Object object) {
        // Pages are always recreated
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.tabs.get(position).getTitle();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }
}
