/*
 * Drives the alphabet side bar of the contacts fragment. Touching a letter jumps the expandable
 * list to that letter's group and shows the letter in a centred popup. Releasing dismisses the
 * popup and restores the bar colour. The popup content view is inflated once and reused, while a
 * new PopupWindow is created for each gesture; the popup field is null between gestures.
 */
package com.dorredex.bag.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.view.widget.SideBarListener;

class ContactsSideBarListener  implements SideBarListener{

	final ContactsFragment fragment;
	PopupWindow popup;
	TextView letterView;
	View popupView;
	ContactsSideBarListener(ContactsFragment fragment){
		this.fragment = fragment;
		// Inflating here needs the fragment to be attached to an activity when the listener is
		// built.
		popupView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.alert_dialog_menu_layout, null);
		letterView = (TextView) popupView.findViewById(R.id.content);
	}

	@Override
	public void onTouchRelease() {
		if (popup != null){
            popup.dismiss();
        }
        // Clearing the field makes the next letter change create and show a fresh popup.
        popup = null;
        fragment.assortView.setBackgroundColor(fragment.getResources().getColor(R.color.common_title_back_default_color));
	}

	@Override
	public void onLetterChanged(String character) {
		// The bar turns gray while it is being touched, until onTouchRelease restores the title
		// colour.
		fragment.assortView.setBackgroundColor(fragment.getResources().getColor(R.color.gray));
     	// indexOfKey gives the group index for the letter, or -1 when no group has that key, in
     	// which case the list does not move.
     	int position = fragment.contactsAdapter.getContactStore().getGroups().indexOfKey(character);
        if( position != -1 ){
        	fragment.contactsList.setSelectedGroup(position);
        }
        // 当点击到#时滑动到顶部
        if("#".equals(character)){
        	// "#" also scrolls the list to its very top.
        	fragment.contactsList.smoothScrollToPosition(0);
        }
        if(popup!=null){
        	letterView.setText(character);
        }else{
        	// On the first letter of a gesture, a non-focusable popup is created and centred over
        	// the whole window's decor view.
        	popup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, false);
        	popup.showAtLocation(fragment.getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        // This runs in both branches, so the letter is also set when the popup is first shown.
        letterView.setText(character);
	}
}
