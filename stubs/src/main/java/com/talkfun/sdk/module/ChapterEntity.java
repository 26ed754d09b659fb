/* Stand-in for the Talkfun SDK's ChapterEntity: one chapter of a live playback; not the real SDK. */
package com.talkfun.sdk.module;

public class ChapterEntity {

    /** Start time in seconds, as a decimal string. */
    private String time;
    private String course;
    /** Whiteboard page number, a decimal integer string. */
    private String page;
    /** Thumb image URL, or null. */
    private String thumb;
    private boolean isCurrentItem;

    public ChapterEntity(String time, String course, String page, String thumb) {
        this.time = time;
        this.course = course;
        this.page = page;
        this.thumb = thumb;
    }

    public String getTime() {
        return time;
    }

    public String getCourse() {
        return course;
    }

    public String getPage() {
        return page;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean getIsCurrentItem() {
        return isCurrentItem;
    }

    public void setIsCurrentItem(boolean isCurrentItem) {
        this.isCurrentItem = isCurrentItem;
    }
}
