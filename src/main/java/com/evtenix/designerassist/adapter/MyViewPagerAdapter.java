/*
 * Pages through a list of image URLs, showing one zoomable PhotoView page per URL. instantiateItem
 * inflates a page, adds it to the pager and returns the page itself as the key. That is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.evtenix.designerassist.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class MyViewPagerAdapter extends PagerAdapter {

    Context context;
    List<String> urls;
    List<View> views;

    public MyViewPagerAdapter(Context context, List<String> urls) {
        super();
        this.context = context;
        this.urls = urls;
        views = new ArrayList<View>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * The page count follows the size of the URL list each time the pager asks for it.
     */
    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The PhotoView's tag holds the same suffixed URL that is then passed to the image loader.
        String url = urls.get(position) + "-800";
        LinearLayout page = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.photoviewpager_item, null);
        PhotoView imageView = (PhotoView) page.findViewById(R.id.picture);
        imageView.setTag(url);
        ImageLoaderHelper.getInstance().display(urls.get(position) + "-800", imageView);
        ((ViewPager) container).addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
