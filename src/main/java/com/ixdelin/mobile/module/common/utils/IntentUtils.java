package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {

    /**
     * The implicit intent that a QR code scanner app answers.
     */
    public static Intent getScanIntent(Context context) {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        return intent;
    }
}
