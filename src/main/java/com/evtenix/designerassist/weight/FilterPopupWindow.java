package com.evtenix.designerassist.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.adapter.PlanFilterAdapter;
import com.evtenix.designerassist.entity.PlanFilter;

import java.util.List;

/**
 * Drop-down list of plan filters under a filter button. A tap sends the handler a message with
 * what = type and the filter's "no" and "name"; the handler dismisses the popup.
 */
public class FilterPopupWindow extends PopupWindow {

    /**
     * At most this many rows show at once; longer lists scroll.
     */
    private static final int MAX_VISIBLE_ROWS = 8;

    /**
     * @param height the filter button's height, taken as the height of one row when the list
     *               is too long to show whole
     */
    public FilterPopupWindow(Context context, List<PlanFilter> filters, int type, Handler handler, int height) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_filter, null);
        ListView listView = (ListView) view.findViewById(R.id.filter_list);
        listView.setAdapter(new PlanFilterAdapter(context, filters, type, handler));
        if (filters.size() > MAX_VISIBLE_ROWS && height > 0) {
            ViewGroup.LayoutParams lp = listView.getLayoutParams();
            lp.height = height * MAX_VISIBLE_ROWS;
            listView.setLayoutParams(lp);
        }

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.dlg_panel)));
    }
}
