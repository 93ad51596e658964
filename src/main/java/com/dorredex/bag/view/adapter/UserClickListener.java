/*
 * Callbacks for user rows: onUserClicked on a tap, onUserChecked on a checkbox toggle.
 */
package com.dorredex.bag.view.adapter;

public interface UserClickListener {
    void onUserClicked(int userId, String userName, String headUrl);
    void onUserChecked(int userId, String userName, String headUrl, boolean isChecked);
}
