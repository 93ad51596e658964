/*
 * Reads and writes chat messages in the im_msg_his table of a per-user SQLite database. The
 * constructor picks the database file from the stored user and company ids. getInstance keeps one
 * instance unless a forced rebuild replaces it. Each method obtains its own DatabaseTemplate on
 * the shared static helper, and queryMessages pages results through MessageMapper.
 */
package com.dorredex.bag.im.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorredex.bag.database.DatabaseManager;
import com.dorredex.bag.database.DatabaseTemplate;
import com.dorredex.bag.im.model.IMMessage;
import com.dorredex.bag.im.util.StringUtils2;
import com.dorredex.bag.util.PreferenceStore;

import java.util.List;

/**
 * 消息DAO类 负责im_msg_his表的CRUD操作
 */

public class MessageDao {
	private static MessageDao instance=null;
	/**
	 * Static, so building a new instance replaces the helper that every method uses.
	 */
	private static DatabaseManager dbHelper=null;
	private MessageDao(Context context){
		SharedPreferences config = context.getSharedPreferences("bag_login_set", Context.MODE_PRIVATE);
		PreferenceStore spNorm=new PreferenceStore(context, "sp_bag");
		PreferenceStore spAcount=new PreferenceStore(context, "sp_acount");
		String personalConfigFile=null;
		// The literal comparisons are false, so the name is always userId_common_companyId.db; for
		// example, 42_common_7.db.
		if("chat-server.example".equals("192.168.1.6")){
			personalConfigFile=String.valueOf(spNorm.getUserId())+"_.6"+"_"+spAcount.getCompanyId()+".db";
		}
		else if("chat-server.example".equals("192.168.1.8"))
			personalConfigFile=String.valueOf(spNorm.getUserId())+"_.8"+"_"+spAcount.getCompanyId()+".db";
		else
			personalConfigFile=String.valueOf(spNorm.getUserId())+"_common"+"_"+spAcount.getCompanyId()+".db";
		if(personalConfigFile.intern()=="".intern())
			personalConfigFile="default_db";
		dbHelper=DatabaseManager.getInstance(context, personalConfigFile);
	}
	
	/**
	 * 获取单例对象
	 * @param context
	 * @return
	 */
	public static MessageDao getInstance(Context context){
		if(null==instance){
			instance=new MessageDao(context);
		}
		return instance;
	}
	/**
	 * 获取单例对象
	 * @param context
	 * @param forceInstantiate 是否强制实例化
	 * @return
	 */
	public static MessageDao getInstance(Context context,boolean forceInstantiate){
		// Forcing rebuilds the DAO, so a changed user or company picks a new database file;
		// without forcing this returns the current instance, which is null if none was made yet.
		if(forceInstantiate){
			instance=null;
			instance=new MessageDao(context);
		}
		return instance;
	}
	/**
	 * 查询该好友的消息记录总数
	 * 
	 * @param friendId
	 * @return
	 */
	public int countMessagesFrom(String friendId) {
		// Empty or null ids return 0 without touching the database; otherwise the count is taken
		// over the rows the query returns for that sender.
		if (!StringUtils2.isEmpty(friendId)) {
			DatabaseTemplate operator = DatabaseTemplate.obtain(dbHelper, false);
			return operator.count2("select _id,content,msg_from,msg_type  from im_msg_his where msg_from=?",
					new String[] { friendId + "" });
		} else
			return 0;
	}

	/**
	 * 插入一条消息到消息记录表
	 * 
	 * @param imMessage
	 * @return
	 */
	public long insertMessage(IMMessage imMessage) {
		DatabaseTemplate operator = DatabaseTemplate.obtain(dbHelper, false);
		ContentValues values = new ContentValues();// key-value对的集合
		// 消息内容
		if (StringUtils2.isNotEmpty(imMessage.getContent())) {
			values.put("content", StringUtils2.normalize(imMessage.getContent()));
		}
		// 好友jid
		if (StringUtils2.isNotEmpty(imMessage.getFromSubJid())) {
			values.put("msg_from", StringUtils2.normalize(imMessage.getFromSubJid()));
		}
		// 好友姓名
		if (StringUtils2.isNotEmpty(imMessage.getFromUserName())) {
			values.put("friend_name", StringUtils2.normalize(imMessage.getFromUserName()));
		}
		// 好友头像
		if (StringUtils2.isNotEmpty(imMessage.getFriendHeadUri())) {
			values.put("head_icon_url", StringUtils2.normalize(imMessage.getFriendHeadUri()));
		}
		// 消息类型
		if (StringUtils2.isNotEmpty(imMessage.getMsgType())) {
			values.put("msg_type", imMessage.getMsgType());
		}
		// 消息时间
		if (StringUtils2.isNotEmpty(imMessage.getTime())) {
			values.put("msg_time", StringUtils2.normalize(imMessage.getTime()));
		}
		return operator.insert("im_msg_his", values);// 插入一条消息到消息表
	}

	/**
	 * 查询一个好友的消息记录 ，page为当前页， size为每页长度
	 * 
	 * @param friendJid
	 * @param page
	 * @param size
	 * @return
	 */
	public List<IMMessage> queryMessages(String friendJid, int page, int size) {
		// Pages are 1-based: page 2 with size 20 gives offset 20 and limit 20, which is rows 21 to
		// 40, newest first by msg_time. An empty jid returns null rather than an empty list.
		if (StringUtils2.isEmpty(friendJid))
			return null;
		DatabaseTemplate operator = DatabaseTemplate.obtain(dbHelper, false);
		List<IMMessage> list = operator
				.queryList(
						new MessageMapper(this),
						"select content,msg_from, msg_type,msg_time,head_icon_url from im_msg_his where msg_from=? order by msg_time desc limit ? , ? ",
						new String[] { friendJid + "", (page - 1) * size + "", size + "" });
		return list;
	}

	

	/**
	 * 更新一条消息的状态
	 * 
	 * @param msgFrom
	 * @param status
	 */
	public void updateStatus(String msgFrom, Integer status) {
		DatabaseTemplate operator = DatabaseTemplate.obtain(dbHelper, false);
		ContentValues values = new ContentValues();
		// The status is written to im_notice rows matched by updateByNoticeFrom on msgFrom, not to
		// im_msg_his.
		values.put("status", status);
		operator.updateByNoticeFrom("im_notice", msgFrom, values);
	}

	/**
	 * 删除该好友的所有消息记录
	 * 
	 * @param friendJid
	 * @return
	 */
	public int deleteMessagesFrom(String friendJid) {
		// Returns the number of rows deleted, or 0 without a query for an empty id.
		if (!StringUtils2.isEmpty(friendJid)) {
			DatabaseTemplate operator = DatabaseTemplate.obtain(dbHelper, false);
			return operator.delete("im_msg_his", "msg_from=?",
					new String[] { friendJid + "" });
		} else
			return 0;
	}

	/**
	 * 删除该好友的所有消息记录
	 * 
	 * @param friendJid
	 * @return
	 */
	public int clearMessagesFrom(String friendJid) {
		// Runs the same delete as deleteMessagesFrom.
		if (!StringUtils2.isEmpty(friendJid)) {
			DatabaseTemplate operator = DatabaseTemplate.obtain(dbHelper, false);
			return operator.delete("im_msg_his", "msg_from=?",
					new String[] { friendJid + "" });
		} else
			return 0;
	}
}
