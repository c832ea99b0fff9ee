/*
 * Lists PlanComment entries as item_plan_comment rows that show the commenter's avatar, name, time
 * and text. getView inflates a row only when none is recycled and keeps its views in a
 * PlanCommentViewHolder stored as the row's tag. It then rebinds all four views from the comment
 * at the given position. getCount and getItem treat a null list as empty.
 */
package com.evtenix.designerassist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.PlanComment;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.weight.CircleImageView;

import java.util.List;

public class PlanCommentAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<PlanComment> comments;

    public PlanCommentAdapter(Context c, List<PlanComment> d) {
        context = c;
        inflater = LayoutInflater.from(context);
        comments = d;
    }

    public int getCount() {
        return comments != null ? comments.size() : 0;
    }

    public Object getItem(int position) {
        return comments != null ? comments.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PlanCommentViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_plan_comment, null);
            viewHolder = new PlanCommentViewHolder(this);
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlanCommentViewHolder) convertView.getTag();
        }

        PlanComment comment = comments.get(position);
        // A null comment skips binding, so a recycled row keeps the previous comment's avatar and
        // texts.
        if (comment != null) {
            // The avatar URL gets the "-100x100" suffix and is loaded through displayFallback
            // rather than display, unlike the other image rows in this package.
            ImageLoaderHelper.getInstance().displayFallback(comment.getAvatar_url() + "-100x100", viewHolder.avatar);
            viewHolder.name.setText(comment.getUser_name());
            viewHolder.time.setText(comment.getAdd_time());
            viewHolder.content.setText(comment.getContent());
        }

        return convertView;
    }

}
