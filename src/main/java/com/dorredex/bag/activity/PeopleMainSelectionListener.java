/*
 * Handles taps on users in PeopleMainFragment. A name tap returns the user as the result. A
 * checkbox tap records the change in memberStateCache, then refreshes the selected-users list, the
 * confirm button's count and the list position.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.view.adapter.UserClickListener;

import java.util.ArrayList;

class PeopleMainSelectionListener implements UserClickListener {
    final PeopleMainFragment fragment;
    
    PeopleMainSelectionListener(PeopleMainFragment peopleMainFragment) {
        fragment = peopleMainFragment;
    }
    
    @Override
    public void onUserClicked(int userID, String userName, String userPath) {
        // A name tap opens the user unless isCreateCircleAction(action) returns true.
        if (!fragment.isCreateCircleAction(fragment.action)) {
            fragment.setResultAndFinish(userID, userName, userPath);
        }
    }
    
    @Override
    public void onUserChecked(int userID, String userName, String userPath, boolean isChecked) {
        // The user ID is stored as a String key, the same form PeopleMainItemListener uses for org
        // keys.
        fragment.memberStateCache.setUserState(String.valueOf(userID), isChecked, userName, userPath);
        ArrayList unSelectedUsers = fragment.collectCachedUsers();
        fragment.searchAdapter.setUsers(unSelectedUsers);
        fragment.actionButton
                .setText("确定" + "(" + fragment.totalMemberCount + ")");
        if (unSelectedUsers != null && unSelectedUsers.size() != 0) {
            fragment.listLayoutManager.scrollToPosition(unSelectedUsers.size() - 1);
        }
    }
}
