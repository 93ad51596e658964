/*
 * Opens a separate SQLite database for each user id, holding user, company, department and
 * position tables. SQLiteOpenHelper runs onCreate once, when the database file does not exist yet,
 * and that call builds all four tables at schema version 1.
 */
package com.dorredex.bag.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper{
    /**
     * Each table has an autoincrement _id, its own id column and five spare TEXT columns named
     * _data_1 to _data_5.
     */
    private String userTableSql = "CREATE TABLE 'user_table' (" +
            "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," +
            "'user_id' INTEGER," +
            "'user_name' TEXT," +
            "'user_head_url' TEXT," +
            "'user_theme_url' TEXT," +
            "'user_gender' INTEGER," +
            "'user_intro' TEXT," +
            "'user_level' INTEGER," +
            "'user_score' TEXT," +
            "'user_ranking' TEXT," +
            "'user_phone_number' TEXT," +
            "'user_company_id' INTEGER," +
            "'user_department_id' INTEGER," +
            "'user_position_id' INTEGER," +
            "'company_name' TEXT," +
            "'department_name' TEXT," +
            "'position_name' TEXT," +
            "'user_jid' TEXT," +
            "'_data_1' TEXT," +
            "'_data_2' TEXT," +
            "'_data_3' TEXT," +
            "'_data_4' TEXT," +
            "'_data_5' TEXT" +
            " );";
    private String companyTableSql="CREATE TABLE 'company_table' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT,'company_id' INTEGER,'company_name' TEXT,'company_icon_url' TEXT,'company_intro' TEXT,'company_proterty' TEXT,'employee_count' INTEGER,'is_IPO' INTEGER,'_data_1' TEXT,'_data_2' TEXT,'_data_3' TEXT,'_data_4' TEXT,'_data_5' TEXT" +
            " );";
    private String departmentTableSql="CREATE TABLE 'department_table' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT,'department_id' INTEGER,'department_name' TEXT,'department_icon_url' TEXT,'department_intro' TEXT,'company_id' INTEGER,'parent_department_id' INTEGER,'_data_1' TEXT,'_data_2' TEXT,'_data_3' TEXT,'_data_4' TEXT,'_data_5' TEXT" +
            " );";
    private String positionTableSql="CREATE TABLE 'position_table' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT,'position_id' INTEGER,'position_name' TEXT,'position_icon_url' TEXT,'position_property' TEXT,'position_intro' TEXT,'company_id' INTEGER,'department_id' INTEGER,'_data_1' TEXT,'_data_2' TEXT,'_data_3' TEXT,'_data_4' TEXT,'_data_5' TEXT" +
            " );";


    public UserDbHelper(Context context, String userId) {
        // The database name is user_COMMON_ followed by userId, so user id 42 opens
        // user_COMMON_42. A null factory means the default cursor is used.
        super(context, "user_COMMON_" + userId, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(userTableSql);
        sqLiteDatabase.execSQL(companyTableSql);
        sqLiteDatabase.execSQL(departmentTableSql);
        sqLiteDatabase.execSQL(positionTableSql);
    }

    /**
     * Empty body; SQLiteOpenHelper calls this only when the stored version is lower than the
     * version passed to the constructor, which stays 1 here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
