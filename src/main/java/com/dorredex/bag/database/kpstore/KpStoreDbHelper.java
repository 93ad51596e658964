/*
 * Defines the schema of the kp_store_COMMON database at version 2. It has five tables, each with
 * an autoincrement _id: knowledge points, branch nodes, categories, relations and branch groups.
 * SQLiteOpenHelper calls onCreate for a new file, which builds all five tables. It calls onUpgrade
 * for an older file, which brings a version 1 file to the same layout. The create statements
 * already hold every column that an upgrade adds, so the two paths must be changed together.
 */
package com.dorredex.bag.database.kpstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库方法
 */
public class KpStoreDbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the old number, which then needs a
	 * matching case there.
	 */
	private static int version = 2;
	// 知识库表

	/**
	 * 知识点表
	 */
	private String createKpListSql = "CREATE TABLE '"
			+ "kp_list_table"
			+ "' ("
			+ "'_id'  INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'kp_id' INTEGER NOT NULL," // 知识点ID
			+ "'kp_name' TEXT NOT NULL," // 知识点名称
			+ "'sub_title' TEXT," // 副标题
			+ "'summary' TEXT ," // 摘要
			+ "'kp_main_text' TEXT ," // 知识点内容
			+ "'catagory_name' TEXT ," // 知识目录名字
			+ "'category_id' INTEGER ," // 知识目录id
			+ "'node_id' INTEGER ," // 分支id
			+ "'node_name' TEXT ," // 分支名字
			+ "'read_count' TEXT ," // 知识阅读数
			+ "'release_time' TEXT ," // 知识发布时间
			+ "'icon_url' VARCHAR(255) ," // 知识点图标
			+ "'_data_1' VARCHAR(255) ,"
			+ "'_data_2' VARCHAR(255) ,"
			+ "'_data_3' VARCHAR(255) ,"
			+ "'_data_4' VARCHAR(255) ,"
			+ "'_data_5' VARCHAR(255) ,"
			+ "'author' VARCHAR(255) ," // 创建人
			+ "'thumbIcon' VARCHAR(255) ,"
			+ "'linkDownload' VARCHAR(255) ," // 下载包地址
			+ "'isRead' INTEGER ," // 是否已读
			+ "'commentCount' INTEGER ,"
			+ "'relatedNum' INTEGER ,"
			+ "'videoURL' VARCHAR(255) ,"
			+ "'problem' VARCHAR(255) ,"
			+ "'answer' VARCHAR(255) ,"
			+ "'flowers' INTEGER ,"
			+ "'eggs' INTEGER ,"
			+ "'isCollected' INTEGER ,"
			+ "'hasComment' INTEGER ,"
			+ "'CPURLDownload' VARCHAR(255) ,"
			+ "'Downloaded' INTEGER ,"
			+ "'hasPost' INTEGER ," // 是否需要提交
			+ "'postNum' INTEGER ," // 提交次数
			+ "'kpNumTotal' INTEGER ," // 知识点总数
			+ "'videoJSON' TEXT ," // 音频，视频内容json
			+ "'kp_recommend_date' TEXT" // 推荐时间
			+ ",'is_audit' TEXT" //是否审核
			+ ",'kp_type' TEXT" //知识类型
			+ ");";

	/**
	 * node分支节点表
	 */
	private String createNodeSql = "CREATE TABLE '" + "node_table"
			+ "' (" + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'node_id' INTEGER NOT NULL,"// 节点id
			+ "'node_name' TEXT NOT NULL," // 节点名
			+ "'icon_url' TEXT," // 节点图标链接
			+ "'node_intro' TEXT ," // 描述
			+ "'_data_1' VARCHAR ,"
			+ "'_data_2' VARCHAR ,"
			+ "'_data_3' VARCHAR(255) ,"
			+ "'_data_4' VARCHAR(255) ,"
			+ "'_data_5' VARCHAR(255) ,"
			+ "'rule_code' VARCHAR(255),"
			+ "'key_word' TEXT"
			+");";
	/**
	 * 知识点目录表
	 */
	private String createCategorySql = "CREATE TABLE '"
			+ "category_table"
			+ "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'category_id' INTEGER NOT NULL," // 知识点目录id
			+ "'catagory_name' TEXT NOT NULL," // 知识目录名字
			+ "'category_intro' TEXT ," // 知识目录描述
			+ "'_data_1' VARCHAR(255) ,"
			+ "'_data_2' VARCHAR(255) ,"
			+ "'_data_3' VARCHAR(255) ,"
			+ "'_data_4' VARCHAR(255) ,"
			+ "'_data_5' VARCHAR(255),"
			+ "'rule_code' VARCHAR(255),"
			+ " 'icon_url' TEXT"
			+ ");";

	/**
	 * 对应关系表
	 */
	private String createRelationSql = "CREATE TABLE '" + "relation_table"
			+ "' (" + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ "'node_id' INTEGER NOT NULL,"// 父节点id
			+ "'kp_id' INTEGER ," // 知识点id
			+ "'sub_node_id' INTEGER ," // 子节点id
			+ "'_data_1' VARCHAR(255) ,"
			+ "'_data_2' VARCHAR(255) ,"
			+ "'_data_3' VARCHAR(255) ,"
			+ "'_data_4' VARCHAR(255) ,"
			+ "'_data_5' VARCHAR(255),"
			+ "'rule_code' VARCHAR(255),"
			+ "'parent_node_level' INTEGER ,"
			+ "'sub_row_type' INTEGER ,"
			+ "'user_id' INTEGER"
			+");";

	/**
	 * 分支分组表
	 */
	private String createOrgMapSql = "CREATE TABLE '"
			+ "org_map" + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'org_name' TEXT NOT NULL," // 分支分组名称
			+ "'org_id' INTEGER NOT NULL,"// 分支分组id
			+ "'icon_url' TEXT,"// 分支分组图片
			+ "'org_parent_id' INTEGER," // 父分支分组id
			+ "'user_id' INTEGER" // 用户id
			+ ");";

	public KpStoreDbHelper(Context context) {
		// A null factory keeps the default cursors. As a SQLiteOpenHelper, this places the file in
		// the app's database directory, unlike AbstractDbHelper, which uses external storage.
		super(context, "kp_store_COMMON", null, version);
	}

	private String addColumnSql(String tableName,String columnName){
		// Example: addColumnSql("kp_list_table", "is_audit") gives "ALTER TABLE kp_list_table ADD
		// COLUMN is_audit TEXT". Every added column is TEXT, and names go in unquoted.
		return "ALTER TABLE " + tableName
				+ " ADD COLUMN " + columnName + " TEXT";
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// None of the tables references another, so the order carries no dependency.
		sqLiteDatabase.execSQL(this.createKpListSql);
		sqLiteDatabase.execSQL(this.createNodeSql);
		sqLiteDatabase.execSQL(this.createCategorySql);
		sqLiteDatabase.execSQL(this.createRelationSql);
		sqLiteDatabase.execSQL(this.createOrgMapSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {
		// Case 1 has no break and falls into default, so a version 1 file runs its steps and any
		// other old version runs none. A later step for version 2 would go below case 1 without a
		// break, so that version 1 files run both.
		switch (oldVersion) {
		case 1:
			// An exception is printed and swallowed, so the statements after the failing one are
			// skipped while the upgrade itself still completes.
			try {
				sqLiteDatabase.execSQL(this.createOrgMapSql);

				// These three columns match the last ones in createKpListSql, so an upgraded
				// kp_list_table ends with the same columns as a new one.
				sqLiteDatabase.execSQL(addColumnSql("kp_list_table",
						"kp_recommend_date"));
				sqLiteDatabase.execSQL(addColumnSql("kp_list_table",
						"is_audit"));
				sqLiteDatabase.execSQL(addColumnSql("kp_list_table",
						"kp_type"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		default:
			break;
		}
	}

}
