/*
 * Stand-in for the dl7/ijkplayer IjkVideoView (used here for audio only), not the real library: no
 * decoder, it keeps the play state of MediaState (see there for position and duration). A source is
 * "prepared" at once: the prepared listener is called (posted) after setVideoPath and resume, and
 * right away when it is set while a source is open.
 */
package com.dl7.player.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {

    private final MediaState mState = new MediaState();
    private IMediaPlayer.OnPreparedListener mPreparedListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        mState.setSource(path);
        notifyPrepared();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mPreparedListener = listener;
        notifyPrepared();
    }

    private void notifyPrepared() {
        if (mState.source == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared(mState);
                }
            }
        });
    }

    public void start() {
        mState.start();
    }

    public void pause() {
        mState.pause();
    }

    /** Reopens the source at its position (it stays paused), so the prepared listener runs again. */
    public void resume() {
        notifyPrepared();
    }

    public void destroy() {
        mState.setSource(null);
        mPreparedListener = null;
    }

    public void seekTo(int msec) {
        mState.seekTo(msec);
    }

    public void setSpeed(float speed) {
        mState.setSpeed(speed);
    }

    public boolean isPlaying() {
        return mState.isPlaying();
    }

    public int getCurrentPosition() {
        return (int) mState.getCurrentPosition();
    }

    public int getDuration() {
        return (int) mState.getDuration();
    }

    public int getBufferPercentage() {
        return mState.getBufferPercentage();
    }
}
