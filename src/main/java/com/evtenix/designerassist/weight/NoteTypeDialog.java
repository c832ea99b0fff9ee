package com.evtenix.designerassist.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evtenix.designerassist.R;

/**
 * Picks a note's type: btn_normal (project, club 1), btn_important (2), btn_todo (3) and
 * btn_personal (4). The caller's listener handles each choice and dismisses the dialog.
 */
public class NoteTypeDialog extends Dialog {

    public NoteTypeDialog(Context context, int theme, View.OnClickListener listener) {
        super(context, theme);
        setContentView(R.layout.dialog_note_type);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_normal).setOnClickListener(listener);
        findViewById(R.id.btn_important).setOnClickListener(listener);
        findViewById(R.id.btn_todo).setOnClickListener(listener);
        findViewById(R.id.btn_personal).setOnClickListener(listener);
    }
}
