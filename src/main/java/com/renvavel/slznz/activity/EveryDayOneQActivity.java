/*
 * Shows one daily question for a chosen question type. onCreate loads the type menu from the
 * server; the first type's title goes in the header and its id drives a second request for that
 * day's question, which is wrapped in a single QuestionDetailFragment inside the ViewPager. A
 * popup grid over the same menu list lets the user switch type, which reruns the question request;
 * oldPosition ties each pick to its reply so only the current type's question is shown. The
 * collect icon sends the shown question's id with the user id to the server.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.GridCSTypeAdapter;
import com.renvavel.slznz.adapter.KCChildViewPagerAdapter;
import com.renvavel.slznz.bean.TestMenuBean;
import com.renvavel.slznz.bean.TestQuestionBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.fragment.QuestionDetailFragment;
import com.renvavel.slznz.utils.StringUtils;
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

public class EveryDayOneQActivity extends ClickBaseActivity implements QuestionDetailFragment.OnChangeData {
    private Context mContext;
    private TextView tvEveryOneType;
    private ImageView imgEveryOneType, imgEveryOneCollect;
    private ViewPager vpEoQuestion;
    private KCChildViewPagerAdapter kcChildViewPagerAdapter;
    /**
     * Pages for the pager; holds one fragment after a successful question load and none otherwise.
     */
    private List<Fragment> vpData = new ArrayList<>();
    /**
     * Last page passed to setCurrentItem; starting at -1 lets the first setSelected(0) go through.
     */
    private int vpOldPosition = -1;
    private PopupWindow popupWindow;
    private GridCSTypeAdapter csTypeAdapter;
    /**
     * Filled by initMenu and shared with the popup grid adapter, so list indexes match grid
     * positions.
     */
    private List<TestMenuBean> menuBeanList = new ArrayList<>();
    /**
     * Index in menuBeanList of the chosen type; 0 matches the first type loaded by initMenu, and
     * each question reply is checked against it.
     */
    private int oldPosition = 0;
    /**
     * The question shown now, which 收藏 collects.
     */
    private TestQuestionBean questionBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everydayone_layout);
        mContext = this;
        initView();
        // When the menu loads, this dialog stays up until the question request finishes. It is
        // closed early only if the menu request fails or its response starts no question load.
        LoadingDialog.isLoading(mContext);
        initMenu();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    /**
     * Cleared before the request so a second call cannot append another copy of the menu.
     */
    private void initMenu() {
        menuBeanList.clear();
        OkHttpUtils.get().url(Constants.Course_All_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                LoadingDialog.finishLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // getString and getJSONArray throw JSONException when the key is missing,
                        // which is caught below and leads on to closing the dialog.
                        String status = obj.getString("status");
                        JSONArray array = obj.getJSONArray("data");
                        // fastjson maps each array element to a TestMenuBean.
                        List<TestMenuBean> testMenuBeanList = JSON.parseArray(array.toString(), TestMenuBean.class);
                        if (testMenuBeanList != null && testMenuBeanList.size() > 0) {
                            menuBeanList.addAll(testMenuBeanList);
                            tvEveryOneType.setText(menuBeanList.get(0).getTitle());
                            loadEveryDayTestData(menuBeanList.get(0).getId());
                            // Returning here keeps the dialog open for the question request, which
                            // closes it when it answers.
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LoadingDialog.finishLoading();
            }
        });
    }

    /**
     * menuId is final so the callback can compare it with the type selected when the reply
     * arrives.
     */
    private void loadEveryDayTestData(final String menuId) {
        //每日一题加载
        OkHttpUtils.get().url(String.format(Constants.Day_OneQuestion_URL, menuId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                LoadingDialog.finishLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // Closed before any check, so a dropped or unparsable reply still ends the dialog.
                LoadingDialog.finishLoading();
                // A reply for a type picked before the current one is dropped.
                if (!StringUtils.isEmpty(response) && menuId.equals(menuBeanList.get(oldPosition).getId())) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String status = obj.getString("status");
                        JSONObject dataObj = obj.getJSONObject("data");
                        // The parsed bean is stored in questionBean before the null check, so
                        // collecting uses whatever this reply held.
                        questionBean = JSON.parseObject(dataObj.toString(), TestQuestionBean.class);
                        vpData.clear();
                        if (questionBean != null) {
                            vpEoQuestion.setVisibility(View.VISIBLE);
//                        每日一题只初始化一个Fragment
                            vpData.clear();
                            QuestionDetailFragment fragment = new QuestionDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("questionBean", questionBean);
                            bundle.putString("sectionId", "");
                            bundle.putString("questionNum", "1");
                            bundle.putString("questionTitle", "每日一题");
                            bundle.putString("nowPosition", "1");
                            fragment.setArguments(bundle);
                            vpData.add(fragment);
                            // A new adapter is built on each load rather than refreshing the old
                            // one.
                            kcChildViewPagerAdapter = new KCChildViewPagerAdapter(getSupportFragmentManager(), vpData);
                            vpEoQuestion.setAdapter(kcChildViewPagerAdapter);
                            // Only page 0 exists; once vpOldPosition is 0 this call does nothing
                            // on later loads.
                            setSelected(0);
                        } else {
                            // No question: vpData was cleared above and the adapter is asked to
                            // redraw.
                            kcChildViewPagerAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Must run before initMenu, since both request callbacks write to the tvEveryOneType and
     * vpEoQuestion found here.
     */
    private void initView() {
        ImageView img_everyOne_back = (ImageView) findViewById(R.id.img_everyOne_back);
        img_everyOne_back.setOnClickListener(this);
        RelativeLayout rl_everyOneType = (RelativeLayout) findViewById(R.id.rl_everyOneType);
        rl_everyOneType.setOnClickListener(this);
        tvEveryOneType = (TextView) findViewById(R.id.tv_everyOneType);
        imgEveryOneType = (ImageView) findViewById(R.id.img_everyOneType);
        imgEveryOneCollect = (ImageView) findViewById(R.id.img_everyOneCollect);
        imgEveryOneCollect.setOnClickListener(this);
        vpEoQuestion = (ViewPager) findViewById(R.id.vp_eo_question);
        vpEoQuestion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and code-driven changes both pass through setSelected, whose guard skips
                // setCurrentItem for the page already recorded.
                setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setSelected(int position) {
        if (vpOldPosition != position) {
            vpOldPosition = position;
            vpEoQuestion.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rl_everyOneType:
//                试题类型
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    tvEveryOneType.setSelected(false);
                } else {
                    showTypePop(view);
                    tvEveryOneType.setSelected(true);
                }
                break;
            case R.id.img_everyOne_back:
                finish();
                break;
            case R.id.img_everyOneCollect:
                addCollection();
                break;


        }
    }

    /**
     * 收藏当前的每日一题
     */
    private void addCollection() {
        // no question is shown yet
        if (questionBean == null) {
            return;
        }
        // The format fills in the user id first and the question id second.
        String nowCollectionUrl = String.format(Constants.AddCollection_URL, VipUserCache.getUserId(mContext), questionBean.getId());
        OkHttpUtils.get().url(nowCollectionUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // Any non-empty reply is treated as success; the body is not parsed.
                if (!StringUtils.isEmpty(response)) {
                    AppUtils.showToast(mContext, "收藏成功");
                }
            }
        });
    }

    @Override
    public void ChangeData(TestQuestionBean testQuestionBean) {
        // the daily question keeps no answer list
    }

    private void showTypePop(View view) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_cs_type_layout, null);
        // Full-screen and focusable, with outside touches allowed, so tapping outside closes it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_black_bg));
        popupWindow.showAsDropDown(view);
        GridView gridView_CSType = (GridView) contentView.findViewById(R.id.gridView_CSType);
        // Each popup gets a new adapter over the shared menuBeanList, so the selected flags set
        // below carry over between openings.
        csTypeAdapter = new GridCSTypeAdapter(mContext, menuBeanList);
        gridView_CSType.setAdapter(csTypeAdapter);
        gridView_CSType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                tvEveryOneType.setText(menuBeanList.get(position).getTitle());
                // The new item is marked before the old one is cleared; when the same type is
                // picked again, its flag stays set.
                menuBeanList.get(position).setSelected(true);
                if (oldPosition != position) {
                    menuBeanList.get(oldPosition).setSelected(false);
                }
                // oldPosition is updated before the request so the reply check accepts only this
                // type's id.
                oldPosition = position;
                loadEveryDayTestData(menuBeanList.get(position).getId());
                csTypeAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
    }
}
