/*
 * Feeds an expandable list with contacts grouped by index letter. The constructor hands every user
 * to a UserIndexer's groups and sorts the group keys with a PinyinComparator. After that, every
 * group and child callback reads positions straight from those groups, and the list passed in is
 * not read again. Child rows show the name, the org info and a round head icon, which falls back
 * to a default drawable and writes a roster entry through RosterDao when the URL is missing. Group
 * rows show the index letter of each group's first user.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.im.cache.RosterDao;
import com.dorredex.bag.im.index.UserIndexer;
import com.dorredex.bag.im.util.PinyinComparator;
import com.dorredex.bag.im.util.StringUtils2;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ContactsAdapter extends BaseExpandableListAdapter {

	private ArrayList<BaseUser> users;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the grouped contacts that every adapter callback reads; loadContacts fills it once,
	 * from the constructor.
	 */
	private UserIndexer contactStore = new UserIndexer();
	private PinyinComparator sorter = new PinyinComparator();

	public ContactsAdapter(Context context, ArrayList<BaseUser> users) {
		this.context = context;
		this.users = users;
		inflater = LayoutInflater.from(this.context);
		loadContacts();
	}

	/**
	 * The roster key is the numeric id followed by the suffix from the normal shared preferences,
	 * so id 42 with suffix S gives "42S".
	 */
	private String buildUserKey(int userID) {
		return userID + BagApplication.getSPNormal().getUserKeySuffix();
	}

	/**
	 * A non-null URL goes straight to loadImage. Otherwise the URL is read again: a non-empty
	 * value is shown and saved with the contact, and anything else saves the contact with the
	 * "default_icon" marker and shows the default drawable.
	 */
	private void loadHeadIcon(BaseUser user,final CircleImageView icon) {
		final String userIcon = user.getHeadIconUrl();
		if (userIcon != null ) {
			loadImage(userIcon, icon);
		} else {
			String icUrl = user.getHeadIconUrl();
			if (StringUtils2.isNotEmpty((Object) icUrl)) {
				loadImage(icUrl, icon);
				RosterDao.saveContact(context, buildUserKey(user.getUserID()),
						user.getUserName(), icUrl);
			} else {
				RosterDao.saveContact(context, buildUserKey(user.getUserID()),
						user.getUserName(), "default_icon");
				
					icon.setImageResource(R.drawable.man_default_icon);

				
			}
		}
	}

	private void loadImage(String iconUrl, CircleImageView icon) {
		// Only an exact empty string takes the default drawable here; null and every other value
		// go to ImageLoader with the userHeadOptionsMen display options.
		if (iconUrl != null && iconUrl.equals("")) {

			icon.setImageResource(R.drawable.man_default_icon);

		} else {
			
			ImageLoader.getInstance().displayImage(iconUrl, icon, BagApplication.getInstance()
							.userHeadOptionsMen());

		}
	}

	/**
	 * A null list adds nothing. Every user is added before the keys are sorted, so the group order
	 * the callbacks use follows the comparator.
	 */
	private void loadContacts() {
		if (users != null) {
			for (BaseUser contact : users) {
				contactStore.getGroups().addUser(contact);
			}

			contactStore.getGroups().sortKeys(sorter);
			int groupCount = contactStore.getGroups().getGroupCount();
			for (int index = 0; index < groupCount; index++) {

			}

		}
	}

	public UserIndexer getContactStore() {
		return contactStore;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Both positions index the sorted groups built in loadContacts.
		return contactStore.getGroups().getUser(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Only a missing row view is inflated. Every field below is set again, so a recycled row
		// never keeps the text of the user it showed before.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.im_contacts_item, null);
		}
		BaseUser user = contactStore.getGroups().getUser(groupPosition,
				childPosition);

		CircleImageView iamge = (CircleImageView) convertView
				.findViewById(R.id.im_contact_head_iv);
		TextView tv = (TextView) convertView
				.findViewById(R.id.im_contact_username);
		TextView tv2 = (TextView) convertView
				.findViewById(R.id.contact_team_text_tv);
		// Concatenating with "" turns a null name or null org info into the text "null" instead of
		// passing null to setText.
		tv.setText("" + user.getUserName());
		tv2.setText("" + user.getOrgInfo());
		loadHeadIcon(user, iamge);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group at that sorted position.
		return contactStore.getGroups().getGroup(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return contactStore.getGroups().getGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return contactStore.getGroups().getGroupCount();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.list_group_item, null);
			view.setClickable(true);
		} else {
			view = convertView;
		}
		TextView tv = (TextView) view.findViewById(R.id.name);
		// The header letter comes from child 0, so every group must hold at least one user.
		tv.setText(contactStore.getIndexLetter(contactStore.getGroups().getUser(
				groupPosition, 0)));
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}



}
