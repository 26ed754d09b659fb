/*
 * Plays one course's lessons in either a video player or an audio-only player, and switches
 * between the two while keeping the playback position. onCreate reads the parent id and the radio
 * flag, builds the views, then loads the top-level sections over HTTP. The first section's lessons
 * are fetched next, and the first lesson is handed to both players through selectVideo. In audio
 * mode the seek bar listener, a Handler tick loop and _setProgress work together through the
 * shared mIsSeeking flag. The lifecycle methods pause both players, save the video position for
 * the next launch and report study time measured from the last onResume.
 */
package com.renvavel.slznz.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavel.slznz.R;
import com.renvavel.slznz.adapter.CourseChildSelectionsAdapter;
import com.renvavel.slznz.adapter.CourseTopAdapter;
import com.renvavel.slznz.bean.CourseBean;
import com.renvavel.slznz.bean.TopCourseBean;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.utils.AudioService;
import com.renvavel.slznz.utils.PreferencesUtil;
import com.renvavel.slznz.utils.Utils;
import com.renvavel.slznz.utils.VipUserCache;
import com.dl7.player.media.IjkPlayerView;
import com.dl7.player.media.IjkVideoView;
import com.dl7.player.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.views.recycler.MyItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayCourseActivity extends ClickBaseActivity {
    private ListView listViewChildSelection;
    private IjkVideoView radioView;
    private TextView tvAudioMode;
    private ImageView imgRadioPlayAndPause;
    private ImageView imgRadioFastBack;
    private ImageView imgRadioFastForward;
    private TextView tvPlaySpeed;
    private ImageView imgVideoAdd;
    private TextView tvCourseName;
    private SeekBar radioSeekbar;
    private TextView tvRadioNowTime;
    private TextView tvRadioTotalTime;
    private FrameLayout layoutRadio;
    private AudioService audioService;
    private Context mContext;
    private Activity mActivity;
    private TextView tvVideoMode;
    private View videoModeLine;
    private View audioModeLine;
    private RecyclerView mRecyclerView;
    private CourseTopAdapter courseTopAdapter;
    private CourseChildSelectionsAdapter selectionsAdapter;
    /**
     * Path of the lesson last passed to selectVideo; the audio view is pointed at the same file.
     */
    private String curSource;
    /**
     * Top-level sections shown in the horizontal RecyclerView; the adapter holds this same list,
     * so it is filled in place and then notified.
     */
    private List<TopCourseBean> topCourseBeanList = new ArrayList<>();
    /**
     * Lessons of the selected section, shared with the ListView adapter and filled in place; kept
     * as an ArrayList because it is passed whole as an Intent extra to the download screen.
     */
    private ArrayList<CourseBean> courseBeanList = new ArrayList<>();
    /**
     * Video position read at startup from preferences under the key skipPosition, which onPause
     * writes; each lesson receives it as the skip tip.
     */
    private int skipPosition;
    private IMediaPlayer.OnInfoListener mOutsideInfoListener;
    private IjkPlayerView ijkPlayer;

    /**
     * Holds the bound AudioService while connected; the reference becomes null after a disconnect,
     * so readers must check it.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            audioService = ((AudioService.AudioBinder) (service)).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            audioService = null;
        }

    };
    private String userId;
    /**
     * 听课开始时间
     */
    private long startTime;
    /**
     * Non-empty when the launching intent carried the radio extra; the screen then opens in audio
     * mode with the video player hidden.
     */
    private String isRadioPlay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_course_layout);
        mContext = this;
        mActivity = this;
        String parentId = getIntent().getStringExtra("parentId");
        isRadioPlay = getIntent().getStringExtra("radio");
        //存入到缓存
        VipUserCache.setParentId(mContext,parentId);
        userId = VipUserCache.getUserId(mContext);
        initView();
        initPlayer(parentId);
        // Bound last with BIND_AUTO_CREATE, so the service is created if needed; the binding is
        // released in onDestroy.
        bindService(new Intent(mContext, AudioService.class), conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ijkPlayer.onResume();
        //播放
        radioView.resume();
        //记录当前视频开始播放时间
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //记录退出时的播放时间
        PreferencesUtil.setSkipPosition(mContext,"skipPosition",ijkPlayer.getCurPosition());
        ijkPlayer.onPause();
        radioView.pause();
        //上传学习时长
        Utils.upLoadStudyTime(userId,startTime);
        //更新用户的积分和学习时长
        Utils.upDateUserIntegral(mContext,userId,startTime,0,"0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending progress ticks are dropped so the Handler does not update views after the screen
        // is gone.
        unbindService(conn);
        mHandler.removeMessages(MSG_UPDATE_SEEK);
        ijkPlayer.init();
        ijkPlayer.onDestroy();
        radioView.destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ijkPlayer.configurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the video player first; only keys it does not handle reach the default
        // handling.
        return ijkPlayer.handleVolumeKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The video player gets the first chance to consume Back, and the activity closes only
        // when it declines.
        if (!ijkPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * 初始化视频播放器
     */
    private void initPlayer(final String mParentId) {
        // In audio mode the video player is hidden at once, though selectVideo still loads each
        // lesson into it.
        ijkPlayer = (IjkPlayerView) findViewById(R.id.ijkPlayer);

        if(!com.renvavel.slznz.utils.StringUtils.isEmpty(isRadioPlay)){
            ijkPlayer.setVisibility(View.GONE);
        }

        // The default of 0 means no saved position.
        skipPosition = PreferencesUtil.getSkipPosition(mContext,"skipPosition",0);

        // The detail URL is formatted with the parent id. The callback fills the section list,
        // titles the screen from the first section's parent name and, for a non-empty result,
        // requests that section's lessons.
        OkHttpUtils.get().url(String.format(Constants.CourseDetail_URL,mParentId)).build().execute(new StringCallback() {
            @Override
            public void onError(final Call call, final Exception e, int id) {
                Log.i("info","eee="+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!com.renvavel.slznz.utils.StringUtils.isEmpty(response)){
                    try {
                        JSONObject obj = new JSONObject(response);
                        // getString throws JSONException when the key is absent, which sends the
                        // parse to the catch below.
                        obj.getString("status");
                        JSONArray array = obj.getJSONArray("data");

                        List<TopCourseBean> topBeanList = JSON.parseArray(array.toString(), TopCourseBean.class);
                        courseBeanList.clear();
                        // With a null or empty list no lessons are requested, and the lesson list
                        // stays cleared.
                        if (topBeanList != null && topBeanList.size() > 0){
                            String parentName = topBeanList.get(0).getParent().getName();
                            if (!com.renvavel.slznz.utils.StringUtils.isEmpty(parentName)){
                                tvCourseName.setText(parentName);
                            }
                            // Sections are appended to the adapter's list rather than replacing
                            // its contents.
                            topCourseBeanList.addAll(topBeanList);
                            getChildSelections(topBeanList.get(0).getId());
                        }
                        courseTopAdapter.notifyDataSetChanged();
                        // Highlights the first section, matching the lessons requested for it
                        // above.
                        courseTopAdapter.setSelected(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initView() {
        ImageView img_playBack = (ImageView) findViewById(R.id.img_playBack);
        img_playBack.setVisibility(View.GONE);
        img_playBack.setOnClickListener(this);
        //网络状态提示
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_netStatus);
        TextView tv_setPhoneNet = (TextView) findViewById(R.id.tv_setPhoneNet);
        tv_setPhoneNet.setOnClickListener(this);

        RelativeLayout rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        tvVideoMode = (TextView) findViewById(R.id.tv_videoMode);
        videoModeLine = findViewById(R.id.videoMode_line);
        rl_video.setOnClickListener(this);

        RelativeLayout rl_audio = (RelativeLayout) findViewById(R.id.rl_audio);
        tvAudioMode = (TextView) findViewById(R.id.tv_audioMode);
        audioModeLine = findViewById(R.id.audioMode_line);
        radioView = (IjkVideoView) findViewById(R.id.radio_view);
        rl_audio.setOnClickListener(this);

        ImageView img_radio_back = (ImageView) findViewById(R.id.img_radio_back);
        img_radio_back.setOnClickListener(this);
        tvCourseName = (TextView) findViewById(R.id.tv_courseName);
        RelativeLayout rl_courseDownLoad = (RelativeLayout) findViewById(R.id.rl_courseDownLoad);
        rl_courseDownLoad.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.selections_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new MyItemDecoration(46,0));
        // The params are copied from the current ones so width and height are kept, and only the
        // gravity changes to centre the strip horizontally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRecyclerView.getLayoutParams());
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mRecyclerView.setLayoutParams(params);
        courseTopAdapter = new CourseTopAdapter(mContext,topCourseBeanList);
        mRecyclerView.setAdapter(courseTopAdapter);
        courseTopAdapter.setOnItemClick(new CourseTopAdapter.OnItemClick() {
            @Override
            public void onClick(View view, int position) {
                // A tap on a section scrolls to it, marks it selected and reloads the lesson list
                // for its id.
                setSelected(position,topCourseBeanList.get(position));
            }
        });
        listViewChildSelection = (ListView) findViewById(R.id.listViewChildSelection);
        selectionsAdapter = new CourseChildSelectionsAdapter(courseBeanList,mContext);
        listViewChildSelection.setAdapter(selectionsAdapter);
        listViewChildSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a lesson loads it into both players.
                selectVideo(courseBeanList.get(position));
            }
        });
        imgVideoAdd = (ImageView) findViewById(R.id.img_video_add);
        imgVideoAdd.setOnClickListener(this);


        layoutRadio = (FrameLayout) findViewById(R.id.rl_radio);
        tvPlaySpeed = (TextView) findViewById(R.id.tv_play_speed);
        radioSeekbar = (SeekBar) findViewById(R.id.radio_seekbar);
        tvRadioNowTime = (TextView) findViewById(R.id.tv_radioNowTime);
        tvRadioTotalTime = (TextView) findViewById(R.id.tv_radioTotalTime);
        imgRadioFastBack = (ImageView) findViewById(R.id.img_radioFastBack);
        imgRadioPlayAndPause = (ImageView) findViewById(R.id.img_radio_playAndPause);
        imgRadioFastForward = (ImageView) findViewById(R.id.img_radioFastForward);

        // Applies audio-mode styling up front: the video tab is dimmed and the audio tab
        // highlighted.
        if(!com.renvavel.slznz.utils.StringUtils.isEmpty(isRadioPlay)){
            layoutRadio.setVisibility(View.VISIBLE);
            tvVideoMode.setTextColor(getResources().getColor(R.color.color_a1));
            videoModeLine.setVisibility(View.GONE);
            tvAudioMode.setTextColor(getResources().getColor(R.color.white));
            audioModeLine.setVisibility(View.VISIBLE);
            // The audio bar is set up as a tap on rl_audio does.
            radioSeekbar.setMax(MAX_VIDEO_SEEK);
            radioSeekbar.setOnSeekBarChangeListener(mSeekListener);
            // Once the audio source is prepared, the bar is drawn once and the tick loop restarts;
            // queued ticks are removed first so only one loop runs.
            radioView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    _setProgress();
                    mHandler.removeMessages(MSG_UPDATE_SEEK);
                    mHandler.sendEmptyMessage(MSG_UPDATE_SEEK);
                }
            });
        }

        imgRadioPlayAndPause.setOnClickListener(this);
        tvPlaySpeed.setOnClickListener(this);
        imgRadioFastBack.setOnClickListener(this);
        imgRadioFastForward.setOnClickListener(this);
    }

    private void getChildSelections(String topId) {
        // Lessons are requested per section id and user id. The callback replaces courseBeanList
        // and plays its first lesson when there is one.
        OkHttpUtils.get().url(String.format(Constants.CourseResByCate_URL,topId,userId)).build().execute(new StringCallback() {
            @Override
            public void onError(final Call call, final Exception e, int id) {
                Log.i("info","eee="+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!com.renvavel.slznz.utils.StringUtils.isEmpty(response)){
                    try {
                        JSONObject obj = new JSONObject(response);
                        obj.getString("status");
                        JSONArray array = obj.getJSONArray("data");
                        List<CourseBean> courses = JSON.parseArray(array.toString(), CourseBean.class);
                        // Cleared before the size check, so a section with no lessons empties the
                        // list shown.
                        courseBeanList.clear();
                        if (courses != null && courses.size() > 0)
                            courseBeanList.addAll(courses);
                        selectionsAdapter.notifyDataSetChanged();
                        if (courseBeanList.size() > 0 && courseBeanList.get(0) != null){
                            selectVideo(courseBeanList.get(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Loads a lesson into both players. The video player is reset and given the file path for both
     * of its quality sources, and the audio view gets the same path, so the two modes play one
     * file.
     */
    private void selectVideo(CourseBean bean){
        ImageLoader.getInstance().displayImage(IMAGE_URL,ijkPlayer.mPlayerThumb);
        ijkPlayer.init().setTitle(bean.getName()).setSkipTip(skipPosition).enableOrientation()
                .setVideoSource(null, bean.getFilePath(), bean.getFilePath(), null, null)
                .setMediaQuality(2);
        curSource=bean.getFilePath();
        radioView.setVideoPath(curSource);
    }

    private void setSelected(int position, TopCourseBean topCourseBean) {
        mRecyclerView.scrollToPosition(position);
        courseTopAdapter.setSelected(position);
        getChildSelections(topCourseBean.getId());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_playBack:
                finish();
                break;
            case R.id.rl_video:
                //只需传递播放进度
                radioView.pause();
                // The video player is resumed and moved to the audio view's current position, so
                // playback continues at the same point after the switch.
                ijkPlayer.onResume();
                ijkPlayer.seekTo(radioView.getCurrentPosition());
                ijkPlayer.setVisibility(View.VISIBLE);
                layoutRadio.setVisibility(View.GONE);
                tvVideoMode.setTextColor(getResources().getColor(R.color.white));
                videoModeLine.setVisibility(View.VISIBLE);
                tvAudioMode.setTextColor(getResources().getColor(R.color.color_a1));
                audioModeLine.setVisibility(View.GONE);

                break;
            case R.id.rl_audio:
                //只需传递播放进度
                ijkPlayer.onPause();
                ijkPlayer.setVisibility(View.GONE);
                layoutRadio.setVisibility(View.VISIBLE);
                tvVideoMode.setTextColor(getResources().getColor(R.color.color_a1));
                videoModeLine.setVisibility(View.GONE);
                tvAudioMode.setTextColor(getResources().getColor(R.color.white));
                audioModeLine.setVisibility(View.VISIBLE);
                // The bar's scale must match the scaling in _setProgress. The bar listener
                // and prepared listener are set again on every tap, replacing the earlier ones.
                radioSeekbar.setMax(MAX_VIDEO_SEEK);
                radioSeekbar.setOnSeekBarChangeListener(mSeekListener);
                radioView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer iMediaPlayer) {
                        _setProgress();
                        mHandler.removeMessages(MSG_UPDATE_SEEK);
                        mHandler.sendEmptyMessage(MSG_UPDATE_SEEK);
                    }
                });
                // start comes before seekTo, and the seek target is the video player's current
                // position.
                radioView.start();
                radioView.seekTo(ijkPlayer.getCurPosition());
                break;
            case R.id.rl_courseDownLoad:
                // The whole lesson list of the current section goes in the data extra.
                Intent downloadIntent = new Intent(mActivity, SelectVideoToDownloadActivity.class);
                downloadIntent.putExtra("data",courseBeanList);
                startActivity(downloadIntent);
                break;
            case R.id.img_video_add:
                showAddPop(v);
                break;
            case R.id.img_radio_back:
                finish();
                break;

            case R.id.tv_play_speed:
                //切换播放速度
                String nowSpeed = tvPlaySpeed.getText().toString();
                // The labels cycle 1.0, 1.2, 1.5, 2.0 and back to 1.0, each step setting the
                // matching speed; a label that matches none of them leaves the speed unchanged.
                if("语速×1.0".equals(nowSpeed)){
                    tvPlaySpeed.setText("语速×1.2");
                    setSpeed(1.2f);
                }else if("语速×1.2".equals(nowSpeed)){
                    tvPlaySpeed.setText("语速×1.5");
                    setSpeed(1.5f);
                }else if("语速×1.5".equals(nowSpeed)){
                    tvPlaySpeed.setText("语速×2.0");
                    setSpeed(2.0f);
                }else if("语速×2.0".equals(nowSpeed)) {
                    tvPlaySpeed.setText("语速×1.0");
                    setSpeed(1.0f);
                }
                break;

            case R.id.img_radioFastBack:
                //快退方法
                int backTime = radioView.getCurrentPosition() - 15000;
                if(backTime > 0){
                    radioView.seekTo(backTime);
                }else {
                    radioView.seekTo(0);
                }
                break;

            case R.id.img_radio_playAndPause:
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Playback counts as active when the audio view plays or when any music stream is
                // active on the device, so this button can also pause another player.
                boolean isAlbumPlaying = audioManager.isMusicActive();
                if (radioView.isPlaying() || isAlbumPlaying) {
                    radioView.pause();
                    imgRadioPlayAndPause.setSelected(true);
                    /* 通知后台  暂停播放 */
                    KeyEvent pauseEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    intent.putExtra(Intent.EXTRA_KEY_EVENT, pauseEvent);
                    // The pause key event is sent as an ordered media-button broadcast, so
                    // receivers registered for media buttons can stop their playback.
                    mContext.sendOrderedBroadcast(intent, null);
                } else {
                    // Resuming restarts the tick loop, which ends by itself whenever playback
                    // stops.
                    radioView.start();
                    imgRadioPlayAndPause.setSelected(false);
                    mHandler.removeMessages(MSG_UPDATE_SEEK);
                    mHandler.sendEmptyMessage(MSG_UPDATE_SEEK);

                }

                break;

            case R.id.img_radioFastForward:
                // Steps forward 15000 ms, clamped to the duration. For example, at 590000 of
                // 600000 ms the target 605000 exceeds it, so the seek goes to 600000.
                int forwardTime = radioView.getCurrentPosition() + 15000;
                if (radioView.getDuration() > forwardTime){
                    radioView.seekTo(forwardTime);
                }else {
                    radioView.seekTo(radioView.getDuration());
                }
                break;
        }
    }

    /**
     * 手动设置播放速度
     * @param speed
     */
    public void setSpeed(float speed){
        // Changes only the audio view's speed; the video player's speed is left as it is.
        radioView.setSpeed(speed);
    }


    private void showAddPop(View v) {
        // Inflated with a null parent, so the root's layout params are not applied; the window
        // size given below governs instead.
        View vPopupWindow = LayoutInflater.from(mContext).inflate(R.layout.popup_add_layout, null);
        // The popup fills the width, is 1125 px tall and is focusable; the close icon dismisses
        // it.
        final PopupWindow popupWindow = new PopupWindow(vPopupWindow,
                ViewGroup.LayoutParams.MATCH_PARENT, 1125, true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        ImageView img_pop_close = (ImageView) vPopupWindow.findViewById(R.id.img_pop_close);
        img_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    private static final String IMAGE_URL = "http://vimg2.ws.126.net/image/snapshot/2016/11/I/M/VC62HMUIM.jpg";
    private static final String VIDEO_HD_URL = "http://vodfnhiqaj7.vod.126.net/vodfnhiqaj7/94d9be73-ce6e-4cc8-9c2c-79f695ab171f.mp4";
    private static final String VIDEO_URL = "http://vodfnhiqaj7.vod.126.net/vodfnhiqaj7/94d9be73-ce6e-4cc8-9c2c-79f695ab171f.mp4";

    /**
     * Seek bar range: progress is the position scaled to 0..1000 of the duration. The same number
     * also serves as one second in milliseconds in the tick delay.
     */
    private static final int MAX_VIDEO_SEEK = 1000;
    /**
     * Target in ms chosen while dragging; -1 when no drag is pending.
     */
    private long mTargetPosition = -1;
    /**
     * Lower bound for the shown position in _setProgress; nothing here changes it from 0, so the
     * raw position is used.
     */
    private int mInterruptPosition = 0;
    /**
     * True while the user drags the bar; it stops the tick loop and makes _setProgress return
     * early.
     */
    private boolean mIsSeeking = false;

    private static final int MSG_UPDATE_SEEK = 10086;
    /**
     * Created while the activity is constructed, so it runs on the main thread and may update
     * views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_UPDATE_SEEK:
                    int pos = _setProgress();
                    // The loop reschedules only while not seeking and while playing. Otherwise it
                    // ends and must be restarted by the prepared listener, the play button or the
                    // end of a drag.
                    if (!mIsSeeking && radioView.isPlaying()){
                        // For example, at pos 3400 the delay is 1000 - 400 = 600 ms, so the next
                        // tick lands at 4000.
                        msg = obtainMessage(MSG_UPDATE_SEEK);
                        // 在下一个整秒时再刷新进度
                        sendMessageDelayed(msg, MAX_VIDEO_SEEK - (pos % MAX_VIDEO_SEEK));
                    }
                    break;
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Position when the drag began, used as the base for the seconds delta while dragging.
        private long curPosition;
        public void onStartTrackingTouch(SeekBar bar) {
            // The flag is set first so any tick that runs returns early without moving the bar
            // under the finger; queued ticks are then removed.
            mIsSeeking = true;
            mHandler.sendEmptyMessage(MSG_UPDATE_SEEK);
            mHandler.removeMessages(MSG_UPDATE_SEEK);
            curPosition = radioView.getCurrentPosition();
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            long duration = radioView.getDuration();
            // Maps the bar back to ms in long arithmetic. For example, progress 500 with a 600000
            // ms duration gives 300000; from a start of 120000 the delta is 180 s, shown with a
            // plus sign, while negative deltas carry their own minus.
            mTargetPosition = (progress * duration / MAX_VIDEO_SEEK);
            int delta = (int)((mTargetPosition - curPosition) / 1000);
            String desc = "";
            if (mTargetPosition > curPosition) {
                desc = StringUtils.generateTime(mTargetPosition) + "/" + StringUtils.generateTime(duration) +
                        "\n" + "+" + delta + "秒";
            }else{
                desc = StringUtils.generateTime(mTargetPosition) + "/" + StringUtils.generateTime(duration) +
                        "\n" + delta + "秒";
            }
            _setFastForward(desc);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            mIsSeeking = false;
            // The seek happens only on release, to the last target. The flag is cleared first so
            // _setProgress redraws and the loop restarts.
            radioView.seekTo((int) mTargetPosition);
            mTargetPosition = -1;
            _setProgress();
            mHandler.sendEmptyMessage(MSG_UPDATE_SEEK);
        }
    };

    private void _setFastForward(String text) {
    }

    private int _setProgress() {
        // Returns 0 without drawing when there is no view or while dragging; the tick loop then
        // treats the position as 0.
        if (radioView == null || mIsSeeking) {
            return 0;
        }
        int position = Math.max(radioView.getCurrentPosition(), mInterruptPosition);
        int duration = radioView.getDuration();
        if (duration > 0) {
            // Scaled in long to avoid int overflow. For example, 90000 of 360000 ms gives 250 of
            // 1000. A zero or unknown duration leaves the bar where it was.
            long pos = 1000L * position / duration;
            radioSeekbar.setProgress((int) pos);
        }
        int percent = radioView.getBufferPercentage();
        // The buffer percentage of 0..100 times 10 fits the 0..1000 scale; 40 percent gives 400.
        radioSeekbar.setSecondaryProgress(percent * 10);
        tvRadioNowTime.setText(StringUtils.generateTime(position));
        tvRadioTotalTime.setText(StringUtils.generateTime(duration));
        // The returned position in ms sets the delay of the next tick.
        return position;
    }
}
