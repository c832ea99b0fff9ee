package com.evtenix.designerassist.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtenix.designerassist.R;

/**
 * The loading dialog: a spinning ProgressBar over the message. The back key cancels it, a touch
 * outside does not.
 */
public class LoadingDialog {

    public static Dialog create(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView text = (TextView) view.findViewById(R.id.loading_text);
        text.setText(msg);

        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
