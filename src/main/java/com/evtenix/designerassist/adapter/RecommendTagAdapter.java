/*
 * Lists recommended plan tags, with each item_plan_tag row showing one tag's name. getView reuses
 * rows through a RecommendTagViewHolder kept in the row's tag and binds the name of the entry at
 * the given position.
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

public class RecommendTagAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<PlanTags.RecommendEntity> tags;

    public RecommendTagAdapter(Context c, List<PlanTags.RecommendEntity> d) {
        context = c;
        inflater = LayoutInflater.from(context);
        tags = d;
    }

    /**
     * The row count comes straight from the list given to the constructor, which is the same
     * reference the caller holds.
     */
    public int getCount() {
        return tags.size();
    }

    public Object getItem(int position) {
        return tags.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendTagViewHolder viewHolder;

        // Only a freshly inflated row looks up its name view; recycled rows get it from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_plan_tag, null);
            viewHolder = new RecommendTagViewHolder(this);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendTagViewHolder) convertView.getTag();
        }

        // A null entry skips binding, so a recycled row keeps the name it showed before.
        if (tags != null && tags.size() > 0) {
            PlanTags.RecommendEntity tag = tags.get(position);
            if (tag != null) {
                viewHolder.name.setText(tag.getName());
            }
        }
        return convertView;
    }

}
