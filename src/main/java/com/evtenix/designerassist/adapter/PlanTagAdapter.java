/*
 * Adapter that turns a list of hot tags into rows showing each tag's name, reusing recycled rows
 * through a PlanTagViewHolder kept as the row's tag. A null list counts as empty.
 */
package com.evtenix.designerassist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.PlanTags;

import java.util.List;

/**
 * Rows showing the names of hot tags, in the same row as the recommended tags.
 */
public class PlanTagAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<PlanTags.HotEntity> tags;

    public PlanTagAdapter(Context c, List<PlanTags.HotEntity> d) {
        context = c;
        inflater = LayoutInflater.from(context);
        tags = d;
    }

    /**
     * A null list gives a count of zero, so the list asks for no rows and getView never indexes
     * into it.
     */
    public int getCount() {
        return tags != null ? tags.size() : 0;
    }

    public Object getItem(int position) {
        return tags != null ? tags.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PlanTagViewHolder viewHolder;

        // A new row is inflated with no parent and gets its holder once; a recycled row takes the
        // holder back from its tag instead of looking views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_plan_tag, null);
            viewHolder = new PlanTagViewHolder(this);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlanTagViewHolder) convertView.getTag();
        }

        PlanTags.HotEntity tag = tags.get(position);
        if (tag != null) {
            viewHolder.name.setText(tag.getName());
        }
        return convertView;
    }

}
