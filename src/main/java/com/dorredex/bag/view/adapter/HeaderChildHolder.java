/*
 * Binds a row of two header cards, left and right, each with a circular picture and a name, inside
 * a RecyclerView. create finds both cards in the inflated row, then looks up the same inner ids
 * inside each card. Callers set names, images, a per-side integer value and a click listener; a
 * card tap sends that side's value and current name text to the listener. Several setters catch
 * exceptions and only print the stack trace.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * Description: 标题子项的子容器
 * 所属包： com.dorredex.bag.view.adapter
 * 
 */
public class HeaderChildHolder extends RecyclerView.ViewHolder implements OnClickListener{


	final private TextView leftName, rightName;
	final private ImageView leftPic, rightPic;
	final private CardView leftCard, rightCard;
	
	/**
	 * If no listener has been set, the call in onClick throws and the catch prints the trace.
	 */
	private HeaderChildClickListener childListener;
	
	private View rootView;
	/**
	 * The last URL loaded into each picture; loadImages compares against these to skip reloading
	 * the same image when the holder is rebound.
	 */
	private String rightImageUrl, leftImageUrl;
	/**
	 * Values sent to the listener for left and right taps; zero until setValues is called.
	 */
	private int leftValue, rightValue;
	
	public HeaderChildHolder(View itemView, CircleImageView leftPic, CircleImageView rightPic,
			TextView leftName, TextView rightName, CardView left, CardView right) {
		super(itemView);
		
		this.rootView = itemView;
		this.leftName = leftName;
		this.rightName = rightName;
		this.leftPic = leftPic;
		this.rightPic = rightPic;
		this.leftCard = left;
		this.rightCard = right;
		
		leftCard.setOnClickListener(this);
		rightCard.setOnClickListener(this);
	}
	
	/**
	 * @param itemView
	 * @return 构造内容区容器
	 */
	public static HeaderChildHolder create(View itemView) {
		CardView left = (CardView)itemView.findViewById(R.id.infiniti_fragment_item_header_child_of_child_left);
		CardView right = (CardView)itemView.findViewById(R.id.infiniti_fragment_item_header_child_of_child_right);
		
		// Both cards use the same inner ids, so each lookup is scoped to its card rather than to
		// the whole row.
		CircleImageView leftPic = (CircleImageView)left.findViewById(R.id.infiniti_fragment_item_header_pic);
		CircleImageView rightPic = (CircleImageView)right.findViewById(R.id.infiniti_fragment_item_header_pic);
		
		TextView leftName = (TextView)left.findViewById(R.id.infiniti_fragment_itemheader_name);
		TextView rightName = (TextView)right.findViewById(R.id.infiniti_fragment_itemheader_name);
		
		return new HeaderChildHolder(itemView, leftPic, rightPic, leftName, rightName, left, right);
	}
	
	public void setChildListener(HeaderChildClickListener listener) {
		this.childListener = listener;
	}
	
	public void setNames(String left, String right) {
		// A null name leaves the old text, which on a recycled holder is the earlier row's name.
		if(left != null) {
			try {
				leftName.setText(left);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(right != null) {
			try {
				rightName.setText(right);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 设置左右两侧点击时回传的值
	 */
	public void setValues(int left, int right) {
		leftValue = left;
		rightValue = right;
	}
	
	public void loadImages(String left, String right) {
		try {
			// Example: binding a, then a again, loads once; binding b, then null, keeps b shown
			// because null is skipped.
			if (left != null && !left.equals(leftImageUrl)) {
				ImageLoader.getInstance().displayImage(left, leftPic);
				this.leftImageUrl = left;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (right != null && !right.equals(rightImageUrl)) {
				ImageLoader.getInstance().displayImage(right, rightPic);
				this.rightImageUrl = right;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setRootVisibility(int visibility) {
		try {
			rootView.setVisibility(visibility);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setRightCardVisibility(int visibility) {
		// Unlike most setters here, this one does not catch exceptions.
		this.rightCard.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// Picks the side by the tapped card's id; the name is read back from the TextView, so it
		// is whatever setNames last wrote.
		switch (v.getId()) {
		case R.id.infiniti_fragment_item_header_child_of_child_left:
			try {
				childListener.onChildClick(leftValue, leftName.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.infiniti_fragment_item_header_child_of_child_right:
			try {
				childListener.onChildClick(rightValue, rightName.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		
	}

}
