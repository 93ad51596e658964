/*
 * Stores and reads groups in the group_list table of a per-user SQLite database, and joins XMPP
 * group rooms. The private constructor picks the database file from the stored user and company
 * ids and prepares one shared DatabaseTemplate. getInstance builds that once and every later call
 * reuses it, so the file chosen at first use stays fixed. Queries go through this package's row
 * mappers. createRoomHistory reads the last group message time from im_msg_his to limit the
 * history the room sends on join.
 */
package com.dorredex.bag.im.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.database.DatabaseManager;
import com.dorredex.bag.database.DatabaseTemplate;
import com.dorredex.bag.im.model.ImConversation;
import com.dorredex.bag.im.util.StringUtils2;
import com.dorredex.bag.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;

public class GroupDao {
	private static GroupDao instance=null;
	private DatabaseManager dbHelper=null;
	private DatabaseTemplate dbOperator;

	
	private GroupDao(){
		Context c =BagApplication.getInstance();
		PreferenceStore spNorm=BagApplication.getSPNormal();
		PreferenceStore spAcount=BagApplication.getSPAccount();
		String personalConfigFile=null;
		// Both literal comparisons are false, so the name always takes the _common form; for
		// example, user id 42 and company id 7 give 42_common_7.db.
		if("chat-server.example".equals("192.168.1.6")){
			personalConfigFile=String.valueOf(spNorm.getUserId())+"_.6"+"_"+spAcount.getCompanyId()+".db";
		}
		else if("chat-server.example".equals("192.168.1.8"))
			personalConfigFile=String.valueOf(spNorm.getUserId())+"_.8"+"_"+spAcount.getCompanyId()+".db";
		else
			personalConfigFile=String.valueOf(spNorm.getUserId())+"_common"+"_"+spAcount.getCompanyId()+".db";
		if(personalConfigFile.intern()=="".intern())
			personalConfigFile="default_db";
		dbHelper=DatabaseManager.getInstance(BagApplication.getInstance(), personalConfigFile);
		// dbOperator is built once here and shared by insertGroup, createRoomHistory, getIconUrl
		// and getSimpleName, while countByFullName opens the database directly instead.
		if(dbOperator==null){
			dbOperator=DatabaseTemplate.obtain(dbHelper, false);
		}
	}
	
	/**
	 * Creates the instance lazily on the first call, with no locking.
	 */
	public static GroupDao getInstance(){
		if(instance==null)
			instance=new GroupDao();
		return instance;
	}
	
	/**
	 * Closes whichever of the two is non-null; it is called from finally so cleanup runs on
	 * success and on failure.
	 */
	private void closeQuietly(Cursor cursor, SQLiteDatabase database) {
        if (database != null) {
        	database.close();
        }
        if (cursor != null) {
            cursor.close();
        }
    }
	
	/**
	 * Counts the groups with the given full name.
	 * 
	 * @param fullName
	 * @return the number of groups with that full name.
	 */
	public int countByFullName(String fullName) {
		// Stays 0 when the query throws or returns no row, so a failure looks the same as no
		// match.
		int result = 0;

		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = dbHelper.getDatabase();
			cursor = database.rawQuery("SELECT count(*) FROM group_list WHERE group_full_name = ?",
					new String[] { fullName });

			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeQuietly(cursor, database);
		}
		return result;
	}
	
	/**
	 * 增加一条群组到群列表中
	 * 
	 * @param group
	 * @return
	 */
	public long insertGroup(ImConversation group) {
		// Each column is set only when its source is non-empty, so absent values are left to the
		// table's defaults; group_id comes from getAvatarUrl, group_simple_name from getSessionId,
		// group_full_name from getTitle, group_icon_url from getLastMessage and admin_id from
		// getLastTime.
		ContentValues values = new ContentValues();
		// 群组ID
		String ph=group.getAvatarUrl();
		if (StringUtils2.isNotEmpty(ph)) {
			values.put("group_id", ph);
		}
		// 名称
		String n=group.getSessionId();
		if (StringUtils2.isNotEmpty(n)) {
			values.put("group_simple_name", n);
		}
		// 全名
		String fn=group.getTitle();
		if (StringUtils2.isNotEmpty(fn)) {
			values.put("group_full_name", fn);
		}
		// 图标
		String i=group.getLastMessage();
		if (StringUtils2.isNotEmpty(i)) {
			values.put("group_icon_url", i);
		}
		// 管理员或群主ID
		String aid=group.getLastTime();
		if (StringUtils2.isNotEmpty(aid)) {
			values.put("admin_id", aid);
		}

		return dbOperator.insert("group_list", values);
	}
	
	/**
	 * 构造群组jid
	 * 
	 * @param roomName
	 * @param mXConnect
	 * @return
	 */
	public String buildRoomJid(String roomName, XMPPConnection mXConnect) {
		return (mXConnect != null) ? roomName + "@conference."
				+ mXConnect.getServiceName() : null;
	}
		
	/**
	 * 进入群聊；有上次聊天时间时只获取该时间之后的历史消息
	 */
	public org.jivesoftware.smackx.muc.MultiUserChat createRoomHistory(String nickName,
			String password, String roomJid, XMPPConnection mXConnect){
		org.jivesoftware.smackx.muc.MultiUserChat mucRoom = new org.jivesoftware.smackx.muc.MultiUserChat(mXConnect, roomJid);
		org.jivesoftware.smackx.muc.DiscussionHistory history = new org.jivesoftware.smackx.muc.DiscussionHistory();
		
		//进群时消息记录设置 历史消息记录大小
		history.setMaxStanzas(10);
		try {		
			//获取当前群的上次聊天时间
			String lastChat=dbOperator.queryFirst(new LastTimeMapper(this),
					"SELECT IFNULL(MAX(msg_time), '') lastTime FROM im_msg_his WHERE msg_from = ? AND msg_type = 0",
					new String[] { roomJid+"" });
			if(!"".equals(lastChat)){
				Date d=null;
				SimpleDateFormat nsdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
				   d=nsdf.parse(lastChat);		
				} catch (Exception e) {
					   Log.e("----fromat last group chat time ---", "", e);
				}
					// When the time cannot be parsed, the join still sends the 10-message cap but
					// no start time.
					if(d!=null)
						history.setSince(d);	
					mucRoom.join(nickName, password, history,
					SmackConfiguration.getPacketReplyTimeout());
			}else {
				//没有上次聊天时间时仅以昵称进群
				mucRoom.join(nickName);
					}		
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
			}
		return mucRoom;
	}
	
	public String getIconUrl(String fullName){
		// Appending "" turns a null name into the text "null"; the result is the icon URL from the
		// first matching row.
		String iconUrl=dbOperator.queryFirst(new GroupIconMapper(this),
				"SELECT group_icon_url FROM group_list WHERE group_full_name = ?",
				new String[] { fullName+"" });
		return iconUrl;
	}
	
	public String getSimpleName(String fullName){
		String simpleName=dbOperator.queryFirst(new GroupNameMapper(this), 
				"SELECT group_simple_name FROM group_list WHERE group_full_name = ?",
				new String[] { fullName+"" });
		return simpleName;
	}

	/**
	 * 获取jid中的username
	 */
	public String getUsername(String jid) {
		String username = null;
		if (jid != null) {
			// For "alice@host/res" this yields "alice"; a jid with no '@' is returned whole.
			username = jid.split("@")[0];
		}
		return username;
	}
}
