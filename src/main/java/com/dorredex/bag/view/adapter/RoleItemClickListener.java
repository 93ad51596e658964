/*
 * Handles a tap on a role in one page of the library grid: saves the role's id and name to the
 * application's normal preferences, then opens WebMainKnowledgeActivity with the full role list
 * and the role's overall index.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.dorredex.bag.activity.WebMainKnowledgeActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Role;

import java.util.ArrayList;

class RoleItemClickListener implements AdapterView.OnItemClickListener {
    final LibraryViewHolder libraryViewHolder;
    final int currentPage;
    /**
     * The complete role list, not just this page's three items.
     */
    final ArrayList mlist;

    RoleItemClickListener(LibraryViewHolder libraryViewHolder, int currentPage, ArrayList mlist) {
        this.libraryViewHolder = libraryViewHolder;
        this.currentPage = currentPage;
        this.mlist = mlist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Role item = (Role) parent.getItemAtPosition(position);
        int roleId = item.getId();
        String roleName = item.getNodeName();
        BagApplication.getSPNormal().setRoleCode(roleId);
        BagApplication.getSPNormal().setRoleName(roleName);
        // index in the whole list: each page holds three items
        int realPosition = (currentPage-1)*3+position;
        WebMainKnowledgeActivity.start(libraryViewHolder.context,mlist,realPosition,false);
    }
}
