/*
 * Builds a practice screen with a sliding side menu of courses from the server, a five-column grid
 * of shortcut entries, a statistics panel and an expandable list of knowledge groups with child
 * topics. Loading is lazy: onCreateView, onResume and setUserVisibleHint all call isCanLoadData.
 * That method fetches only once the view exists (isInit), the fragment is visible, and this is the
 * first time (isFirst). getMenuList fills menuList and then loads the first course through
 * loadTestData. Choosing another course goes through selectMenu, which reloads for that course.
 * loadTestData updates the statistics panel and refills testData, a list that is shared with the
 * expandable list adapter. Grid and child clicks open the matching activity when userId is
 * non-empty, and open the login screen otherwise.
 */
package com.renvavel.slznz.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.activity.ChoiceQuestionActivity;
import com.renvavel.slznz.activity.EveryDayOneQActivity;
import com.renvavel.slznz.activity.LoginAndRegisterActivity;
import com.renvavel.slznz.activity.MyCollectionActivity;
import com.renvavel.slznz.activity.OldExamListActivity;
import com.renvavel.slznz.activity.WrongQuestionActivity;
import com.renvavel.slznz.adapter.MyExpandableListViewAdapter;
import com.renvavel.slznz.bean.TestDataBean;
import com.renvavel.slznz.bean.TestMenuBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.VipUserCache;
import com.renvavel.slznz.view.CustomExpandableListView;
import com.renvavel.slznz.view.SlidingMenu;
import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.LoadingDialog;
import com.telreno.mylibrary.views.recycler.MyAdapter;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;
import com.telreno.mylibrary.views.recycler.MyViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the menu image and the begin image itself; the grid, menu and expandable list
 * use their own listeners.
 */
public class CeshiFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;
    private ImageView menuImg;
    private MyAdapter<String> myAdapter;
    private MyRecyclerView myRecyclerView;
    /**
     * Cleared by the first load, so the menu request runs once per fragment instance and later
     * resume or visibility calls fetch nothing.
     */
    private boolean isFirst = true;
    /**
     * Set only after initView has bound the views, so isCanLoadData cannot reach views or adapters
     * that do not exist yet, for instance when setUserVisibleHint arrives before onCreateView.
     */
    private boolean isInit = false;
    private ImageView beginImg;
    private SlidingMenu slidingMenu;
    private MyAdapter<TestMenuBean> menuAdapter;
    private MyRecyclerView menuRecycler;
    /**
     * Index into menuList of the chosen course. It starts at 0 to match the first course that
     * getMenuList shows, and it drives both the menu highlight and the csMenuId extra.
     */
    private int menuPosition = 0;
    /**
     * An empty value means logged out; every click handler reads this field at click time to
     * decide between the target screen and the login screen.
     */
    private String userId;
    /**
     * The same list object is handed to menuAdapter, so it is changed in place and the adapter is
     * then notified, never replaced.
     */
    private List<TestMenuBean> menuList = new ArrayList<>();
    private List<String> classifyList = new ArrayList<>();
    private HashMap<String,Integer> classifyMap = new HashMap<>( );//用于存放图标
    private TextView topTitleTv;
    private CustomExpandableListView expandableListView;
    private MyExpandableListViewAdapter expandableListViewAdapter;
    /**
     * Shared by reference with expandableListViewAdapter; loadTestData clears and refills it so
     * the adapter sees the new groups.
     */
    private List<TestDataBean> testData = new ArrayList<>();
    private FrameLayout flStartTest;
    private TextView tvZql;
    private RelativeLayout rlParentZQL;
    private TextView tvCorrectNum;
    private TextView tvWrongNum;
    private TextView tvTotalSubjectNum;
    /**
     * Index of the single expanded group, or -1 when none is open; the group click handler keeps
     * at most one group expanded.
     */
    private int openPosition = -1;
    /**
     * Id of the course whose knowledge list is on screen. It is set in getMenuList and selectMenu
     * and sent as the menuId extra on child clicks.
     */
    private String mMenuId;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because inflation, adapters, intents and the loading dialog all use this context.
        this.mContext = context;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_ceshi, null);
        // Read before the views are built; onResume reads it again, so a login finished in another
        // activity is seen by the click handlers.
        userId = VipUserCache.getUserId(mContext);
        initView(view);
        // Must be set before isCanLoadData, or that call would return at its first guard and the
        // initial load would be skipped.
        isInit = true;
        /**初始化的时候去加载数据 */
        isCanLoadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only the login state: isCanLoadData does nothing here once isFirst is false,
        // so course data is not refetched for the new user.
        userId = VipUserCache.getUserId(mContext);
        isCanLoadData();

    }

    private void initView(View view) {
        menuImg = (ImageView) view.findViewById(R.id.f_ceshi_menu_img);
        menuImg.setOnClickListener(this);

        topTitleTv = (TextView) view.findViewById(R.id.f_ceshi_top_title_tv);

        flStartTest = (FrameLayout) view.findViewById(R.id.fl_start_test);
        rlParentZQL = (RelativeLayout) view.findViewById(R.id.rl_parentZQL);
        tvZql = (TextView) view.findViewById(R.id.tv_zql);
        tvCorrectNum = (TextView) view.findViewById(R.id.tv_correctNum);
        tvWrongNum = (TextView) view.findViewById(R.id.tv_wrongNum);
        tvTotalSubjectNum = (TextView) view.findViewById(R.id.tv_totalSubjectNum);

        beginImg = (ImageView) view.findViewById(R.id.f_ceshi_img);
        beginImg.setOnClickListener(this);

        slidingMenu = (SlidingMenu) view.findViewById(R.id.f_cs_sm);
        // Returning true consumes the touches that reach the sliding menu's own handling, so it
        // opens and closes only through the toggle() calls in onClick and selectMenu.
        slidingMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        menuRecycler = (MyRecyclerView) view.findViewById(R.id.layout_menu_recycler);
        menuAdapter = new MyAdapter<TestMenuBean>(mContext,R.layout.item_layout_menu,menuList) {
            @Override
            public void convert(MyViewHolder holder, TestMenuBean s, int position) {
                TextView tv = holder.getView(R.id.item_layout_menu_tv);
                String name = s.getTitle();
                tv.setText(name);
                // Only the item at menuPosition is marked selected; selectMenu calls
                // notifyDataSetChanged so the previously chosen item is rebound and loses the
                // mark.
                tv.setSelected(menuPosition == position);
            }
        };
        menuRecycler.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Stored before selectMenu, which reads it for the title, the menu id and the
                // reload.
                menuPosition = position;
                selectMenu();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Each label is the display text, the key into classifyMap and the value the click handler
        // matches on. Renaming one means changing all three. A recreated view starts the list anew.
        classifyList.clear();
        classifyList.add("历年真题");

        classifyMap.put("历年真题", R.drawable.ic_lnzt);

        classifyList.add("智能练习");

        classifyMap.put("智能练习", R.drawable.ic_znlx);

        classifyList.add("错题集");

        classifyMap.put("错题集", R.drawable.ic_ctj);

        classifyList.add("我的收藏");

        classifyMap.put("我的收藏", R.drawable.ic_wdshc);

        classifyList.add("每日一题");

        classifyMap.put("每日一题", R.drawable.ic_mryt);

        myRecyclerView = (MyRecyclerView) view.findViewById(R.id.f_ceshi_classify_recycler);
        // Five columns for the five labels, so all the entries sit in one row.
        GridLayoutManager glm = new GridLayoutManager(mContext,5);
        myRecyclerView.setLayoutManager(glm);
        myAdapter = new MyAdapter<String>(mContext, R.layout.item_f_cs_classify, classifyList) {
            @Override
            public void convert(MyViewHolder holder, final String s) {
                holder.setText(R.id.item_f_cs_classify_tv, s);

                ImageView img = holder.getView(R.id.item_f_cs_classify_img);
                // classifyMap.get returns an Integer that is unboxed here, so every label in
                // classifyList needs a map entry or this throws.
                img.setImageResource(classifyMap.get(s));

                LinearLayout ll_f_cs = holder.getView(R.id.ll_f_cs);
                ll_f_cs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads userId at click time, so a login picked up in onResume takes
                        // effect without rebinding the grid.
                        if(!StringUtils.isEmpty(userId)){
                            if("历年真题".equals(s)){
                                Intent intent = new Intent(getActivity(), OldExamListActivity.class);
                                startActivity(intent);
                            }else if("智能练习".equals(s)){

                                // Before the menu has loaded, menuList is empty and menuPosition
                                // would index nothing, so this entry does nothing until then.
                                if(menuList != null && menuList.size() > 0){
                                    Intent intent = new Intent(getActivity(), ChoiceQuestionActivity.class);
                                    intent.putExtra("csType",s);
                                    // Sends the id of the highlighted course; for example, with
                                    // the second course chosen (menuPosition 1) it is
                                    // menuList.get(1).getId().
                                    intent.putExtra("csMenuId",menuList.get(menuPosition).getId());
                                    startActivity(intent);
                                }

                            }else if("错题集".equals(s)){
                                Intent intent = new Intent(getActivity(), WrongQuestionActivity.class);
                                startActivity(intent);

                            } else if ("我的收藏".equals(s)){
                                Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
                                intent.putExtra("csType",s);
                                startActivity(intent);
                            }else if("每日一题".equals(s)){
                                Intent intent = new Intent(getActivity(), EveryDayOneQActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            // A logged-out user gets the login screen whichever entry was tapped.
                            Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        };

        myRecyclerView.setAdapter(myAdapter);

        expandableListView = (CustomExpandableListView)view.findViewById(R.id.f_ceshi_expandable_lv);
        //隐藏系统自带的图标
        expandableListView.setGroupIndicator(null);

        // The adapter receives testData itself, which is why loadTestData refills that list
        // instead of assigning a new one.
        expandableListViewAdapter = new MyExpandableListViewAdapter(mContext,testData);
        expandableListView.setAdapter(expandableListViewAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.i("weaddddd", groupPosition + "?????????" + childPosition);

                if(!StringUtils.isEmpty(userId)){

                    // groupPosition indexes testData, and childPosition indexes that group's
                    // getSonKnowledges() list.
                    TestDataBean testDataBean = testData.get(groupPosition);
                    TestDataBean.ChildTestData childTestData = testDataBean.getSonKnowledges().get(childPosition);
                    Intent intent = new Intent(mContext, ChoiceQuestionActivity.class);

                    // mMenuId names the course the knowledge list was loaded for, so the opened
                    // screen gets the same course as the data on display.
                    intent.putExtra("menuId",mMenuId);

                    intent.putExtra("knowId", testDataBean.getId());
                    intent.putExtra("questionId", childTestData.getId());
                    intent.putExtra("questionTitle", childTestData.getTitle());
                    intent.putExtra("questionNum",childTestData.getTotalQuestion());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginAndRegisterActivity.class);
                    startActivity(intent);
                }

                // Returning true marks the child click as handled.
                return true;
            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                // Example: with openPosition -1, tapping group 2 expands it and sets openPosition
                // to 2. Tapping group 2 again collapses it and resets openPosition to -1. Tapping
                // group 4 instead collapses 2 and opens 4.
                if (openPosition == groupPosition) {
                    //当前相同，合上
                    openPosition = -1;
                    expandableListView.collapseGroup(groupPosition);
                    testData.get(groupPosition).setSelected(false);
                } else {
                    //不同就合上其它，展开自己

                    openPosition = groupPosition;

                    // The count comes from the adapter but is used to index testData, which relies
                    // on the adapter having one group per testData entry.
                    int count = expandableListView.getExpandableListAdapter().getGroupCount();

                    for (int i = 0; i < count; i++) {

                        if (groupPosition != i) {
                            expandableListView.collapseGroup(i);
                        }
                        // Written for every group, so only the tapped group ends up with its
                        // selected flag true.
                        testData.get(i).setSelected((groupPosition == i));
                    }
                    expandableListView.expandGroup(groupPosition, true);
                    // Every other group has just been collapsed, so groupPosition is used as the
                    // list position to scroll to.
                    expandableListView.smoothScrollToPosition(groupPosition);

                }

                // Rebinds the group views so they reflect the selected flags changed above.
                expandableListViewAdapter.notifyDataSetChanged();

                // Returning true stops the default expand/collapse handling, so the single-open
                // rule above is the only thing that changes expansion.
                return true;
            }
        });
    }


    /**
     * Needs menuPosition to be a valid index into menuList. It refreshes the highlight and the
     * title, closes the menu, and then reloads statistics and knowledge groups for the chosen
     * course.
     */
    private void selectMenu() {
        menuAdapter.notifyDataSetChanged();
        topTitleTv.setText(menuList.get(menuPosition).getTitle());

        // Closes the side menu that was open when the course was picked.
        slidingMenu.toggle();
        mMenuId = menuList.get(menuPosition).getId();
        loadTestData(menuList.get(menuPosition).getId());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers call this when the page's visibility changes, sometimes before onCreateView has
        // run; isCanLoadData's isInit guard covers that case.
        isCanLoadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.f_ceshi_menu_img:
                // Opens the side menu when it is closed and closes it when it is open.
                slidingMenu.toggle();
                break;
            case R.id.f_ceshi_img:

                break;
        }
    }

    /**
     * Example: onCreateView calls this with isInit true while the page is visible, so it loads and
     * sets isFirst to false; the onResume call that follows does nothing, and so does every later
     * call.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        } else {
            //可见且首次时才加载数据
            if (getUserVisibleHint() && isFirst) {
                isFirst = false;
                // Shown here and dismissed in both callbacks of getMenuList.
                LoadingDialog.isLoading(mContext);
                getMenuList();
            }
        }
    }


    /**
     * 获取左侧菜单
     */
    private void getMenuList(){
        OkHttpUtils
                .get()
                .url(Constants.Course_All_URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info","eee="+e.toString());
                        // On failure the dialog is still closed, the menu stays empty, and no
                        // retry follows because isFirst is already false.
                        LoadingDialog.finishLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing, so the dialog closes even when the JSON turns
                        // out to be malformed.
                        LoadingDialog.finishLoading();
                        if(!StringUtils.isEmpty(response)){
                            try {
                                JSONObject obj = new JSONObject(response);
                                obj.getString("status");
                                JSONArray array = obj.getJSONArray("data");

                                // The "data" array is re-serialized and parsed into TestMenuBean
                                // objects with fastjson.
                                List<TestMenuBean> testMenuBeanList = JSON.parseArray(array.toString(),TestMenuBean.class);
                                if(testMenuBeanList != null && testMenuBeanList.size() > 0){

                                    // Appends rather than replaces; this depends on the isFirst
                                    // guard running this request only once.
                                    menuList.addAll(testMenuBeanList);
                                    menuAdapter.notifyDataSetChanged();

                                    // Shows the first course by default, matching menuPosition's
                                    // starting value of 0.
                                    topTitleTv.setText(menuList.get(0).getTitle());
                                    loadTestData(menuList.get(0).getId());
                                    mMenuId = menuList.get(0).getId();
                                }

                            } catch (JSONException e) {
                                // A missing "status" or "data" key, or an invalid body, ends here
                                // and leaves the menu empty.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void loadTestData(String menuId){
        // The request URL is Course_List formatted with the course id and userId; a logged-out
        // user sends an empty userId.
        Log.i("info", "Course_List="+String.format(Constants.Course_List,menuId,userId));

        OkHttpUtils
                .get()
                .url(String.format(Constants.Course_List,menuId,userId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info","eee="+e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // An empty body leaves the current statistics and knowledge list
                        // untouched.
                        if(!StringUtils.isEmpty(response)){

                            try {
                                JSONObject objData = new JSONObject(response);
                                objData.getString("status");

                                JSONObject obj = objData.getJSONObject("data");
                                String totalQuestion = obj.getString("totalQuestion");
                                String hasDoneQuestion = obj.getString("hasDoneQuestion");
                                String rightQuestion = obj.getString("rightQuestion");
                                String wrongQuestion = obj.getString("wrongQuestion");

                                // "accuracy" is optional; when it is absent or empty, accNum stays
                                // 0.
                                String accuracy = null;
                                if(obj.has("accuracy")){
                                    accuracy = obj.getString("accuracy");
                                }

                                float accNum = 0.0f;
                                if(!StringUtils.isEmpty(accuracy)){
                                    accNum = Float.parseFloat(accuracy);
                                }

                                // Compared as strings, so both counts must be exactly "0" for the
                                // start panel to show instead of the statistics.
                                if("0".equals(rightQuestion) && "0".equals(wrongQuestion)){
                                    flStartTest.setVisibility(View.VISIBLE);
                                    rlParentZQL.setVisibility(View.GONE);
                                } else {
                                    flStartTest.setVisibility(View.GONE);
                                    rlParentZQL.setVisibility(View.VISIBLE);
                                    tvCorrectNum.setText(rightQuestion + " /道");
                                    tvWrongNum.setText(wrongQuestion + " /道");
                                    tvTotalSubjectNum.setText(totalQuestion + " /道");
                                    // The accuracy is treated as a fraction and truncated, for
                                    // example "0.756" gives 75.6, which becomes 75 and is shown as
                                    // "75%".
                                    tvZql.setText((int)(100*accNum) + "%");
                                }

                                // The statistics panel has already been updated at this point, so
                                // a missing "knowledges" key keeps the old groups under the new
                                // numbers.
                                JSONArray array = obj.getJSONArray("knowledges");

                                List<TestDataBean> testDataList = JSON.parseArray(array.toString(), TestDataBean.class);
                                // Cleared and refilled in place because the adapter holds this
                                // same list.
                                testData.clear();
                                testData.addAll(testDataList);

                                expandableListViewAdapter.notifyDataSetChanged();

                            } catch (JSONException e) {
                                // Parse failures that happen before the clear leave the previous
                                // knowledge list on screen.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
