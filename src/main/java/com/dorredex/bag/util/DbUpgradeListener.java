package com.dorredex.bag.util;

import android.database.sqlite.SQLiteDatabase;

import com.dorredex.bag.bean.Download;
import com.dorredex.bag.bean.KnowledgeContent;
import com.dorredex.bag.bean.Plan;
import com.dorredex.bag.bean.PushNotice;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * FinalDb 数据库升级：保留旧数据，只给已有的表补上实体新增字段对应的列
 * (表名取 @Table，否则为类名中的 '.' 换成 '_'；列名即字段名)
 */
public class DbUpgradeListener implements FinalDb.DbUpdateListener {

	private static final Class<?>[] ENTITIES = { PushNotice.class, KnowledgeContent.class, Plan.class, Download.class };

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> clazz : ENTITIES) {
			Table table = clazz.getAnnotation(Table.class);
			String tableName = table != null ? table.name() : clazz.getName().replace('.', '_');
			// 表还不存在时由 FinalDb 在首次使用时按实体创建
			if (!DbHelper.tableExists(db, tableName)) {
				continue;
			}
			for (Field field : clazz.getDeclaredFields()) {
				String type = columnType(field);
				if (type != null && !DbHelper.columnExists(db, tableName, field.getName())) {
					db.execSQL("ALTER TABLE \"" + tableName + "\" ADD COLUMN \"" + field.getName() + "\" " + type);
				}
			}
		}
	}

	private static String columnType(Field field) {
		if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
			return null;
		}
		Class<?> t = field.getType();
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		return null;
	}
}
