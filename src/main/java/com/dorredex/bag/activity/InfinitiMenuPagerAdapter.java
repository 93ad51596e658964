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

    public InfinitiMenuPagerAdapter(InfinitiMenuMainFragment fragment, FragmentManager fragmentmanager) {
        super(fragmentmanager);
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        super.destroyItem(viewgroup, i, obj);
    }

    @Override
    public int getCount() {
        return fragment.tabs.size();
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment2 = null;
        // Any failure falls back to an empty Fragment, including a page that is not an
        // InfinitiSubPageFragment or a null one, so null is never returned.
        try {
            InfinitiMenuItem infinitimenuitem = fragment.tabs.get(i);
            fragment2 = infinitimenuitem.createFragment(fragment.selectedIndex);
            InfinitiSubPageFragment infinitisubpagefragment = (InfinitiSubPageFragment) fragment2;
            InfinitiMenuMainFragment infinitimenumainfragment = fragment;
            infinitisubpagefragment.setSubPageListener(infinitimenumainfragment);
        } catch (Exception exception) {
            exception.printStackTrace();
            Fragment fragment3 = new Fragment();
            fragment2 = fragment3;
        }
        return fragment2;
    }

    @Override
    public int getItemPosition(Object obj) {
        // Pages are always recreated
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return fragment.tabs.get(i).getTitle();
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classloader) {
        super.restoreState(parcelable, classloader);
    }
}
