package com.renvavel.slznz.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The bound service PlayCourseActivity connects to while a course is shown.
 */
public class AudioService extends Service {

    private final AudioBinder binder = new AudioBinder();

    public class AudioBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
