/*
 * Runs a timed question session in a ViewPager, with one QuestionDetailFragment per question.
 * onCreate picks a question URL from the intent extras, and initQuestionList fetches the JSON,
 * builds the pages and stores any question not yet held by QDataManager. A Chronometer shows
 * elapsed time. The seconds counted in nowTime are restored from STimeManager on resume, keyed by
 * questionId, and saved back on pause. The answer sheet opens from a button or from a drag past
 * the last page, and its choice comes back through Constants.SELECT_PAGE. Fragments report answers
 * through ChangeData into tempList, which is posted only when the user confirms quitting.
 */
package com.renvavel.slznz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.KCChildViewPagerAdapter;
import com.renvavel.slznz.bean.TestDataBean;
import com.renvavel.slznz.bean.TestQuestionBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.data.QDataManager;
import com.renvavel.slznz.data.STimeManager;
import com.renvavel.slznz.fragment.QuestionDetailFragment;
import com.renvavel.slznz.utils.JSONUtils;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.Utils;
import com.renvavel.slznz.utils.VipUserCache;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceQuestionActivity extends ClickBaseActivity implements QuestionDetailFragment.OnChangeData {

    private ImageView imgChoiceQBack;
    private Chronometer chronometerTimer;
    private ImageView imgQuestionSheet;       //答题卡
    private ImageView imgQuestionCollect;       //收藏
    private ViewPager vpChoiceQuestion;
    private KCChildViewPagerAdapter kcChildViewPagerAdapter;
    private Context mContext;
    private Activity mActivity;
    /**
     * -1 means no page is selected yet. It afterwards tracks the visible page and is the index
     * addCollection uses.
     */
    private int oldPosition = -1;
    private String nowUrl;
    private String questionId;
    private String userId;
    private String questionTitle;
    private String questionNum;
    private List<Fragment> vpData = new ArrayList<>();
    private List<TestQuestionBean> questionBeanList = new ArrayList<>();
    /**
     * Updated by the page listener; a last-page flag and a drag flag together detect a swipe past
     * the end.
     */
    private boolean isLastPage = false;
    private boolean isDragPage = false;
    /**
     * Once cleared, nothing in this class sets it back, so the overscroll opens the sheet at most
     * once per activity instance.
     */
    private boolean canJumpPage = true;     //是否可以跳转到答题卡页面,放置跳转多次
    /**
     * Answers reported by the fragments through ChangeData, kept until the quit dialog posts them.
     */
    private List<TestQuestionBean> tempList = new ArrayList<>();
    /**
     * Elapsed seconds, raised by one on each chronometer tick and used to place the chronometer's
     * base.
     */
    private long nowTime;
    /**
     * Wall-clock time of the latest resume, passed to the study-time upload on pause.
     */
    private long startTime;
    private long endTime;
    private String menuId;
    private String knowId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_questuin_layout);
        mContext = this;
        mActivity = this;
        userId = VipUserCache.getUserId(mContext);
        menuId = getIntent().getStringExtra("menuId");
        knowId = getIntent().getStringExtra("knowId");
        questionId = getIntent().getStringExtra("questionId");
        questionTitle = getIntent().getStringExtra("questionTitle");
        questionNum = getIntent().getStringExtra("questionNum");

        String csType = getIntent().getStringExtra("csType");        //综合预测智能练习
        String csMenuId = getIntent().getStringExtra("csMenuId");        //综合预测智能练习
        String wrongQuestion = getIntent().getStringExtra("wrongQuestion");  //错题本
        String collection = getIntent().getStringExtra("collection");       //收藏
        String yearExamId = getIntent().getStringExtra("yearExamId");     //历年真题
        String yearExamTitle = getIntent().getStringExtra("yearExamTitle");     //历年真题

        initView();
        // The checks run in a fixed order: smart practice needs both csType and csMenuId, then
        // wrong questions, collection, past-year exam, and finally the plain question detail as
        // the fallback.
        if (!StringUtils.isEmpty(csType) && !StringUtils.isEmpty(csMenuId)){
            questionTitle = "智能练习";
            // Smart practice replaces the title, the question count ("15") and menuId with fixed
            // or csMenuId values.
            questionNum = "15";
            menuId = csMenuId;
            nowUrl = String.format(Constants.IntelligentExercise_URL, csMenuId);
        }else if (!StringUtils.isEmpty(wrongQuestion)){        //错题本
            nowUrl = String.format(Constants.WrongQuestionsDetail_URL, userId, questionId);
        }else if (!StringUtils.isEmpty(collection)){        //收藏
            nowUrl = String.format(Constants.CollectionDetail_URL, questionId, userId);
        }else if (!StringUtils.isEmpty(yearExamId)){           //历年真题
           // For a past-year exam its id takes the place of questionId. The timer record, the
           // answer sheet's sectionId and each stored question's parent section id then all use
           // the exam id.
           questionId = yearExamId;
           questionTitle = yearExamTitle;
            nowUrl = String.format(Constants.PastYearQuestionList_URL,yearExamId);
        }else {
            nowUrl = String.format(Constants.Question_Detail_URL, questionId, userId);
        }

        if (!StringUtils.isEmpty(nowUrl)){
            initQuestionList(nowUrl);
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved record for this session, if any, gives back the seconds counted before.
        TestDataBean.ChildTestData sTimeById = STimeManager.getSTimeByID(mActivity, questionId);
        chronometerTimer.start();
        if (sTimeById != null){
            String cTime = sTimeById.getcTime();
            try {
                nowTime = Long.parseLong(cTime);
                // The base is moved back by the stored seconds so the display continues from
                // there. For example, a stored "90" makes the chronometer show 01:30. A value that
                // does not parse is only logged, and nowTime keeps its in-memory count.
                chronometerTimer.setBase(SystemClock.elapsedRealtime() - nowTime * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Marks the start of this visible period for the study-time upload in onPause.
        startTime = System.currentTimeMillis();
        // A tap in the answer sheet leaves its index in SELECT_PAGE; -1 means it closed without one.
        if (Constants.SELECT_PAGE >= 0 && Constants.SELECT_PAGE < vpData.size()) {
            setSelected(Constants.SELECT_PAGE);
        }
        Constants.SELECT_PAGE = -1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        TestDataBean testDataBean = new TestDataBean();
        TestDataBean.ChildTestData childTestData = testDataBean.new ChildTestData();
        childTestData.setId(questionId);
        // The record is saved with two seconds less than the counter. For example, nowTime 120 is
        // stored as "118".
        childTestData.setcTime((nowTime - 2)+"");
        STimeManager.createNewSTime(mActivity, childTestData);

        // Sends the study time for the period that began at startTime.
        Utils.upLoadStudyTime(userId, startTime);
        chronometerTimer.stop();
    }

    private void initView(){
        imgChoiceQBack = (ImageView) findViewById(R.id.img_choiceQ_back);
        imgChoiceQBack.setOnClickListener(this);
        chronometerTimer = (Chronometer) findViewById(R.id.chronometer_timer);
        imgQuestionSheet = (ImageView) findViewById(R.id.img_questionSheet);
        imgQuestionSheet.setOnClickListener(this);
        imgQuestionCollect = (ImageView) findViewById(R.id.img_questionCollect);
        imgQuestionCollect.setOnClickListener(this);

        vpChoiceQuestion = (ViewPager) findViewById(R.id.vp_choice_question);
        vpChoiceQuestion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The last page is the one whose index equals questionBeanList.size() - 1.
                isLastPage = position == questionBeanList.size()-1;

                // The sheet opens only when the user is dragging on the last page and the pixel
                // offset is zero. Here that means pulling past the end, since there is no further
                // page to scroll toward.
                if (isLastPage && isDragPage && positionOffsetPixels==0 && canJumpPage){        //滑到最后一页时，打开答题卡界面
                    canJumpPage = false;
                    Intent intent = new Intent(mContext, AnswerSheetActivity.class);
                    // The answer sheet loads its questions by this id, which is the same id used
                    // as parent section id when the questions are stored below.
                    intent.putExtra("sectionId", questionId);
                    startActivity(intent);
                }
            }

            @Override
            public void onPageSelected(int position) {
                isLastPage = position == questionBeanList.size()-1;
                setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {            //是否拖动
                // Only the dragging state counts. Settling or idle clears the flag, so
                // programmatic page changes do not open the sheet.
                isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });

        //chronometer设置计时器的监听
        chronometerTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The ticks drive the saved time, so nowTime advances only while the chronometer
                // runs between onResume and onPause.
                nowTime++;
            }
        });
    }

    /**
     * 初始化 题目数据
     */
    private void initQuestionList(String nowUrl) {
        // The loading dialog is closed in both the error and the response callbacks.
        LoadingDialog.isLoading(mContext);
        OkHttpUtils.get().url(nowUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                LoadingDialog.finishLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.finishLoading();
                // An empty response leaves the pager without an adapter, so no pages appear.
                if (StringUtils.isEmpty(response)){
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");

                    // If the "data" array is missing or malformed, a JSONException is thrown, only
                    // its stack trace is printed, and no pages are built.
                    JSONArray array = object.getJSONArray("data");
                    List<TestQuestionBean> questionBeen = JSON.parseArray(array.toString(), TestQuestionBean.class);

                    if (questionBeen != null && questionBeen.size() > 0){
                        // New questions are appended to the existing list, while the fragment list
                        // is cleared and rebuilt for the whole list, so pages and questions stay
                        // index-aligned.
                        questionBeanList.addAll(questionBeen);
                        vpData.clear();

                        int length = questionBeanList.size();
                        for (int i = 0; i < length; i++) {
                            QuestionDetailFragment questionDetailFragment = new QuestionDetailFragment();

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("questionBean", questionBeanList.get(i));
                            bundle.putString("menuId", menuId);
                            bundle.putString("knowId", knowId);
                            bundle.putString("sectionId", questionId);
                            bundle.putString("questionNum", questionNum);
                            bundle.putString("questionTitle", questionTitle);
                            // The page number handed to the fragment is 1-based, so the first
                            // question gets "1".
                            bundle.putString("nowPosition", (i+1)+"");
                            questionDetailFragment.setArguments(bundle);
                            vpData.add(questionDetailFragment);

                            // The parent section id is set before the existence check so a newly
                            // stored question carries it; questions already stored are not written
                            // again.
                            questionBeanList.get(i).setParentSectionId(questionId);
                            boolean isExist = QDataManager.getQuestionIsExist(mActivity, questionBeanList.get(i).getId());


                            if (!isExist){
                                QDataManager.createNewQuestion(mActivity, questionBeanList.get(i));
                            }
                        }

                        kcChildViewPagerAdapter = new KCChildViewPagerAdapter(getSupportFragmentManager(), vpData);
                        vpChoiceQuestion.setAdapter(kcChildViewPagerAdapter);
                        // Since oldPosition starts at -1, this call sets the first page as current
                        // and records 0 as the selected index.
                        setSelected(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 设置viewpager
     *
     * @param position
     */
    private void setSelected(int position) {
        // Skipping an unchanged position avoids a repeated setCurrentItem. Calls from
        // onPageSelected still keep oldPosition in step with the visible page.
        if (oldPosition != position) {
            oldPosition = position;
            vpChoiceQuestion.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.img_choiceQ_back:
                showQuitDialog();

                break;
            case R.id.img_questionSheet:
                Intent intent = new Intent(mContext, AnswerSheetActivity.class);
                intent.putExtra("sectionId", questionId);
                startActivity(intent);
                break;
            case R.id.img_questionCollect:
                addCollection();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed to the same quit dialog as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            showQuitDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自定义dialog
     */
    private void showQuitDialog(){
        final Dialog dialog = new Dialog(mContext, R.style.Translucent_Dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_quit_layout, null);
        dialog.setContentView(view);
        dialog.show();

        TextView tv_quit_cancel = (TextView)view.findViewById(R.id.tv_quit_cancel);
        TextView tv_quit_sure = (TextView)view.findViewById(R.id.tv_quit_sure);

        tv_quit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_quit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answers are posted, and the integral update made, only if at least one was
                // reported. The integral call receives the answer count as a string, for example
                // "3" for three answers.
                if (tempList != null && tempList.size()>0){
                    postAnswerList();
                    Utils.upDateUserIntegral(mContext, userId, 0, 0, (tempList.size()+""));

                }
                // finish runs right after the asynchronous post is queued, without waiting for its
                // result.
                finish();
            }
        });
    }

    /**
     * 添加到个人收藏
     */
    private void addCollection() {
        // no question is shown yet
        if (oldPosition < 0 || oldPosition >= questionBeanList.size()) {
            return;
        }
        // The id of the question on the page currently selected.
        String tempId = questionBeanList.get(oldPosition).getId();

        String nowCollectionUrl = String.format(Constants.AddCollection_URL, userId, tempId);
        OkHttpUtils.get().url(nowCollectionUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info","eee="+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        boolean status = object.getBoolean("status");

                        // A success toast appears only when "status" is true; a false status or a
                        // parse error gives no feedback.
                        if (status) {
                            AppUtils.showToast(mContext, "收藏成功");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 监听传值过来的数据
     * @param testQuestionBean
     */
    @Override
    public void ChangeData(TestQuestionBean testQuestionBean) {
        // Each call appends without checking whether the same question was already reported.
        tempList.add(testQuestionBean);
    }

    /**
     * 提交答案
     */
    private void postAnswerList() {
        // The payload combines the user, menu, know and section ids with every collected answer.
        String userAnswerJson = JSONUtils.getUserAnswerJson(userId, menuId, knowId, questionId, tempList);
        // The body is sent as a string; the response is ignored and a failure is only logged.
        OkHttpUtils.postString().url(Constants.Add_UserAnswer_URL).content(userAnswerJson).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info","eee222222="+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });

    }
}
