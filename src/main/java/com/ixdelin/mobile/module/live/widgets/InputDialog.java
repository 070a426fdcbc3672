/*
 * Creates a dialog in the live_room_dialog style that shows the mlive_dialog_input layout, keeps
 * the soft keyboard hidden at first and resizes the window when the keyboard appears.
 */
package com.ixdelin.mobile.module.live.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.ixdelin.mobile.module.live.R;

public class InputDialog extends Dialog {

    public InputDialog(Context context) {
        super(context, R.style.live_room_dialog);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.mlive_dialog_input);
    }

}
