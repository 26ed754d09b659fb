/*
 * Holds app-wide static settings and the server endpoint strings the rest of the app reads.
 * BASE_URL comes from the system property slznz.baseUrl, with a fixed fallback. Every endpoint
 * below is that value joined to a path, so all of them are fixed once, when the class loads. Most
 * endpoints are templates whose %s slots are filled by position, and the order of those slots
 * differs from one template to the next. No field is final, so any code can reassign one at run
 * time.
 */
package com.renvavel.slznz.constant;

import android.os.Environment;

public class Constants
{
	
	/**
	 * Worked out once, at class load, by joining the external storage root to a fixed relative
	 * file name. A later change of storage root does not change this path.
	 */
	public static String picture_temp = Environment.getExternalStorageDirectory().getAbsolutePath() + "/slzn/iconTemp.jpg"; // 相機temp路徑

	public static String local_base_path = "";// 本地资源根目录
	
	public static String QQ_App_ID = ""; // qq应用Key
	
	/**
	 * Starts at -1, which is below every valid list index, so it cannot point at a real question
	 * until some code stores an index here.
	 */
	public static int SELECT_PAGE = -1;//答题卡选中的题目下标
	
	/**
	 * The value is a fixed name string, not the yes/no setting itself.
	 */
	public static String ALLOW_4G = "allow_4g";//是否允许4g网络
	
	public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";//微信应用

	public static String WECHAT_ACTION = "wxpay";//微信支付
	
	public static String LE_YU_URL = "http://chat.looyuoms.com/chat/chat/p.do?c=YOUR_C_ID&f=YOUR_F_ID&g=YOUR_G_ID&refer=APP";// 乐语合作链接
	
	//正式 地址
	
	public static String BASE_URL = System.getProperty("slznz.baseUrl", "http://203.0.113.10:81");// 域名，可由系统属性 slznz.baseUrl 指向别的服务器
	/**
	 * Built at class load from whatever BASE_URL held at that moment. The slznz.baseUrl property
	 * therefore has to be set before Constants is first used. Reassigning BASE_URL later leaves
	 * this URL, and every other URL built from it, unchanged.
	 */
	public static String BASE_RES_URL = BASE_URL + "/uploadFile/";//资源域名

	public static String UPDATE_URL = BASE_URL + "/web/app/version"; // 更新接口

//按章节练习
	public static String Course_All_URL = BASE_URL + "/web/course/all";
	/**
	 * Two slots, filled with courseId first and userId second. Swapping the arguments still gives
	 * a well-formed URL, but it requests the wrong data.
	 */
	public static String Course_List = BASE_URL + "/web/course/getCourseById?courseId=%s&userId=%s";//章节列表
	/**
	 * Filled with knowledgeId first and then userId.
	 */
	public static String Question_Detail_URL = BASE_URL+ "/web/question/questionsByknowledgeId?knowledgeId=%s&userId=%s";
	/**
	 * Four slots, filled in the order userId, id, rightQuestion, wrongQuestion. The template does
	 * not encode anything, so each value goes into the query string exactly as it is passed.
	 */
	public static String AnswerRightWrong_URL =BASE_URL+ "/web/knoledge/addUserKnowledgeInfo?userId=%s&id=%s&rightQuestion=%s&wrongQuestion=%s";
	/**
	 * A complete URL with no slots, so it is used as it stands.
	 */
	public static String Add_UserAnswer_URL=BASE_URL + "/web/userRelated/saveUserAnswer";//添加答题记录

//易错题
	public static String WrongQuestionsList_URL=BASE_URL + "/web/question/rootKnow?userId=%s&versionId=%s";
	/**
	 * Takes userId first and knowledgeId second, which is the reverse of Question_Detail_URL.
	 * Arguments must follow each template's own order, not a common pattern.
	 */
	public static String WrongQuestionsDetail_URL=BASE_URL + "/web/question/wrongQuestionByUser?userId=%s&knowledgeId=%s";

//智能练习
	public static String IntelligentExercise_URL=BASE_URL + "/web/index/smartpractice?courseId=%s";

//每日一题
	public static String Day_OneQuestion_URL=BASE_URL + "/web/index/dailypractice?courseId=%s";

//收藏
	public static String AddCollection_URL =BASE_URL + "/web/question/addUserCollection?userId=%s&questionId=%s";
	/**
	 * Slots are userId and then courseId.
	 */
	public static String GetCollection_URL =BASE_URL + "/web/question/userCollectionKnow?userId=%s&courseId=%s";
	/**
	 * Slots are knowledgeId and then userId, the reverse of the two collection URLs above.
	 */
	public static String CollectionDetail_URL =BASE_URL + "/web/question/collectionQuestionByUser?knowledgeId=%s&userId=%s";

//头像上传
	public static String UPLoadUserIcon_URL=BASE_URL+"/web/userInfo/updateUserIcon";
	
	//短信验证码
	public static String GET_CODE = "";

//是否存在
	public static String HasUser_URL=BASE_URL+"/web/userInfo/hasUser?phone=%s";

//注册
	public static String REGIST = BASE_URL + "/web/userInfo/addUser?phone=%s";

//登录（密码作为 POST 请求体发送）
	public static String LOGIN = BASE_URL + "/web/userInfo/Login?phone=%s";

//用户是否存在密码
	public static String Get_HasPW_URL =BASE_URL + "/web/userInfo/userHasPWD?id=%s";

//获取用户信息
	public static String Get_UserInfo =BASE_URL+ "/web/userInfo/UserInfo?id=%s";

//设置密码（新密码作为 POST 请求体发送）
	public static String Set_PW_URL = BASE_URL +"/web/userInfo/setPWD?id=%s";

//修改用户信息
	public static String UpdateUserInfo_URL=BASE_URL + "/web/userInfo/updateUserInfo?name=%s&sex=%s&region=%s&id=%s";


//获取默认地址
	public static String Get_ShippingAdd_URL = BASE_URL + "/web/userInfo/userDeliveryAddress?userId=%s";

//修改默认地址
	public static String Update_ShippingAdd_URL=BASE_URL + "/web/userInfo/updateDeliveryAddress?userId=%s&consignee=%s&phone=%s&location=%s&deliveryAddress=%s";

//历年真题
	public static String PastYearList_URL=BASE_URL+"/web/index/pastYears/list";

//历年真题练习
	public static String PastYearQuestionList_URL=BASE_URL+"/web/index/pastYearsQues/list?knowId=%s";


//广告列表
	public static String RecommendAd_List_URL=BASE_URL+"/web/res/selectAd?adCode=001";

//推荐课程列表
	public static String CourseRecommend_List_URL=BASE_URL+"/web/index/video/cateRecommendList?treelevel=2&courseId=%s";
	
	
//免费课程列表
	public static String CourseFree_List_URL=BASE_URL+"/web/index/video/cateFreeVideoList?treelevel=2";//免费
	
	

//课程详情列表
	public static String CourseDetail_URL=BASE_URL+"/web/index/video/categoryListByParentId?parentId=%s&treelevel=3";
	

//课程视频资源列表
	public static String CourseResByCate_URL=BASE_URL+"/web/res/selectResByCateId?cateId=%s&userId=%s";
	
	
//首页数据
	public static String HomeData_URL=BASE_URL+"/web/index/indexList";//首页数据
	
//视频观看时长提交
	public static String UpDate_VideoTime_URL=BASE_URL+"/web/res/updateUserRecord?userId=%s&sourceId=%s&watchTime=%s";

//获取直播课程列表
	public static String Get_Live_List_URL=BASE_URL
			+ "/web/mtcloud/courseList?pageNum=%s&pageSize=10";
	
//服务器获取直播accessToken
	public static String Get_Access_Token=BASE_URL
			+ "/web/mtcloud/courseAccess?courseId=%s&userId=%s&userNickName=%s";

//	获取课程的介绍和老师的介绍

	public static String CourseIntroductionAndTeacher=BASE_URL
			+"/web/mtcloud/getpreViewByID?colId=%s&colCate=%s";

//	获取该课程的评论
	public static String Evaluate_List_URL=BASE_URL
			+"/web/mtcloud/feedbackList?courseId=%s&start=0&pageSize=10";
	
//	用户课程评论
	public static String Add_Evaluate_URL=BASE_URL
			+"/web/mtcloud/addfeedback?userId=%s&userName=%s&phone=%s&content=%s&lvCourseId=%s&score=%s";
	// 根据直播课程id获取视频回看课程列表
	public static String Get_Clip_List_URL=BASE_URL
			+ "/web/mtcloud/clipListCourseId?courserId=%s&pageNum=1&pageSize=100";
	// 获取视频回看token
		public static String Get_PlayBack_Token=BASE_URL
				+ "/web/mtcloud/clipAccess?clipid=%s&userId=%s&userNickName=%s&expire=3600";
		
		//获取用户中心信息
		public static String Get_User_Info_URL=BASE_URL
				+ "/web/userInfo/centerIndex?userId=%s&date=%s";
		
		// 修改直播观看记录
		public static String UpDate_StudyTime_URL=BASE_URL
				+ "/web/userInfo/updateStudyTime?id=%s&studyTime=%s";
		
		// 修改直播次数
			public static String Add_Live_Count_URL=BASE_URL
					+ "/web/res/addLiveCount?userId=%s&sourceId=%s";
		

		//微信支付下单
				public static String WxPay_Order_URL=BASE_URL
						+ "/web/pay/wxOrder?userId=%s&itemId=%s";

		//全局搜索
				public static String Search_URL=BASE_URL
						+ "/web/index/search?name=%s&start=0&pageSize=10";
//更新用户积分
				public static String UpDate_UserIntegral_URL=BASE_URL
						+ "/web/userInfo/updateUserIntegral?userId=%s&videoTime=%s&questionNum=%s&liveTime=%s";
//获取用户签到积分列表
				public static String Get_UserIntegralByDay_URL=BASE_URL
						+ "/web/userInfo/userIntegralByDate?userId=%s&date=%s";
//签到
				public static String SignToday_URL=BASE_URL
						+ "/web/userInfo/userTodaySign?userId=%s&date=%s";
//获取用户签到情况
				public static String Get_User_Sign=BASE_URL
						+ "/web/userInfo/getUserSign?userId=%s";

}
