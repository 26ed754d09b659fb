/*
 * Defines the four local tables and creates any that are missing. detectAndCreateTables checks
 * each table name through DataUtils and runs its create statement only when that table is absent,
 * so a table that already exists keeps the columns it has. initDataBase does that first and then
 * raises the version on DataUtils.moueeDb to 3 if it is lower. The download managers read rows by
 * position, so they depend on the column order in these create statements.
 */
package com.renvavel.slznz.data;

import android.app.Activity;

public class QDataBase
{
	public static final String Q_Table_Name = "table_question";

	public static final String STime_Table_Name = "table_sectionTime";
	
	public static final String VideoParent_Table_Name = "table_video_parent";
	
	public static final String Video_Table_Name = "table_video";
	
	/**
	 * 创建question表sql语句
	 */
	public static final String Q_Tab_Create_SQL = "create table " + Q_Table_Name + "(" +
			"questionOrder INTEGER," +
			"qId TEXT , answer0 TEXT, isAnswer TEXT , myAnswer TEXT , answerStatus TEXT , quesType TEXT" +
			" , sectionId TEXT)";
	
	/**
	 * 创建sectionTime表sql语句
	 */
	public static final String STime_Tab_Create_SQL = "create table " + STime_Table_Name + "(" +
			"sTimeOrder INTEGER," +
			"sectionId TEXT , sectionTime TEXT)";
	
	/**
	 * 创建下载列表父类sql语句
	 */
	public static final String VideoParent_Tab_Create_SQL = "create table " + VideoParent_Table_Name + "(" +
			"parentOrder INTEGER " +
			",parentId TEXT , parentName TEXT , parentPath TEXT , parentProgress INTEGER , parentSize TEXT ," +
			" parentDownSize TEXT , parentState TEXT , parentSumCount INTEGER)";
	
	/**
	 * 创建下载列表子类sql语句
	 */
	public static final String Video_Tab_Create_SQL = "create table " + Video_Table_Name + "(" +
			"mOrder INTEGER , courseId TEXT , parentId TEXT ," +
			"courseType TEXT , courseName TEXT , videoFileSize TEXT , videoDownSize TEXT , videoPath TEXT ," +
			"videoUrl TEXT , videoStatus TEXT , radioFileSize TEXT , radioDownSize TEXT , radioPath TEXT , radioUrl TEXT ," +
			"radioStatus TEXT , videoDownProgress INTEGER , radioDownProgress INTEGER)";
	
	
	/**
	 * 初始化数据库
	 */
	public static void initDataBase(Activity mActivity)
	{
		QDataBase.detectAndCreateTables(mActivity);

		// Skipped when moueeDb is null. A version of 3 or higher is left as it is, so the version
		// is only ever raised.
		if (DataUtils.moueeDb != null && DataUtils.moueeDb.getVersion() < 3)
		{
			DataUtils.moueeDb.setVersion(3);
		}
	}
	
	/**
	 * 检测并创建本地数据库表
	 */
	public static synchronized void detectAndCreateTables(Activity mActivity)
	{
		// Being static synchronized, this method locks QDataBase.class, so two callers cannot both
		// find a table missing and both try to create it. Each table is checked and created on its
		// own, and a failed create is only logged, so the later tables are still tried.
		boolean result = DataUtils.checkTableExists(mActivity, Q_Table_Name);
		if (!result)
		{
			try
			{
				DataUtils.execSQL(mActivity, Q_Tab_Create_SQL);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
			}
		}
		
		boolean sTimeResult = DataUtils.checkTableExists(mActivity, STime_Table_Name);
		if (!sTimeResult)
		{
			try
			{
				DataUtils.execSQL(mActivity, STime_Tab_Create_SQL);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
			}
		}
		
		boolean videoParentResult = DataUtils.checkTableExists(mActivity, VideoParent_Table_Name);
		if (!videoParentResult)
		{
			try
			{
				DataUtils.execSQL(mActivity, VideoParent_Tab_Create_SQL);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
			}
		}
		
		boolean videoResult = DataUtils.checkTableExists(mActivity, Video_Table_Name);
		if (!videoResult)
		{
			try
			{
				DataUtils.execSQL(mActivity, Video_Tab_Create_SQL);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
			}
		}
		
	}
}
