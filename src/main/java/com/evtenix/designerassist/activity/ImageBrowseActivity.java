/*
 * Shows the images in the Intent's "imgs" list in a swipeable ViewPager, opening at the "position"
 * extra, which defaults to 0.
 */
package com.evtenix.designerassist.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.adapter.MyViewPagerAdapter;

import java.util.List;

public class ImageBrowseActivity extends Activity{
    public void onBack(View v) {
        finish();
    }
    private ViewPager search_viewpager;
    private List<String> imgs;
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        position = getIntent().getIntExtra("position",0);
        imgs = getIntent().getStringArrayListExtra("imgs");
        search_viewpager = (ViewPager) findViewById(R.id.search_viewpager);
        // Keeps two pages on each side of the current one alive, so nearby images are not rebuilt
        // on each swipe.
        search_viewpager.setOffscreenPageLimit(2);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(this,imgs);
        search_viewpager.setAdapter(adapter);
        // Called after setAdapter so the starting index refers to a page the adapter provides.
        search_viewpager.setCurrentItem(position);

    }
}
