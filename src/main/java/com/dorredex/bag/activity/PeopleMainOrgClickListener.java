package com.dorredex.bag.activity;

import com.dorredex.bag.bean.OrgMap;
import com.dorredex.bag.view.adapter.OrgMapClickListener;

/**
 * Forwards breadcrumb taps, with their position, to navigateToOrgMap on the fragment.
 */
class PeopleMainOrgClickListener implements OrgMapClickListener {
    final PeopleMainFragment fragment;
    
    PeopleMainOrgClickListener(PeopleMainFragment peopleMainFragment) {
        fragment = peopleMainFragment;
    }
    
    @Override
    public void onClick(OrgMap orgMap, int position) {
        fragment.navigateToOrgMap(orgMap, position);
    }
}
