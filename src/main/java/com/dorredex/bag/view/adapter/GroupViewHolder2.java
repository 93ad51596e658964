/*
 * Plain holder for one group row's views, filled by GroupCardAdapter.getView and kept in the row's
 * tag for reuse.
 */
package com.dorredex.bag.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.bag.view.custom.CircleImageView;

class GroupViewHolder2 {
	final GroupCardAdapter adapter;
    CircleImageView logoIcon;
    TextView nameText;
    TextView scoreText;
    TextView memberCountText;
    ImageView rankIcon;
    
    GroupViewHolder2(GroupCardAdapter adapter) {
	  this.adapter = adapter;
	}
    
}
