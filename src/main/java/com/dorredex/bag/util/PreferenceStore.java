/*
 * Wraps one private SharedPreferences file, named by the constructor argument, in typed getters
 * and setters for login, server, user and display settings. Every setter puts a value through the
 * single editor made in the constructor and commits right away, so each change is written before
 * the setter returns. Every getter reads the key directly and returns a fixed default when it is
 * absent; the defaults differ by key ("", null, "default", -1, 0, 1, 16, true or false), and
 * callers must handle each one. Some setters have no matching getter, setHeadUri and setAvatarUri
 * share one key, and the post status is stored only after passing through DesCipher.
 */
package com.dorredex.bag.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * android首选项数据存储封装类
 */
public class PreferenceStore {

	/**
	 * Reads go straight to this object, so a value is visible to getters once it has been put and
	 * committed.
	 */
	private SharedPreferences prefs;
	/**
	 * One editor shared by all setters; pending puts stay in it until the next commit.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * 打开指定名称的私有首选项文件
	 */
	@SuppressLint("CommitPrefEdits")
	public PreferenceStore(Context mContext, String bagUser) {
		prefs = mContext.getSharedPreferences(bagUser,
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * 提交修改
	 * 
	 * @return true:操作成功
	 */
	private boolean commit() {
		// Commits synchronously and returns whether the write succeeded; the setters ignore the
		// result and only clearPassword passes it on.
		return editor.commit();
	}


	public void setAccount(String account) {
		editor.putString("account", account);
		commit();
	}
	
	public String getAccount() {
	    return prefs.getString("account", "");
	}
	
    public void setPassword(String password) {
        editor.putString("password", password);
        commit();
    }
    
    public String getPassword() {
        return prefs.getString("password", "");
    }


	public void setToken(String token) {
	    editor.putString("token", token);
	    commit();
	}
	
	public String getToken() {
	    return prefs.getString("token", "");
	}
	
	public void setCompanyAccount(String companyAccount) {
        editor.putString("companyAccount", companyAccount);
        commit();
	}
	
	public void setCompanyId(String companyId) {
	    editor.putString("companyId", companyId);
	    commit();
	}
	
	public String getCompanyId() {
	    // Unlike most string getters this defaults to null, so callers must check for null before
	    // using the company id.
	    return prefs.getString("companyId", null);
	}
	
	public void setImei(String imei) {
        editor.putString("imei", imei);
        commit();
	}
	
    public String getImei() {
        // Also defaults to null when no IMEI was stored.
        return prefs.getString("imei", null);
    }
	
	public void setJid(String jid) {
        editor.putString("jid", jid);
        commit();
	}
	
    public String getJid() {
        // The jid and name getters default to the literal text "default" rather than an empty
        // string.
        return prefs.getString("jid", "default");
    }
    
    public void setName(String name) {
        editor.putString("name", name);
        commit();
    }
    
    public String getName() {
        return prefs.getString("name", "default");
    }
    
    public void setPhoneNumber(String phoneNumber) {
        editor.putString("phoneNumber", phoneNumber);
        commit();
    }
    
    public String getPhoneNumber() {
        return prefs.getString("phoneNumber", "");
    }
    
	public void setUserId(int userId) {
	    editor.putInt("userId", userId);
	    commit();
	}
	
	public int getUserId() {
	    // -1 marks that no user id has been stored.
	    return prefs.getInt("userId", -1);
	}
	
	public void setGender(int gender) {
        editor.putInt("gender", gender);
        commit();
	}
	
    public int getGender() {
        // Gender defaults to 1 when never set.
        return prefs.getInt("gender", 1);
    }
	
	public void setHeadUri(String headUri) {
	    editor.putString("head_uri", headUri);
	    commit();
	}

	public String getHeadUri() {
	    return prefs.getString("head_uri", "");
	}
	
	public void setVerifyCode(String verifyCode) {
	    editor.putString("verifyCode", verifyCode);
	    commit();
	}
	
	public String getVerifyCode() {
	    return prefs.getString("verifyCode", "");
	}
	
	public void setRoleCode(int roleCode) {
	    editor.putInt("roleCode", roleCode);
	    // Commits through the editor directly, with the same effect as the private commit().
	    editor.commit();
	}
	
	public int getRoleCode() {
	    // -1 marks that no role code has been stored.
	    return prefs.getInt("roleCode", -1);
	}

	public void setRoleName(String roleName) {
	    editor.putString("roleName", roleName);
	    commit();
	}

	public String getRoleName() {
	    return prefs.getString("roleName", "");
	}

	public void setShowGuide(boolean showGuide) {
	    editor.putBoolean("showGuide", showGuide);
	    commit();
	}

	public boolean isShowGuide() {
	    // True until setShowGuide(false) is stored.
	    return prefs.getBoolean("showGuide", true);
	}
	
	public void setRememberPassword(Boolean remember) {
        // Stored under "rememberPassword", which no getter in this class reads.
        editor.putBoolean("rememberPassword", remember);
        commit();
    }
	
	public void setAutoLogin(boolean autoLogin) {
        editor.putBoolean("autoLogin", autoLogin);
        commit();
    }
	
	public boolean isAutoLogin() {
	    return prefs.getBoolean("autoLogin", false);
	}
	
	public void setFirstLogin(boolean firstLogin) {
	    editor.putBoolean("isFirstLogin", firstLogin);
	    commit();
	}
	
	public boolean isFirstLogin() {
	    // True until setFirstLogin(false) is stored.
	    return prefs.getBoolean("isFirstLogin", true);
	}
	
	public void setOpenfireIp(String openfireIp) {
	    editor.putString("openfireIP", openfireIp);
	    commit();
	}
	
	public String getOpenfireIp() {
	    return prefs.getString("openfireIP", "192.168.1.8");
	}
	
	public void setOpenfirePort(String openfirePort) {
	    editor.putString("openfirePort", openfirePort);
	    commit();
	}
	
	public String getOpenfirePort() {
	    return prefs.getString("openfirePort", "5222");
	}
	
	public void setOpenfireDomain(String openfireDomain) {
		editor.putString("openfireDomain", openfireDomain);
		commit();
	}

	public String getOpenfireDomain() {
	    // The domain default feeds getChatIdSuffix and getUserKeySuffix, so changing it changes
	    // every jid built from them.
	    return prefs.getString("openfireDomain", "bagserver");
	}

	/**
	 * "@" plus the XMPP domain: a user id followed by this is the user's bare jid, e.g.
	 * "10002@bagserver", used as the chat target.
	 */
	public String getChatIdSuffix() {
	    return "@" + getOpenfireDomain();
	}

	/**
	 * The same suffix as getChatIdSuffix: contacts are keyed in the roster table by bare jid.
	 */
	public String getUserKeySuffix() {
	    return getChatIdSuffix();
	}

	public void setChanging(boolean changing) {
	    // The key is "isChang"; no getter in this class reads it.
	    editor.putBoolean("isChang", changing);
	    commit();
	}
	
	public void setPostStatus(Integer postStatus) {
		try {
			// The status is turned into text (null becomes "null"), passed through DesCipher's
			// encryptString with key "bag" and stored under "postStatu"; on an exception nothing
			// is put and the old value stays.
			String status = new DesCipher("bag").encryptString(
					String.valueOf(postStatus));
			editor.putString("postStatu", status);
			commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int getPostStatus() {
		String status;
		try {
			// When the key is absent the default "default" is what gets passed to decryptString;
			// any exception there falls through to 0.
			status = new DesCipher("bag").decryptString(prefs.getString(
					"postStatu", "default"));
			// String literals are interned, so intern() == "0" holds exactly when the text equals
			// "0"; only "0" or "1" are parsed, and anything else, including null, yields 0.
			if (status != null
					&& (status.intern() == "0" || status.intern() == "1")) {
				return Integer.valueOf(status);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}
	
    public void setHighQuality(boolean highQuality) {
        editor.putBoolean("isHighQuality", highQuality);
        commit();
    }
    
    public boolean isHighQuality() {
        return prefs.getBoolean("isHighQuality", false);
    }
    
    public void setAddShortCut(boolean addShortCut) {
        editor.putBoolean("isAddShortCut", addShortCut);
        commit();
    }
    
    public boolean isAddShortCut() {
        return prefs.getBoolean("isAddShortCut", false);
    }
    
    public void setNodeId(int nodeId) {
        editor.putInt("nodeId", nodeId);
        commit();
    }
    
    public int getNodeId() {
        return prefs.getInt("nodeId", -1);
    }
    
    public void setNodeName(String nodeName) {
        editor.putString("nodeName", nodeName);
        commit();
    }
    
    public String getNodeName() {
        return prefs.getString("nodeName", "");
    }
    
    public void setPlanCount(int planCount) {
        editor.putInt("planCount", planCount);
        commit();
    }
    
    public int getPlanCount() {
        return prefs.getInt("planCount", 0);
    }
    
    public void setNoticeCount(int noticeCount) {
        // The key is spelled "noticCount"; the setter and the getter must keep the same spelling.
        editor.putInt("noticCount", noticeCount);
        commit();
    }

    public int getNoticeCount() {
        return prefs.getInt("noticCount", 0);
    }
    
    public void setFavoriteCount(int favoriteCount) {
        editor.putInt("favoriteCount", favoriteCount);
        commit();
    }
    
    public int getFavoriteCount() {
        return prefs.getInt("favoriteCount", 0);
    }
    
    public void setPlayDate(String playDate) {
        // The play date is stored as text, and getPlayDate parses it back to an int.
        editor.putString("play_date", playDate);
        commit();
    }
    
    public void setPlayedAllGame(boolean played) {
        editor.putBoolean("played_all_game", played);
        commit();
    }
    
    public boolean isPlayedAllGame() {
        return prefs.getBoolean("played_all_game", false);
    }
    
    public void setGameLastPlayPosition(int position) {
        editor.putInt("game_last_play_position", position);
        commit();
    }
    
    public int getGameLastPlayPosition() {
        return prefs.getInt("game_last_play_position", 0);
    }
    
    public int getPlayDate() {
        // With nothing stored this returns 3000000; stored text that is not a plain integer makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(prefs.getString("play_date", "3000000"));
    }
    
    public void setPushMsg(boolean pushMsg) {
        editor.putBoolean("pushMsg", pushMsg);
        commit();
    }
    
    public boolean isPushMsg() {
        return prefs.getBoolean("pushMsg", true);
    }
    
    public boolean isAutoRefresh() {
        // Returns true whenever the "autoRefresh" key is absent; no setter in this class writes
        // it.
        return prefs.getBoolean("autoRefresh", true);
    }
    
    /**
     * 清除保存的密码
     */
    public boolean clearPassword() {
    	// Removes only the password key, leaving the account and the other values in place, and
    	// returns whether the commit succeeded.
    	editor.remove("password");
        return commit();
    }
    
    public void setSeekBarPosition(long position) {
        // The key is spelled "seekBarPositioin" in both the setter and the getter.
        editor.putLong("seekBarPositioin", position);
        commit();
    }
    
    public long getSeekBarPosition() {
        return prefs.getLong("seekBarPositioin", 0);
    }

    public void setAutoUpdate(boolean autoUpdate) {
    	editor.putBoolean("auto_update", autoUpdate);
    	commit();
    }
    
    public boolean isAutoUpdate() {
    	return prefs.getBoolean("auto_update", true);
    }
    
    public void setVersionName(String versionName) {
    	editor.putString("version_name", versionName);
    	commit();
    }
    
    public String getVersionName() {
    	return prefs.getString("version_name", "");
    }
    
    public void setVersionCode(int versionCode) {
    	editor.putInt("version_code", versionCode);
    	commit();
    }
    
    
    public int getVersionCode() {
    	return prefs.getInt("version_code", 0);
    }
    
    public void setFontSize(int fontSize) {
    	// Maps a choice index to a size: 0 gives 18, 1 gives 16, 2 gives 14; any other index puts
    	// nothing, and the commit then leaves the old size unchanged.
    	if (fontSize == 0) {
    		editor.putInt("fontSize", 18);
    	} else if (fontSize == 1) {
    		editor.putInt("fontSize", 16);
    	} else if (fontSize == 2) {
    		editor.putInt("fontSize", 14);
    	}
    	commit();
    }
    
    public int getFontSize() {
    	// The default of 16 is the same size that index 1 stores.
    	return prefs.getInt("fontSize", 16);
    }
    
    public void setNoticeGameGuide(boolean isNotice) {
    	editor.putBoolean("notice_game_guide", isNotice);
    	commit();
    }
    
    public boolean isNoticeGameGuide() {
    	return prefs.getBoolean("notice_game_guide", true);
    }
    
    public void setUserOrgId(int userOrgId) {
    	editor.putInt("user_org_id", userOrgId);
    	commit();
    }
    
    public int getUserOrgId() {
    	return prefs.getInt("user_org_id", -1);
    }
    
    public void setAvatarUri(String avatarUri) {
    	// Uses the same "head_uri" key as setHeadUri, so each of the two setters overwrites the
    	// value the other wrote.
    	editor.putString("head_uri", avatarUri);
    	commit();
    }
    
    public String getAvatarUri() {
    	return prefs.getString("head_uri", "");
    }
    
    public void setInMainPage(boolean inMainPage) {
    	editor.putBoolean("inMainPage", inMainPage);
    	commit();
    }
    
    public void setAdapterSize(int adapterSize) {
    	editor.putInt("adapter_size", adapterSize);
    	commit();
    }
    
    public int getAdapterSize() {
    	// -1 marks that no size has been stored.
    	return prefs.getInt("adapter_size", -1);
    }
    
    public void setToMain(boolean toMain) {
    	editor.putBoolean("toMain", toMain);
    	commit();
    }
    
    public boolean isToMain() {
    	return prefs.getBoolean("toMain", true);
    }
    
    public void setAutoOnline(boolean autoOnline) {
    	editor.putBoolean("autoOnline", autoOnline);
    	commit();
    }
    
    public boolean isAutoOnline() {
    	return prefs.getBoolean("autoOnline", false);
    }
    
}
