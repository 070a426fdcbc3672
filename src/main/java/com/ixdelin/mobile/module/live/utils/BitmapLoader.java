package com.ixdelin.mobile.module.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.ixdelin.mobile.module.common.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads pictures of the app's assets, such as gift icons, kept in a memory cache.
 */
public class BitmapLoader {

    private static BitmapLoader instance;

    private final Context context;
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    private BitmapLoader(Context context) {
        this.context = context;
    }

    public static synchronized BitmapLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The picture at that asset path, or null when there is none.
     */
    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            try (InputStream in = context.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    cache.put(path, bitmap);
                }
            } catch (IOException e) {
                ToastUtils.log("no asset " + path);
            }
        }
        return bitmap;
    }
}
