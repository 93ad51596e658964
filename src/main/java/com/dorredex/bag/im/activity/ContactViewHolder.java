package com.dorredex.bag.im.activity;

import android.widget.TextView;

import com.dorredex.bag.view.custom.AlwaysMarqueeTextView;
import com.dorredex.bag.view.custom.CircleImageView;
import com.dorredex.bag.view.custom.CustomCheckBox;

 /**
  * Views of one contact row, filled by ContactCursorAdapter.newView and read back in bindView
  * through the view tag.
  */
 class ContactViewHolder {
	  public CircleImageView headView;
	  public TextView nameView;
	  public CustomCheckBox checkBox;
	  public AlwaysMarqueeTextView teamView;
}
