/*
 * Cursor adapter for contact rows. newView inflates the contact item layout and stores a
 * ContactViewHolder as its tag. bindView reads that holder back and fills name, head image and
 * team from the "user_name", "head_url" and "org_id" columns. The check box is found but not bound
 * here.
 */
package com.dorredex.bag.im.activity;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.view.custom.AlwaysMarqueeTextView;
import com.dorredex.bag.view.custom.CircleImageView;
import com.dorredex.bag.view.custom.CustomCheckBox;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.widget.TextView;

class ContactCursorAdapter extends CursorAdapter {

	public ContactCursorAdapter(Context context, Cursor c) {
		super(context, c);
	}

	public void bindView(View view, Context context, Cursor cursor) {
		// Any failure is printed and skipped; for example, a missing column gives getColumnIndex
		// -1 and getString then throws. Fields not yet set keep whatever the recycled view last
		// showed.
		try {
			ContactViewHolder holder = (ContactViewHolder) view.getTag();
			String userName = cursor.getString(cursor
					.getColumnIndex("user_name"));
			holder.nameView.setText(userName);

			String headUrl = cursor.getString(cursor
					.getColumnIndex("head_url"));
			ImageLoader.getInstance().displayImage(headUrl, holder.headView);

			String org_id = cursor.getString(cursor.getColumnIndex("org_id"));
			holder.teamView.setText(org_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ContactViewHolder holder = new ContactViewHolder();
		View convertView0 = View.inflate(context, R.layout.im_contacts_item,
				null);
		holder.headView = (CircleImageView) convertView0
				.findViewById(R.id.im_contact_head_iv);
		holder.nameView = (TextView) convertView0
				.findViewById(R.id.im_contact_username);
		holder.checkBox = (CustomCheckBox) convertView0
				.findViewById(R.id.im_contact_check);
		holder.teamView = (AlwaysMarqueeTextView) convertView0
				.findViewById(R.id.contact_team_text_tv);
		convertView0.setTag(holder);
		return convertView0;
	}
}
