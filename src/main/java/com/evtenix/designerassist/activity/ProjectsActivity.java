/*
 * Hosts the project list pages: a ViewPager fed by ProjectPagerAdapter, under a TabPageIndicator
 * whose starting tab comes from the "type" extra (default 0). Both the title back button and the
 * hardware back key leave through onFinish, which returns result code 2 with "isShow" set to
 * false. The add button opens CreateProjectActivity.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.adapter.ProjectPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

public class ProjectsActivity extends BaseActivity {

    @ViewInject(R.id.tab_indicator) 
    private TabPageIndicator tabPageIndicator;
    @ViewInject(R.id.project_viewpager) 
    private ViewPager project_viewpager;

    /**
     * Reuses the launching intent as the result data, so any other extras it carried are returned
     * along with "isShow".
     */
    private void onFinish() {
        Intent intent = getIntent();
        intent.putExtra("isShow", false);
        setResult(2, intent);
        finish();
    }
    
    @OnClick({R.id.btn_title_back, R.id.btn_add_project})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_title_back:
            onFinish();
            break;
        case R.id.btn_add_project:
            startActivity(new Intent(this,CreateProjectActivity.class));
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects);
        ViewUtils.inject(this);
        Intent intent = this.getIntent();
        int type = intent.getIntExtra("type", 0);

        ProjectPagerAdapter adapter = new ProjectPagerAdapter(getSupportFragmentManager());
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        project_viewpager.setOffscreenPageLimit(4);
        project_viewpager.setAdapter(adapter);
        tabPageIndicator.setViewPager(project_viewpager, type);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed so the result is always set before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onFinish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
