/*
 * Removes a contact in the background. It calls removeFriend with the user ID and stores the
 * returned status in the fragment's pendingIndex. It then deletes the roster entry and clears
 * stored messages under the user's key, and sends an arg1 2 message so that ContactsDataListener
 * acts on that status.
 */
package com.dorredex.bag.activity;

import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.im.cache.MessageDao;
import com.dorredex.bag.im.cache.RosterDao;

import org.jivesoftware.smack.XMPPException;

class RemoveFriendTask implements  Runnable {
	private BaseUser user;
	private ImEngine imEngine;
	public RemoveFriendTask(ContactsFragment fragment,ImEngine imEngine,BaseUser user){
		this.fragment = fragment;
		this.imEngine = imEngine;
		this.user = user;
	}
	final ContactsFragment fragment;
	@Override
	public void run() {
		if(fragment.contactsListener!=null){
			Message msg = fragment.contactsListener.obtainMessage();
			msg.arg1 = 2;
			Integer followedEmpID = user.getUserID();
			com.dorredex.bag.util.PreferenceStore session = BagApplication.getSPAccount();
			// pendingIndex is written before the message is sent. The local cleanup below runs
			// whatever status came back.
			fragment.pendingIndex = (imEngine.removeFriend(session,followedEmpID));
			try {
				RosterDao dao = new RosterDao();
				String raw = fragment.getUserKey(user);
				dao.removeFriend(fragment.getActivity(), raw);
				MessageDao messageDao = MessageDao.getInstance(fragment.getActivity());
				messageDao.clearMessagesFrom(raw);
			} catch (XMPPException e) {
				e.printStackTrace();
			}			
			fragment.contactsListener.sendMessage(msg);
		}
	}	
}
