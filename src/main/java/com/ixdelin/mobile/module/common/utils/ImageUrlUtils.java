package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.text.TextUtils;

public class ImageUrlUtils {

    /**
     * The image URL asking the server for the view's size in pixels; null or empty gives null, so
     * Picasso shows the placeholder.
     */
    public static String getSizedImageUrl(Context context, String url, int widthDp, int heightDp) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url + (url.contains("?") ? "&" : "?") + "width=" + DisplayUtils.dpToPx(context, widthDp)
                + "&height=" + DisplayUtils.dpToPx(context, heightDp);
    }
}
