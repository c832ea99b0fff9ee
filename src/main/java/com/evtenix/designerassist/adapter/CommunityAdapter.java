/*
 * Feeds a list of Community entries into an AdapterView, one item_community row per entry. The
 * constructor reads the screen width once. getView inflates a row only when it is given no
 * recycled view, sizes that row's image to the screen width, and keeps the looked-up views in a
 * CommunityViewHolder set as the row's tag. Later calls take the holder back from the tag and only
 * rebind the image, title, start time and content.
 */
package com.evtenix.designerassist.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.Community;
import com.evtenix.designerassist.util.ImageLoaderHelper;

import java.util.List;

public class CommunityAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Community> communities;

    /**
     * Screen width in pixels, read at construction time; the image of every newly inflated row is
     * sized from it.
     */
    private int screenWidth;

    public CommunityAdapter(Activity a, List<Community> d) {
        activity = a;
        inflater = LayoutInflater.from(activity);
        communities = d;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * A null list counts as zero rows, so an adapter built with null shows nothing.
     */
    public int getCount() {
        return communities != null ? communities.size() : 0;
    }

    public Object getItem(int position) {
        return communities != null ? communities.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_community, null);
            viewHolder = new CommunityViewHolder(this);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            // The image fills the screen width and its height wraps the content, capped at 3/2 of
            // the width in integer math: a 1080-pixel width gives a 1620-pixel cap.
            int newWidth = screenWidth;
            android.view.ViewGroup.LayoutParams lp = viewHolder.image.getLayoutParams();
            lp.width = newWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.image.setLayoutParams(lp);
            viewHolder.image.setMaxWidth(newWidth);
            viewHolder.image.setMaxHeight(newWidth * 3 / 2);

            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.extra = (TextView) convertView.findViewById(R.id.extra);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommunityViewHolder) convertView.getTag();
        }

        Community community = communities.get(position);
        // A null entry skips binding, so a recycled row keeps showing the data of the position it
        // last held.
        if (community != null) {
            ImageLoaderHelper.getInstance().display(community.getList_url() + "-800", viewHolder.image);
            viewHolder.title.setText(community.getTitle());
            viewHolder.time.setText(community.getStart_time());
            viewHolder.content.setText(community.getContent());
        }

        return convertView;
    }

}
