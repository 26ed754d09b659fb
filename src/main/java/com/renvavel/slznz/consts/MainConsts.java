/*
 * Shares one mutable static string, empty until a playback id is assigned.
 */
package com.renvavel.slznz.consts;

/** 直播相关的共享常量：当前直播回看的 id（下载的回看按它存取）。 */
public class MainConsts {
    public static String PlayBackID = "";
}
