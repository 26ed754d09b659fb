package com.renvavel.slznz.data;

import android.app.Activity;
import android.database.Cursor;

import com.renvavel.slznz.bean.TestDataBean;

/**
 * Keeps the elapsed answering time per section id in table_sectionTime.
 */
public class STimeManager
{
	private static String STime_Insert_SQL = "insert into table_sectionTime(sTimeOrder , sectionId , sectionTime)" +
			" values (? , ? , ?)";

	private static String STime_MaxOrder_SQL = "select max(sTimeOrder) from table_sectionTime";

	private static String STime_Update_SQL = "update table_sectionTime set sectionTime=? where sectionId is ?";

	private static String STime_ById_SQL = "select sectionTime from table_sectionTime where sectionId=?";

	private static String STime_NoSection_SQL = "select sectionTime from table_sectionTime where sectionId is null";

	/**
	 * Saves the time of a section, replacing the time saved before for the same id. Smart practice
	 * has no section id: its time is kept under null.
	 */
	public static void createNewSTime(Activity mActivity, TestDataBean.ChildTestData data)
	{
		if (getSTimeByID(mActivity, data.getId()) != null)
		{
			DataUtils.execSQL(mActivity, STime_Update_SQL, new Object[] { data.getcTime(), data.getId() });
			return;
		}
		int nextOrder = 0;
		Cursor mCursor = DataUtils.rawQuery(mActivity, STime_MaxOrder_SQL);
		try
		{
			if (mCursor.moveToFirst())
			{
				nextOrder = mCursor.getInt(0) + 1;
			}
		}
		finally
		{
			mCursor.close();
		}
		DataUtils.execSQL(mActivity, STime_Insert_SQL, new Object[] { nextOrder, data.getId(), data.getcTime() });
	}

	/**
	 * The saved time of a section, or null if none was saved.
	 */
	public static TestDataBean.ChildTestData getSTimeByID(Activity mActivity, String sectionId)
	{
		Cursor mCursor = sectionId == null ? DataUtils.rawQuery(mActivity, STime_NoSection_SQL)
				: DataUtils.rawQuery(mActivity, STime_ById_SQL, sectionId);
		try
		{
			if (!mCursor.moveToFirst())
			{
				return null;
			}
			TestDataBean.ChildTestData data = new TestDataBean().new ChildTestData();
			data.setId(sectionId);
			data.setcTime(mCursor.getString(0));
			return data;
		}
		finally
		{
			mCursor.close();
		}
	}
}
