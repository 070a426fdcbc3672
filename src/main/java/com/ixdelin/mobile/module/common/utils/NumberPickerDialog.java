/*
 * Builds a NumberPicker each call and shows it in an alert dialog; the picked value reaches the
 * listener only when OK is pressed, and cancel or dismissing calls nothing.
 */
package com.ixdelin.mobile.module.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.ixdelin.mobile.module.common.R;

/**
 * A dialog to pick a count, from 1 up. The picker lets more through than can be bought: the
 * caller's own rules decide.
 */
public class NumberPickerDialog {

    public interface OnNumberSelectedListener {
        void onNumberSelected(int number);
    }

    public static void show(Context context, int current, final OnNumberSelectedListener listener) {
        final NumberPicker picker = new NumberPicker(context);
        // The range is fixed at 1 to 9999 whatever the caller allows.
        picker.setMinValue(1);
        picker.setMaxValue(9999);
        picker.setValue(current);
        // The wheel stops at the ends instead of going from 9999 to 1.
        picker.setWrapSelectorWheel(false);
        new AlertDialog.Builder(context)
                .setTitle(R.string.mcommon_pick_count)
                .setView(picker)
                .setPositiveButton(R.string.mcommon_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the picker when OK is pressed.
                        listener.onNumberSelected(picker.getValue());
                    }
                })
                .setNegativeButton(R.string.mcommon_cancel, null)
                .show();
    }
}
