package com.renvavel.slznz.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's one local SQLite database, opened on first use and kept open for the process.
 */
public class DataUtils
{
	private static final String DB_NAME = "mouee.db";

	public static SQLiteDatabase moueeDb;

	private static synchronized SQLiteDatabase getDb(Context context)
	{
		// reopened when closed or when the app's data directory changed (a new test environment); a fragment
		// that is no longer attached passes no context and uses the open database
		if (moueeDb == null || !moueeDb.isOpen()
				|| context != null && !context.getDatabasePath(DB_NAME).getPath().equals(moueeDb.getPath()))
		{
			moueeDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		}
		return moueeDb;
	}

	public static boolean checkTableExists(Context context, String tableName)
	{
		Cursor mCursor = rawQuery(context, "select count(*) from sqlite_master where type=? and name=?", "table", tableName);
		try
		{
			return mCursor.moveToFirst() && mCursor.getInt(0) > 0;
		}
		finally
		{
			mCursor.close();
		}
	}

	public static void execSQL(Context context, String sql)
	{
		getDb(context).execSQL(sql);
	}

	public static void execSQL(Context context, String sql, Object[] bindArgs)
	{
		getDb(context).execSQL(sql, bindArgs);
	}

	public static Cursor rawQuery(Context context, String sql, String... selectionArgs)
	{
		return getDb(context).rawQuery(sql, selectionArgs);
	}
}
