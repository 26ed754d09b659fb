package com.telreno.mylibrary.http.utils;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Image loading through Picasso.
 */
public class ImageUtils {

    /**
     * Loads url into view, showing placeholderRes while loading and on failure. An empty url shows
     * only the placeholder.
     */
    public static void displayImage(String url, ImageView view, int placeholderRes) {
        String path = url == null || url.trim().isEmpty() ? null : url;
        Picasso.with(view.getContext()).load(path).placeholder(placeholderRes).error(placeholderRes).into(view);
    }
}
