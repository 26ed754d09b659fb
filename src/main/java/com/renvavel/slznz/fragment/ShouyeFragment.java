/*
 * Builds the home screen: a self-paging banner pager, a two-column grid of question banks, a list
 * of video courses and a three-column grid of live courses, plus a search box and shortcuts to a
 * scanner and a course notice list. initView sets up the views and adapters. The first time the
 * view exists and is visible, one GET fetches all four sections into shared lists that the
 * adapters and click listeners both read. Only the first four banks and first three videos are
 * shown, and the full lists are kept so the two "换一换" links can rotate other items into view.
 * Banner paging runs on a single-thread scheduler that posts to a handler; a banner tap or
 * onDestroy stops it, and onResume restarts it.
 */
package com.renvavel.slznz.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.activity.CaptureActivity;
import com.renvavel.slznz.activity.ChoiceQuestionActivity;
import com.renvavel.slznz.activity.CourseInfoListActivity;
import com.renvavel.slznz.activity.LiveNativeActivity;
import com.renvavel.slznz.activity.PlayCourseActivity;
import com.renvavel.slznz.activity.SearchActivity;
import com.renvavel.slznz.adapter.BannerPagerAdapter;
import com.renvavel.slznz.adapter.LiveCourseListAdapter;
import com.renvavel.slznz.bean.BannerBean;
import com.renvavel.slznz.bean.LiveBean;
import com.renvavel.slznz.bean.TikuBean;
import com.renvavel.slznz.bean.VideoBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.ImageLoaderUtil;
import com.renvavel.slznz.utils.StringUtils;
import com.renvavel.slznz.view.GradItemDecoration1;
import com.renvavel.slznz.view.GradItemDecoration2;
import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.http.utils.ImageUtils;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.utils.LoadingDialog;
import com.telreno.mylibrary.utils.SoftInputUtils;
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

/**
 * 首页的fragment
 */
public class ShouyeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach, which runs before onCreateView, and used for the adapters, toasts, the
     * loading dialog and the banner views.
     */
    private Context mContext;

    private EditText etHomeSearch;
    /**
     * Saved in onCreateView and replaced in setAdData with an inflater built from mContext.
     */
    private LayoutInflater myInflater;

    /**
     * viewpager的相关内容
     */
    private LinearLayout indicatorLayout;
    private ViewPager viewPager;
    private BannerPagerAdapter bannerPagerAdapter;

    private ImageView searchImg;

    private MyRecyclerView tkRecycler;
    private MyRecyclerView videoRecycler;
    private MyRecyclerView liveRecycler;
    private MyAdapter<TikuBean> tikuAdapter;
    private MyAdapter<VideoBean> videoAdapter;
    private MyAdapter<LiveBean> liveAdapter;
    /**
     * Built once in initView and kept so the adapters rebuilt by the change links get the same
     * click handling; both look items up by position in tikuList and videoList, which is why those
     * lists are rewritten whenever the visible items change.
     */
    private MyAdapter.OnItemClickListener tikuClick, videoClick;
    /**
     * 首页刷新使用到的标志位
     */
    private boolean isFirst = true;
    private boolean isInit = false;
    /*
    * 题库，真题考试和每周一测的题库数据
    * */
    private List<TikuBean> tikuList = new ArrayList<>();
    /**
     * Full bank list from the server in its current rotation order; tikuList holds only the first
     * four, the ones on screen.
     */
    private List<TikuBean> tikuTempList = new ArrayList<>();
    /**
     * 点击换一换实现数据的变换
     */
    private List<TikuBean> tempTKList1 = new ArrayList<>();
    /**
     * Scratch lists for one rotation, holding the first four items and the rest; both are emptied
     * at the start of each click.
     */
    private List<TikuBean> tempTKList2 = new ArrayList<>();
    /**
     * 视频显示控件需要用到的数据
     */
    private List<VideoBean> videoList = new ArrayList<>();
    /**
     * Full video list in current rotation order; videoList holds the three on screen.
     */
    private List<VideoBean> videoTempList = new ArrayList<>();
    /**
     * 点击换一换，视频列表的数据
     */
    private List<VideoBean> tempColDataList1 = new ArrayList<>();
    /**
     * Scratch lists for one video rotation: the first three items and the rest.
     */
    private List<VideoBean> tempColDataList2 = new ArrayList<>();
    /**
     * 网络课程的数据
     */
    private List<LiveBean> liveList = new ArrayList<>();
    private TextView tkChangeTv;
    private TextView kchChangeTv;


    /**
     * 广告所需要使用的相关数据
     */
    private int currentItem = 0; // 当前页面
    private List<BannerBean> bannerList = new ArrayList<>();
    /**
     * The same list object is handed to BannerPagerAdapter in initView; setAdData appends pages to
     * it and then notifies the adapter, so no new adapter is needed.
     */
    private List<View> bannerViewList = new ArrayList<>();
    /**
     * One dot per banner in banner order; onPageSelected marks only the dot whose index equals the
     * page.
     */
    private List<ImageView> indicatorViewList = new ArrayList<>();
    /**
     * Created in setAdData once banners arrive, replaced in onResume after a banner tap shuts it
     * down, and shut down in onDestroy.
     */
    private ScheduledExecutorService scheduledExecutorService;
    // 轮播广告翻到下一页，到末尾后从头开始
    private Handler handler = new Handler() {
        // Runs for each tick sent by ViewPagerTask. With no banners it does nothing. Otherwise,
        // once the counter has reached the banner count (3 with three banners), it is set back to
        // 0 before use, so the index passed to the pager stays within 0..size-1; the counter is
        // advanced after being passed.
        @Override
        public void handleMessage(android.os.Message msg) {
            if (bannerList.size() > 0) {
                if (currentItem == bannerList.size()) {
                    currentItem = 0;
                }
                viewPager.setCurrentItem(currentItem++);
            }
        }
    };

    /**
     * Keeps the host context for the later view, toast and dialog work.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    /**
     * Inflates the layout without a parent and wires all views in initView. It then marks the
     * views ready and tries the first load, because setUserVisibleHint may have fired earlier
     * while no views existed.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myInflater = inflater;
        View view = inflater.inflate(R.layout.f_shouye, null);
        initView(view);
        isInit = true;
        isCanLoadData();
        return view;
    }

    /**
     * Handles the scanner and notice shortcuts and the two change links by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //扫描二维码
            case R.id.rl_scale:
                intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
                break;
            //跳转到课程通知界面
            case R.id.rl_message:
                intent = new Intent(getActivity(), CourseInfoListActivity.class);
                startActivity(intent);
                break;
            // Rotates the bank list by four. With six items A–F, A–D go to tempTKList1 and E, F to
            // tempTKList2, giving the new order E, F, A, B, C, D; the screen shows E, F, A, B, and
            // the next click shows C, D, E, F. With exactly four items the order stays the same,
            // and with fewer than four nothing happens.
            case R.id.f_shouye_tk_change_tv:
                tempTKList1.clear();
                tempTKList2.clear();
                List<TikuBean> tempDataList2 = new ArrayList<>();
                if (tikuTempList != null && tikuTempList.size() > 3) {
                    // Null entries are dropped while splitting, so the rotated list can end up
                    // shorter than before.
                    for (TikuBean d1 : tikuTempList.subList(0, 4)) {
                        if (d1 != null) {
                            tempTKList1.add(d1);
                        }
                    }
                    for (TikuBean d2 : tikuTempList.subList(4, tikuTempList.size())) {
                        if (d2 != null) {
                            tempTKList2.add(d2);
                        }
                    }
                    tempDataList2.clear();
                    tempDataList2.addAll(tempTKList2);
                    tempDataList2.addAll(tempTKList1);
                    // The rotated order is written back to tikuTempList so the next click
                    // continues from it.
                    tikuTempList.clear();
                    tikuTempList.addAll(tempDataList2);
                    // A new adapter over the first four rotated items replaces the current one;
                    // its binding repeats the one set up in initView.
                    tikuAdapter = new MyAdapter<TikuBean>(mContext, R.layout.item_shouye_tiku, tempDataList2.subList(0, 4)) {
                        @Override
                        public void convert(MyViewHolder holder, TikuBean tikuBean, int position) {
                            LinearLayout ll_sytk_title = holder.getView(R.id.ll_sytk_title);
                            TextView tv_home_tk_year = holder.getView(R.id.tv_home_tk_year);
                            TextView tv_home_tk_des = holder.getView(R.id.tv_home_tk_des);
                            TextView tv_home_tk_num = holder.getView(R.id.tv_home_tk_num);
                            if (position == 0) {
                                ll_sytk_title.setBackgroundResource(R.drawable.ic_minfa_bg);
                            } else if (position == 1) {
                                ll_sytk_title.setBackgroundResource(R.drawable.ic_xingfa_bg);
                            } else if (position == 2) {
                                ll_sytk_title.setBackgroundResource(R.drawable.ic_minsu_bg);
                            } else if (position == 3) {
                                ll_sytk_title.setBackgroundResource(R.drawable.ic_xingsu_bg);
                            }
                            String year = tikuBean.getKnowledgeCode();
                            String title = tikuBean.getTitle();
                            String qNum = tikuBean.getTotalQuestion();
                            if (!StringUtils.isEmpty(year) && year.length() > 3) {
                                tv_home_tk_year.setText(year.substring(0, 4) + "年");
                            }

                            if (!StringUtils.isEmpty(title)) {
                                tv_home_tk_des.setText(title);
                            }

                            if (!StringUtils.isEmpty(qNum)) {
                                tv_home_tk_num.setText(qNum);
                            }
                        }
                    };
                    // tikuList is made to match what is on screen, because tikuClick reads the
                    // tapped bank from tikuList by position.
                    tikuList.clear();
                    tikuList.addAll(tempDataList2.subList(0, 4));
                    tikuAdapter.setOnItemClickListener(tikuClick);
                    tkRecycler.setAdapter(tikuAdapter);
                }
                break;
            // Same rotation for videos but by three. Five items A–E become D, E, A, B, C, and D,
            // E, A are shown. It needs at least four items, so a list of exactly three does
            // nothing.
            case R.id.f_shouye_kch_change_tv:
                tempColDataList1.clear();
                tempColDataList2.clear();
                List<VideoBean> tempDataList = new ArrayList<>();
                //视频课程列表数据
                if (videoTempList != null && videoTempList.size() > 3) {
                    for (VideoBean d1 : videoTempList.subList(0, 3)) {
                        if (d1 != null) {
                            tempColDataList1.add(d1);
                        }
                    }
                    for (VideoBean d2 : videoTempList.subList(3, videoTempList.size())) {
                        if (d2 != null) {
                            tempColDataList2.add(d2);
                        }
                    }
                    tempDataList.clear();
                    tempDataList.addAll(tempColDataList2);
                    tempDataList.addAll(tempColDataList1);
                    videoTempList.clear();
                    videoTempList.addAll(tempDataList);

                    videoAdapter = new MyAdapter<VideoBean>(mContext, R.layout.item_shouye_video, tempDataList.subList(0, 3)) {
                        @Override
                        public void convert(MyViewHolder holder, VideoBean videoBean) {
                            ImageView img_home_videoIcon = holder.getView(R.id.img_home_videoIcon);
                            TextView tv_home_videoTitle = holder.getView(R.id.tv_home_videoTitle);
                            TextView tv_home_videoDes = holder.getView(R.id.tv_home_videoDes);
                            TextView tv_home_videoStudyNum = holder.getView(R.id.tv_home_videoStudyNum);
                            String imageUrl = videoBean.getImage();
                            String title = videoBean.getName();
                            String des = videoBean.getDescription();
                            if (!StringUtils.isEmpty(imageUrl)) {
                                ImageUtils.displayImage(imageUrl, img_home_videoIcon, R.drawable.default_1);
                            }

                            if (!StringUtils.isEmpty(title)) {
                                tv_home_videoTitle.setText(title);
                            }
                            if (!StringUtils.isEmpty(des)) {
                                tv_home_videoDes.setText(des);
                            }
                        }
                    };
                    // videoList is kept equal to the shown items because videoClick reads it by
                    // position.
                    videoList.clear();
                    videoList.addAll(tempDataList.subList(0, 3));
                    videoAdapter.setOnItemClickListener(videoClick);
                    videoRecycler.setAdapter(videoAdapter);
                }
                break;
        }
    }

    /**
     * Finds and wires every view for a newly created view. The adapters are bound to the field
     * lists, so loadHomeData later only has to fill those lists and refresh.
     */
    private void initView(View view) {
        /**
         * 扫面二维码和课程信息
         */
        searchImg = (ImageView) view.findViewById(R.id.f_shouye_search_img);
        searchImg.setOnClickListener(this);
        RelativeLayout rl_scale = (RelativeLayout) view.findViewById(R.id.rl_scale);
        RelativeLayout rl_message = (RelativeLayout) view.findViewById(R.id.rl_message);
        rl_scale.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        etHomeSearch = (EditText) view.findViewById(R.id.et_home_search);

        // On Enter key-down, non-blank text closes the keyboard and opens SearchActivity with the
        // untrimmed text under "etText"; blank or whitespace-only text just shows a toast.
        // Returning false lets every key event, including these, go on to the field's usual
        // handling.
        etHomeSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                //判断是否是“enter”键
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String text = etHomeSearch.getText().toString();
                    if(!text.trim().isEmpty()) {
                        SoftInputUtils.closeSoftInput(getActivity());
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("etText", text);
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(mContext, "请填写搜索条件");
                    }
                }
                return false;
            }
        });

        /**
         * viewpager
         */
        indicatorLayout = (LinearLayout) view.findViewById(R.id.f_shouye_indicator_layout);
        viewPager = (ViewPager) view.findViewById(R.id.f_shouye_banner_vp);
        // The adapter shares bannerViewList, which is still empty here; setAdData fills it after
        // the data arrives.
        bannerPagerAdapter = new BannerPagerAdapter(bannerViewList);
        viewPager.setAdapter(bannerPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps currentItem in step with both swipes and timer moves, so the timer continues
            // from the page the user left, and selects only the matching indicator dot.
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                for (int i = 0, j = indicatorViewList.size(); i < j; i++) {
                    indicatorViewList.get(i).setSelected(i == currentItem); // 只有索引值是当前的currentItem才会被标识为true
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /**
         * 真题考试和每周一测
         */
        tkChangeTv = (TextView) view.findViewById(R.id.f_shouye_tk_change_tv);
        tkChangeTv.setOnClickListener(this);

        tkRecycler = (MyRecyclerView) view.findViewById(R.id.f_shouye_tk_recycler);
        tkRecycler.setNotScroll();

        // Two columns for the bank grid, so four banks fill two rows.
        GridLayoutManager glm = new GridLayoutManager(mContext, 2);
        tkRecycler.setLayoutManager(glm);
        GradItemDecoration1 mid = new GradItemDecoration1(28);
        tkRecycler.addItemDecoration(mid);

        // Bound to tikuList, which starts empty and is filled by loadHomeData.
        tikuAdapter = new MyAdapter<TikuBean>(mContext, R.layout.item_shouye_tiku, tikuList) {
            // Positions 0 to 3 each get their own header background; later positions get none set
            // here. The year label is the first four characters of the knowledge code plus "年", so
            // a code starting 2017 shows 2017年. Codes shorter than four characters, and empty
            // titles or counts, leave those views as they were.
            @Override
            public void convert(MyViewHolder holder, TikuBean tikuBean, int position) {
                LinearLayout ll_sytk_title = holder.getView(R.id.ll_sytk_title);
                TextView tv_home_tk_year = holder.getView(R.id.tv_home_tk_year);
                TextView tv_home_tk_des = holder.getView(R.id.tv_home_tk_des);
                TextView tv_home_tk_num = holder.getView(R.id.tv_home_tk_num);

                if (position == 0) {
                    ll_sytk_title.setBackgroundResource(R.drawable.ic_minfa_bg);
                } else if (position == 1) {
                    ll_sytk_title.setBackgroundResource(R.drawable.ic_xingfa_bg);
                } else if (position == 2) {
                    ll_sytk_title.setBackgroundResource(R.drawable.ic_minsu_bg);
                } else if (position == 3) {
                    ll_sytk_title.setBackgroundResource(R.drawable.ic_xingsu_bg);
                }


                String year = tikuBean.getKnowledgeCode();
                String title = tikuBean.getTitle();
                String qNum = tikuBean.getTotalQuestion();
                if (!StringUtils.isEmpty(year) && year.length() > 3) {
                    tv_home_tk_year.setText(year.substring(0, 4) + "年");
                }

                if (!StringUtils.isEmpty(title)) {
                    tv_home_tk_des.setText(title);
                }

                if (!StringUtils.isEmpty(qNum)) {
                    tv_home_tk_num.setText(qNum);
                }
            }
        };
        // Also stored in tikuClick for the adapters rebuilt in onClick. It passes the bank id,
        // title and question count to ChoiceQuestionActivity.
        tikuAdapter.setOnItemClickListener(tikuClick = new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, ChoiceQuestionActivity.class);
                intent.putExtra("yearExamId", tikuList.get(position).getId());
                intent.putExtra("yearExamTitle", tikuList.get(position).getTitle());
                intent.putExtra("questionNum", tikuList.get(position).getTotalQuestion());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        tkRecycler.setAdapter(tikuAdapter);

        /**
         * 课程的列表和换一换
         */
        kchChangeTv = (TextView) view.findViewById(R.id.f_shouye_kch_change_tv);
        kchChangeTv.setOnClickListener(this);

        videoRecycler = (MyRecyclerView) view.findViewById(R.id.f_shouye_video_recycler);
        videoRecycler.setNotScroll();
        MyItemDecoration myItemDecoration = new MyItemDecoration(28, 0);
        videoRecycler.addItemDecoration(myItemDecoration);
        // Bound to videoList, which loadHomeData fills with at most three items.
        videoAdapter = new MyAdapter<VideoBean>(mContext, R.layout.item_shouye_video, videoList) {
            @Override
            public void convert(MyViewHolder holder, VideoBean videoBean) {
                ImageView img_home_videoIcon = holder.getView(R.id.img_home_videoIcon);
                TextView tv_home_videoTitle = holder.getView(R.id.tv_home_videoTitle);
                TextView tv_home_videoDes = holder.getView(R.id.tv_home_videoDes);
                TextView tv_home_videoStudyNum = holder.getView(R.id.tv_home_videoStudyNum);
                String imageUrl = videoBean.getImage();
                String title = videoBean.getName();
                String des = videoBean.getDescription();
                if (!StringUtils.isEmpty(imageUrl)) {
                    ImageUtils.displayImage(imageUrl, img_home_videoIcon, R.drawable.default_1);
                }

                if (!StringUtils.isEmpty(title)) {
                    tv_home_videoTitle.setText(title);
                }
                if (!StringUtils.isEmpty(des)) {
                    tv_home_videoDes.setText(des);
                }
            }
        };
        // Stored in videoClick for reuse; opens PlayCourseActivity with the tapped video's id as
        // "parentId".
        videoAdapter.setOnItemClickListener(videoClick = new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                VideoBean bean = videoList.get(position);
                Intent intent = new Intent(getActivity(), PlayCourseActivity.class);
                intent.putExtra("parentId", bean.getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        videoRecycler.setAdapter(videoAdapter);

        /**
         * 网络课程
         */
        liveRecycler = (MyRecyclerView) view.findViewById(R.id.f_shouye_live_recycler);
        liveRecycler.setNotScroll();
        // Three columns for the live course grid.
        GridLayoutManager glm1 = new GridLayoutManager(mContext, 3);
        liveRecycler.setLayoutManager(glm1);
        GradItemDecoration2 gid2 = new GradItemDecoration2(40);
        liveRecycler.addItemDecoration(gid2);

        liveAdapter = new MyAdapter<LiveBean>(mContext, R.layout.item_shouye_live, liveList) {
            // lvCourse and mtZhubo may be absent, in which case image, price and host count as
            // empty. The image path is appended to BASE_RES_URL. An empty price shows 免费 and any
            // other price is prefixed with ¥, while an empty host leaves the author line blank.
            @Override
            public void convert(MyViewHolder holder, LiveBean bean) {
                ImageView img_homeLiveIcon = holder.getView(R.id.img_homeLiveIcon);
                TextView tv_homeLiveStatus = holder.getView(R.id.tv_homeLiveStatus);
                TextView tv_homeLiveTitle = holder.getView(R.id.tv_homeLiveTitle);
                TextView tv_homeLiveAuthor = holder.getView(R.id.tv_homeLiveAuthor);
                TextView tv_homeLivePrice = holder.getView(R.id.tv_homeLivePrice);
                String image = bean.getLvCourse() == null ? null : bean.getLvCourse().getCourseImage();
                String price = bean.getLvCourse() == null ? null : bean.getLvCourse().getCoursePrice();
                String host = bean.getMtZhubo() == null ? null : bean.getMtZhubo().getNickname();
                if (!StringUtils.isEmpty(image)) {
                    ImageUtils.displayImage(Constants.BASE_RES_URL + image, img_homeLiveIcon, R.drawable.default_1);
                }
                tv_homeLiveStatus.setText(LiveCourseListAdapter.statusText(bean.getLiveStatus()));
                tv_homeLiveTitle.setText(bean.getCourse_name());
                tv_homeLiveAuthor.setText(StringUtils.isEmpty(host) ? "" : "主讲人：" + host);
                tv_homeLivePrice.setText(StringUtils.isEmpty(price) ? "免费" : "¥" + price);
            }
        };
        // Opens LiveNativeActivity for the tapped course, whose id is looked up in liveList by
        // position.
        liveAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), LiveNativeActivity.class);
                intent.putExtra("courseId", liveList.get(position).getCourse_id());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        liveRecycler.setAdapter(liveAdapter);
    }

    /**
     * 设置考试题库的数据
     */
    private void setTikuData() {
        // Refreshes the bank grid from tikuList once loadHomeData has filled it.
        tkRecycler.notifyDataSetChanged(tikuList);
    }

    /**
     * 设置视频课程的数据
     */
    private void setVideoData() {
        videoRecycler.notifyDataSetChanged(videoList);
    }

    /**
     * 设置网络课程的数据
     */
    private void setLiveData() {
        liveRecycler.notifyDataSetChanged(liveList);
    }

    /**
     * 设置广告数据
     */
    private void setAdData() {
        // Builds, for each banner, one full-size stretched image page and one 19 by 8 indicator
        // dot with 5-pixel side margins. Each dot uses indicatot_selector and is toggled through
        // setSelected.
        LinearLayout.LayoutParams bgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams indicatorLp = new LinearLayout.LayoutParams(19, 8);
        indicatorLp.leftMargin = 5;
        indicatorLp.rightMargin = 5;
        myInflater = LayoutInflater.from(mContext);
        for (BannerBean bean : bannerList) {
            ImageView bgImg = new ImageView(mContext);
            // Tapping a banner stops the auto-paging by shutting the scheduler down; onResume
            // later creates a new one.
            bgImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scheduledExecutorService != null) {
                        scheduledExecutorService.shutdown();
                    }
                    AppUtils.showToast(mContext, currentItem + "????");
                }
            });
            bgImg.setLayoutParams(bgLp);
            bgImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each banner's image path is appended to BASE_RES_URL.
            ImageLoaderUtil.displayImageWithUrl(Constants.BASE_RES_URL + bean.getImageUrl(), bgImg);
            ImageView indicatorImg = new ImageView(mContext);
            indicatorImg.setLayoutParams(indicatorLp);
            indicatorImg.setImageResource(R.drawable.indicatot_selector);
            bannerViewList.add(bgImg);
            indicatorViewList.add(indicatorImg);
            indicatorLayout.addView(indicatorImg);
        }
        if (indicatorViewList.size() > 0) {
            // The first dot starts selected to match page 0.
            indicatorViewList.get(0).setSelected(true);
        }
        bannerPagerAdapter.notifyDataSetChanged();
        // A scheduler is made only if none exists, so a second call would not start a second
        // timer. The first tick comes two seconds after start, and each later one two seconds
        // after the previous run ended.
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 2, TimeUnit.SECONDS);
        }
    }

    /**
     * Runs on the scheduler's thread and only sends a message, so the pager is moved inside
     * handleMessage on the handler's thread rather than here.
     */
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            Message msg = new Message();
            msg.arg1 = currentItem;
            handler.sendMessage(msg);
        }
    }

    /**
     * Before any banners have arrived the field is null and nothing starts. After a banner tap has
     * stopped it, a new scheduler resumes the two-second paging.
     */
    @Override
    public void onResume() {
        if (scheduledExecutorService != null) {
            if (scheduledExecutorService.isShutdown()) {
                // 已关闭的线程池不能再提交任务，需重新创建
                scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 2, TimeUnit.SECONDS);
            }
        }
        super.onResume();
    }

    /**
     * Stops the timer so no further ticks are sent once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Visibility changes also try the first load; isCanLoadData ignores calls made before the
     * views exist or after the first load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * Loads only once, and only when the views exist and the fragment is visible. If the host
     * calls setUserVisibleHint(true) before onCreateView, that call is skipped and the load starts
     * from onCreateView instead. isFirst is cleared before the request, so a failed request is not
     * retried from here.
     */
    private void isCanLoadData() {
        if (isInit && this.getUserVisibleHint() && isFirst) {
            isFirst = false;
            LoadingDialog.isLoading(mContext);
            loadHomeData();
        }
    }

    /**
     * 初始化首页的全部数据
     */
    private void loadHomeData() {
        // Fetches all home sections with one GET and fills them in order: banners, banks, videos,
        // then live courses. The loading dialog opened by isCanLoadData is closed on both error
        // and response.
        OkHttpUtils
                .get()
                .url(Constants.HomeData_URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged, and the sections stay as they were.
                        Log.i("info", "eee=" + e.toString());
                        LoadingDialog.finishLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.finishLoading();
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // getBoolean and getJSONArray throw JSONException when a key is
                                // missing, and the catch ends the whole parse, so sections after
                                // the missing one stay empty. For example, a missing "videoList"
                                // key leaves both videos and live courses unfilled. A false status
                                // fills nothing.
                                boolean status = obj.getBoolean("status");
                                if (status) {
                                    JSONObject obj2 = obj.getJSONObject("data");
                                    JSONArray arrayAd = obj2.getJSONArray("adList");
                                    List<BannerBean> bannerBeanList = JSON.parseArray(arrayAd.toString(), BannerBean.class);
                                    bannerList.clear();
                                    // Banners are set up only when the list is non-empty, so the
                                    // scheduler never starts without banners.
                                    if (bannerBeanList != null && bannerBeanList.size() > 0) {
                                        bannerList.addAll(bannerBeanList);
                                        setAdData();
                                    }
                                    JSONArray arrayKnowledge = obj2.getJSONArray("KnowledgeList");
                                    List<TikuBean> tikuBeanList = JSON.parseArray(arrayKnowledge.toString(), TikuBean.class);
                                    if (tikuBeanList != null) {
                                        // The full list goes to tikuTempList for rotation, and at
                                        // most four items are shown: seven banks show the first
                                        // four, three banks show all three.
                                        tikuTempList.clear();
                                        tikuTempList.addAll(tikuBeanList);
                                        if (tikuBeanList.size() > 4) {
                                            tikuList.addAll(tikuBeanList.subList(0, 4));
                                            setTikuData();
                                        } else {
                                            tikuList.addAll(tikuBeanList);
                                            setTikuData();
                                        }
                                    }
                                    JSONArray arrayVideo = obj2.getJSONArray("videoList");
                                    List<VideoBean> videoBeanList = JSON.parseArray(arrayVideo.toString(), VideoBean.class);
                                    if (videoBeanList != null) {
                                        // Same split for videos with a limit of three, the rest
                                        // kept in videoTempList for rotation.
                                        videoTempList.clear();
                                        videoTempList.addAll(videoBeanList);
                                        if (videoBeanList.size() > 3) {
                                            videoList.addAll(videoBeanList.subList(0, 3));
                                            setVideoData();
                                        } else {
                                            videoList.addAll(videoBeanList);
                                            setVideoData();
                                        }
                                    }
                                    JSONArray arrayLive = obj2.getJSONArray("liveList");
                                    List<LiveBean> liveBeanList = JSON.parseArray(arrayLive.toString(), LiveBean.class);
                                    // All live courses are shown; a null or empty list leaves the
                                    // grid untouched.
                                    if (liveBeanList != null && liveBeanList.size() > 0) {
                                        liveList.addAll(liveBeanList);
                                        setLiveData();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
