/*
 * Keeps each question's answer state in table_question through DataUtils and reads it back as
 * TestQuestionBean. createNewQuestion appends a row with the next questionOrder, and
 * upDateQuestion rewrites the answer columns of rows with the same qId. Every reader maps rows by
 * column position in readList.
 */
package com.renvavel.slznz.data;

import android.app.Activity;
import android.database.Cursor;

import com.renvavel.slznz.bean.TestQuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores each question and the user's answer to it in table_question, and reads them back.
 */
public class QDataManager
{
	private static String Q_Insert_SQL = "insert into table_question(questionOrder , qId , answer0 , isAnswer ," +
			" myAnswer , answerStatus , quesType , sectionId) values (?,?,?,?,?,?,?,?)";

	private static String Q_MaxOrder_SQL = "select max(questionOrder) from table_question";

	private static String Q_Update_SQL = "update table_question set isAnswer=? , myAnswer=? , answerStatus=? where qId=?";

	private static String Q_Exist_SQL = "select * from table_question where qId=?";

	private static String Q_Answered_SQL = "select * from table_question where qId=? and isAnswer=?";

	private static String Q_Section_SQL = "select * from table_question where sectionId=? order by questionOrder";

	private static String Q_NoSection_SQL = "select * from table_question where sectionId is null order by questionOrder";

	public static void createNewQuestion(Activity mActivity, TestQuestionBean bean)
	{
		// On an empty table max() still yields one row holding NULL, which getInt reads as 0, so
		// the first question gets order 1; with orders 1 to 5 stored, the next is 6.
		int nextOrder = 0;
		Cursor mCursor = DataUtils.rawQuery(mActivity, Q_MaxOrder_SQL);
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
		// Values follow the column order of Q_Insert_SQL; no duplicate check is made here, so
		// inserting the same qId twice stores two rows.
		Object[] obj = new Object[] { nextOrder, bean.getId(), bean.getAnswer0(), bean.getIsAnswer(), bean.getMyAnswer(),
				bean.getAnswerStatus(), bean.getQuesType(), bean.getParentSectionId() };
		DataUtils.execSQL(mActivity, Q_Insert_SQL, obj);
	}

	/**
	 * 保存用户对该题的回答
	 */
	public static void upDateQuestion(Activity mActivity, TestQuestionBean bean)
	{
		Object[] obj = new Object[] { bean.getIsAnswer(), bean.getMyAnswer(), bean.getAnswerStatus(), bean.getId() };
		// Changes every row with this qId; when none is stored it changes nothing and raises no
		// error.
		DataUtils.execSQL(mActivity, Q_Update_SQL, obj);
	}

	public static boolean getQuestionIsExist(Activity mActivity, String qId)
	{
		return !readList(DataUtils.rawQuery(mActivity, Q_Exist_SQL, qId)).isEmpty();
	}

	/**
	 * The stored record of an answered question, or null if the question has not been answered.
	 */
	public static TestQuestionBean getQuestionByID(Activity mActivity, String qId)
	{
		// isAnswer must equal the text "true"; any other value, null included, reads as
		// unanswered.
		List<TestQuestionBean> list = readList(DataUtils.rawQuery(mActivity, Q_Answered_SQL, qId, "true"));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The questions stored for a section, in the order they were stored. Smart practice has no
	 * section id: its questions are stored without one and read back with null.
	 */
	public static List<TestQuestionBean> getQuestionList(Activity mActivity, String sectionId)
	{
		// A null id needs the "is null" query, since "sectionId=?" never matches NULL in SQL.
		return readList(sectionId == null ? DataUtils.rawQuery(mActivity, Q_NoSection_SQL)
				: DataUtils.rawQuery(mActivity, Q_Section_SQL, sectionId));
	}

	private static List<TestQuestionBean> readList(Cursor mCursor)
	{
		List<TestQuestionBean> list = new ArrayList<TestQuestionBean>();
		try
		{
			// Column 0 is questionOrder and is skipped; columns 1 to 7 follow the insert's column
			// order.
			while (mCursor.moveToNext())
			{
				TestQuestionBean bean = new TestQuestionBean();
				bean.setId(mCursor.getString(1));
				bean.setAnswer0(mCursor.getString(2));
				bean.setIsAnswer(mCursor.getString(3));
				bean.setMyAnswer(mCursor.getString(4));
				bean.setAnswerStatus(mCursor.getString(5));
				bean.setQuesType(mCursor.getString(6));
				bean.setParentSectionId(mCursor.getString(7));
				list.add(bean);
			}
		}
		finally
		{
			mCursor.close();
		}
		return list;
	}
}
