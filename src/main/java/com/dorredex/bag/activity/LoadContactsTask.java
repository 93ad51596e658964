/*
 * Fetches the contact list from the fragment's imEngine in the background and posts it to
 * contactsListener with arg1 1, serialized under "contacts". On an exception it only prints, and
 * no message is sent.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.bean.BaseUser;

import java.util.ArrayList;

class LoadContactsTask implements  Runnable {
	LoadContactsTask(ContactsFragment fragment){
		this.fragment = fragment;
	}
	final ContactsFragment fragment;
	@Override
	public void run() {
		try{
			Message msg = fragment.contactsListener.obtainMessage();
			msg.arg1 = 1;
			ArrayList<BaseUser> contacts = fragment.imEngine.getContactList(null);
			Bundle bundle =new Bundle();
			bundle.putSerializable("contacts", contacts);
			msg.setData(bundle);
			fragment.contactsListener.sendMessage(msg);
		}catch (Exception e) {			
			e.printStackTrace();
		}	
	}	
}
