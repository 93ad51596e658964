/*
 * Stores roster contacts in a per-user SQLite database and pairs it with the XMPP roster. Every
 * public static method first calls ensureOpen, which names the database from the user and company
 * ids and reopens the database and executor when that name changes. saveContact updates or inserts
 * a row keyed by jid, getUsername and getIconUri read single columns through the row mappers, and
 * countByJid deletes by jid. The instance methods addFriend and removeFriend pair a server roster
 * change with the matching local write.
 */
package com.dorredex.bag.im.cache;

import android.content.ContentValues;
import android.content.Context;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.database.DatabaseManager;
import com.dorredex.bag.database.DatabaseTemplate;
import com.dorredex.bag.im.util.StringUtils2;
import com.dorredex.bag.util.PreferenceStore;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * All state is static and shared. The prefs, database and executor are opened on first use and
 * then kept; the database and executor are reopened when the database name changes.
 */
public class RosterDao{
	
	private static PreferenceStore accountPrefs;
	private static PreferenceStore normalPrefs;
	private static DatabaseManager database;
	private static String openDbName;
	private static DatabaseTemplate sqlExecutor;
	private static String usernameQuery = "SELECT username FROM roster WHERE jid = ?";

	
	public static long saveContact(Context context, String jid, String username,
	      String userIconUri) {
		
		ensureOpen(context);
	    
	    long id = 0L;

	    // A non-null stored username for this jid decides between update and insert.
	    String name = getUsername(context, jid);
	    ContentValues values = new ContentValues();

	    // Empty or null values are left out, so an update keeps the stored value for those
	    // columns.
	    if(StringUtils2.isNotEmpty(userIconUri)){
	      values.put("user_icon_uri", userIconUri);
	    }
	    if(StringUtils2.isNotEmpty(username)){
	      values.put("username", username);
	    }
	    if(StringUtils2.isNotEmpty(jid)){
	      values.put("jid", jid);
	    }

	    // An update returns 0; only an insert returns the executor's new row id.
	    if (name != null) {
	      sqlExecutor.update("roster", values, "jid=?", new String[] { jid });
	      return id;
	    }
	    id = sqlExecutor.insert("roster", values);
	    return id;
	}
	
  public static String getIconUri(Context context, String jid) {
		  
		  ensureOpen(context);
		  
	    String sql = "SELECT user_icon_uri FROM roster WHERE jid = ?";
	    return sqlExecutor != null ? (String)sqlExecutor.queryFirst(new IconUriReader(), sql, new String[] { jid + "" }) : "";
	}
	
	/**
	 * Database and executor are created on first use, and again when the user or company id gives
	 * a different database name.
	 */
	private static void ensureOpen(Context context) {
		if (accountPrefs == null) {
			accountPrefs = BagApplication.getSPAccount();
		}
		if (normalPrefs == null) {
			normalPrefs = BagApplication.getSPNormal();
		}
	    String dbName;
	    // With the literals compared here the name always takes the common form, e.g. user 12 in
	    // company 3 gives 12_common_3.db.
	    if ("bag.example".equals("192.168.1.6"))
	      dbName = normalPrefs.getUserId() + "_.6_" + accountPrefs.getCompanyId()
	          + ".db";
	    else if ("bag.example".equals("192.168.1.8"))
	      dbName = normalPrefs.getUserId() + "_.8_" + accountPrefs.getCompanyId()
	          + ".db";
	    else {
	      dbName = normalPrefs.getUserId() + "_common_" + accountPrefs.getCompanyId()
	          + ".db";
	    }
	    if (dbName.intern() == "".intern()) {
	      dbName = "default_db";
	    }
	    // Clearing the executor when the name changes forces a new one bound to the newly opened
	    // database, so queries follow a user or company switch.
	    if (database == null || !dbName.equals(openDbName)) {
	      database = DatabaseManager.getInstance(context, dbName);
	      openDbName = dbName;
	      sqlExecutor = null;
	    }

	    if (sqlExecutor == null) {
	      sqlExecutor = DatabaseTemplate.obtain(database, false);
	    }
	    return;
	}

	public static String getUsername(Context context, String jid) {
		ensureOpen(context);
	    return (String)sqlExecutor.queryFirst(new UsernameReader(), usernameQuery, new String[] { jid + "" });
	}
	
	/**
	 * Deletes every roster row with this jid and returns the executor's delete result.
	 */
	public static int countByJid(Context context, String jid) {
		ensureOpen(context);
	    return sqlExecutor.delete("roster", "jid=?", new String[] { jid + "" });
	}
	
	/**
	 * 添加好友
	 */
	public void addFriend(Context cntx, String jid, String username, String[] groups, String userIconUri) throws XMPPException {

	    XMPPConnection connection = ImConnectionManager.getInstance().getConnection();
	    if (connection == null) {
	      connection = ImConnectionManager.getInstance().getOrCreateConnection(cntx);
	    }

	    Roster roster = connection.getRoster();

	    // The server entry is created only when the roster lacks the jid, but the local row is
	    // saved either way.
	    if (roster != null && !roster.contains(jid)) {
	      roster.createEntry(jid, username , groups);
	    }

	    saveContact(cntx,jid,username,userIconUri);

	}
	
	/**
	 * 删除好友
	 * @param jid
	 */
	public void removeFriend(Context context,String jid) throws XMPPException {
		// The server entry is removed first; if that throws, the local row is kept.
		RosterUtil.removeRosterEntry(context, jid);
		countByJid(context, jid);
	}

	
}
