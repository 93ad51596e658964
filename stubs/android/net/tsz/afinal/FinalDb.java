// Stand-in for the afinal library (net.tsz.afinal), written for this project from its callers.
// Keeps beans in SQLite: one table per class, named by @Table (else the class name with '.' -> '_'),
// one column per field of a plain type, the @Id field (else "id" or "_id") as the primary key.
// Tables are created on first use. The where/orderBy strings are SQL given by the callers.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
	private static final String TAG = "FinalDb";
	private static final Map<String, FinalDb> instances = new HashMap<String, FinalDb>();

	private final Context context;
	private final SQLiteOpenHelper helper;
	private final boolean debug;
	private final Set<String> checkedTables = new HashSet<String>();

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private FinalDb(Context context, String dbName, boolean debug, int dbVersion,
			final DbUpdateListener listener) {
		this.context = context;
		this.debug = debug;
		this.helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (listener != null) {
					listener.onUpgrade(db, oldVersion, newVersion);
				}
			}
		};
	}

	/** One instance per application and database file; an empty name means the file "afinal.db". */
	public static synchronized FinalDb create(Context context, String dbName, boolean isDebug,
			int dbVersion, DbUpdateListener dbUpdateListener) {
		Context app = context.getApplicationContext();
		String name = dbName == null || dbName.length() == 0 ? "afinal.db" : dbName;
		FinalDb db = instances.get(name);
		if (db == null || db.context != app) {
			db = new FinalDb(app, name, isDebug, dbVersion, dbUpdateListener);
			instances.put(name, db);
		}
		return db;
	}

	public synchronized void save(Object entity) {
		Field id = idField(entity.getClass());
		ContentValues values = toValues(entity, null);
		if (id != null && isAutoId(id)) {
			Object v = get(id, entity);
			if (v == null || ((Number) v).longValue() == 0) {
				values.remove(id.getName());
			}
		}
		if (debug) Log.d(TAG, "insert into " + table(entity.getClass()) + " " + values);
		db(entity.getClass()).insertOrThrow(quote(table(entity.getClass())), null, values);
	}

	public synchronized void update(Object entity, String strWhere) {
		ContentValues values = toValues(entity, idField(entity.getClass()));
		if (debug) Log.d(TAG, "update " + table(entity.getClass()) + " where " + strWhere);
		db(entity.getClass()).update(quote(table(entity.getClass())), values, strWhere, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return findAllByWhere(clazz, strWhere, null);
	}

	public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		if (debug) Log.d(TAG, "select from " + table(clazz) + " where " + strWhere + " order by " + orderBy);
		List<T> list = new ArrayList<T>();
		Cursor c = db(clazz).query(quote(table(clazz)), null, strWhere, null, null, null, orderBy);
		try {
			List<Field> fields = columns(clazz);
			while (c.moveToNext()) {
				T entity = newInstance(clazz);
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i != -1 && !c.isNull(i)) {
						set(f, entity, read(c, i, f.getType()));
					}
				}
				list.add(entity);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private SQLiteDatabase db(Class<?> clazz) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = table(clazz);
		if (checkedTables.add(table)) {
			Field id = idField(clazz);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
			String sep = "";
			for (Field f : columns(clazz)) {
				sql.append(sep).append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
				if (f.equals(id)) {
					sql.append(isAutoId(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
				sep = ", ";
			}
			sql.append(')');
			if (debug) Log.d(TAG, sql.toString());
			db.execSQL(sql.toString());
		}
		return db;
	}

	private static String table(Class<?> clazz) {
		Table t = clazz.getAnnotation(Table.class);
		return t != null ? t.name() : clazz.getName().replace('.', '_');
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/** Non-static, non-transient fields of plain types, the class's own and its superclasses'. */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && sqlType(f.getType()) != null) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static Field idField(Class<?> clazz) {
		Field byName = null;
		for (Field f : columns(clazz)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			if (byName == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
				byName = f;
			}
		}
		return byName;
	}

	private static boolean isAutoId(Field f) {
		Class<?> t = f.getType();
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) return "TEXT";
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) return "INTEGER";
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
		return null;
	}

	/** The entity's column values, leaving out the field skip (the key, on update). */
	private static ContentValues toValues(Object entity, Field skip) {
		ContentValues values = new ContentValues();
		for (Field f : columns(entity.getClass())) {
			if (f.equals(skip)) {
				continue;
			}
			Object v = get(f, entity);
			String k = f.getName();
			if (v == null) values.putNull(k);
			else if (v instanceof String) values.put(k, (String) v);
			else if (v instanceof Boolean) values.put(k, ((Boolean) v) ? 1 : 0);
			else if (v instanceof Double || v instanceof Float) values.put(k, ((Number) v).doubleValue());
			else values.put(k, ((Number) v).longValue());
		}
		return values;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == String.class) return c.getString(i);
		if (t == int.class || t == Integer.class) return c.getInt(i);
		if (t == long.class || t == Long.class) return c.getLong(i);
		if (t == short.class || t == Short.class) return c.getShort(i);
		if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
		if (t == double.class || t == Double.class) return c.getDouble(i);
		return c.getFloat(i);
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field f, Object entity, Object value) {
		try {
			f.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T> T newInstance(Class<T> clazz) {
		try {
			java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			return ctor.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + clazz.getName(), e);
		}
	}
}
