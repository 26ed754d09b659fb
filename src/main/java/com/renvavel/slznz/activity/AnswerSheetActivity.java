/*
 * Shows an answer sheet for one section and lets the user jump to a question. It loads the
 * section's questions from QDataManager and splits them into runs of consecutive questions with
 * the same type. Each run becomes a headed grid, and the grid's tag holds the run's offset in the
 * full list. Tapping a cell turns the grid-local position back into a list index, stores it in the
 * static Constants.SELECT_PAGE and closes the screen. The quiz screen beneath reads that value on
 * resume.
 */
package com.renvavel.slznz.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.AnswerSheetAdapter;
import com.renvavel.slznz.bean.TestQuestionBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.data.QDataManager;
import com.renvavel.slznz.utils.ExamUtil;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetActivity extends ClickBaseActivity {

    private Context mContext;
    private Activity mActivity;

    /**
     * Taken from the "sectionId" extra; ChoiceQuestionActivity fills it with its own questionId.
     */
    private String sectionId;
    private LinearLayout svBox;
    private List<TestQuestionBean> questionBeenList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_sheet_layout);
        mContext = this;
        mActivity = this;
        sectionId = getIntent().getStringExtra("sectionId");

        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView(){
        ImageView img_sheet_back = (ImageView) findViewById(R.id.img_sheet_back);
        img_sheet_back.setOnClickListener(this);
        TextView tv_commitAnswer = (TextView) findViewById(R.id.tv_commitAnswer);
        tv_commitAnswer.setOnClickListener(this);

        svBox = (LinearLayout) findViewById(R.id.sv_box);

        // If the lookup returns null or an empty list, no grids are added and the box stays empty.
        questionBeenList = QDataManager.getQuestionList(mActivity, sectionId);
        int runStart = 0;

        if (questionBeenList != null && questionBeenList.size() > 0){
            String quesType = questionBeenList.get(0).getQuesType();
            // Seeding with the first question's type means the first iteration never closes an
            // empty run.
            int currentType = Integer.parseInt(quesType);
            // index of the question currently being visited
            int index = 0;
            for (TestQuestionBean testQuestion : questionBeenList){
                int currType = Integer.parseInt(testQuestion.getQuesType());
                // When the type changes, the run [runStart, index) is emitted. For example, types
                // 1,1,2,2,2 give groups [0,2) and [2,5). Questions of the same type that are not
                // adjacent end up in separate groups.
                if (currType != currentType){
                    // At this point currentType still holds the type of the run that just ended,
                    // so the heading matches the slice rather than the new question.
                    svBox.addView(getLayout(questionBeenList.subList(runStart, index), runStart, ExamUtil.parseTypeIdToStr(currentType),
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The tag is the run's start offset. For example, in a second
                                    // group tagged 2, tapping its third cell (position 2) selects
                                    // list index 4. If the tag were not an Integer, the index
                                    // would count from 0.
                                    int i = 0;
                                    try {
                                        i = (Integer) parent.getTag();
                                    }catch (ClassCastException e){}
                                    setSelectPage(i + position);
                                }
                            }));
                    // The current type switches only after the finished run has been emitted.
                    currentType = Integer.parseInt(testQuestion.getQuesType());
                    runStart = index;
                }
                index++;
            }

            // The last run is never closed inside the loop. runStart only takes values of index
            // below the list size, so this always holds for a non-empty list.
            if (runStart < questionBeenList.size()){
                svBox.addView(getLayout(questionBeenList.subList(runStart, questionBeenList.size()), runStart, ExamUtil.parseTypeIdToStr(currentType),
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                int i = 0;
                                try {
                                    i = (Integer) parent.getTag();
                                }catch (ClassCastException e){}
                                setSelectPage(i + position);
                            }
                        }));
            }
        }

    }

    private View getLayout(List<TestQuestionBean> questionBeenList, int startPosition, String typeName,
                           AdapterView.OnItemClickListener onItemClickListener){
        View view = View.inflate(this, R.layout.item_answer_box, null);
        MyGridView gv = (MyGridView) view.findViewById(R.id.gv_answer_sheet);
        TextView tv = (TextView) view.findViewById(R.id.tv_exam_type);
        tv.setText(typeName);
        // The tag carries the absolute offset so one listener shape can turn a grid-local position
        // into an index in the full question list.
        gv.setTag(startPosition);
        // The adapter receives the same offset as the tag.
        AnswerSheetAdapter answerBoxAdapter = new AnswerSheetAdapter (this,startPosition);
        answerBoxAdapter.setDatas(questionBeenList);
        answerBoxAdapter.setReport(false);
        // The grid's view id is set to the number of questions in its run.
        gv.setId(questionBeenList.size());
        gv.setAdapter(answerBoxAdapter);
        gv.setOnItemClickListener(onItemClickListener);
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both buttons only close the screen and leave SELECT_PAGE untouched, so the quiz screen
        // keeps its current page.
        switch (id){
            case R.id.img_sheet_back:
                finish();
                break;
            case R.id.tv_commitAnswer:
                finish();
                break;
        }
    }

    /**
     * 选择题目
     * @param position
     */
    private void setSelectPage(int position){
        // The chosen index is left in the static Constants.SELECT_PAGE, which
        // ChoiceQuestionActivity reads when it resumes.
        Constants.SELECT_PAGE = position;
        // Closing returns to the quiz screen, whose onResume picks up the stored index and then
        // resets it.
        finish();

    }
}
