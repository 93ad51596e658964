/*
 * Stores and changes notices in the im_notice table of a per-user SQLite database. The constructor
 * reads the user and company ids from preferences to pick the database file, and the two
 * getInstance methods keep or replace one shared instance. Each method obtains its own
 * DatabaseTemplate on the static helper. The count methods delete matching rows and return how
 * many were removed.
 */
package com.dorredex.bag.im.cache;

import android.content.ContentValues;
import android.content.Context;

import com.dorredex.bag.database.DatabaseManager;
import com.dorredex.bag.database.DatabaseTemplate;
import com.dorredex.bag.im.model.ImNotice;
import com.dorredex.bag.im.util.StringUtils2;
import com.dorredex.bag.util.PreferenceStore;

/**
 * 系统消息提醒类，与通知相关，使用单例
 */
public class NoticeDao {

	private static NoticeDao instance=null;
	/**
	 * Static, so a new instance replaces the helper for all methods.
	 */
	private static DatabaseManager dbHelper=null;
	private PreferenceStore bagPrefs;
	private PreferenceStore accountPrefs;
	private NoticeDao(Context context){
		bagPrefs=new PreferenceStore(context, "sp_bag");
		accountPrefs=new PreferenceStore(context, "sp_acount");
		String personalConfigFile=null;
		String ipAddress="chat-server.example";
		// ipAddress never equals either address, so the name is always built in the else branch;
		// for example, 42_common_7.db.
		if(ipAddress.equals("192.168.1.6")){
			personalConfigFile=String.valueOf(bagPrefs.getUserId())+"_.6"+"_"+accountPrefs.getCompanyId()+".db";
		}
		else if(ipAddress.equals("192.168.1.8")){
			personalConfigFile=String.valueOf(bagPrefs.getUserId())+"_.8"+"_"+accountPrefs.getCompanyId()+".db";
		}
		else
		{
			//根据用户id和公司id构建数据库名
			personalConfigFile=String.valueOf(bagPrefs.getUserId())+"_common"+"_"+accountPrefs.getCompanyId()+".db";
		}
		if(personalConfigFile==null||personalConfigFile.intern()=="-1".intern())
			personalConfigFile="default_db";
		dbHelper=DatabaseManager.getInstance(context, personalConfigFile);
	}
	
	public static NoticeDao getInstance(Context context){
		if(null==instance){
			instance=null;
			instance=new NoticeDao(context);
			
		}
		return instance;
	}
	
	/**
	 * A forced call always builds a new instance and so opens the database chosen from the current
	 * preferences; otherwise the current instance, possibly null, is returned.
	 */
	public static NoticeDao getInstance(Context context,boolean forceInstantiate){
		if(forceInstantiate){
			instance=new NoticeDao(context);
			
		}
		return instance;
	}
	
	/**
	 * 删除和该好友相关的notice
	 *
	 * @param noticeFrom 好友jid或名字
	 * @return
	 */
	public int countNoticesFrom(String noticeFrom) {
		// Deletes every notice whose notice_from matches and returns the deleted row count; an
		// empty or null sender deletes nothing and returns 0.
		if (!StringUtils2.isEmpty(noticeFrom)) {
			DatabaseTemplate operator = DatabaseTemplate.obtain(dbHelper , false);
			return operator.delete("im_notice", "notice_from=?",
		                           new String[]{noticeFrom + ""});
		}else
			return 0;
	}

	/**
	 * 添加一条notice内容到数据库notice表中
	 *
	 * @param imNotice
	 * @return
	 */
	public long insertNotice(ImNotice imNotice) {
		DatabaseTemplate operator = DatabaseTemplate.obtain(dbHelper , false);
		ContentValues values = new ContentValues();
		//通知的标题
		if (StringUtils2.isNotEmpty(imNotice.getTitle()))
			values.put("title", StringUtils2.normalize(imNotice.getTitle()));
		//通知内容
		if (StringUtils2.isNotEmpty(imNotice.getContent()))
			values.put("content", StringUtils2.normalize(imNotice.getContent()));
		//给谁发送的通知
		if (StringUtils2.isNotEmpty(imNotice.getTo()))
			values.put("notice_to", StringUtils2.normalize(imNotice.getTo()));
		//谁发给你的通知
		if (StringUtils2.isNotEmpty(imNotice.getFrom()))
			values.put("notice_from", StringUtils2.normalize(imNotice.getFrom()));
		//发送者头像地址
		if (StringUtils2.isNotEmpty(imNotice.getFriendHead()))
			values.put("head_icon_url", StringUtils2.normalize(imNotice.getFriendHead()));
		//请求加好友的名字
		if (StringUtils2.isNotEmpty(imNotice.getFriendName()))
			values.put("friend_name", StringUtils2.normalize(imNotice.getFriendName()));
		//通知类型
		values.put("type", imNotice.getNoticeType());
		// 记录状态
		
		values.put("status",imNotice.getStatus());
		//通知的日期
		values.put("notice_time", imNotice.getNoticeTime());

		return operator.insert("im_notice", values);
	}
	
	/**
	 * 更新一条消息的状态
	 * 
	 * @param msgFrom
	 * @param status
	 */
	public void updateStatusFrom(String msgFrom, Integer status) {
		DatabaseTemplate operator = DatabaseTemplate.obtain(dbHelper, false);
		ContentValues values = new ContentValues();
		values.put("status", status);
		// Updates every notice from that sender; a null msgFrom becomes the text "null" and
		// matches only that value.
		operator.update("im_notice",values, "notice_from=?", new String[]{msgFrom + ""});
	}
	
	/**
	 * 删除该标题的notice
	 *
	 * @param title
	 * @return
	 */
	public int countNoticesByTitle(String title) {
		// Deletes all notices with exactly this title and returns the number removed; an empty
		// title deletes nothing.
		if (!StringUtils2.isEmpty(title)) {
			DatabaseTemplate operator = DatabaseTemplate.obtain(dbHelper , false);
			return operator.delete("im_notice", "title=?",
		                           new String[]{title + ""});
		}else
			return 0;
	}
	
	/**
	 * 更新一条消息的状态
	 * 
	 * @param title
	 * @param status
	 */
	public void updateStatusByTitle(String title, Integer status) {
		DatabaseTemplate operator = DatabaseTemplate.obtain(dbHelper, false);
		ContentValues values = new ContentValues();
		values.put("status", status);
		// Every notice that shares the title gets the new status, not just one.
		operator.update("im_notice",values, "title=?", new String[]{title + ""});
	}
	
	
}
