/*
 * Picasso transformation that redraws each loaded bitmap with rounded corners, and the source of
 * the placeholder drawable shown while an image loads. createOptions converts the radius from dp
 * to pixels once. Picasso then uses the same instance both as the transform and, through key, as
 * its cache identity.
 */
package com.ixdelin.mobile.module.product.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.ixdelin.mobile.module.common.utils.DisplayUtils;
import com.ixdelin.mobile.module.product.R;
import com.squareup.picasso.Transformation;

/**
 * How product images show: the placeholder while loading, and corners rounded by a radius.
 */
public class ImageOptions implements Transformation {

    private final int radius;

    private ImageOptions(int radius) {
        this.radius = radius;
    }

    /**
     * Options for corners rounded by radiusDp.
     */
    public static ImageOptions createOptions(Context context, int radiusDp) {
        return new ImageOptions(DisplayUtils.dpToPx(context, radiusDp));
    }

    public int getPlaceholder() {
        return R.drawable.def_item;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso requires a transformation that returns a new bitmap to recycle the source, and
        // throws otherwise.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // The cache key includes the radius, so a 12 px radius gives "rounded12" and bitmaps
        // rounded differently are cached apart.
        return "rounded" + radius;
    }
}
