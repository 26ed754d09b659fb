/*
 * Shows one exam question from the TestQuestionBean passed in the arguments, lets the user answer
 * it in the layout picked by its numeric type (1 single choice, 2 multiple choice, 3 indefinite
 * choice, 4 case, 5 short answer, 6 discussion), then reveals the correct answer and the
 * description. onAttach casts the host to OnChangeData, onCreate reads the arguments, and
 * onCreateView runs initView before loadQuestionData, because loading needs the views and adapters
 * that initView creates. loadQuestionData rebuilds choiceList and editBeanList, which back the
 * list adapters, and calls setResult to replay an answer already saved locally. Each submit path
 * marks the bean answered, saves it through QDataManager.upDateQuestion and passes it to the host
 * through ChangeData.
 */
package com.renvavel.slznz.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.ChoiceListAdapter;
import com.renvavel.slznz.bean.ChoiceOptionBean;
import com.renvavel.slznz.bean.DiscussEditBean;
import com.renvavel.slznz.bean.TestQuestionBean;
import com.renvavel.slznz.data.QDataManager;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.VipUserCache;
import com.telreno.mylibrary.views.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：试题的详细解析<br>
 */

public class QuestionDetailFragment extends Fragment {
    /**
     * Set in onAttach and used for the adapters and the user-id lookup, so it is non-null only
     * from attach onward.
     */
    private Context mContext;
    private TextView tvSectionName, tvTotalNum, tvNowQuestionNum, tvQuestionTitle;//tvNowQuestionNum：当前第几题
    private MyListView listViewAnswer;
    /**
     * isShow caches the last visibility hint; isFirst is cleared by loadQuestionData; isInit turns
     * true once the views exist, after which isCanLoadData may load.
     */
    private boolean isShow = false;
    private boolean isFirst = true;
    private boolean isInit = false;
    /**
     * Backs both ChoiceListAdapter instances, so a status written for the single list or the
     * multiple list is the one the other adapter shows too. Status strings used here: "0" correct,
     * "1" wrong, "2" not chosen, "4" tapped in multiple choice.
     */
    private List<ChoiceOptionBean> choiceList = new ArrayList<>();
    private ChoiceListAdapter choiceListAdapter;
    private EditText etSAnswer;
    private TextView tvCheckAnalysis;
    private TextView tvCorrectAnswer;
    private TextView tvYourAnswer;
    private LinearLayout llAnalysis;//解析布局
    private TextView tvQuestionAnalysis;//试题解析
    private RelativeLayout rlCorrectAnswer;
    /**
     * The host activity cast in onAttach; every submit handler hands it the updated bean.
     */
    public OnChangeData changeData;
    private ChoiceListAdapter mChoiceAdapter;
    private TextView tvMCheckAnalysis;//多选题
    private String questionNum;//试卷总题数
    /**
     * Counts taps on the multiple-choice list, skipping a tap on the same row as the previous tap:
     * taps A, A, B count 2, while A, B, A count 3.
     */
    private int mulCheckNum;//多选题选择了几次
    private int oldMulCheck = -1;
    private TextView tvDiscussCheckAnalysis;//讨论题提交按钮
    private DiscussAnswerListAdapter answerListAdapter;//讨论题回答内容
    /**
     * One entry per discussion blank, created from the bean's count, edited through
     * DiscussAnswerListAdapter and joined with commas on submit.
     */
    private List<DiscussEditBean> editBeanList = new ArrayList<>();
    private MyListView listViewDiscussAnswer;
    private MyListView lv_multipleAnswer;

    private String sectionId;//sectionId:试卷id knowId:知识点id
    private String knowId;//sectionId:试卷id knowId:知识点id
    private String menuId;//知识点二级类目ID
    private String questionTitle;
    private TestQuestionBean questionBean;
    /**
     * Parsed from the bean's question type in initView; it stays 0 when that is empty, and then
     * the switch shows no answer layout.
     */
    private int intType;

    private String userId;
    private String nowPosition;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast throws ClassCastException when the host does not implement OnChangeData.
        changeData = (OnChangeData) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys read here must match those used by whoever builds the arguments; missing string
        // keys come back null and show as the text "null" in the header.
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionBean = (TestQuestionBean) bundle.getSerializable("questionBean");
            menuId = bundle.getString("menuId");
            knowId = bundle.getString("knowId");
            sectionId = bundle.getString("sectionId");
            questionNum = bundle.getString("questionNum");
            questionTitle = bundle.getString("questionTitle");
            nowPosition = bundle.getString("nowPosition");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied from
        // a container.
        View view = inflater.inflate(R.layout.fragment_question_detail_layout, null);
        userId = VipUserCache.getUserId(mContext);
        initView(view);
        // isInit must be true before loadQuestionData so a later visibility callback passes
        // isCanLoadData's first check.
        isInit = true;
        loadQuestionData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The visibility hint can arrive before onCreateView, so the load is routed through
     * isCanLoadData, which ignores calls until the views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * Loads only when the views are built, the fragment is visible, and no load has run yet;
     * loadQuestionData clears isFirst.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        } else {
            isShow = getUserVisibleHint();
            if (isShow && isFirst) {
                loadQuestionData();
            } else {
                return;
            }
        }
    }

    /**
     * void: 初始化控件
     */
    private void initView(View view) {
        // questionBean comes from the arguments and must be set here; a question type that is not
        // numeric makes parseInt throw NumberFormatException.
        String quesType = questionBean.getQuesType();
        String material = questionBean.getMaterial();
        if (!StringUtils.isEmpty(quesType)) {
            intType = Integer.parseInt(quesType);
        }

        //1。主体标题部分（每题共有）
        tvSectionName = (TextView) view.findViewById(R.id.tv_sectionName);
        tvTotalNum = (TextView) view.findViewById(R.id.tv_totalNum);
        tvNowQuestionNum = (TextView) view.findViewById(R.id.tv_nowQuestionNum);

        //2。试题材料部分（每题共有）
        RelativeLayout rl_answerStuff = (RelativeLayout) view.findViewById(R.id.rl_answerStuff);
        TextView tv_AnswerStuffContent = (TextView) view.findViewById(R.id.tv_AnswerStuffContent);
        if (!StringUtils.isEmpty(material)) {
            rl_answerStuff.setVisibility(View.VISIBLE);
            tv_AnswerStuffContent.setText(material);
        } else {
            rl_answerStuff.setVisibility(View.GONE);
        }

        //3。解析及答案布局部分（每题共有）
        rlCorrectAnswer = (RelativeLayout) view.findViewById(R.id.rl_correctAnswer);

        //4。试题标题（每题共有）
        tvQuestionTitle = (TextView) view.findViewById(R.id.tv_questionTitle);
        //题目选择部分
        listViewAnswer = (MyListView) view.findViewById(R.id.listView_answer);

        //5。刷新数据
        tvSectionName.setText(questionTitle);
        // The total is shown after a slash, so questionNum "20" and nowPosition "3" read as 3 /20
        // across the two views.
        tvTotalNum.setText("/" + questionNum);
        tvNowQuestionNum.setText(nowPosition);

        RelativeLayout rl_detail_top = (RelativeLayout) view.findViewById(R.id.rl_detail_top);
        LinearLayout ll_questionDetail = (LinearLayout) view.findViewById(R.id.ll_questionDetail);

        // These two titles change the header: the first hides the top bar, the second hides the
        // question detail block; any other title keeps both.
        if ("每日一题".equals(questionTitle)) {
            rl_detail_top.setVisibility(View.GONE);
        } else if ("每日一题2".equals(questionTitle)) {
            ll_questionDetail.setVisibility(View.GONE);
        }

        // Attached while choiceList is still empty; loadQuestionData fills it and notifies this
        // adapter.
        choiceListAdapter = new ChoiceListAdapter(mContext, choiceList);
        listViewAnswer.setAdapter(choiceListAdapter);

        // Single-choice tap: an option whose content starts with the answer text is marked
        // correct, the tapped wrong option red, the rest unchosen. With answer "B" and a tap on
        // index 0 ("A. ..."), index 0 becomes "1", index 1 becomes "0", the others "2", and
        // isCorrect stays false.
        listViewAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                boolean isCorrect = false;
                for (int j = 0; j < choiceList.size(); j++) {
                    ChoiceOptionBean optionBean = choiceList.get(j);
                    String choice = optionBean.getContent();
                    if (!StringUtils.isEmpty(choice)) {
                        if (choice.startsWith(questionBean.getAnswer0())) {
                            //0表示按钮和字体为准确答案LightGreen
                            optionBean.setStatus("0");
                            if (i == j) {
                                isCorrect = true;
                            }
                        } else {
                            //1表示按钮和字体为用户选择错误的答案red
                            if (i == j) {
                                optionBean.setStatus("1");
                            } else {//2表示按钮为未选，字体为白色
                                optionBean.setStatus("2");
                            }
                        }
                    } else {
                        // An option with empty content is marked "1" whatever was tapped.
                        optionBean.setStatus("1");
                    }
                }
                // Disabling the list makes the first tap final; the same bean is not re-marked by
                // later taps.
                listViewAnswer.setEnabled(false);
                choiceListAdapter.notifyDataSetChanged();
                llAnalysis.setVisibility(View.VISIBLE);
                // The prefix "正确答案 " is five characters, so span 5..6 colours just the first
                // character of the answer; with answer "B" the B turns green.
                SpannableString mspCorrect = new SpannableString("正确答案 " + questionBean.getAnswer0());
                mspCorrect.setSpan(new ForegroundColorSpan(Color.GREEN), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCorrectAnswer.setText(mspCorrect);
                // The recorded answer is the first character of the tapped option, for example "A"
                // from "A. ...".
                String myAnswer = null;
                if (!StringUtils.isEmpty(choiceList.get(i).getContent())) {
                    myAnswer = choiceList.get(i).getContent().substring(0, 1);
                }
                SpannableString mspYour = new SpannableString("我的答案 " + myAnswer);
                if (isCorrect) {
                    mspYour.setSpan(new ForegroundColorSpan(Color.GREEN), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    mspYour.setSpan(new ForegroundColorSpan(Color.RED), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvYourAnswer.setText(mspYour);
                tvQuestionAnalysis.setText(questionBean.getDescription());
                //本地保存错题
                questionBean.setIsAnswer("true");
                questionBean.setMyAnswer(myAnswer);
                // Stores the tapped index as text, for example "0"; multiple-choice submits store
                // tapped indexes the same way, with commas.
                questionBean.setAnswerList(i + "");
                if (isCorrect) {
                    questionBean.setAnswerStatus("1");//对
                } else {
                    questionBean.setAnswerStatus("0");//错
                }
                // The bean is saved first and then the same instance goes to the host, so the host
                // sees the answer fields set above.
                QDataManager.upDateQuestion(QuestionDetailFragment.this.getActivity(), questionBean);
                changeData.ChangeData(questionBean);
            }
        });

        LinearLayout ll_singleChoice = (LinearLayout) view.findViewById(R.id.ll_singleChoice);
        llAnalysis = (LinearLayout) view.findViewById(R.id.ll_analysis);
        tvCorrectAnswer = (TextView) view.findViewById(R.id.tv_correctAnswer);
        tvYourAnswer = (TextView) view.findViewById(R.id.tv_yourAnswer);
        tvQuestionAnalysis = (TextView) view.findViewById(R.id.tv_questionAnalysis);

        LinearLayout ll_shortAnswer = (LinearLayout) view.findViewById(R.id.ll_shortAnswer);
        TextView tv_sAnswerType = (TextView) view.findViewById(R.id.tv_sAnswerType);
        TextView tv_sAnswerTitle = (TextView) view.findViewById(R.id.tv_sAnswerTitle);
        etSAnswer = (EditText) view.findViewById(R.id.et_sAnswer);
        tvCheckAnalysis = (TextView) view.findViewById(R.id.tv_checkAnalysis);//提交按钮

        // Case and short-answer submit: there is no answer key to compare, so the correct-answer
        // row is hidden and no answer status is written; the typed text becomes the answer.
        tvCheckAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llAnalysis.setVisibility(View.VISIBLE);
                tvQuestionAnalysis.setText(questionBean.getDescription());
                // Clicks on the submit button are turned off after the first press.
                tvCheckAnalysis.setClickable(false);
                String mySAnswer = etSAnswer.getText().toString();//简答题解析
                rlCorrectAnswer.setVisibility(View.GONE);

                //本地保存错题
                questionBean.setIsAnswer("true");
                questionBean.setMyAnswer(mySAnswer);
                QDataManager.upDateQuestion(getActivity(), questionBean);

                questionBean.setAnswerList(mySAnswer);
                changeData.ChangeData(questionBean);
            }
        });

        LinearLayout ll_discuss_layout = (LinearLayout) view.findViewById(R.id.ll_discuss_layout);
        final TextView tv_discussAnswerTitle = (TextView) view.findViewById(R.id.tv_discussAnswerTitle);
        tvDiscussCheckAnalysis = (TextView) view.findViewById(R.id.tv_discussCheckAnalysis);
        listViewDiscussAnswer = (MyListView) view.findViewById(R.id.listView_discussAnswer);
        answerListAdapter = new DiscussAnswerListAdapter(mContext, editBeanList);
        listViewDiscussAnswer.setAdapter(answerListAdapter);

        tvDiscussCheckAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llAnalysis.setVisibility(View.VISIBLE);
                tvQuestionAnalysis.setText(questionBean.getDescription());
                rlCorrectAnswer.setVisibility(View.GONE);
                tvDiscussCheckAnalysis.setClickable(false);

                // Joins the blanks with a trailing comma each, writing a space for an empty blank:
                // blanks "x", "", "y" give "x, ,y,". setResult splits this on commas to refill the
                // blanks.
                StringBuffer disMyAnswer = new StringBuffer();
                for (int i = 0; i < editBeanList.size(); i++) {
                    DiscussEditBean editBean = editBeanList.get(i);
                    if (editBean != null) {
                        String content = editBean.getContent();
                        if (!StringUtils.isEmpty(content)) {
                            disMyAnswer.append(content + ",");
                        } else {
                            disMyAnswer.append(" ,");
                        }
                    }
                    // Every blank is locked after submit; the adapter picks this up on the notify
                    // below and disables its EditText.
                    editBeanList.get(i).setEditable(false);
                }
                answerListAdapter.notifyDataSetChanged();
                //本地保存错题
                questionBean.setIsAnswer("true");
                questionBean.setMyAnswer(disMyAnswer.toString());
                QDataManager.upDateQuestion(getActivity(), questionBean);
                questionBean.setAnswerList(disMyAnswer.toString());
                changeData.ChangeData(questionBean);
            }
        });

        LinearLayout ll_multipleChoice = (LinearLayout) view.findViewById(R.id.ll_multipleChoice);
        TextView tv_mChoiceType = (TextView) view.findViewById(R.id.tv_mChoiceType);
        TextView tv_mChoiceTitle = (TextView) view.findViewById(R.id.tv_mChoiceTitle);
        tvMCheckAnalysis = (TextView) view.findViewById(R.id.tv_mCheckAnalysis);
        // Multiple and indefinite choice submit: builds the user's letters from rows with status
        // "4", re-marks every row against the answer, then saves and notifies as the single-choice
        // path does.
        tvMCheckAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llAnalysis.setVisibility(View.VISIBLE);
                tvQuestionAnalysis.setText(questionBean.getDescription());//多选题解析
                StringBuffer mulAnswer = new StringBuffer();
                for (int j = 0; j < choiceList.size(); j++) {
                    // Status "4" marks an option the user tapped. Letters are collected in list
                    // order, not tap order: tapping D, A, C gives "ACD". An empty option has none.
                    if ("4".equals(choiceList.get(j).getStatus()) && !StringUtils.isEmpty(choiceList.get(j).getContent())) {
                        String choice = choiceList.get(j).getContent();
                        mulAnswer.append(choice.substring(0, 1));
                    }
                }
                for (int j = 0; j < choiceList.size(); j++) {
                    ChoiceOptionBean optionBean = choiceList.get(j);
                    String choice = optionBean.getContent();//ABCD
                    if (!StringUtils.isEmpty(choice)) {
                        String firstChar = choice.substring(0, 1);//A  //"ABC"是否包含"A"
                        // The option's first letter is checked against the answer text and its
                        // lower-case form. With answer "AC", rows A and C become "0", a tapped B
                        // becomes "1" and an untapped D becomes "2".
                        if (questionBean.getAnswer0().toLowerCase().contains(firstChar) || questionBean.getAnswer0().contains(firstChar)) {
                            //0表示按钮和字体为准确答案LightGreen
                            optionBean.setStatus("0");
                        } else {
                            //1表示按钮错误
                            if ("4".equals(optionBean.getStatus())) {
                                optionBean.setStatus("1");
                            } else {//2表示按钮为未选
                                optionBean.setStatus("2");
                            }
                        }
                    } else {
                        /**
                         * 因为choiceList可能为0时，choice0 choice1点击校验时做判断
                         */
                        optionBean.setStatus("1");
                    }
                }
                // Statuses are rewritten before the notify, so the tapped marker "4" is replaced
                // on every row with content.
                mChoiceAdapter.notifyDataSetChanged();
                lv_multipleAnswer.setEnabled(false);
                tvMCheckAnalysis.setClickable(false);
                rlCorrectAnswer.setVisibility(View.VISIBLE);
                SpannableString mspCorrect = new SpannableString("正确答案 " + questionBean.getAnswer0());
                // Here the green span covers the whole answer: answer "AC" colours characters 5 to
                // 7.
                mspCorrect.setSpan(new ForegroundColorSpan(Color.GREEN), 5, 5 + questionBean.getAnswer0().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCorrectAnswer.setText(mspCorrect);
                SpannableString mspYour = new SpannableString("我的答案 " + mulAnswer.toString());
                //截取获取第几位数
                int start = "我的答案 ".length();
                int number = mulAnswer.toString().length();
                // The user's letters are green only when they equal the answer text exactly; since
                // letters follow list order, taps C then A still give "AC" and match "AC".
                mspYour.setSpan(new ForegroundColorSpan(questionBean.getAnswer0().equals(mulAnswer.toString()) ? Color.GREEN : Color.RED), start, start + number, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvYourAnswer.setText(mspYour);
                //本地保存错题
                questionBean.setIsAnswer("true");
                questionBean.setMyAnswer(mulAnswer.toString());
                if (questionBean.getAnswer0().equals(mulAnswer.toString())) {
                    questionBean.setAnswerStatus("1");//对
                } else {
                    questionBean.setAnswerStatus("0");//错
                }
                QDataManager.upDateQuestion(getActivity(), questionBean);
                // Stores tapped row indexes in tap order with a trailing comma each, for example
                // "2,0," for taps on C then A; repeated taps are appended again.
                questionBean.setAnswerList(mulAnswerList.toString());

                changeData.ChangeData(questionBean);
            }
        });

        // Assigned after the submit listener is set up, which is fine because that listener reads
        // the field only when clicked.
        lv_multipleAnswer = (MyListView) view.findViewById(R.id.lv_multipleAnswer);
        mChoiceAdapter = new ChoiceListAdapter(mContext, choiceList);
        lv_multipleAnswer.setAdapter(mChoiceAdapter);
        lv_multipleAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap only sets the tapped marker; tapping a marked row again leaves it marked.
                choiceList.get(i).setStatus("4");//多选
                mChoiceAdapter.notifyDataSetChanged();
                if (oldMulCheck != i) {
                    mulCheckNum++;
                    oldMulCheck = i;
                }
                // Type 2 shows the submit button after two counted taps; type 3 shows it after the
                // first tap.
                if (intType == 2) {//多选
                    if (mulCheckNum >= 2) {
                        tvMCheckAnalysis.setVisibility(View.VISIBLE);
                    }
                } else if (intType == 3) {//不定项
                    tvMCheckAnalysis.setVisibility(View.VISIBLE);
                }
                mulAnswerList.append(i + ",");
            }
        });

        // All four answer layouts are hidden first and one is shown by type, so a type outside 1
        // to 6 leaves none visible.
        ll_singleChoice.setVisibility(View.GONE);
        ll_multipleChoice.setVisibility(View.GONE);
        ll_shortAnswer.setVisibility(View.GONE);
        ll_discuss_layout.setVisibility(View.GONE);
        switch (intType) {
            case 1://单选题
                ll_singleChoice.setVisibility(View.VISIBLE);
                break;
            case 2://多选题
                ll_multipleChoice.setVisibility(View.VISIBLE);
                tv_mChoiceType.setText("多选题");
                tv_mChoiceTitle.setText(questionBean.getTitle());
                break;
            case 3://不定项
                ll_multipleChoice.setVisibility(View.VISIBLE);
                tv_mChoiceType.setText("不定项选择");
                tv_mChoiceTitle.setText(questionBean.getTitle());
                break;
            case 4://案例题
                ll_shortAnswer.setVisibility(View.VISIBLE);
                tv_sAnswerType.setText("案例题");
                tv_sAnswerTitle.setText(questionBean.getTitle());
                break;
            case 5://简答题
                ll_shortAnswer.setVisibility(View.VISIBLE);
                tv_sAnswerType.setText("简答题");
                tv_sAnswerTitle.setText(questionBean.getTitle());
                break;
            case 6://讨论题
                ll_discuss_layout.setVisibility(View.VISIBLE);
                tv_discussAnswerTitle.setText(questionBean.getTitle());
                break;
            default:
                break;
        }
    }

    private void postAnswer(List<TestQuestionBean> datas) {
    }

    /**
     * Rebuilds the options from the bean and clears isFirst so isCanLoadData will not load again.
     * Four options are added every time; a count of 5 adds a fifth and 6 adds a fifth and sixth,
     * while any other count leaves four.
     */
    private void loadQuestionData() {
        isFirst = false;
        tvQuestionTitle.setText(questionBean.getTitle());

        //单选题 选项内容全部添加进去
        choiceList.clear();
        ChoiceOptionBean optionBean0 = new ChoiceOptionBean();
        optionBean0.setContent(questionBean.getChoice0());
        optionBean0.setStatus("2");
        ChoiceOptionBean optionBean1 = new ChoiceOptionBean();
        optionBean1.setContent(questionBean.getChoice1());
        optionBean1.setStatus("2");
        ChoiceOptionBean optionBean2 = new ChoiceOptionBean();
        optionBean2.setContent(questionBean.getChoice2());
        optionBean2.setStatus("2");
        ChoiceOptionBean optionBean3 = new ChoiceOptionBean();
        optionBean3.setContent(questionBean.getChoice3());
        optionBean3.setStatus("2");
        choiceList.add(optionBean0);
        choiceList.add(optionBean1);
        choiceList.add(optionBean2);
        choiceList.add(optionBean3);

        // The same count field also sets the number of discussion blanks below; a value that is
        // not numeric makes parseInt throw.
        String count = questionBean.getCount();
        if (!StringUtils.isEmpty(count)) {
            int countNum = Integer.parseInt(count);
            if (countNum == 5) {
                ChoiceOptionBean optionBean4 = new ChoiceOptionBean();
                optionBean4.setContent(questionBean.getChoice4());
                optionBean4.setStatus("2");
                choiceList.add(optionBean4);
            } else if (countNum == 6) {
                ChoiceOptionBean optionBean4 = new ChoiceOptionBean();
                optionBean4.setContent(questionBean.getChoice4());
                optionBean4.setStatus("2");
                choiceList.add(optionBean4);
                ChoiceOptionBean optionBean5 = new ChoiceOptionBean();
                optionBean5.setContent(questionBean.getChoice5());
                optionBean5.setStatus("2");
                choiceList.add(optionBean5);
            }
        }
        choiceListAdapter.notifyDataSetChanged();

        //讨论题判读问题回答填空数具体QAData.count填空个数, editable控制用户所填答案
        String disCount = questionBean.getCount();
        editBeanList.clear();
        if (!StringUtils.isEmpty(disCount)) {
            int countNum = Integer.parseInt(disCount);
            for (int i = 0; i < countNum; i++) {
                DiscussEditBean editBean = new DiscussEditBean();
                editBean.setContent("");
                editBean.setEditable(true);
                editBeanList.add(editBean);
            }
        }
        answerListAdapter.notifyDataSetChanged();
        // A locally saved copy of this question, looked up by id, means it was already answered,
        // and setResult replays that answer over the fresh defaults.
        TestQuestionBean localBean = QDataManager.getQuestionByID(getActivity(), questionBean.getId());
        if (localBean != null) {
            setResult(localBean);
        }
    }

    /**
     * 从本地获取是否回答本题的结果集
     *
     * @param localBean
     */
    private void setResult(TestQuestionBean localBean) {
        // Replays a saved answer by type: single choice matches options with startsWith on the
        // saved letter, multiple choice checks each option letter against the saved letters, and
        // the text types refill their inputs and lock them. The correct-answer row is shown first
        // and hidden again for types 4 to 6.
        String myAnswer = localBean.getMyAnswer();
        rlCorrectAnswer.setVisibility(View.VISIBLE);

        //根据type判断题型
        if (intType == 1) {//单选题
            boolean isCorrect = false;
            // Mirrors the tap handler but compares content with the saved letter instead of the
            // tapped index; with answer "B" and saved "A", option A is "1" and option B is "0".
            for (int j = 0; j < choiceList.size(); j++) {
                ChoiceOptionBean optionBean = choiceList.get(j);
                String choice = optionBean.getContent();
                if (choice != null && choice.startsWith(questionBean.getAnswer0())) {
                    //0表示按钮和字体为准确答案LightGreen
                    optionBean.setStatus("0");
                    if (myAnswer != null && choice.startsWith(myAnswer)) {
                        isCorrect = true;
                    }
                } else {
                    //1表示按钮和字体为用户选择错误的答案red
                    if (myAnswer != null && choice != null && choice.startsWith(myAnswer)) {
                        optionBean.setStatus("1");
                    } else {//2表示按钮为未选，字体为白色
                        optionBean.setStatus("2");
                    }
                }
            }
            listViewAnswer.setEnabled(false);
            choiceListAdapter.notifyDataSetChanged();
            llAnalysis.setVisibility(View.VISIBLE);
            SpannableString mspCorrect = new SpannableString("正确答案 " + questionBean.getAnswer0());
            // Unlike the tap path, the span covers the full answer length, for example 5 to 6 for
            // a one-letter answer.
            mspCorrect.setSpan(new ForegroundColorSpan(Color.GREEN), 5, questionBean.getAnswer0().length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCorrectAnswer.setText(mspCorrect);

            SpannableString mspYour = new SpannableString("我的答案 " + myAnswer);
            if (isCorrect) {
                // The highlight length follows the saved answer; a null one (an empty option was
                // tapped) shows as "null", as it did after the tap.
                mspYour.setSpan(new ForegroundColorSpan(Color.GREEN), 5, String.valueOf(myAnswer).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                mspYour.setSpan(new ForegroundColorSpan(Color.RED), 5, String.valueOf(myAnswer).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvYourAnswer.setText(mspYour);
        } else if (intType == 2 || intType == 3) {//多选题 不定项选题
            // Same marking rule as the multiple-choice submit, except that a wrong row is red when
            // its letter appears in the saved letters rather than when it carries the tapped
            // marker.
            for (int j = 0; j < choiceList.size(); j++) {
                ChoiceOptionBean optionBean = choiceList.get(j);
                String choice = optionBean.getContent();//ABCD
                if (!StringUtils.isEmpty(choice)) {
                    String firstChar = choice.substring(0, 1);//A  //"ABC"是否包含"A"
                    if (questionBean.getAnswer0().toLowerCase().contains(firstChar) || questionBean.getAnswer0().contains(firstChar)) {
                        //0表示按钮和字体为准确答案LightGreen
                        optionBean.setStatus("0");
                    } else {
                        //1表示按钮错误
                        if (myAnswer.contains(firstChar)) {
                            optionBean.setStatus("1");
                        } else {//2表示按钮为未选
                            optionBean.setStatus("2");
                        }
                    }
                } else {
                    /**
                     * 因为choiceList可能为0时，choice0 choice1点击校验时做判断
                     */
                    optionBean.setStatus("1");
                }
            }
            mChoiceAdapter.notifyDataSetChanged();
            lv_multipleAnswer.setEnabled(false);
            tvMCheckAnalysis.setClickable(false);
            llAnalysis.setVisibility(View.VISIBLE);
            SpannableString mspCorrect = new SpannableString("正确答案 " + questionBean.getAnswer0());
            mspCorrect.setSpan(new ForegroundColorSpan(Color.GREEN), 5, 5 + questionBean.getAnswer0().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCorrectAnswer.setText(mspCorrect);
            SpannableString mspYour = new SpannableString("我的答案 " + myAnswer.toString());
            //截取获取第几位数
            int number = myAnswer.toString().length();
            // Colour follows an exact comparison of the saved letters with the answer, as on
            // submit.
            mspYour.setSpan(new ForegroundColorSpan(questionBean.getAnswer0().equals(myAnswer) ? Color.GREEN : Color.RED), 5, number + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvYourAnswer.setText(mspYour);
        } else if (intType == 4 || intType == 5 || intType == 6) {//案例题 简答题 讨论题
            tvCheckAnalysis.setClickable(false);
            tvDiscussCheckAnalysis.setClickable(false);
            rlCorrectAnswer.setVisibility(View.GONE);
            etSAnswer.setEnabled(false);
            //案例题 简答题
            if (intType == 4 || intType == 5) {
                etSAnswer.setText(myAnswer);
                llAnalysis.setVisibility(View.VISIBLE);
                //讨论题
            } else if (intType == 6) {
                // Splitting "x, ,y," on commas yields "x", " " and "y"; String.split drops the
                // trailing empty piece, so the blank count follows the saved text, not the bean's
                // count.
                String[] disAnswerList = myAnswer.split(",");
                editBeanList.clear();
                for (int j = 0; j < disAnswerList.length; j++) {
                    DiscussEditBean editBean = new DiscussEditBean();
                    editBean.setContent(disAnswerList[j]);
                    editBean.setEditable(false);
                    editBeanList.add(editBean);
                }
                answerListAdapter.notifyDataSetChanged();
                llAnalysis.setVisibility(View.VISIBLE);
            }
        }
        // The description is written for every type, including a type with no matching branch.
        tvQuestionAnalysis.setText(questionBean.getDescription());//试题解析
    }

    /**
     * Collects tapped multiple-choice indexes across taps; the tap listener appends to it and the
     * submit listener stores it on the bean.
     */
    private StringBuffer mulAnswerList = new StringBuffer();

    /**
     * Called by each discussion row's TextWatcher; position is the row index, so it must be inside
     * editBeanList.
     */
    public void saveEditData(int position, String content) {
        editBeanList.get(position).setContent(content);
    }

    /**
     * Implemented by the host activity; receives the bean after each answer is saved.
     */
    public interface OnChangeData {
        void ChangeData(TestQuestionBean questionBean);
    }

    /**
     * Shows one EditText per DiscussEditBean in the list it is given, here editBeanList, and
     * writes every text change back through saveEditData.
     */
    public class DiscussAnswerListAdapter extends BaseAdapter {
        private Context mAContext;
        private List<DiscussEditBean> datas;

        public DiscussAnswerListAdapter(Context mContext, List<DiscussEditBean> datas) {
            this.mAContext = mContext;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Rows are recycled through a ViewHolder stored as the view's tag, so one EditText can
            // serve different positions over time.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mAContext).inflate(R.layout.item_discussion_et_layout, null);
                holder.et_discussionAnswer = (EditText) view.findViewById(R.id.et_discussionAnswer);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            DiscussEditBean editBean = datas.get(position);
            if (editBean != null) {
                // The previous watcher is removed before setText, so filling a recycled row does
                // not write that text into the old row's bean; a new watcher bound to this
                // position is then stored in the holder for the next bind.
                holder.et_discussionAnswer.removeTextChangedListener(holder.watcher);
                String content = editBean.getContent();
                if (!StringUtils.isEmpty(content)) {
                    holder.et_discussionAnswer.setText(content);//讨论题回答内容
                }
                // Editability follows the bean, so blanks locked on submit or restored by
                // setResult become read-only on the next bind.
                boolean isEditAble = editBean.isEditable();
                if (isEditAble) {
                    holder.et_discussionAnswer.setEnabled(true);
                } else {
                    holder.et_discussionAnswer.setEnabled(false);
                }

                //文本变化时本地存储
                holder.et_discussionAnswer.addTextChangedListener(holder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    // Every keystroke replaces the bean's content with the full current text, so
                    // editBeanList always holds what is on screen for bound rows.
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        //保存EditText的值到集合中
                        saveEditData(position, charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
            return view;
        }

        /**
         * Keeps the row's EditText and its current watcher together so the watcher can be removed
         * when the row is reused.
         */
        private class ViewHolder {
            EditText et_discussionAnswer;
            TextWatcher watcher;
        }
    }
}
