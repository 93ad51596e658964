/*
 * Reads and writes the user's profile and score through the user content provider rather than
 * opening a database directly. Each method acquires a ContentProviderClient for
 * UserProvider.userUri, addresses one row with a URI ending in user_id/<id>, and in finally closes
 * the cursor before releasing the client. The write methods share one upsert pattern: query that
 * row for user_id, update it through the same URI if a row came back, otherwise insert through the
 * user_table/0 URI. queryPersonal takes the id as an argument, while the other methods take it
 * from BagApplication.getSPNormal().getUserId(). Exceptions inside the try blocks are printed and
 * swallowed.
 */
package com.dorredex.bag.database;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.HonorInformation;
import com.dorredex.bag.bean.Personal;
import com.dorredex.bag.provider.UserProvider;

public class UserDao {
	
	/**
	 * Column positions are cached per UserDao instance, and -1 means a position has not been
	 * looked up yet. queryPersonal fills each one on first use and reuses it afterwards, which
	 * relies on the provider returning the same column order for a null projection.
	 */
	public int userNameIndex = -1;
	public int headUrlIndex = -1;
	public int themeUrlIndex = -1;
	public int genderIndex = -1;
	public int phoneNumberIndex = -1;
	public int introIndex = -1;
	public int companyNameIndex = -1;
	public int departmentNameIndex = -1;
	public int positionNameIndex = -1;

	/**
	 * Returns null when the provider gives no row, or when the query fails before a row is read.
	 * Only the first row is used. The Personal is created before its columns are read, so an
	 * exception while reading leaves a partly filled object that is still returned.
	 */
	public Personal queryPersonal(int userId) {
		Personal userPersonal = null;
		ContentProviderClient contentProviderClient = null;
		Cursor cursor = null;
		try {
			ContentResolver resolver = BagApplication.getInstance().getContentResolver();
			contentProviderClient =resolver.acquireContentProviderClient(UserProvider.userUri);
			// The user id is appended as the last path segment, so userId 7 gives
			// .../user_table/user_id/7.
			Uri uri = Uri
					.parse("content://com.dorredex.bag.provider.UserProvider/user_table/user_id/"+userId);
			cursor = contentProviderClient.query(uri, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					userPersonal = new Personal();
					// 列索引只查一次，之后复用
					if (userNameIndex == -1)
					{
						userNameIndex = cursor.getColumnIndex("user_name");
					}
					userPersonal.setUserName(cursor.getString(userNameIndex));
					if (headUrlIndex == -1)
					{
						headUrlIndex = cursor.getColumnIndex("user_head_url");
					}
					userPersonal.setHeadIconUrl(cursor.getString(headUrlIndex));
					if (themeUrlIndex == -1)
					{
						themeUrlIndex = cursor.getColumnIndex("user_theme_url");
					}
					userPersonal.setUserThemeUrl(cursor.getString(themeUrlIndex));
					if (genderIndex == -1){
						genderIndex = cursor.getColumnIndex("user_gender");
					}
					userPersonal.setGender(cursor.getInt(genderIndex));
					if (phoneNumberIndex == -1){
						phoneNumberIndex = cursor.getColumnIndex("user_phone_number");
					}
					userPersonal.setPhoneNumber(cursor.getString(phoneNumberIndex));
					if (introIndex == -1){
						introIndex = cursor.getColumnIndex("user_intro");
					}
					// The user_intro column feeds the newsFeed property of Personal.
					userPersonal.setNewsFeed(cursor.getString(introIndex));
					if (companyNameIndex == -1){
						companyNameIndex = cursor.getColumnIndex("company_name");
					}
					userPersonal.setCompanyName(cursor.getString(companyNameIndex));
					if (departmentNameIndex == -1){
						departmentNameIndex = cursor.getColumnIndex("department_name");
					}
					userPersonal.setDepartmentName(cursor.getString(departmentNameIndex));
					if (positionNameIndex == -1){
						positionNameIndex = cursor.getColumnIndex("position_name");
					}
					userPersonal.setPositionName(cursor.getString(positionNameIndex));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each close sits in its own try, so a failing cursor close still lets the client be
			// released.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (contentProviderClient != null) {
				try {
					contentProviderClient.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return userPersonal;
	}
	/**
	 * 拿到用户的积分
	 */
	public Double getScore(){
		// The query requests four columns but only user_score is read. It is parsed from its
		// string form, so a stored 12.5 comes back as 12.5. A null or non-numeric value throws and
		// leaves the result null.
		Double score = null;
		ContentProviderClient contentProviderClient = null;
		Cursor cursor = null;
		try {
			ContentResolver resolver = BagApplication.getInstance().getContentResolver();
			contentProviderClient =resolver.acquireContentProviderClient(UserProvider.userUri);
			Uri uri = Uri
					.parse("content://com.dorredex.bag.provider.UserProvider/user_table/user_id/"+BagApplication.getSPNormal().getUserId());
			cursor = contentProviderClient.query(uri, new String[]{"user_name","user_head_url","user_score","user_ranking"}, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					score = Double.valueOf(cursor.getString(cursor.getColumnIndex("user_score")));
				}
			}
		} catch (RemoteException | NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (contentProviderClient != null) {
				try {
					contentProviderClient.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return score;
	}
	/**
	 * 保存用户荣誉信息
	 */
	public void saveHonorInformation(HonorInformation honorInformation){
		// Name and head URL are put only when non-null, so an update keeps the stored ones. Level,
		// score and ranking are always written and overwrite the row's values.
		Cursor cursor = null;
		ContentResolver resolver = BagApplication.getInstance().getContentResolver();
		ContentProviderClient contentProviderClient =resolver.acquireContentProviderClient(UserProvider.userUri);
		Uri uri = Uri
				.parse("content://com.dorredex.bag.provider.UserProvider/user_table/user_id/"+BagApplication.getSPNormal().getUserId());
		Uri insertUri = Uri
				.parse("content://com.dorredex.bag.provider.UserProvider/user_table/0");
		try {
			ContentValues values = new ContentValues();
			values.put("user_id", Integer.valueOf(BagApplication.getSPNormal().getUserId()));
			if (honorInformation.getUserName() != null){
				values.put("user_name", honorInformation.getUserName());
			}

			if (honorInformation.getHeadIconUrl() != null){
				values.put("user_head_url", honorInformation.getHeadIconUrl());
			}
			values.put("user_level", Integer.valueOf(honorInformation.getCurLevelNum()));
			values.put("user_score", Double.valueOf(honorInformation.getTotalIntegral()));
			values.put("user_ranking", Integer.valueOf(honorInformation.getTotalRanking()));

			// An existing row is updated through the user-id URI. A null or empty cursor leads to
			// an insert through user_table/0, with user_id carried in the values.
			cursor = contentProviderClient.query(uri, new String[]{"user_id"}, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					contentProviderClient.update(uri,values,null,null);
				}else{
					contentProviderClient.insert(insertUri,values);
				}
			}else{
				contentProviderClient.insert(insertUri,values);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (contentProviderClient != null) {
				try {
					contentProviderClient.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 用户名片保存
	 *
	 */
	public void savePersonal(Personal userPersonal) {
		// Apart from name and head URL, every field is put even when it is null. On update, a
		// missing theme URL, intro, phone or company field is therefore sent to the provider as
		// null.
		Cursor cursor = null;
		ContentResolver resolver = BagApplication.getInstance().getContentResolver();
		ContentProviderClient contentProviderClient =resolver.acquireContentProviderClient(UserProvider.userUri);
		Uri uri = Uri
				.parse("content://com.dorredex.bag.provider.UserProvider/user_table/user_id/"+BagApplication.getSPNormal().getUserId());
		Uri insertUri = Uri
				.parse("content://com.dorredex.bag.provider.UserProvider/user_table/0");
		try {
			ContentValues values = new ContentValues();
			values.put("user_id", Integer.valueOf(BagApplication.getSPNormal().getUserId()));
			if (userPersonal.getUserName() != null){
				values.put("user_name", userPersonal.getUserName());
			}

			if (userPersonal.getHeadIconUrl() != null){
				values.put("user_head_url", userPersonal.getHeadIconUrl());
			}
			values.put("user_theme_url", userPersonal.getUserThemeUrl());
			values.put("user_intro", userPersonal.getNewsFeed());
			values.put("user_gender", Integer.valueOf(userPersonal.getGender()));
			values.put("user_phone_number", userPersonal.getPhoneNumber());
			values.put("company_name", userPersonal.getCompanyName());
			values.put("department_name", userPersonal.getDepartmentName());
			values.put("position_name", userPersonal.getPositionName());

			cursor = contentProviderClient.query(uri, new String[]{"user_id"}, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					contentProviderClient.update(uri,values,null,null);
				}else{
					contentProviderClient.insert(insertUri,values);
				}
			}else{
				contentProviderClient.insert(insertUri,values);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (contentProviderClient != null) {
				try {
					contentProviderClient.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 给用户加分
	 */
	public void addScore(Float score) {
		// Performs a read-modify-write of the score: getScore opens its own client and cursor, a
		// missing score counts as 0, and the sum is written back. For example, a stored 12.5 plus
		// a score of 3.0 gives 15.5, and with no stored score the result is 3.0. A null argument
		// fails on unboxing and is caught, which leaves the row unchanged.
		ContentProviderClient contentProviderClient = null;
		Cursor cursor = null;
		try {
			ContentResolver resolver = BagApplication.getInstance().getContentResolver();
			contentProviderClient =resolver.acquireContentProviderClient(UserProvider.userUri);
			Uri uri = Uri
					.parse("content://com.dorredex.bag.provider.UserProvider/user_table/user_id/"+BagApplication.getSPNormal().getUserId());
			Uri insertUri = Uri
					.parse("content://com.dorredex.bag.provider.UserProvider/user_table/0");
			ContentValues values = new ContentValues();
			values.put("user_id", Integer.valueOf(BagApplication.getSPNormal().getUserId()));
			Double curScore = getScore();
			Double totalScore = (curScore == null ? 0d : curScore)+score;
			values.put("user_score",totalScore);
			// Only user_id and user_score are in the values, so an update leaves the other columns
			// as they were.
			cursor = contentProviderClient.query(uri, new String[]{"user_id"}, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					contentProviderClient.update(uri,values,null,null);
				}else{
					contentProviderClient.insert(insertUri,values);
				}
			}else{
				contentProviderClient.insert(insertUri,values);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (contentProviderClient != null) {
				try {
					contentProviderClient.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
