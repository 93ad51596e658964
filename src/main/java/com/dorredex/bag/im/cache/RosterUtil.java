/*
 * Turns Smack roster entries into User objects and keeps an optional cache of them keyed by entry
 * user. findUser and getUser look up one entry, buildUser maps an entry plus its presence to a
 * User, and loadRoster rebuilds the whole userCache from a connection. removeRosterEntry deletes
 * an entry on the server through the shared connection.
 */
package com.dorredex.bag.im.cache;

import android.content.Context;

import com.dorredex.bag.im.model.User;
import com.dorredex.bag.im.util.StringUtils2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

/**
 * 联系人工具
 */
public class RosterUtil {

	/**
	 * Null until loadRoster runs and again after clearCache, so readers must check for null.
	 */
	public static Map<String,User> userCache = null;
	
	/**
	 * Scans every entry, comparing its user with any resource after '/' removed, e.g. a@host/phone
	 * matches a@host; returns null when none match.
	 */
	public static User findUser(String jid, XMPPConnection connection){
		Roster roster = connection.getRoster();
		
		Iterator<RosterEntry> it = roster.getEntries().iterator();
		while (it.hasNext()) {
			RosterEntry entry = it.next();
			String username = entry.getUser().split("/")[0];
			if(username.equals(jid)){
				return buildUser(entry,roster);
			}
		}
		return null;
	}
	
	
	/**
	 * 构造联系人
	 * @param rosterEntry
	 */
	public static User buildUser(RosterEntry rosterEntry,Roster roster ){
		// The id is the entry name, or the name parsed from the entry user when none is set; the
		// presence sender fills nickname, its status text fills headIcon and the group count fills
		// status.
		User user = new User();
		if(rosterEntry.getName() == null){
		    user.setUserId(StringUtils2.parseName(rosterEntry.getUser()));
		}else{
			user.setUserId(rosterEntry.getName());
		}
		user.setUserName(rosterEntry.getUser());
		System.out.println(rosterEntry.getUser());
		Presence presence = roster.getPresence(rosterEntry.getUser());
		user.setNickname(presence.getFrom());
		user.setHeadIcon(presence.getStatus());
		user.setStatus(rosterEntry.getGroups().size());
		user.setOnline(presence.isAvailable());
		user.setItemType(rosterEntry.getType());
		return user;
	}
	
	public static void clearCache(){
		RosterUtil.userCache = null;
	}
	
	/**
	 * 解除被删除好友
	 */
	public static void removeRosterEntry(Context context,String jid)
	      throws XMPPException {

	    XMPPConnection connection = ImConnectionManager.getInstance().getConnection();
	    if (connection == null) {
	      connection = ImConnectionManager.getInstance().getOrCreateConnection(context);
	    }

	    Roster roster = connection.getRoster();

	    if (roster != null) {
	      // A jid with no entry leaves the roster unchanged.
	      roster.reload();
	      RosterEntry entry = roster.getEntry(jid);
	      if (entry != null) { roster.removeEntry(entry); }
	    }
	  }
	
	
	/**
	 * 加载联系人到缓存中
	 * @param connection
	 */
	public static void loadRoster(Connection connection) {
		try {
			// The cache is replaced before any checks, so a null connection or roster leaves it
			// empty rather than null.
			userCache = new HashMap<String, User>();
			
			if(connection == null || userCache == null) return;
			
			Roster roster = connection.getRoster();// 获取与服务器进行交互的roster
			if (roster == null) return;
			
			Collection<RosterEntry> rosterEntries = roster.getEntries();// 从RosterEntry中读取出联系人的具体信息，用户名，昵称，分组信息
			if(rosterEntries != null){
				Iterator<RosterEntry> iter = rosterEntries.iterator();
				while (iter.hasNext()) {
					RosterEntry rosterEntry = iter.next();
					// Entries are keyed by their full user string; a failure stops the loop, keeps
					// entries added so far and is printed.
					userCache.put(rosterEntry.getUser(), buildUser(rosterEntry,connection.getRoster()));
				}
			}
		} catch (Exception e) {
			System.gc();
			e.printStackTrace();
		} catch (Error e) {
			System.gc();
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取用户信息
	 */
	public static User getUser(String username,XMPPConnection connection) {
		
		User user = null;
		Roster roster = connection.getRoster();
		
		// Returns null when the roster or username is null or no entry exists; otherwise fills a
		// User the same way as buildUser.
		if(roster != null && username != null) {
			RosterEntry entry = roster.getEntry(username);
			user = new User();
			if(null == entry) {
				return null;
			}
			if(entry.getName() == null){
			    user.setUserId(StringUtils2.parseName(entry.getUser()));
			}else{
				user.setUserId(entry.getName());
			}
			user.setUserName(entry.getUser());
			System.out.println(entry.getUser());
			Presence presence = roster.getPresence(entry.getUser());
			user.setNickname(presence.getFrom());
			user.setHeadIcon(presence.getStatus());
			user.setStatus(entry.getGroups().size());
			user.setOnline(presence.isAvailable());
			user.setItemType(entry.getType());
		}
		return user;
	}
}
