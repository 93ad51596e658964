/*
 * Opens or creates a SQLite database file and caches the open handle. The file goes under external
 * storage when it is mounted, and otherwise in the app's own database directory.
 * getWritableDatabase compares the file's stored schema version with the one given to the
 * constructor. Inside one transaction it runs the subclass hook onCreate for a new file or
 * onUpgrade for an older one, then it calls onOpen. A flag that stays set for the whole call stops
 * the hooks from calling back into it.
 */
package com.dorredex.bag.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.jallevan.bag.R;

import java.io.File;

/**
 * 数据库操作类
 * 
 */
public abstract class AbstractDbHelper {
	private static final String TAG = AbstractDbHelper.class.getSimpleName();
	private final Context context;
	private final String name;
	private final SQLiteDatabase.CursorFactory factory;
	private final int version;

	private SQLiteDatabase database = null;
	/**
	 * True only while getWritableDatabase is opening and migrating, so a hook that calls it again
	 * fails instead of looping.
	 */
	private boolean initializing = false;

	public AbstractDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

		// A new file reports version 0, so a requested version of 0 would match it and onCreate
		// would never run.
		if (version < 1)
			throw new IllegalArgumentException("Version must be >= 1, was " + version);

		this.context = context;
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	/**
	 * 获取到数据库实例
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		if (database != null && database.isOpen() && !database.isReadOnly()) {
			return database; // The database is already opened for business
		}

		if (initializing) {
			throw new IllegalStateException("getWritableDatabase called recursively");
		}

		boolean success = false;
		SQLiteDatabase _db = null;
		try {
			initializing = true;
			if (name == null) {
				_db = SQLiteDatabase.create(null);
			} else {
				_db = SQLiteDatabase.openOrCreateDatabase(
						getDatabaseFile(name).getPath(), factory);
			}
			int _version = _db.getVersion();
			// Example: stored 1 and requested 2 gives onUpgrade(db, 1, 2), while stored 0 gives
			// onCreate. Setting the version inside the same transaction means a failing hook
			// leaves both the schema and the version unchanged.
			if (_version != version) {
				_db.beginTransaction();
				try {
					if (_version == 0) {
						onCreate(_db);
					} else {
						onUpgrade(_db, _version, version);
					}
					_db.setVersion(version);
					_db.setTransactionSuccessful();
				} finally {
					_db.endTransaction();
				}
			}
			onOpen(_db);
			success = true;
			initializing = false;
			return _db;
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw e;
		} finally {
			initializing = false;
			// Only a fully migrated handle replaces the cached one, and the old copy is closed; on
			// failure the new handle is closed and the cache is kept.
			if (success) {
				if (database != null) {
					try {
						database.close();
					} catch (Exception ignore) {
					}
				}
				database = _db;
			} else {
				if (_db != null)
					_db.close();
			}
		}
	}

	/**
	 * 需要新建数据库的时候调用，子类必须实现
	 */
	public abstract void onCreate(SQLiteDatabase db);

	/**
	 * 需要更新数据库的时候 ，子类必须实现
	 */
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * 当打开数据库的时候调用，子类可以选择性覆盖
	 */
	public void onOpen(SQLiteDatabase db) {
	}

	/**
	 * 获取数据库文件在SD卡上面的路径
	 * */
	public File getDatabaseFile(String dbName) {
		// 没有SD卡时放在应用自己的数据库目录
		String databaseFileName = context.getDatabasePath(dbName).getParent() + "/";
		String mntState = Environment.getExternalStorageState();
		// When storage is mounted, the directory is the external storage root plus two string
		// resources, created if absent.
		if (mntState.equals(Environment.MEDIA_MOUNTED)) {
			String dbpath = context.getString(R.string.dir)
					+ context.getString(R.string.db_dir) + "/";
			// 拼接成数据库的路径，并将数据库文件放到sd卡上
			databaseFileName = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + dbpath;

			// 判断文件夹是否存在，不存在，则新创建该文件夹
			File f = new File(databaseFileName);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
		return new File(databaseFileName + dbName);
	}

}
