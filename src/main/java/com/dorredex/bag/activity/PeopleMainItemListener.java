/*
 * Reacts to taps in PeopleMainFragment's org list. onOrgChecked either returns the org as the
 * picked result or drills into it. Drilling in clears the user list, loads the org's members, and
 * pushes a breadcrumb onto orgMapStack when the org differs from the current top.
 * onOrgCheckedWithCount records a checkbox change in memberStateCache, sets extraCount, and
 * refreshes the selected-users list and the confirm button's count.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.OrgMap;
import com.dorredex.bag.view.adapter.OrgClickListener;

import java.util.ArrayList;

class PeopleMainItemListener implements OrgClickListener {
    final PeopleMainFragment fragment;
    
    PeopleMainItemListener(PeopleMainFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onOrgChecked(
            int orgID, String orgName, String orgPath, boolean forward, boolean alreadyOpen) {
        try {
            // Forward opens the org unless isCreateCircleAction(action) returns true.
            if (forward) {
                if (!fragment.isCreateCircleAction(fragment.action)) {
                    fragment.setResultAndFinish(orgID, orgName, orgPath);
                }
            } else {
                // A tap on the org that is already open does not reload.
                if (!alreadyOpen) {
                    BagApplication.getInstance().showLoadingDialog();
                    fragment.userList = null;
                    // IDs 0 and -1 load members with a null org ID instead of the number.
                    if (orgID == 0 || orgID == -1) {
                        fragment.loadOrgMembers(null, false);
                    } else {
                        fragment.loadOrgMembers(String.valueOf(orgID), false);
                    }
                    fragment.showProgress();
                    // The stack top is the org now shown; pushing only when it differs keeps the
                    // same org from appearing twice in a row in the breadcrumbs.
                    if (fragment.orgMapStack.get(fragment.orgMapStack.size() - 1).getOrgID()
                            != orgID) {
                        OrgMap orgMap = fragment.createOrgMap(orgID, orgName);
                        fragment.orgMapStack.add(orgMap);
                        fragment.orgMapAdapter.setOrgMaps(fragment.orgMapStack);
                    }
                }
            }
            // The breadcrumb bar scrolls to its last entry after every tap, including forward taps
            // that push nothing.
            try {
                fragment.topLayoutManager.scrollToPosition(fragment.orgMapStack.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onOrgCheckedWithCount(int orgID, String orgName, String orgPath, boolean forward,
                                      boolean isChecked, int userCount) {
        // A forward check is stored as a user state; any other check is stored as an org state
        // with its member count.
        if (forward) {
            fragment.memberStateCache.setUserState(String.valueOf(orgID), isChecked, orgName, orgPath);
        } else {
            fragment.memberStateCache.setOrgState(String.valueOf(orgID), isChecked, orgName, orgPath, userCount);
            // extraCount is the negated member count when an org with members is checked, and the
            // count itself otherwise. Checking an org of 5 gives -5, unchecking it gives 5, and a
            // count of 0 gives 0 either way.
            if (isChecked && userCount != 0) {
                fragment.extraCount = -userCount;
            } else {
                fragment.extraCount = userCount;
            }
        }
        
        ArrayList unSelectedUsers = fragment.collectCachedUsers();
        fragment.searchAdapter.setUsers(unSelectedUsers);
        // The label reads 确定 with totalMemberCount in brackets, for example 确定(12).
        fragment.actionButton
                .setText("确定" + "(" + fragment.totalMemberCount + ")");
        // A null or empty selection list skips the scroll; otherwise the list shows its last row.
        if (unSelectedUsers != null && unSelectedUsers.size() != 0) {
            fragment.listLayoutManager.scrollToPosition(unSelectedUsers.size() - 1);
        }
    }
}
