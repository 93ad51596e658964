/*
 * Handles results from background contact work on the main thread and updates the contacts
 * fragment's list and views. The fragment is held only weakly, so a message that arrives after the
 * fragment is gone is dropped. A message with arg1 1 carries a contact list under "contacts" and
 * rebuilds the adapter, or shows the empty state. A message with arg1 2 follows a friend removal
 * and reads the fragment's pendingIndex, which RemoveFriendTask sets before sending. Any other
 * arg1 is ignored, and an exception while handling is printed and swallowed.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.ContactsAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ContactsDataListener extends Handler{
	/**
	 * A weak reference, so a queued message does not keep a destroyed fragment reachable;
	 * handleMessage checks it for null first.
	 */
	private WeakReference<ContactsFragment> fragmentRef;
	public ContactsDataListener(ContactsFragment fragment){
		fragmentRef =  new WeakReference<ContactsFragment>(fragment); 
	}
	@Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	ContactsFragment fragment = fragmentRef.get();
    	if(fragment !=null){	    			
    		try {
	    			int arg = msg.arg1;
	    			switch (arg) { 
	    			case 1:{
	    				// Replaces the fragment's list with whatever the loader sent. A missing
	    				// bundle entry gives null, which takes the empty branch below.
	    				fragment.contacts = (ArrayList<BaseUser>) msg.getData().getSerializable("contacts");
	    				if(fragment.contacts!=null && fragment.contacts.size()!=0){
	    					fragment.contactsAdapter = new ContactsAdapter(fragment.getActivity(), fragment.contacts);
	    					fragment.contactsList.setAdapter(fragment.contactsAdapter);
	    				}
	    				
						// For a null or empty list, the list and index views are hidden, the
						// no-data view is shown and a long toast appears. The header also gets
						// width-filling, height-wrapping layout params.
						if(fragment.contacts==null || fragment.contacts.size()==0){						
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							fragment.headerView.setLayoutParams(layoutParams);
			    			fragment.contactsList.setVisibility(View.GONE);
			    			fragment.assortView.setVisibility(View.GONE);
			    			fragment.noDataView.setVisibility(View.VISIBLE);
			    			ToastUtils.show(fragment.getActivity(), "没有联系人数据,去标杆关注几个吧~", Toast.LENGTH_LONG);
						}else{
							// Every group is expanded so that all contacts show at once.
							int count = fragment.contactsAdapter.getGroupCount();
		    				for(int i=0;i<count;i++){
		    					fragment.contactsList.expandGroup(i);
		    				}
		    				fragment.noDataView.setVisibility(View.GONE);
						}
						// The loading dialog is dismissed on both branches.
						BagApplication.getInstance().dismissLoadingDialog();
	    			}
	    			break;
	    			case 2:{
	    				BagApplication.getInstance().dismissLoadingDialog();
	    				// pendingIndex 1 means the removal succeeded: the first contact matching
	    				// selectedUser's ID is dropped, then the adapter is rebuilt and expanded.
	    				// The values -1 and 0 only show a toast.
	    				if(fragment.pendingIndex==1){
	    					int size  = fragment.contacts.size();
	    					for(int i=0;i<size;i++){
	    						BaseUser user = fragment.contacts.get(i);
	    						if(fragment.selectedUser.getUserID() == user.getUserID()){
	    							fragment.contacts.remove(i);
	    							break;
	    						}
	    					}
	    					fragment.contactsAdapter = new ContactsAdapter(fragment.getActivity(), fragment.contacts);
	    					fragment.contactsList.setAdapter(fragment.contactsAdapter);
	    					int count = fragment.contactsAdapter.getGroupCount();
	    					for(int i=0;i<count;i++){
	    						fragment.contactsList.expandGroup(i);
	    					}
	    					// When the last contact has been removed, the empty-state views take
	    					// over, as in case 1 but without the toast or header change.
	    					if(fragment.contacts.size()==0){
	    						fragment.contactsList.setVisibility(View.GONE);
	    		    			fragment.assortView.setVisibility(View.GONE);
	    		    			fragment.noDataView.setVisibility(View.VISIBLE);
	    					}
	    				}else if(fragment.pendingIndex == -1){
	    					ToastUtils.show(fragment.getActivity(), "删除失败", Toast.LENGTH_SHORT);	    						
	    				}else if(fragment.pendingIndex==0){
	    					ToastUtils.show(fragment.getActivity(), "请求超时", Toast.LENGTH_SHORT);
	    				}    				
	    			}
	    			break;
	    			default:
	    				break;
	    			
	    			}  
	    			
    		} catch (Exception e) {	
    			e.printStackTrace();				
    		}
    	}

    }
}
