/*
 * Adapter that binds a list of plan summaries to rows with a cover image, title, time added,
 * description and amount. Rows are recycled: the child views are looked up once per inflated row
 * and kept in a ProjDetailPlanViewHolder set as the row's tag. A null list is treated as empty.
 */
package com.evtenix.designerassist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.ProjDetailPlanSimple;
import com.evtenix.designerassist.util.ImageLoaderHelper;

import java.util.List;

/**
 * List rows for a designer's project plans: cover, title, time added, description and budget.
 */
public class ProjDetailPlanAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ProjDetailPlanSimple> plans;

    public ProjDetailPlanAdapter(Activity a, List<ProjDetailPlanSimple> d) {
        activity = a;
        inflater = LayoutInflater.from(activity);
        plans = d;
    }

    /**
     * Returns zero for a null list, so getView, which indexes the list directly, is only asked for
     * rows that exist.
     */
    public int getCount() {
        return plans != null ? plans.size() : 0;
    }

    public Object getItem(int position) {
        return plans != null ? plans.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ProjDetailPlanViewHolder viewHolder;

        // Only a fresh row is inflated and searched for its five child views; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_proj_plan, null);
            viewHolder = new ProjDetailPlanViewHolder(this);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProjDetailPlanViewHolder) convertView.getTag();
        }

        ProjDetailPlanSimple plan = plans.get(position);
        if (plan != null) {
            // The suffix "-800" is appended to the list URL as it stands, so "a.jpg" is requested
            // as "a.jpg-800".
            ImageLoaderHelper.getInstance().display(plan.getList_url() + "-800", viewHolder.image);
            viewHolder.title.setText(plan.getTitle());
            viewHolder.time.setText(plan.getAdd_time());
            viewHolder.content.setText(plan.getDesc());
            viewHolder.amount.setText(plan.getAmount());
        }

        return convertView;
    }

}
