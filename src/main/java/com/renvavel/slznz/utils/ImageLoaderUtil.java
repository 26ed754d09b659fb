/*
 * Displays the image at a URL in an ImageView through the shared ImageLoader instance, using one
 * fixed set of display options.
 */
package com.renvavel.slznz.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows network images through Universal Image Loader (set up in App).
 */
public class ImageLoaderUtil {

    /**
     * Built once and reused for every call, so each image is cached in memory and on disk after
     * its first load.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static void displayImageWithUrl(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS);
    }
}
