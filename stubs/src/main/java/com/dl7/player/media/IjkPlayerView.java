/*
 * Stand-in for the dl7 IjkPlayerView, not the real library: no decoder, it keeps the play state of
 * MediaState (see there for position and duration). It shows the thumb while not playing, the title,
 * a status line (state, position/duration) and, after setSkipTip, a tip that seeks to the given
 * position. A tap plays/pauses. With enableOrientation, landscape makes it fill its parent.
 */
package com.dl7.player.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.player.utils.StringUtils;

public class IjkPlayerView extends FrameLayout {

    public ImageView mPlayerThumb;
    private final TextView mTitleView;
    private final TextView mStatusView;
    private final TextView mSkipTipView;
    private final MediaState mState = new MediaState();
    private final String[] mSources = new String[5];
    private int mSkipPosition;
    private boolean mOrientationEnabled;
    private boolean mResumePlaying;
    private int mNormalHeight;
    private boolean mFullscreen;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mPlayerThumb = new ImageView(context);
        mPlayerThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPlayerThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleView = addText(Gravity.TOP | Gravity.LEFT);
        mStatusView = addText(Gravity.BOTTOM | Gravity.LEFT);
        mSkipTipView = addText(Gravity.BOTTOM | Gravity.RIGHT);
        mSkipTipView.setVisibility(GONE);
        mSkipTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekTo(mSkipPosition);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState.isPlaying()) {
                    mState.pause();
                } else {
                    mState.start();
                }
                refresh();
            }
        });
        refresh();
    }

    private TextView addText(int gravity) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setPadding(16, 8, 16, 8);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    private void refresh() {
        removeCallbacks(mRefresh);
        boolean playing = mState.isPlaying();
        mPlayerThumb.setVisibility(playing ? GONE : VISIBLE);
        String state = mState.source == null ? "无视频" : playing ? "播放中" : "已暂停";
        mStatusView.setText(state + "  " + StringUtils.generateTime(mState.getCurrentPosition())
                + "/" + StringUtils.generateTime(mState.getDuration()));
        if (playing) {
            postDelayed(mRefresh, 1000);
        }
    }

    /** Stops and forgets the source, title and skip tip. */
    public IjkPlayerView init() {
        mState.setSource(null);
        for (int i = 0; i < mSources.length; i++) {
            mSources[i] = null;
        }
        mSkipPosition = 0;
        mResumePlaying = false;
        mTitleView.setText("");
        mSkipTipView.setVisibility(GONE);
        refresh();
        return this;
    }

    public IjkPlayerView setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    /** Offers to jump to this position (ms) once a source is open. */
    public IjkPlayerView setSkipTip(int position) {
        mSkipPosition = position;
        return this;
    }

    public IjkPlayerView enableOrientation() {
        mOrientationEnabled = true;
        return this;
    }

    /** Sources by quality 0..4 (smooth, medium, high, super, BD); setMediaQuality opens one. */
    public IjkPlayerView setVideoSource(String smooth, String medium, String high, String superHigh, String bd) {
        mSources[0] = smooth;
        mSources[1] = medium;
        mSources[2] = high;
        mSources[3] = superHigh;
        mSources[4] = bd;
        return this;
    }

    /** Opens the source of this quality, keeping the position and play state. */
    public IjkPlayerView setMediaQuality(int quality) {
        long position = mState.getCurrentPosition();
        boolean playing = mState.isPlaying();
        mState.setSource(mSources[quality]);
        mState.seekTo(position);
        if (playing) {
            mState.start();
        }
        mSkipTipView.setText("上次看到" + StringUtils.generateTime(mSkipPosition) + "，点击跳转");
        mSkipTipView.setVisibility(mState.source != null && mSkipPosition > 0 ? VISIBLE : GONE);
        refresh();
        return this;
    }

    public void seekTo(int position) {
        mState.seekTo(position);
        mSkipTipView.setVisibility(GONE);
        refresh();
    }

    public int getCurPosition() {
        return (int) mState.getCurrentPosition();
    }

    /** Plays on if it was playing when onPause came. */
    public void onResume() {
        if (mResumePlaying) {
            mState.start();
            mResumePlaying = false;
        }
        refresh();
    }

    public void onPause() {
        mResumePlaying = mState.isPlaying();
        mState.pause();
        refresh();
    }

    public void onDestroy() {
        mState.setSource(null);
        removeCallbacks(mRefresh);
    }

    public void configurationChanged(Configuration newConfig) {
        if (mOrientationEnabled) {
            setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    private void setFullscreen(boolean fullscreen) {
        if (fullscreen == mFullscreen) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (fullscreen) {
            mNormalHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height = mNormalHeight;
        }
        mFullscreen = fullscreen;
        setLayoutParams(params);
    }

    /** Volume keys change the music volume. */
    public boolean handleVolumeKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
        return true;
    }

    /** In fullscreen, Back returns to portrait and is consumed. */
    public boolean onBackPressed() {
        if (!mFullscreen) {
            return false;
        }
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullscreen(false);
        return true;
    }
}
