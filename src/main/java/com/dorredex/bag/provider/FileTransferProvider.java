/*
 * Exposes two SQLite tables, upload_log and upload_file, through content URIs under one authority;
 * each upload_file row points to its upload_log row by log_id. A static UriMatcher turns each path
 * into an integer code, and each operation switches on that code to pick the table and the column
 * filtered by the trailing number. The helper is created in onCreate, which runs before the other
 * methods. Deleting logs also removes their file rows, and log writes notify observers of
 * contentUri.
 */
package com.dorredex.bag.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.dorredex.bag.database.UploadDbHelper;

/**
 * 文件传输服务Provider  用来实现upload记录进行管理
 */
public class FileTransferProvider extends ContentProvider {
    /**
     * Fixed URI passed to notifyChange after log writes, whatever URI the caller used.
     */
    public static final Uri contentUri = Uri
            .parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/0");
    /**
     * Unmatched URIs give NO_MATCH (-1), which no case in the switches below handles.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        // Codes 1 to 4 and 9 address upload_log, and codes 5 to 8 address upload_file; in query,
        // code 1 lists all of upload_log.
        uriMatcher.addURI("com.dorredex.bag.provider.FileTransferProvider",
                "upload_log/#", 1);
        uriMatcher.addURI("com.dorredex.bag.provider.FileTransferProvider",
                "upload_log/user/#", 2);
        uriMatcher.addURI("com.dorredex.bag.provider.FileTransferProvider",
                "upload_log/id/#", 3);
        uriMatcher.addURI("com.dorredex.bag.provider.FileTransferProvider",
                "upload_log/state/#", 4);
        uriMatcher.addURI("com.dorredex.bag.provider.FileTransferProvider",
                "upload_log/kpid/#", 9);
        uriMatcher.addURI("com.dorredex.bag.provider.FileTransferProvider",
                "upload_file/log_id/#", 5);
        uriMatcher.addURI("com.dorredex.bag.provider.FileTransferProvider",
                "upload_file/source_id/#", 6);
        uriMatcher.addURI("com.dorredex.bag.provider.FileTransferProvider",
                "upload_file/state/#", 7);
        uriMatcher.addURI("com.dorredex.bag.provider.FileTransferProvider",
                "upload_file/file_path/#", 8);
    }

    private UploadDbHelper dbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only codes 2, 3 and 4 delete; any other URI deletes nothing and returns -1.
        switch (uriMatcher.match(uri)) {
            case 2:// 根据user_id删除uploadlog,同时删除该log下所有的uploadfile记录
                StringBuilder where1 = new StringBuilder();
                where1.append("log_id IN ");
                where1.append("(SELECT _id FROM upload_log WHERE user_id = ?)");
                // File rows go first because the subquery finds their log ids through upload_log
                // rows, which the next delete removes. For example, upload_log/user/42 deletes the
                // files of every log with user_id 42, then those logs.
                db.delete("upload_file", where1.toString(),
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
                String selection2 = dbHelper.buildUriSelection("user_id", uri,
                        selection);
                // If the helper returns null, the where clause becomes "1", which matches every
                // row.
                int count2 = db.delete("upload_log", selection2 == null ? "1"
                        : selection2, selectionArgs);
                getContext().getContentResolver()
                        .notifyChange(contentUri, null);
                return count2;
            case 3:// 根据_id删除upload_log记录及其log_id对应的upload_file记录
                db.rawQuery("DELETE FROM upload_file WHERE log_id = ?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
                String selection3 = dbHelper.buildUriSelection("_id", uri,
                        selection);
                int count3 = db.delete("upload_log", selection3 == null ? "1"
                        : selection3, selectionArgs);
                StringBuilder where2 = new StringBuilder();
                where2.append("log_id = ?");
                // This delete uses the id from the URI directly, so it does not need the log row
                // removed above.
                db.delete("upload_file", where2.toString(),
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
                getContext().getContentResolver()
                        .notifyChange(contentUri, null);
                return count3;
            // Deletes by state. The matching logs are read first so that each one's file rows can
            // be removed before the logs themselves.
            case 4:
                String selection4 = dbHelper.buildUriSelection("state", uri,
                        selection);
                Cursor cursor = null;
                try {
                    cursor = db.query("upload_log", null, selection4,
                            selectionArgs, null, null, null);
                    // Each log's _id is read as an int and used as the log_id of the file rows to
                    // delete.
                    while (cursor.moveToNext()) {
                        db.delete("upload_file",
                                "log_id = ?",
                                new String[]{String.valueOf(cursor
                                        .getInt(cursor
                                                .getColumnIndex("_id")))});
                    }
                } catch (Exception e) {
                    // An error while reading logs or deleting files is printed and swallowed, and
                    // the log delete below still runs.
                    e.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed())
                        cursor.close();
                }
                db.delete("upload_log", selection4, selectionArgs);
                getContext().getContentResolver()
                        .notifyChange(contentUri, null);
        }
        // Code 4 and unmatched URIs reach this line, so they return -1 rather than a row count.
        return -1;
    }

    @Override
    public String getType(Uri uri) {
        // Only codes 1, 2 and 3 have a MIME type; any other code, including valid ones such as 4,
        // throws.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/upload_log";
            case 2:
                return "vnd.android.cursor.item/upload_log";
            case 3:
                return "vnd.android.cursor.item/upload_file";
            default:
                throw new IllegalArgumentException("unkown uri:" + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri result = null;
        // Only codes 2 and 5 insert; any other URI inserts nothing and returns null.
        switch (uriMatcher.match(uri)) {
            case 2:
                long logId = db.insert("upload_log", null, values);
                // SQLiteDatabase.insert returns -1 on failure, and then no URI is built and
                // nothing is notified. For example, a new row 15 inserted through
                // upload_log/user/7 returns that URI with /15 appended.
                if (logId > -1) {
                    result = ContentUris.withAppendedId(uri, logId);
                    getContext().getContentResolver().notifyChange(contentUri,
                            null);
                }
                break;
            case 5:
                long fileId = db.insert("upload_file", null, values);
                if (fileId > -1) {
                    result = ContentUris.withAppendedId(uri, fileId);
                    getContext().getContentResolver().notifyChange(result, null);
                }
                break;
        }

        return result;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new UploadDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db;
        try {
            // Falls back to a read-only handle if the writable one cannot be opened.
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            db = dbHelper.getReadableDatabase();
        }

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        // Where the path carries a filter, it is added as a where term, and the builder joins that
        // term to the caller's selection with AND. For example, upload_file/state/3 becomes state
        // = 3 on upload_file.
        switch (uriMatcher.match(uri)) {
            case 1:
                builder.setTables("upload_log");
                break;
            case 2:
                builder.appendWhere("user_id = " + ContentUris.parseId(uri));
                builder.setTables("upload_log");
                break;
            case 3:
                builder.appendWhere("_id = " + ContentUris.parseId(uri));
                builder.setTables("upload_log");
                break;
            case 4:
                builder.appendWhere("state = " + ContentUris.parseId(uri));
                builder.setTables("upload_log");
                break;
            case 5:
                builder.appendWhere("log_id = " + ContentUris.parseId(uri));
                builder.setTables("upload_file");
                break;
            case 6:
                builder.appendWhere("sourceid = " + ContentUris.parseId(uri));
                builder.setTables("upload_file");
                break;
            case 7:
                builder.appendWhere("state = " + ContentUris.parseId(uri));
                builder.setTables("upload_file");
                break;
            case 8:
                builder.setTables("upload_file");
                break;
        }
        return builder.query(db, projection, selection, selectionArgs, null,
                null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        // Only codes 3, 5, 6 and 9 update; the rest return 0.
        switch (uriMatcher.match(uri)) {
            case 3:
                // Code 3 ignores the caller's selection and updates only the row whose _id is in
                // the URI.
                count = db.update("upload_log", values, "_id = ?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
                getContext().getContentResolver()
                        .notifyChange(contentUri, null);
                break;
            case 5:
                // Code 5 applies the caller's selection as given; the log id in the URI is not
                // added to it.
                count = db.update("upload_file", values, selection,
                        selectionArgs);
                break;
            case 6:
                // The row count is not stored, so code 6 returns 0 and sends no notification.
                db.update("upload_file", values, selection,
                        selectionArgs);
                break;
            case 9:
                // Code 9 filters upload_log by kp_id, combining the URI's number with the caller's
                // selection through the helper.
                String selection9 = dbHelper.buildUriSelection("kp_id", uri,
                        selection);
                count = db.update("upload_log", values, selection9,
                        selectionArgs);
                getContext().getContentResolver()
                        .notifyChange(contentUri, null);
                break;
        }

        return count;
    }

}
