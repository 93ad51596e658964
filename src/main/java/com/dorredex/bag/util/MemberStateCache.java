/*
 * Tracks which users and organizations are selected, keeping all data in GlobalCache. checkedMap
 * and syncedMap hold flags keyed by ID string, while baseUsers and orgBeans hold the selected
 * entries. setUserState and setOrgState record the flag and then add or remove the matching list
 * entry. The add methods skip IDs already present. The query methods return false for unknown IDs
 * and store that false. The synchronized methods lock this instance only.
 */
package com.dorredex.bag.util;

import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.bean.OrgBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MemberStateCache {
	private final Map<String, Boolean> stateMap = new HashMap<String, Boolean>();

	/**
	 * The bean is built first and appended only when no existing entry has an equal orgID.
	 */
	private synchronized void addOrg(String orgID, String orgName, String iconUrl, int count) {
		OrgBean orgBean = new OrgBean();
		orgBean.setOrgID(orgID);
		orgBean.setOrgName(orgName);
		orgBean.setIconUrl(iconUrl);
		orgBean.setMemberCount(count);

		if (GlobalCache.orgBeans.size() != 0) {
			ArrayList<OrgBean> orgBeans = GlobalCache.orgBeans;
			boolean isExist = false;
			int size = GlobalCache.orgBeans.size();
			for (int i = 0; i < size; i++) {
				if (GlobalCache.orgBeans.get(i).getOrgID().equals(orgID)) {
					isExist = true;
					break;
				}
			}

			if (!isExist) {
				orgBeans.add(orgBean);
			}

			GlobalCache.orgBeans = orgBeans;
		} else {
			// An empty list skips the duplicate scan.
			GlobalCache.orgBeans.add(orgBean);
		}
	}

	private void setOrgFlag(String orgID, boolean flag) {
		GlobalCache.syncedMap.put(orgID, flag);
	}

	private synchronized void removeOrg(String orgID) {
		try {
			if (GlobalCache.orgBeans != null && GlobalCache.orgBeans.size() != 0) {
				boolean isExist = false;
				int index = -1;
				int size = GlobalCache.orgBeans.size();
				for (int i = 0; i < size; i++) {
					// The scan runs to the end, so when IDs repeat only the last match is removed.
					// A null orgID throws here, and the exception is printed.
					if (orgID.equals(GlobalCache.orgBeans.get(i).getOrgID())) {
						isExist = true;
						index = i;
					}
				}

				if (isExist) {
					GlobalCache.orgBeans.remove(index);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public synchronized void removeUser(int userID) {
		if (GlobalCache.baseUsers != null && GlobalCache.baseUsers.size() != 0) {
			boolean isExist = false;
			int index = -1;
			int size = GlobalCache.baseUsers.size();
			for (int i = 0; i < size; i++) {
				// Same rule as removeOrg: only the last matching user is removed.
				if (GlobalCache.baseUsers.get(i).getUserID() == userID) {
					isExist = true;
					index = i;
				}
			}

			if (isExist) {
				GlobalCache.baseUsers.remove(index);
			}
		}
	}

	public synchronized void addUser(int userID, String userName, String headIconUrl) {
		BaseUser baseUser = new BaseUser();
		baseUser.setUserID(userID);
		baseUser.setUserName(userName);
		baseUser.setHeadIconUrl(headIconUrl);

		// Duplicates are found by comparing int IDs.
		if (GlobalCache.baseUsers.size() != 0) {
			ArrayList<BaseUser> baseUsers = GlobalCache.baseUsers;
			boolean isExist = false;
			int size = GlobalCache.baseUsers.size();
			for (int i = 0; i < size; i++) {
				if (GlobalCache.baseUsers.get(i).getUserID() == userID) {
					isExist = true;
					break;
				}
			}

			if (!isExist) {
				baseUsers.add(baseUser);
			}

			GlobalCache.baseUsers = baseUsers;
		} else {
			GlobalCache.baseUsers.add(baseUser);
		}
	}

	public void setUserFlag(String userID, boolean flag) {
		GlobalCache.checkedMap.put(userID, flag);

	}

	/**
	 * setUserState("42", true, ...) stores "42"→true and adds user 42 unless it is already listed.
	 * A non-numeric ID throws NumberFormatException after the flag is stored.
	 */
	public synchronized void setUserState(String userID, boolean flag, String userName, String headIconUrl) {
		GlobalCache.checkedMap.put(userID, flag);
		if (flag) {
			addUser(Integer.valueOf(userID).intValue(), userName, headIconUrl);
		} else {
			removeUser(Integer.valueOf(userID).intValue());
		}
	}

	public synchronized void setOrgState(String orgID, boolean flag, String orgName, String iconUrl, int count) {
		GlobalCache.syncedMap.put(orgID, flag);
		if (flag) {
			addOrg(orgID, orgName, iconUrl, count);
		} else {
			removeOrg(orgID);
		}
	}

	public boolean isUserFlagged(String userID) {
		boolean myFlag = false;
		if (GlobalCache.checkedMap != null) {
			try {
				// A missing key yields null, and unboxing it throws. The catch then stores false,
				// so the first query for an unknown ID adds an entry to the map.
				myFlag = (GlobalCache.checkedMap.get(userID)).booleanValue();
			} catch (Exception e) {
				setUserFlag(userID, false);
				myFlag = false;
			}
		}
		return myFlag;
	}

	public boolean isOrgFlagged(String orgID) {
		boolean myFlag = false;
		if (GlobalCache.syncedMap != null) {
			try {
				myFlag = (GlobalCache.syncedMap.get(orgID)).booleanValue();
			} catch (Exception e) {
				setOrgFlag(orgID, false);
				myFlag = false;
			}
		}
		return myFlag;
	}
}
