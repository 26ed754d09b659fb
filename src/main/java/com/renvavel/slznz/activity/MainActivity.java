/*
 * Hosts four main tabs, swapping fragments inside R.id.frame_layout when one of four bottom
 * layouts is tapped. setSelected keeps the tab highlight and oldIndex in step and calls
 * changeFragment, which hides every fragment already created and then adds or shows the chosen
 * one, so a hidden tab's fragment stays alive and is reused. onResume shows a shortcut image only
 * while audio is playing, and tapping it opens PlayCourseActivity. The back key needs two presses
 * within two seconds to quit the process.
 */
package com.renvavel.slznz.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvavel.slznz.R;
import com.renvavel.slznz.constant.Constants;
import com.renvavel.slznz.data.QDataBase;
import com.renvavel.slznz.fragment.CeshiFragment;
import com.renvavel.slznz.fragment.KechengFragment;
import com.renvavel.slznz.fragment.ShouyeFragment;
import com.renvavel.slznz.fragment.WodeFragment;
import com.renvavel.slznz.utils.VipUserCache;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;

import okhttp3.Call;

public class MainActivity extends ClickBaseActivity {


    /**
     * Tab bar items in the same order as the tab indices 0 to 3 used by setSelected.
     */
    private LinearLayout layout0, layout1, layout2, layout3;

    private FragmentManager manager;
    private KechengFragment fragment1;
    private ShouyeFragment fragment0;
    private CeshiFragment fragment2;
    private WodeFragment fragment3;

    /**
     * Starts at -1 so the first setSelected(0) from initView is never skipped as a repeat.
     */
    private int oldIndex = -1;
    private Context mContext;

    public static void start(Context c) {
        Intent intent = new Intent(c, MainActivity.class);
        c.startActivity(intent);
    }

    private ImageView imgRadioBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Database setup runs before initView, so it is done before the first tab fragment is
        // created.
        QDataBase.initDataBase(this);
        mContext = this;

        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        layout0 = (LinearLayout) findViewById(R.id.layout_0);
        layout0.setOnClickListener(this);
        layout1 = (LinearLayout) findViewById(R.id.layout_1);
        layout1.setOnClickListener(this);
        layout2 = (LinearLayout) findViewById(R.id.layout_2);
        layout2.setOnClickListener(this);
        layout3 = (LinearLayout) findViewById(R.id.layout_3);
        layout3.setOnClickListener(this);

        imgRadioBg = (ImageView) findViewById(R.id.img_radioBg);
        imgRadioBg.setOnClickListener(this);
        manager = getSupportFragmentManager();
        // Tags "0" to "3" match those given in changeFragment, so fragments the FragmentManager
        // restored are picked up here instead of new copies being added over them.
        fragment0 = (ShouyeFragment) manager.findFragmentByTag("0");
        fragment1 = (KechengFragment) manager.findFragmentByTag("1");
        fragment2 = (CeshiFragment) manager.findFragmentByTag("2");
        fragment3 = (WodeFragment) manager.findFragmentByTag("3");

        setSelected(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Checked on every resume, so the shortcut appears or disappears according to whether
        // music is playing when the user comes back.
        if (audioManager.isMusicActive()) {
            imgRadioBg.setVisibility(View.VISIBLE);
        } else {
            imgRadioBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_0:
                setSelected(0);
                break;
            case R.id.layout_1:
                setSelected(1);
                break;
            case R.id.layout_2:
                setSelected(2);
                break;
            case R.id.layout_3:
                setSelected(3);
                break;
            case R.id.img_radioBg:
                // Opens the player with a "radio" marker and the parent id held in VipUserCache.
                Intent intent = new Intent(mContext, PlayCourseActivity.class);
                intent.putExtra("radio", "radio");
                intent.putExtra("parentId", VipUserCache.getParentId(mContext));
                startActivity(intent);
                break;
        }
    }

    private void setSelected(int position) {
        // Tapping the tab that is already selected does nothing, so no extra transaction is built.
        if (oldIndex != position) {
            oldIndex = position;
            layout0.setSelected(position == 0);
            layout1.setSelected(position == 1);
            layout2.setSelected(position == 2);
            layout3.setSelected(position == 3);
            changeFragment(position);
        }
    }

    private void changeFragment(int position) {
        FragmentTransaction ft = manager.beginTransaction();
        // Hiding all existing fragments first leaves the target as the only visible one once it is
        // added or shown below.
        hideFragment(ft);
        switch (position) {
            case 0:
                if (fragment0 == null) {
                    fragment0 = new ShouyeFragment();
                    // A new fragment is added under its index tag so a later findFragmentByTag can
                    // find it.
                    ft.add(R.id.frame_layout, fragment0, "0");
                } else {
                    ft.show(fragment0);
                }
                break;
            case 1:
                if (fragment1 == null) {
                    fragment1 = new KechengFragment();
                    ft.add(R.id.frame_layout, fragment1, "1");
                } else {
                    ft.show(fragment1);
                }
                break;
            case 2:
                if (fragment2 == null) {
                    fragment2 = new CeshiFragment();
                    ft.add(R.id.frame_layout, fragment2, "2");
                } else {
                    ft.show(fragment2);
                }
                break;
            case 3:
                if (fragment3 == null) {
                    fragment3 = new WodeFragment();
                    ft.add(R.id.frame_layout, fragment3, "3");
                } else {
                    ft.show(fragment3);
                }
                break;

        }
        // Allowing state loss lets the switch commit even after the activity state has been saved,
        // at the cost of the change possibly not being restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Only fragments created so far are hidden; tabs never opened stay null and are skipped.
     */
    public void hideFragment(FragmentTransaction ft) {
        if (fragment0 != null) {
            ft.hide(fragment0);
        }
        if (fragment1 != null) {
            ft.hide(fragment1);
        }
        if (fragment2 != null) {
            ft.hide(fragment2);
        }
        if (fragment3 != null) {
            ft.hide(fragment3);
        }
    }

    //按键操作   ------------------------------------------------------------------------------------------
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always passes this test and shows the
            // toast; a second press 1500 ms later fails it and exits, while one after 2500 ms
            // shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                AppUtils.showToast(MainActivity.this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // finish alone would leave the process running; System.exit(0) ends it as well.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //检查更新（回调为空）--------------------------------------------------------------------------------------------
    private void checkUpDateApk() {
        AppUtils.getVersionCode(mContext);
        OkHttpUtils.get().url(Constants.UPDATE_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }
}
