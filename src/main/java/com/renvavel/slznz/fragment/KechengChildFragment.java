/*
 * Shows a course screen: a self-advancing banner pager, two tiles for the free-course and
 * live-list screens, a category filter popup and a recommended-video list. onCreateView builds the
 * views and sends three GET requests (categories, banners, videos); each reply refills one shared
 * list and refreshes its adapter or pager. Confirming the filter writes the marked category ids
 * into sbFilter, which getRecommendVideoData puts into its URL. A single-thread scheduled executor
 * ticks every two seconds and passes each tick to a Handler that advances the pager; onPause shuts
 * it down and onResume starts a fresh one. userId, read in onResume, gates the two tiles.
 */
package com.renvavel.slznz.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.activity.FreeCourseActivity;
import com.renvavel.slznz.activity.LiveListActivity;
import com.renvavel.slznz.activity.PaymentActivity;
import com.renvavel.slznz.adapter.BannerPagerAdapter;
import com.renvavel.slznz.adapter.GridKCFilterAdapter;
import com.renvavel.slznz.bean.BannerBean;
import com.renvavel.slznz.bean.TestMenuBean;
import com.renvavel.slznz.bean.VideoBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.ImageLoaderUtil;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.utils.VipUserCache;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.http.utils.ImageUtils;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.utils.LoadingDialog;
import com.telreno.mylibrary.views.recycler.MyAdapter;
import com.telreno.mylibrary.views.recycler.MyItemDecoration;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;
import com.telreno.mylibrary.views.recycler.MyViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KechengChildFragment extends Fragment {

    private boolean isShow = false;
    private boolean isFirst = true;
    private boolean isInit = false;
    private Context mContext;
    private int index;
    private LinearLayout indicatorLayout;
    private LayoutInflater myInflater;
    private ViewPager viewPager;
    private BannerPagerAdapter bannerPagerAdapter;
    /**
     * Index of the banner page on screen, kept in 0..size-1; written by swipes through
     * onPageSelected and by the Handler's ticks, so auto-scroll carries on from wherever the user
     * left the pager.
     */
    private int currentItem = 0;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Three parallel lists with one entry per banner, in the same order: the parsed banner, its
     * full-size page view and its indicator dot. bannerViewList is the list handed to
     * BannerPagerAdapter, so pages are added to it before notifyDataSetChanged is called.
     */
    private List<BannerBean> bannerList = new ArrayList<>();
    private List<View> bannerViewList = new ArrayList<>();
    private List<ImageView> indicatorViewList = new ArrayList<>();
    private MyRecyclerView videoRecycler;
    private List<VideoBean> videoList = new ArrayList<>();
    /**
     * Category ids chosen in the filter popup, each followed by a comma; emptied by reset, rebuilt
     * by confirm, then read by getRecommendVideoData.
     */
    private StringBuffer sbFilter = new StringBuffer();
    /**
     * Null until onResume reads it from VipUserCache; while null or empty, the two course tiles
     * show a not-logged-in toast instead of opening a screen.
     */
    private String userId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating, toasts and the views built in the request callbacks, which all run
        // after onAttach.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to 0 when the argument is missing; KechengFragment passes 1.
            index = bundle.getInt("index", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_kecheng_child_layout, null);
        initView(view);
        // The loading dialog opened here is closed only by the recommended-video callback, on
        // success or error; the category and banner requests leave it alone.
        LoadingDialog.isLoading(mContext);
        //获取菜单列表
        getMenuList();
        getAdData();
        getRecommendVideoData();
        return view;
    }

    private void initView(View view) {
        LinearLayout myCourseLayout = (LinearLayout) view.findViewById(R.id.ll_myCourse);
        LinearLayout keChengLayout = (LinearLayout) view.findViewById(R.id.ll_keCheng);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.f_ck_indicator_layout);
        viewPager = (ViewPager) view.findViewById(R.id.f_kc_banner_vp);
        // A new view starts without banners; the ad reply builds its pages and dots again.
        bannerList.clear();
        bannerViewList.clear();
        indicatorViewList.clear();
        // The adapter starts on the still-empty bannerViewList; getAdData fills that list later
        // and calls notifyDataSetChanged.
        bannerPagerAdapter = new BannerPagerAdapter(bannerViewList);
        viewPager.setAdapter(bannerPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Syncs currentItem with the visible page and lights only its dot; selecting page
                // 1 of 3 selects dot 1 and unselects dots 0 and 2.
                currentItem = position ;
                int count = indicatorViewList.size();
                for (int i = 0; i < count; i++) {
                    indicatorViewList.get(i).setSelected(i == currentItem);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        LinearLayout indicatorContainer = (LinearLayout) view.findViewById(R.id.f_ck_indicator_layout);

        RelativeLayout rl_mf_course = (RelativeLayout) view.findViewById(R.id.rl_mf_course);
        RelativeLayout rl_zb_course = (RelativeLayout) view.findViewById(R.id.rl_zb_course);
        RelativeLayout rl_filter = (RelativeLayout) view.findViewById(R.id.rl_filter);

        rl_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPop(view);
            }
        });

        rl_mf_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty userId counts as not logged in, so the tile only shows a toast. The check
                // uses the value read at the last onResume.
                if (!StringUtils.isEmpty(userId)) {
                    Intent intent = new Intent(getActivity(), FreeCourseActivity.class);
                    startActivity(intent);
                } else {
                    AppUtils.showToast(mContext, "未登录");
                }
            }
        });

        rl_zb_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login check as the free-course tile, leading to the live list instead.
                if (!StringUtils.isEmpty(userId)) {
                    Intent intent = new Intent(getActivity(), LiveListActivity.class);
                    startActivity(intent);
                } else {
                    AppUtils.showToast(mContext, "未登录");
                }
            }
        });

        videoRecycler = (MyRecyclerView) view.findViewById(R.id.f_recommend_video_recycler);
        videoRecycler.setNotScroll();
        MyItemDecoration myItemDecoration = new MyItemDecoration(2, getResources().getColor(R.color.white_f2));
        videoRecycler.addItemDecoration(myItemDecoration);
        // Binds each VideoBean into a row: cover image from BASE_RES_URL plus the bean's relative
        // image path, then name, description and presenter. A null or empty field is skipped, so
        // its view is not written for that row.
        videoAdapter = new MyAdapter<VideoBean>(mContext, R.layout.item_kecheng_videorecommend_layout, videoList) {
            @Override
            public void convert(MyViewHolder holder, VideoBean bean) {
                ImageView img_item_kc_videoCover = holder.getView(R.id.img_item_kc_videoCover);
                TextView tv_kc_videoName = holder.getView(R.id.tv_kc_videoName);
                TextView tv_kc_videoDes = holder.getView(R.id.tv_kc_videoDes);
                TextView tv_kc_videoAuthor = holder.getView(R.id.tv_kc_videoAuthor);
                String name = bean.getName();
                String description = bean.getDescription();
                String persenter = bean.getPersenter();
                String image = bean.getImage();
                if (!StringUtils.isEmpty(image))
                    ImageUtils.displayImage(Constants.BASE_RES_URL + image, img_item_kc_videoCover, R.drawable.default_1);
                if (!StringUtils.isEmpty(name))
                    tv_kc_videoName.setText(name);
                if (!StringUtils.isEmpty(description))
                    tv_kc_videoDes.setText(description);
                if (!StringUtils.isEmpty(persenter))
                    tv_kc_videoAuthor.setText("主讲人：" + persenter);
            }
        };

        videoAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes videoList, the list the adapter shows; the video's id travels
                // to PaymentActivity as the "parentId" extra.
                VideoBean videoBean = videoList.get(position);
                    Intent intent = new Intent(getActivity(), PaymentActivity.class);
                    intent.putExtra("parentId", videoBean.getId());
                    startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled here.
                return false;
            }
        });
        videoRecycler.setAdapter(videoAdapter);

    }

    /**
     * Category beans shared by getMenuList and the popup; each bean's selected flag is the filter
     * state, so marks survive closing and reopening the popup until a menu reply replaces the
     * beans.
     */
    private List<TestMenuBean> filterList = new ArrayList<>();
    /**
     * Built anew each time the popup opens and null until then, which getMenuList checks before
     * refreshing.
     */
    private GridKCFilterAdapter filterAdapter;

    private void showFilterPop(View view) {
        //1.外层布局
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_kc_filter_layout, null);
        // Full-screen, focusable popup shown over the clicked view's window with bottom gravity.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_black_bg));
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        GridView gridView_kcFilter = (GridView) contentView.findViewById(R.id.gridView_kcFilter);
        // A new adapter over the same filterList, so marks made in an earlier opening still show.
        filterAdapter = new GridKCFilterAdapter(mContext, filterList);
        gridView_kcFilter.setAdapter(filterAdapter);
        TextView tv_filter_reset = (TextView) contentView.findViewById(R.id.tv_filter_reset);
        TextView tv_filter_sure = (TextView) contentView.findViewById(R.id.tv_filter_sure);

        gridView_kcFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping a category only flips its selected flag and redraws the grid; sbFilter
                // and the video list change only on confirm.
                TestMenuBean filterBean = filterList.get(position);
                boolean selected = filterBean.isSelected();
                filterBean.setSelected(!selected);
                filterAdapter.notifyDataSetChanged();
            }
        });

        tv_filter_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears every mark and sbFilter but neither refetches videos nor closes the
                // popup; the list keeps the last confirmed results until confirm is pressed.
                for (int i = 0; i < filterList.size(); i++) {
                    TestMenuBean testMenuBean = filterList.get(i);
                    testMenuBean.setSelected(false);
                }
                sbFilter.setLength(0);
                filterAdapter.notifyDataSetChanged();
            }
        });

        tv_filter_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sbFilter is rebuilt from the categories marked now, comma-terminated: 3 and 7
                // give "3,7,". With nothing marked the query gets an empty string.
                sbFilter.setLength(0);
                for (TestMenuBean testMenuBean : filterList) {
                    if (testMenuBean.isSelected()) {
                        sbFilter.append(testMenuBean.getId() + ",");
                    }
                }
                // Fetch with the new sbFilter, then close the popup; the reply arrives later and
                // refills the video list.
                getRecommendVideoData();
                popupWindow.dismiss();
            }
        });
        // Each opening fetches the categories again; the reply swaps filterList for newly parsed
        // beans and refreshes this popup's adapter, so marks held on the old beans go with them.
        getMenuList();
    }

    /**
     * Fetches the category list. A reply is used only when it parses as JSON with a "status" key
     * and a "data" array; getString and getJSONArray throw JSONException when a key is missing,
     * which is caught and leaves filterList unchanged. The status value itself is not checked.
     */
    private void getMenuList() {
        OkHttpUtils.get().url(Constants.Course_All_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged; filterList keeps its earlier contents.
                Log.i("info", "eee=" + e.toString());

            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        obj.getString("status");
                        JSONArray array = obj.getJSONArray("data");
                        List<TestMenuBean> testMenuBeanList = JSON.parseArray(array.toString(), TestMenuBean.class);
                        // Cleared before adding, so an empty or null data array leaves no
                        // categories.
                        filterList.clear();
                        if (testMenuBeanList != null && testMenuBeanList.size() > 0) {
                            filterList.addAll(testMenuBeanList);
                        }
                        if (filterAdapter != null) filterAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private MyAdapter<VideoBean> videoAdapter;

    /**
     * Fetches recommended videos for the categories in sbFilter, passed as the single
     * String.format argument of the URL template. Called from onCreateView and from the popup's
     * confirm button.
     */
    private void getRecommendVideoData() {
        String sbF = sbFilter.toString();
        OkHttpUtils.get().url(String.format(Constants.CourseRecommend_List_URL, sbF)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                // Closes the loading dialog on failure too, so it does not stay on screen.
                LoadingDialog.finishLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.finishLoading();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        obj.getString("status");
                        JSONArray array = obj.getJSONArray("data");
                        List<VideoBean> videoBeanList = JSON.parseArray(array.toString(), VideoBean.class);
                        // The list is replaced, not appended to; a null parse result leaves it
                        // empty. The same status and data rules as in getMenuList apply.
                        videoList.clear();
                        if (videoBeanList != null) {
                            videoList.addAll(videoBeanList);
                        }
                        videoRecycler.notifyDataSetChanged(videoList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches banners and builds a full-size page ImageView and a dot for each one, then selects
     * the first dot and starts auto-scroll if no executor exists yet. Banners are appended without
     * clearing, since initView empties the lists for each new view. Errors are only logged,
     * leaving the pager empty.
     */
    private void getAdData() {
        OkHttpUtils.get().url(Constants.RecommendAd_List_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        obj.getString("status");
                        JSONArray array_banner = obj.getJSONArray("data");
                        List<BannerBean> bannerBeanList = JSON.parseArray(array_banner.toString(), BannerBean.class);
                        if (bannerBeanList != null && bannerBeanList.size() > 0) {
                            bannerList.addAll(bannerBeanList);
                            LinearLayout.LayoutParams bgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            // Dot size is 19 by 8 with 5 on each side; LinearLayout.LayoutParams
                            // take these values as pixels.
                            LinearLayout.LayoutParams indicatorLp = new LinearLayout.LayoutParams(19,8);
                            indicatorLp.leftMargin = 5;
                            indicatorLp.rightMargin = 5;
                            myInflater = LayoutInflater.from(mContext);
                            for (BannerBean bean : bannerList) {
                                ImageView bgImg = new ImageView(mContext);
                                bgImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Tapping a banner shuts the executor down, so auto-scroll
                                        // stops until onResume builds a new one, then shows a
                                        // toast containing currentItem.
                                        if (scheduledExecutorService != null) {
                                            scheduledExecutorService.shutdown();
                                        }
                                        AppUtils.showToast(mContext, currentItem + "????");
                                    }
                                });
                                bgImg.setLayoutParams(bgLp);
                                bgImg.setScaleType(ImageView.ScaleType.FIT_XY);
                                ImageLoaderUtil.displayImageWithUrl(Constants.BASE_RES_URL + bean.getImageUrl(), bgImg);
                                ImageView indicatorImg = new ImageView(mContext);
                                indicatorImg.setLayoutParams(indicatorLp);
                                indicatorImg.setImageResource(R.drawable.indicatot_selector);
                                bannerViewList.add(bgImg);
                                indicatorViewList.add(indicatorImg);
                                indicatorLayout.addView(indicatorImg);
                            }
                            if (indicatorViewList.size() > 0) {
                                // The first dot starts selected to match page 0 before any
                                // onPageSelected call.
                                indicatorViewList.get(0).setSelected(true);
                            }
                            bannerPagerAdapter.notifyDataSetChanged();
                            // Only the first successful reply creates the executor; the first tick
                            // comes 2 seconds after scheduling, each later one 2 seconds after the
                            // previous run ends.
                            if (scheduledExecutorService == null) {
                                scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                                scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 2, TimeUnit.SECONDS);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * ViewPagerTask runs on the executor's thread, so it only sends a message; this Handler, built
     * with the fragment and tied to that thread's looper, changes the ViewPager page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With no banners there is no page to move to, so ticks are ignored.
            if (bannerList.size() > 0) {
                // Each tick moves to the next page, wrapping after the last, so the page passed
                // always stays in 0..size-1. With 3 banners, page 2 is followed by page 0.
                if (++currentItem == bannerList.size()) {
                    currentItem = 0;
                }
                viewPager.setCurrentItem(currentItem);
            }

        }
    };

    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            Message msg = new Message();
            // handleMessage reads currentItem itself; arg1 is filled but not read there.
            msg.arg1 = currentItem;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onResume() {
        // Only an executor that was created and later shut down is replaced here; before the first
        // banner reply it is still null, and getAdData starts it.
        if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
            // a shut down executor rejects new tasks, so restart auto-scroll on a fresh one
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 2, TimeUnit.SECONDS);
        }
        super.onResume();
        // Read on each resume, so a login or logout made elsewhere applies to the course tiles
        // when this screen returns.
        userId = VipUserCache.getUserId(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scheduledExecutorService != null) {
            // onResume starts auto-scroll again on a fresh executor.
            scheduledExecutorService.shutdown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void isCanLoadData() {
        // Does nothing until isInit is true; otherwise it stores the current visibility hint and
        // clears isFirst the first time the fragment is seen visible.
        if (!isInit) {
            return;
        }
        isShow = getUserVisibleHint();
        if (isShow && isFirst) {
            isFirst = false;
        }
    }
}
