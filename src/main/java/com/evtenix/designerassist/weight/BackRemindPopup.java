package com.evtenix.designerassist.weight;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evtenix.designerassist.R;

/**
 * Bottom popup shown when leaving an edit screen: tv_confirm saves, tv_cancel leaves without
 * saving. A touch outside or the back key only closes the popup.
 */
public class BackRemindPopup extends PopupWindow {

    public BackRemindPopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_back_remind, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.dlg_panel)));
    }
}
