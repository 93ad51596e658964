package com.dorredex.bag.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.view.adapter.ContactsAdapter;
import com.dorredex.bag.view.widget.SideBar;

import java.util.ArrayList;

/**
 * The contacts list (IM_INTERFACE_GET_CONTACTS), grouped by the pinyin initial of each name, with
 * a letter side bar. A tap opens the chat, a long press offers to delete the contact, and the
 * header opens the circles page.
 */
public class ContactsFragment extends Fragment {

	ExpandableListView contactsList;
	ContactsAdapter contactsAdapter;
	ArrayList<BaseUser> contacts;
	View headerView;
	SideBar assortView;
	View noDataView;
	ContactsDataListener contactsListener;
	ImEngine imEngine;
	/** The contact chosen by a long press, the one a confirmed delete removes. */
	BaseUser selectedUser;
	AlertDialog.Builder dialogBuilder;
	/** Result of the last removal: 1 removed, -1 failed, 0 timed out. */
	int pendingIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imEngine = BeanFactory.getImpl(ImEngine.class);
		contactsListener = new ContactsDataListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts, container, false);
		headerView = view.findViewById(R.id.contacts_header);
		headerView.setOnClickListener(new HeaderClickListener(this));
		contactsList = (ExpandableListView) view.findViewById(R.id.contacts_list);
		contactsList.setGroupIndicator(null);
		contactsList.setOnChildClickListener(new ContactsChildClickListener(this));
		contactsList.setOnItemLongClickListener(new ItemLongClickListener(this));
		noDataView = view.findViewById(R.id.contacts_no_data);
		assortView = (SideBar) view.findViewById(R.id.contacts_side_bar);
		assortView.setSideBarListener(new ContactsSideBarListener(this));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadContacts();
	}

	private void loadContacts() {
		BagApplication.getInstance().showLoadingDialog();
		ThreadPools.networkExecutor.execute(new LoadContactsTask(this));
	}

	/**
	 * The contact's key in the roster table and the chat history: its bare jid.
	 */
	String getUserKey(BaseUser user) {
		return user.getUserID() + BagApplication.getSPNormal().getUserKeySuffix();
	}

	@Override
	public void onDestroy() {
		contactsListener.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
