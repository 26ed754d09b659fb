/*
 * Describes one course node with its video and audio resources. It is used both for list display
 * and for per-file download tracking, since the video and audio (radio) fields run in parallel:
 * size, downloaded size, path, URL, state and progress. It implements Serializable, so a whole
 * bean can travel in a Bundle or Intent extra.
 */
package com.renvavel.slznz.bean;

import java.io.Serializable;

/** 课程（分类或视频资源），也是下载表 table_video 的一行 */
public class CourseBean implements Serializable {
    /**
     * Identifies this node. courseId and parentId link it to other nodes.
     */
    private String id;
    private String name;
    /**
     * A relative path that the adapters join to Constants.BASE_RES_URL before loading.
     */
    private String image;
    private String description;
    private String filePath;
    private String fileTime;
    private String courseComplete;
    private String coursePlayStatus;
    /**
     * A numeric byte count, unlike the string file-size fields below.
     */
    private long size;
    private long audioSize;
    /**
     * Its accessors keep the m prefix in their names: getmOrder and setmOrder.
     */
    private int mOrder;
    private String courseId;
    /**
     * Matches CourseParentBean.parentId, which groups downloaded items under one parent row.
     */
    private String parentId;
    /**
     * An int code with no constants defined here, so its values are set by the code that writes
     * it.
     */
    private int playType;
    private String courseName;
    /**
     * File size and downloaded size are strings, so they must be parsed before any sum or ratio is
     * computed.
     */
    private String videoFileSize;
    private String videoDownSize;
    private String videoPath;
    private String videoUrl;
    /**
     * The download state of the video file, an int with no named values here; radioState plays the
     * same role for the audio file.
     */
    private int videoState;
    private String radioFileSize;
    private String radioDownSize;
    private String radioPath;
    private String radioUrl;
    private int radioState;
    /**
     * Download progress as an int, kept apart from the size strings. The code here does not limit
     * its range.
     */
    private int videoDownProgress;
    private int radioDownProgress;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileTime() {
        return fileTime;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }

    public String getCourseComplete() {
        return courseComplete;
    }

    public void setCourseComplete(String courseComplete) {
        this.courseComplete = courseComplete;
    }

    public String getCoursePlayStatus() {
        return coursePlayStatus;
    }

    public void setCoursePlayStatus(String coursePlayStatus) {
        this.coursePlayStatus = coursePlayStatus;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(long audioSize) {
        this.audioSize = audioSize;
    }

    public int getmOrder() {
        return mOrder;
    }

    public void setmOrder(int mOrder) {
        this.mOrder = mOrder;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getVideoFileSize() {
        return videoFileSize;
    }

    public void setVideoFileSize(String videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    public String getVideoDownSize() {
        return videoDownSize;
    }

    public void setVideoDownSize(String videoDownSize) {
        this.videoDownSize = videoDownSize;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public String getRadioFileSize() {
        return radioFileSize;
    }

    public void setRadioFileSize(String radioFileSize) {
        this.radioFileSize = radioFileSize;
    }

    public String getRadioDownSize() {
        return radioDownSize;
    }

    public void setRadioDownSize(String radioDownSize) {
        this.radioDownSize = radioDownSize;
    }

    public String getRadioPath() {
        return radioPath;
    }

    public void setRadioPath(String radioPath) {
        this.radioPath = radioPath;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    public int getRadioState() {
        return radioState;
    }

    public void setRadioState(int radioState) {
        this.radioState = radioState;
    }

    public int getVideoDownProgress() {
        return videoDownProgress;
    }

    public void setVideoDownProgress(int videoDownProgress) {
        this.videoDownProgress = videoDownProgress;
    }

    public int getRadioDownProgress() {
        return radioDownProgress;
    }

    public void setRadioDownProgress(int radioDownProgress) {
        this.radioDownProgress = radioDownProgress;
    }
}
