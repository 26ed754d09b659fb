/*
 * The play state behind the stand-in player views: a source, a position that runs with elapsed real
 * time (times the speed) while playing and stops at the duration, and play/pause. Nothing is decoded:
 * the duration (ms) comes from the source's "duration" query parameter in seconds, else 0 (unknown).
 */
package com.dl7.player.media;

import android.net.Uri;
import android.os.SystemClock;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class MediaState implements IMediaPlayer {

    String source;
    private long duration;
    private long position;
    private long mark;
    private boolean playing;
    private float speed = 1f;

    void setSource(String path) {
        source = path;
        position = 0;
        playing = false;
        duration = 0;
        if (path != null) {
            Uri uri = Uri.parse(path);
            String seconds = uri.isHierarchical() ? uri.getQueryParameter("duration") : null;
            if (seconds != null) {
                duration = (long) (Double.parseDouble(seconds) * 1000);
            }
        }
    }

    void start() {
        if (source == null || isPlaying()) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        mark = SystemClock.elapsedRealtime();
        playing = true;
    }

    void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    void seekTo(long ms) {
        position = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
        mark = SystemClock.elapsedRealtime();
    }

    void setSpeed(float newSpeed) {
        position = getCurrentPosition();
        mark = SystemClock.elapsedRealtime();
        speed = newSpeed;
    }

    long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + (long) ((SystemClock.elapsedRealtime() - mark) * speed);
        if (duration > 0 && now >= duration) {
            position = duration;
            playing = false;
            return duration;
        }
        return now;
    }

    long getDuration() {
        return duration;
    }

    boolean isPlaying() {
        getCurrentPosition();
        return playing;
    }

    /** Local files are all there; nothing of a network source is fetched. */
    int getBufferPercentage() {
        if (source == null) {
            return 0;
        }
        String scheme = Uri.parse(source).getScheme();
        return scheme == null || "file".equals(scheme) ? 100 : 0;
    }
}
