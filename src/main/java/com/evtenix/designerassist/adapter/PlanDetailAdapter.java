/*
 * Shows a list of PlanDetailItem entries, each an item_plan_detail row with a screen-wide image
 * above a text. The constructor keeps the activity, the item list and a Handler, and reads the
 * screen width. getView sizes the image of each newly inflated row from that width, then binds the
 * item's image URL and content.
 */
package com.evtenix.designerassist.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.PlanDetailItem;
import com.evtenix.designerassist.util.ImageLoaderHelper;

import java.util.List;

public class PlanDetailAdapter extends BaseAdapter {

    private Activity activity;

    private LayoutInflater inflater;

    private List<PlanDetailItem> items;

    /**
     * Screen width in pixels at construction time; the image width of every new row is set to it.
     */
    private int screenWidth;

    @SuppressWarnings("unused")
    private Handler handler;

    public PlanDetailAdapter(Activity a, List<PlanDetailItem> d, Handler h) {
        activity = a;
        inflater = LayoutInflater.from(activity);
        items = d;
        handler = h;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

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
        PlanDetailViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_plan_detail, null);
            viewHolder = new PlanDetailViewHolder(this);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            // The width equals the screen width and the height wraps the content up to five times
            // the width, so on a 1080-pixel screen an image may reach 5400 pixels tall.
            int newWidth = screenWidth;
            android.view.ViewGroup.LayoutParams lp = viewHolder.image.getLayoutParams();
            lp.width = newWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.image.setLayoutParams(lp);
            viewHolder.image.setMaxWidth(newWidth);
            viewHolder.image.setMaxHeight(newWidth * 5);

            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlanDetailViewHolder) convertView.getTag();
        }

        PlanDetailItem item = items.get(position);
        // A null item skips binding and leaves the recycled row's previous image and text in
        // place.
        if (item != null) {
            ImageLoaderHelper.getInstance().display(item.getImage() + "-800", viewHolder.image);
            viewHolder.content.setText(item.getContent());
        }

        return convertView;
    }

}
