/*
 * Keeps the download-group rows in table_video_parent, one per parentId, in step with the static
 * parentList cache. Create, reload and delete change the cache under its monitor and write through
 * DataUtils. The state, count and progress setters update only the stored row and leave cached
 * beans as they were. initParentList loads every row, ordered from highest parentOrder to lowest,
 * with no filter by type.
 */
package com.renvavel.slznz.data;

import android.app.Activity;
import android.database.Cursor;

import com.renvavel.slznz.bean.CourseParentBean;
import com.renvavel.slznz.utils.FileUtils;
import com.renvavel.slznz.utils.StringUtils;

import java.util.ArrayList;

public class CourseParentDownDataManager
{

	/**
	 * getParentList hands this out as it is, so readers outside this class iterate it without
	 * holding the lock.
	 */
	private static final ArrayList<CourseParentBean> parentList = new ArrayList<CourseParentBean>();
	
	/**
	 * Nine placeholders in the column order of table_video_parent. The argument array in
	 * createNewCourseParent follows the same order.
	 */
	private static String CourseParent_Insert_SQL = "insert into table_video_parent(parentOrder , parentId , parentName ," +
			"parentPath , parentProgress , parentSize , parentDownSize , parentState , parentSumCount)" +
			" values (? , ? , ? , ? , ? , ? , ? , ? , ?)";
	
	private static String CourseParent_MaxOrder_SQL = "select max(parentOrder) from table_video_parent";
	
	private static String CourseParent_List_SQL = "select * from table_video_parent order by parentOrder desc";
	
	private static String CourseParent_Delete_SQL = "delete from table_video_parent where parentId=?";
	
	private static String CourseParent_Update_State_SQL = "update table_video_parent set parentState=? where parentId=?";
	
	private static String CourseParent_Update_DownLoadProgress_SQL = "update table_video_parent set parentProgress=? where parentId=?";
	
	private static String CourseParent_Exist_SQL = "select * from table_video_parent where parentId=?";
	
	private static String CourseParent_Count_SQL = "update table_video_parent set parentSumCount=? where parentId=?";
	
	public static int getParentNextOrder(Activity mActivity)
	{
		Cursor mCursor = DataUtils.rawQuery(mActivity, CourseParent_MaxOrder_SQL);
		int nextOrder = 0;
		try
		{
			// max over the table yields one row, so nextOrder becomes that maximum plus one. For
			// example, a stored maximum of 7 gives 8.
			while (mCursor.moveToNext())
			{
				nextOrder = mCursor.getInt(0) + 1;
			}
		}
		finally
		{
			if (mCursor != null)
			{
				mCursor.close();
			}
		}
		return nextOrder;
	}
	
	public static ArrayList<CourseParentBean> getParentList(Activity mActivity)
	{
		return parentList;
	}
	
	public static void createNewCourseParent(Activity mActivity, CourseParentBean bean)
	{
		bean.setParentOrder(getParentNextOrder(mActivity));
		synchronized (parentList)
		{
			parentList.add(bean);
			Object[] obj = new Object[] { bean.getParentOrder(),bean.getParentId() , bean.getParentName(),
					bean.getParentPath() , bean.getParentProgress(), bean.getParentSize() , bean.getParentDownSize() , bean.getParentState() , bean.getParentSumCount()};
			DataUtils.execSQL(mActivity, CourseParent_Insert_SQL, obj);
		}
	}
	
	
	public static ArrayList<CourseParentBean> initParentList(Activity mActivity)
	{
		ArrayList<CourseParentBean> cParentList = new ArrayList<CourseParentBean>();
		synchronized (parentList)
		{
			// Cleared before the query, so the cache ends up holding only what the table holds
			// now.
			parentList.clear();
			Cursor mCursor = DataUtils.rawQuery(mActivity, CourseParent_List_SQL);
			try
			{
				while (mCursor.moveToNext())
				{
					CourseParentBean bean = new CourseParentBean();
					// Positions 0 to 8 follow the column order of VideoParent_Tab_Create_SQL.
					// parentProgress is declared INTEGER there but is read as a string here.
					bean.setParentOrder(mCursor.getInt(0));
					bean.setParentId(mCursor.getString(1));
					bean.setParentName(mCursor.getString(2));
					bean.setParentPath(mCursor.getString(3));
					bean.setParentProgress(mCursor.getString(4));
					bean.setParentSize(mCursor.getString(5));
					bean.setParentDownSize(mCursor.getString(6));
					bean.setParentState(mCursor.getInt(7));
					bean.setParentSumCount(mCursor.getInt(8));
					cParentList.add(bean);
					parentList.add(bean);
				}	
			}
			catch (Exception e)
			{
				// An error stops the read but leaves the rows gathered so far in both lists.
				e.printStackTrace();
			}
			finally
			{
				if (mCursor != null)
				{
					mCursor.close();
				}
			}
		}
		// A separate list of the same bean objects, so list changes made by the caller do not
		// reach the cache.
		return cParentList;
	}
	
	public static void deleteParent(Activity mActivity, CourseParentBean bean)
	{
		synchronized (parentList)
		{
			// -1 表示已删除
			bean.setParentState(-1);
			// The row is deleted by parentId alone. Rows in table_video that carry this parentId
			// are not touched here.
			Object[] obj = new Object[] {bean.getParentId()};
			DataUtils.execSQL(mActivity, CourseParent_Delete_SQL, obj);
			// Removes the first element equal to bean, as defined by CourseParentBean's equality.
			getParentList(mActivity).remove(bean);
			// Files are removed last, after the row and the cache entry are gone, and only when a
			// path is recorded.
			if (!StringUtils.isEmpty(bean.getParentPath())) {
				FileUtils.delFolder(bean.getParentPath());
			}
		}
	}
	
	public static void upDateParentState(Activity mActivity , String parentId , int state)
	{
		Object[] obj = new Object[] {state,parentId};
		DataUtils.execSQL(mActivity, CourseParent_Update_State_SQL, obj);
	}
	
	public static void upDateParentCount(Activity mActivity , String parentId , int sumCount)
	{
		// sumCount replaces the stored parentSumCount rather than being added to it.
		Object[] obj = new Object[] {sumCount,parentId};
		DataUtils.execSQL(mActivity, CourseParent_Count_SQL, obj);
		
	}
	
	public static void upDateParentDownLoadProgress(Activity mActivity , String parentId , int progress)
	{
		Object[] obj = new Object[] {progress,parentId};
		DataUtils.execSQL(mActivity, CourseParent_Update_DownLoadProgress_SQL, obj);
	}
	
	
	public static boolean getParentExist(Activity mActivity , String parentId)
	{
		Cursor mCursor = DataUtils.rawQuery(mActivity, CourseParent_Exist_SQL , parentId);
		boolean exist = true;
		try
		{
			// A first row means at least one group with this parentId is stored.
			if(mCursor.moveToNext())
			{
				
			}
			else
			{
				exist = false;
			}
		}
		catch (Exception e)
		{
			// A query error is reported as the group not existing.
			exist = false;
		}
		finally
		{
			if (mCursor != null)
			{
				mCursor.close();
			}
		}
		return exist;
	}
}
