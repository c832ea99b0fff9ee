package com.evtenix.designerassist.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evtenix.designerassist.R;

/**
 * Long-press menu of a list row: dialog_btn_update (edit), dialog_btn_delete and
 * dialog_btn_cancel. Every button goes to the caller's listener, which dismisses the dialog.
 */
public class MenuDialog extends Dialog {

    public MenuDialog(Context context, int theme, View.OnClickListener listener) {
        super(context, theme);
        setContentView(R.layout.dialog_menu);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.dialog_btn_update).setOnClickListener(listener);
        findViewById(R.id.dialog_btn_delete).setOnClickListener(listener);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(listener);
    }
}
