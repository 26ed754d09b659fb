/*
 * Describes one clip in a live course's schedule: its id, name, start time and duration.
 */
package com.renvavel.slznz.bean;

/** 直播课程的一段回看（课程表的一行） */
public class LiveScheduleBean {
    private String id;
    private String name;
    /**
     * A string of epoch seconds that the schedule formats with TimeUtil.displayTime.
     */
    private String start_time;
    /**
     * A string that TimeUtil.displayHHMMSS formats when the schedule is of type "detail".
     */
    private String duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
