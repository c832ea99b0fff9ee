/*
 * Adapter that shows the content text of each item in a plan detail as one row, reusing recycled
 * rows through a ProjPlanItemViewHolder kept as the row's tag. A null list counts as empty.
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
import com.evtenix.designerassist.http.rspdata.RspProjPlanDetailBean;

import java.util.List;

/**
 * List rows for the items of a project plan: their content.
 */
public class ProjPlanItemAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<RspProjPlanDetailBean.ItemsEntity> items;

    @SuppressWarnings("unused")
    private Handler handler;

    public ProjPlanItemAdapter(Context c, List<RspProjPlanDetailBean.ItemsEntity> d, Handler h) {
        context = c;
        inflater = LayoutInflater.from(context);
        items = d;
        handler = h;
    }

    /**
     * Zero for a null list, so getView is never asked for a row of a missing list.
     */
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ProjPlanItemViewHolder viewHolder;

        // A new row is inflated without a parent and its content view is found once; later reuse
        // reads that holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_proj_plan_item, null);
            viewHolder = new ProjPlanItemViewHolder(this);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProjPlanItemViewHolder) convertView.getTag();
        }

        RspProjPlanDetailBean.ItemsEntity item = items.get(position);
        if (item != null) {
            viewHolder.content.setText(item.getContent());
        }

        return convertView;
    }

}
