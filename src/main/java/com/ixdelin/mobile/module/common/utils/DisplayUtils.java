package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.math.BigDecimal;

public class DisplayUtils {

    /**
     * Cents to yuan with two decimals: 1250 gives "12.50".
     */
    public static String formatPrice(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /**
     * Sets the leading currency sign smaller than the amount.
     */
    public static void applyPriceStyle(TextView textView) {
        CharSequence text = textView.getText();
        if (text.length() > 1 && !Character.isDigit(text.charAt(0))) {
            setSmaller(textView, 0, 1);
        }
    }

    /**
     * Sets the decimals, from the point on, smaller than the whole yuan.
     */
    public static void adjustText(TextView textView) {
        int point = textView.getText().toString().indexOf('.');
        if (point >= 0) {
            setSmaller(textView, point, textView.getText().length());
        }
    }

    private static void setSmaller(TextView textView, int start, int end) {
        SpannableString text = new SpannableString(textView.getText());
        text.setSpan(new RelativeSizeSpan(0.7f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
