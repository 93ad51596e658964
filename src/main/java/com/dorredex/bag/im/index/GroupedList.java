/*
 * Groups users into buckets keyed by whatever the KeyExtractor returns. It keeps a key list for
 * index-based access and a map from each key to its users. Keys stay in first-seen order until
 * sortKeys reorders them, and group indexes in getGroup and getUser always follow the current key
 * order.
 */
package com.dorredex.bag.im.index;

import com.dorredex.bag.bean.BaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class GroupedList<K, V> {
	private List<K> keys = new ArrayList<K>();

	private HashMap<K, List<BaseUser>> groupMap = new HashMap<K, List<BaseUser>>();

	private KeyExtractor<K, BaseUser> keyExtractor;

	public GroupedList(KeyExtractor<K, BaseUser> keyExtractor) {
		this.keyExtractor = keyExtractor;
	}

	public int getGroupCount() {
		return keys.size();
	}

	/**
	 * Returns -1 for a key that is not present, as List.indexOf does.
	 */
	public int indexOfKey(K key) {
		return keys.indexOf(key);
	}

	public BaseUser getUser(int groupIndex, int index) {
		return getGroup(groupIndex).get(index);
	}

	public K getKey(int formRow) {
		return keys.get(formRow);
	}

	public K getKeyOf(BaseUser t) {
		return this.keyExtractor.extractKey(t);
	}

	public void sortKeys(Comparator<K> cmp) {
		Collections.sort(keys, cmp);
	}

	public List<BaseUser> getGroup(int groupIndex) {
		return groupMap.get(getKey(groupIndex));
	}

	/**
	 * A new key is appended and gets a one-user list; a known key appends to its existing list.
	 * For example, adding Bob, Ann and bill under a first-letter key gives keys [B, A], and
	 * getUser(0, 1) returns bill.
	 */
	public boolean addUser(BaseUser e) {
		K key = getKeyOf(e);
		if (!groupMap.containsKey(key)) {
			List<BaseUser> newGroup = new ArrayList<BaseUser>();
			newGroup.add(e);
			keys.add(key);
			groupMap.put(key, newGroup);
		} else {
			groupMap.get(key).add(e);
		}
		return false;
	}
}
