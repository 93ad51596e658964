package com.dorredex.bag.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.dorredex.bag.database.UserDbHelper;

public class UserProvider extends ContentProvider
{
    public static final Uri userUri = Uri.parse("content://com.dorredex.bag.provider.UserProvider/user_table/0");
    
    public static final Uri companyUri = Uri.parse("content://com.dorredex.bag.provider.UserProvider/company_table/0");
    
    public static final Uri departmentUri = Uri.parse("content://com.dorredex.bag.provider.UserProvider/department_table/0");
    
    public static final Uri positionUri = Uri.parse("content://com.dorredex.bag.provider.UserProvider/position_table/0");

    public UserDbHelper dbHelper;

    private static UriMatcher uriMatcher = null;
    
    static
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.dorredex.bag.provider.UserProvider", "user_table/#", 1);
        uriMatcher.addURI("com.dorredex.bag.provider.UserProvider", "user_table/user_id/#", 2);
        uriMatcher.addURI("com.dorredex.bag.provider.UserProvider", "company_table/#", 3);
        uriMatcher.addURI("com.dorredex.bag.provider.UserProvider", "company_table/company_id/#", 4);
        uriMatcher.addURI("com.dorredex.bag.provider.UserProvider", "department_table/#", 5);
        uriMatcher.addURI("com.dorredex.bag.provider.UserProvider", "department_table/department_id/#", 6);
        uriMatcher.addURI("com.dorredex.bag.provider.UserProvider", "position_table/#", 7);
        uriMatcher.addURI("com.dorredex.bag.provider.UserProvider", "position_table/position_id/#", 8);
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs)
    {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriMatcher.match(uri))
        {
            case 2:
            {
                count = db.delete("user_table", "user_id = ?", new String[] { String.valueOf(ContentUris.parseId(uri))});
                getContext().getContentResolver().notifyChange(userUri, null);
            }
            break;

            case 4:
            {
                count = db.delete("company_table", "company_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
                getContext().getContentResolver().notifyChange(companyUri, null);
            }
            break;
            case 6:
            {
                count = db.delete("department_table", "department_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
                getContext().getContentResolver().notifyChange(departmentUri, null);
            }
            break;
            case 8:
            {
                count = db.delete("position_table", "position_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
                getContext().getContentResolver().notifyChange(positionUri, null);
            }
            break;
        
            default:
            break;
        }

        return count;
    }

    @Override
    public String getType(Uri paramUri)
    {
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        Uri tb_uri = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriMatcher.match(uri))
        {
        case 1:
        {
        	long id = db.insert("user_table", null, values);
            if(id > -1)
            {
            	tb_uri = ContentUris.withAppendedId(uri, id);
            	getContext().getContentResolver().notifyChange(userUri, null);
            }
        }
        break;
        
        case 3:
        {
        	long id = db.insert("company_table", null, values);
        	if(id > -1)
        	{
        		tb_uri = ContentUris.withAppendedId(uri, id);
        		getContext().getContentResolver().notifyChange(companyUri, null);
        	}
        }
        break;
        
        case 5:
        {
        	long id = db.insert("department_table", null, values);
        	if(id > -1)
        	{
        		tb_uri = ContentUris.withAppendedId(uri, id);
        		getContext().getContentResolver().notifyChange(departmentUri, null);
        	}
        }
        break;
        
        case 7:
        {
        	long id = db.insert("position_table", null, values);
        	if(id > -1)
        	{
        		tb_uri = ContentUris.withAppendedId(uri, id);
        		getContext().getContentResolver().notifyChange(positionUri, null);
        	}
        }
        break;
        
        default:
        break;
        }
        return tb_uri;
    }

    @Override
    public boolean onCreate()
    {
        dbHelper = new UserDbHelper(getContext(), "user_data");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri))
        {
            case 1:
            {
                qb.setTables("user_table");
            }
            break;

            case 2:
            {
                qb.appendWhere("user_id = " + ContentUris.parseId(uri));
                qb.setTables("user_table");
            }
            break;
            
            case 3:
            {
            	qb.setTables("company_table");
            }
            break;
            
            case 4:
            {
            	qb.appendWhere("company_id = " + ContentUris.parseId(uri));
            	qb.setTables("company_table");
            }
            break;
            
            case 5:
            {
            	qb.setTables("department_table");
            }
            break;
            
            case 6:
            {
            	qb.appendWhere("department_id = " + ContentUris.parseId(uri));
            	qb.setTables("department_table");
            }
            break;
            
            case 7:
            {
            	qb.setTables("position_table");
            }
            break;
            
            case 8:
            {
            	qb.appendWhere("position_id = " + ContentUris.parseId(uri));
            	qb.setTables("position_table");
            }
            break;
            
            default:
            break;
        }

        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
    	int count = 0;
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	switch (uriMatcher.match(uri))
    	{
	    	case 1:
	        {
	    		count = db.update("user_table", values, selection, selectionArgs);
	    		getContext().getContentResolver().notifyChange(userUri, null);
	        }
	        break;

	        case 2:
	        {
	        	count = db.update("user_table", values, "user_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
          	 	getContext().getContentResolver().notifyChange(userUri, null);
	        }
	        break;
	        
	        case 3:
	        {
	        	count = db.update("company_table", values, selection, selectionArgs);
	        	getContext().getContentResolver().notifyChange(companyUri, null);
	        }
	        break;
	        
	        case 4:
	        {
	        	count = db.update("company_table", values, "company_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
	        	getContext().getContentResolver().notifyChange(companyUri, null);
	        }
	        break;
	        
	        case 5:
	        {
	        	count = db.update("department_table", values, selection, selectionArgs);
	        	getContext().getContentResolver().notifyChange(departmentUri, null);
	        }
	        break;
	        
	        case 6:
	        {
	        	count = db.update("department_table", values, "department_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
	        	getContext().getContentResolver().notifyChange(departmentUri, null);
	        }
	        break;
	        
	        case 7:
	        {
	        	count = db.update("position_table", values, selection, selectionArgs);
	        	getContext().getContentResolver().notifyChange(positionUri, null);
	        }
	        break;
	        
	        case 8:
	        {
	        	count = db.update("position_table", values, "position_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
	        	getContext().getContentResolver().notifyChange(positionUri, null);
	        }
	        break;
	        
	        default:
	        break;
    	}

        return count;
    }
}
