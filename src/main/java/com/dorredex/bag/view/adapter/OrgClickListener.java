/*
 * Callbacks for organization rows: onOrgChecked on a row tap, onOrgCheckedWithCount on a checkbox
 * toggle.
 */
package com.dorredex.bag.view.adapter;

public interface OrgClickListener {
    void onOrgChecked(int orgId, String name, String iconUrl, boolean iconVisible, boolean isChecked);
    void onOrgCheckedWithCount(int orgId, String name, String iconUrl, boolean iconVisible, boolean isChecked, int memberCount);
}
