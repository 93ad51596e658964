/*
 * Stores and reads a per-user read state for card content in the card_content table. Every call
 * uses a HonorDatabaseHelper passed in by the caller, and rows are keyed by content id plus
 * userId.
 */
package com.dorredex.bag.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorredex.bag.bean.CardContentBean;

//卡片内容读取状态
public class CardContentDao extends CursorReader {
    /**
     * Returns 0 when no row matches or the query throws. If several rows match, the loop leaves
     * the read_state of the last one.
     */
    public int queryReadState(HonorDatabaseHelper helper,String id,int userId){
        SQLiteDatabase mDatabase =null;
        Cursor cursor = null;
        int state  =0;
        try {
            mDatabase = helper.getWritableDatabase();
            cursor = mDatabase.rawQuery("select read_state from card_content where content_id = ? and userId = ?", new String[]{id,String.valueOf(userId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    state = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mDatabase != null) {
                mDatabase.close();
            }
            if (cursor != null)
                cursor.close();
        }
        return state;
    }

    /**
     * Adds a new row on every call without checking for an existing one, and binds all four values
     * as strings.
     */
    public void insertCardContent(HonorDatabaseHelper helper,int userId,int state,CardContentBean bean){
        SQLiteDatabase mDatabase =helper.getWritableDatabase();
        String sql = " INSERT INTO card_content (content_id,content_title,read_state,userId) VALUES (?,?,?,?);";
        mDatabase.execSQL(sql, new String[]{String.valueOf(bean.getId()),bean.getText(),String.valueOf(state),String.valueOf(userId)});

    }
}
