/*
 * Lists PlanFilter names as item_plan_filter rows and makes each row clickable. getView reuses
 * rows through a PlanFilterViewHolder in the tag and writes the filter name into the label. It
 * then gives the row a new PlanFilterClickListener that carries this adapter, the position and
 * that name, replacing any listener left from the row's last use.
 */
package com.evtenix.designerassist.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.PlanFilter;

import java.util.List;

public class PlanFilterAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    List<PlanFilter> filters;
    Handler handler;
    int type;
    private int selectedPosition = 0;

    public PlanFilterAdapter(Context c, List<PlanFilter> filters, int type, Handler h) {
        context = c;
        inflater = LayoutInflater.from(context);
        this.filters = filters;
        handler = h;
        this.type = type;
    }

    /**
     * The row count follows the filter list directly; that list is the same reference the
     * constructor was given.
     */
    public int getCount() {
        return filters.size();
    }

    public Object getItem(int position) {
        return filters.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        PlanFilterViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_plan_filter, null);
            viewHolder = new PlanFilterViewHolder(this);
            viewHolder.label = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlanFilterViewHolder) convertView.getTag();
        }

        // Bind every row, new or recycled, to the filter at this position.
        if (filters != null && filters.size() > position) {
            final String name = filters.get(position).getName();
            viewHolder.label.setText(name);
            // The listener is recreated on every bind so that a recycled row reports the position
            // and name it shows now, not those from its earlier use.
            convertView.setOnClickListener(new PlanFilterClickListener(this, position, name));
        }

        return convertView;
    }
}
