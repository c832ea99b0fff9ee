package com.evtenix.designerassist.weight;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evtenix.designerassist.R;

/**
 * Bottom popup for adding a contact: btn_new_contact opens a blank form, btn_add_contact picks
 * one from the phone's contacts. A touch outside or the back key closes it.
 */
public class CreateContactPopup extends PopupWindow {

    public CreateContactPopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_create_contact, null);
        view.findViewById(R.id.btn_new_contact).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_add_contact).setOnClickListener(itemsOnClick);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.dlg_panel)));
    }
}
