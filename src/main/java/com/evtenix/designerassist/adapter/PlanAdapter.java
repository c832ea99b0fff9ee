/*
 * Lists PlanSimple entries as item_plan rows, each with a screen-wide cover image, a title, an
 * author and topic, collect and share counts. The constructor loads one fade-in animation and
 * reads the screen width. getView reuses rows through a PlanViewHolder in the tag, plays the fade
 * only the first time a position is displayed, and then binds the plan's fields.
 */
package com.evtenix.designerassist.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.PlanSimple;
import com.evtenix.designerassist.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanAdapter extends BaseAdapter {

    private Activity activity;

    private LayoutInflater inflater;

    private List<PlanSimple> plans;

    /**
     * A single Animation instance, shared by every row that fades in.
     */
    private Animation fadeAnimation;

    /**
     * Maps a row position to whether its fade is still pending, and an absent key counts as
     * pending. The keys are positions, not plans, so after the list changes a position that was
     * already shown does not fade again.
     */
    private Map<Integer, Boolean> fadePending;

    private int screenWidth;

    public PlanAdapter(Activity a, List<PlanSimple> d) {
        activity = a;
        inflater = LayoutInflater.from(activity);
        plans = d;
        fadeAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        fadePending = new HashMap<Integer, Boolean>();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * A null list counts as zero rows.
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
        PlanViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_plan, null);
            viewHolder = new PlanViewHolder(this);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.cover);
            int newWidth = screenWidth;
            android.view.ViewGroup.LayoutParams lp = viewHolder.cover.getLayoutParams();
            lp.width = newWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.cover.setLayoutParams(lp);
            viewHolder.cover.setMaxWidth(newWidth);
            // The height is capped at five times the width: a 720-pixel screen allows covers up to
            // 3600 pixels tall, while the width stays at the screen width.
            viewHolder.cover.setMaxHeight(newWidth * 5);

            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.author = (TextView) convertView.findViewById(R.id.author);
            viewHolder.topicCount = (TextView) convertView.findViewById(R.id.topic_count);
            viewHolder.collectCount = (TextView) convertView.findViewById(R.id.collect_count);
            viewHolder.shareCount = (TextView) convertView.findViewById(R.id.share_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlanViewHolder) convertView.getTag();
        }

        // Run the row animation only the first time a position is shown.
        if (fadePending.get(position) == null || fadePending.get(position)) {
            convertView.startAnimation(fadeAnimation);
            // The position is marked false after the animation starts, so scrolling back to
            // position 3, for example, rebinds that row without animating it.
            fadePending.put(position, false);
        }

        PlanSimple plan = plans.get(position);
        // A null plan skips binding and leaves the recycled row's previous cover and texts in
        // place.
        if (plan != null) {
            ImageLoaderHelper.getInstance().display(plan.getPoster_img() + "-800", viewHolder.cover);
            viewHolder.title.setText(plan.getTitle());
            viewHolder.author.setText(plan.getUser_name());
            viewHolder.topicCount.setText(plan.getTopic_num());
            viewHolder.collectCount.setText(plan.getCollect_num());
            viewHolder.shareCount.setText(plan.getShare_num());
        }

        return convertView;
    }

}
