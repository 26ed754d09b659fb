/*
 * Keeps the per-course download rows in table_video in step with a process-wide in-memory list of
 * them. Create, delete and reload change the static courseList while holding its monitor, and
 * write the matching row through DataUtils. The state and progress setters only update the
 * database, so cached beans keep their old values until initCourseList runs again. Rows are
 * matched by courseId together with courseType, where 0 means video and 1 means audio, so one
 * course can have a row of each kind. The cache starts empty and only reflects stored rows after
 * initCourseList has run.
 */
package com.renvavel.slznz.data;

import android.app.Activity;
import android.database.Cursor;

import com.renvavel.slznz.bean.CourseBean;
import com.renvavel.slznz.utils.FileUtils;
import com.renvavel.slznz.utils.StringUtils;

import java.util.ArrayList;

public class CourseDownDataManager
{

	/**
	 * Shared cache that getCourseList hands out directly. Methods here synchronize on it, but
	 * callers that iterate the returned list hold no lock.
	 */
	private static final ArrayList<CourseBean> courseList = new ArrayList<CourseBean>();
	
	/**
	 * The seventeen placeholders follow the column order of table_video. createNewCourse builds
	 * its argument array in exactly that order and stores playType in the courseType column.
	 */
	private static String Course_Insert_SQL = "insert into table_video(mOrder , courseId , parentId ," +
			"courseType , courseName , videoFileSize , videoDownSize , videoPath ,videoUrl , videoStatus , " +
			"radioFileSize , radioDownSize , radioPath , radioUrl , radioStatus , videoDownProgress , radioDownProgress)" +
			" values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	private static String Course_MaxOrder_SQL = "select max(mOrder) from table_video";
	
	/**
	 * Newest first: the row with the largest mOrder comes back first.
	 */
	private static String Course_List_SQL = "select * from table_video where courseType=? order by mOrder desc";
	
	private static String Course_Delete_SQL = "delete from table_video where courseId=? and courseType=?";
	
	private static String Update_RadioState_SQL = "update table_video set radioStatus=? where courseId=? and courseType=?";
	
	private static String Update_VideoState_SQL = "update table_video set videoStatus=? where courseId=? and courseType=?";
	
	private static String Update_VideoDownLoadProgress_SQL = "update table_video set videoDownProgress=? where courseId=? and courseType=?";
	
	private static String Update_RadioDownLoadProgress_SQL = "update table_video set radioDownProgress=? where courseId=? and courseType=?";
	
	private static String Course_Exist_SQL = "select * from table_video where courseId=? and courseType=?";
	
	public static int getNextOrder(Activity mActivity)
	{
		Cursor mCursor = DataUtils.rawQuery(mActivity, Course_MaxOrder_SQL);
		int nextOrder = 0;
		try
		{
			// An aggregate with no grouping returns one row, so the loop runs once and yields the
			// maximum plus one. For example, with stored orders 0, 1 and 4, the next order is 5.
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
	
	public static ArrayList<CourseBean> getCourseList(Activity mActivity)
	{
		return courseList;
	}
	
	public static void createNewCourse(Activity mActivity, CourseBean bean)
	{
		// The order is read before the lock is taken, so it comes from the table as it stands, not
		// from courseList.
		bean.setmOrder(getNextOrder(mActivity));
		synchronized (courseList)
		{
			courseList.add(bean);
			// The position of each value must match its placeholder in Course_Insert_SQL.
			Object[] obj = new Object[] { bean.getmOrder(),bean.getCourseId() , bean.getParentId(),bean.getPlayType() , bean.getCourseName(), 
					bean.getVideoFileSize() , bean.getVideoDownSize() , bean.getVideoPath() , bean.getVideoUrl() , bean.getVideoState() , 
					bean.getRadioFileSize() , bean.getRadioDownSize() , bean.getRadioPath() , bean.getRadioUrl() , 
					bean.getRadioState() , bean.getVideoDownProgress() , bean.getRadioDownProgress()};
			DataUtils.execSQL(mActivity, Course_Insert_SQL, obj);
		}
	}
	
	
	public static ArrayList<CourseBean> initCourseList(Activity mActivity , String playType)
	{
		ArrayList<CourseBean> cList = new ArrayList<CourseBean>();
		synchronized (courseList)
		{
			// The cache is cleared first and then refilled with rows of this playType only, so
			// beans cached for the other type drop out.
			courseList.clear();
			Cursor mCursor = DataUtils.rawQuery(mActivity, Course_List_SQL , playType);
			try
			{
				while (mCursor.moveToNext())
				{
					CourseBean bean = new CourseBean();
					// Columns are read by position. This relies on select * returning them in the
					// order of the create statement in QDataBase, from 0 for mOrder through 16 for
					// radioDownProgress.
					bean.setmOrder(mCursor.getInt(0));
					bean.setCourseId(mCursor.getString(1));
					bean.setParentId(mCursor.getString(2));
					bean.setPlayType(mCursor.getInt(3));
					bean.setCourseName(mCursor.getString(4));
					bean.setVideoFileSize(mCursor.getString(5));
					bean.setVideoDownSize(mCursor.getString(6));
					bean.setVideoPath(mCursor.getString(7));
					bean.setVideoUrl(mCursor.getString(8));
					bean.setVideoState(mCursor.getInt(9));
					bean.setRadioFileSize(mCursor.getString(10));
					bean.setRadioDownSize(mCursor.getString(11));
					bean.setRadioPath(mCursor.getString(12));
					bean.setRadioUrl(mCursor.getString(13));
					bean.setRadioState(mCursor.getInt(14));
					bean.setVideoDownProgress(mCursor.getInt(15));
					bean.setRadioDownProgress(mCursor.getInt(16));
					cList.add(bean);
					courseList.add(bean);
				
				}	
			}
			catch (Exception e)
			{
				// A read failure is only logged. Both lists keep the rows read so far, and the
				// method still returns normally.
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
		// Returns a separate list that holds the same bean objects. Changing a bean shows up in
		// the cache, but adding or removing list entries does not.
		return cList;
	}
	
	public static void deleteCourse(Activity mActivity, CourseBean bean)
	{
		synchronized (courseList)
		{
			// 播放类型 0 视频 1 音频，状态 -1 已删除
			if(bean.getPlayType() == 0){
				// The state is set on the bean itself, so anyone holding this object sees -1 even
				// after it leaves the cache. A playType other than 0 or 1 changes no state and
				// deletes no files, but the row below is still removed.
				bean.setVideoState(-1);
				if (!StringUtils.isEmpty(bean.getVideoPath())) {
					FileUtils.delFolder(bean.getVideoPath());
				}
			}else if(1 == bean.getPlayType()){
				bean.setRadioState(-1);
				if (!StringUtils.isEmpty(bean.getRadioPath())) {
					FileUtils.delFolder(bean.getRadioPath());
				}
			}
			
			Object[] obj = new Object[] {bean.getCourseId(), bean.getPlayType()};
			DataUtils.execSQL(mActivity, Course_Delete_SQL, obj);
			// ArrayList.remove(Object) drops the first element equal to bean, so which entry is
			// removed depends on how CourseBean defines equality.
			getCourseList(mActivity).remove(bean);
		}
	}
	
	public static void upDateRadioState(Activity mActivity , String tmpCourseId , int state)
	{
		// The third argument "1" picks the audio row. upDateVideoState uses "0" to reach the video
		// row of the same course.
		Object[] obj = new Object[] {state,tmpCourseId,"1"};
		DataUtils.execSQL(mActivity, Update_RadioState_SQL, obj);
	}
	
	public static void upDateVideoState(Activity mActivity , String tmpCourseId , int state)
	{
		Object[] obj = new Object[] {state,tmpCourseId,"0"};
		DataUtils.execSQL(mActivity, Update_VideoState_SQL, obj);
	}
	
	public static void upDateVideoDownLoadProgress(Activity mActivity , String tmpCourseId , int downLoadProgress)
	{
		// Progress is bound as a string. Because videoDownProgress is declared INTEGER, SQLite
		// stores numeric text such as "42" as an integer.
		Object[] obj = new Object[] {""+downLoadProgress,tmpCourseId,"0"};
		DataUtils.execSQL(mActivity, Update_VideoDownLoadProgress_SQL, obj);
	}
	
	public static void upDateRadioDownLoadProgress(Activity mActivity , String tmpCourseId , int downLoadProgress)
	{
		Object[] obj = new Object[] {""+downLoadProgress,tmpCourseId,"1"};
		DataUtils.execSQL(mActivity, Update_RadioDownLoadProgress_SQL, obj);
	}
	
	public static boolean getExist(Activity mActivity , String tmpCourseId , String tmpPlayType)
	{
		Cursor mCursor = DataUtils.rawQuery(mActivity, Course_Exist_SQL, tmpCourseId , tmpPlayType);
		boolean exist = true;
		try
		{
			// Only the existence of a first row matters: any match on this courseId and type gives
			// true.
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
			// Any query error is treated as the row not being present.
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
