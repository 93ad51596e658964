/*
 * Process-wide static holders for checked and synced flags by string key and for lists of users
 * and organizations; clearAll empties all four. Only syncedMap is a synchronized Hashtable, and
 * the other collections have no locking.
 */
package com.dorredex.bag.util;

import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.bean.OrgBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class GlobalCache {

	public static Map<String,Boolean> checkedMap=new HashMap<String,Boolean>();
	public static Map<String,Boolean> syncedMap=new Hashtable<String,Boolean>();
	public static ArrayList<BaseUser> baseUsers = new ArrayList<BaseUser>();
	public static  ArrayList<OrgBean> orgBeans = new ArrayList<OrgBean>();

	public static  void clearAll() {
		syncedMap.clear();
		checkedMap.clear();
		baseUsers.clear();
		orgBeans.clear();
	}
}
