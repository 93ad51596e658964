/*
 * Syncs the contact list into the user content provider incrementally, run from an Intent whose
 * SyncIntentKey extra selects the job (1 for contacts, other values are ignored). It reads the
 * newest update_time already stored, asks ImEngine for contacts with that time, and inserts each
 * returned user as a row.
 */
package com.dorredex.bag.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.util.BeanFactory;

import java.util.ArrayList;

/**
 * 同步数据服务
 *
 */
public class SyncdataIntentService extends IntentService {
	
	public SyncdataIntentService() {
		super(SyncdataIntentService.class.getSimpleName());
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		int key = intent.getIntExtra("SyncIntentKey", -1);
		switch (key) {
		case 1: // 通讯录同步
			syncContacts();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 通讯录同步
	 */
	private void syncContacts() {
		final Uri uri = Uri.parse("content://com.dorredex.bag.userprovider/user");
		// 查询对应content provider 通过update_time 来进行增量更新
		String updateTime = null;
		Cursor cursor = null;
		try {
			// Sorting by update_time descending puts the latest stored time in the first row; with
			// an empty table updateTime stays null, and null is what getContactList receives.
			cursor = getContentResolver().query(uri, null, null, null, "update_time DESC");
			if(cursor.moveToFirst()) {
				final int updateTimeIndex = cursor.getColumnIndex("update_time");
				if(updateTimeIndex > -1) {
					updateTime = cursor.getString(updateTimeIndex);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed here, before the contact fetch, whether the query succeeded or
			// threw.
			if(cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		ArrayList<BaseUser> contactsList = null;
		ImEngine im = BeanFactory.getImpl(ImEngine.class);
		try {
			contactsList = im.getContactList(updateTime);
			if(contactsList != null) {
				ContentValues values = null;
				for(BaseUser user : contactsList) {
					values = new ContentValues();
					values.clear();
					values.put("user_name", user.getUserName());
					values.put("user_id", user.getUserID());
					values.put("gender", user.getGender());
					values.put("head_url", user.getHeadIconUrl());
					values.put("jid", user.getJid());
					values.put("org_id", user.getOrgId());
					values.put("update_time", user.getUpdateTime());
					// Each user costs one provider insert; an exception anywhere in the loop stops
					// the remaining inserts and is only logged.
					getContentResolver().insert(uri, values);
				}
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
