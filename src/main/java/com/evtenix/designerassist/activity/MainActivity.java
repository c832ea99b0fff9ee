/*
 * Full-screen main screen that shows four fragments in one FrameLayout. It switches between them
 * with four tab radio buttons, using MainPagerAdapter to create or reuse each fragment. On
 * creation it starts an update check, builds the fragments and adapter, shows the first tab, and
 * records a guide flag in CacheManager. The back key exits only when it is pressed twice within
 * three seconds. MainHandler clears the static enableExit flag when the window ends.
 */
package com.evtenix.designerassist.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.common.CacheManager;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.fragment.FragmentActivityInfos;
import com.evtenix.designerassist.activity.fragment.FragmentMain;
import com.evtenix.designerassist.activity.fragment.FragmentTools;
import com.evtenix.designerassist.activity.fragment.FragmentUserCenter;
import com.umeng.update.UmengUpdateAgent;

/**
 * 主界面，底部导航栏切换四个Fragment
 */
public class MainActivity extends BaseActivity {
    /**
     * Static so MainHandler can reset it; true while a first back press is waiting for a second
     * one.
     */
    static boolean enableExit = false;
    /**
     * Package-visible so MainPagerAdapter.getItem can return these instances; initView fills them
     * before the adapter is used.
     */
    FragmentMain fragmentMain;
    FragmentTools fragmentTools;
    FragmentActivityInfos fragmentActivityInfos;
    FragmentUserCenter fragmentUserCenter;
    public SlidingMenu menu;
    @ViewInject(R.id.container)
    private FrameLayout mContainer;
    @ViewInject(R.id.main_tab_main)
    private RadioButton radioMain;
    @ViewInject(R.id.main_tab_projects)
    private RadioButton radioProjects;
    @ViewInject(R.id.main_tab_study)
    private RadioButton radioStudys;
    @ViewInject(R.id.main_tab_user_center)
    private RadioButton radioUserCenter;
    private Handler mHandler = new MainHandler(this);
    private FragmentPagerAdapter mFragmentPagerAdapter;

    /**
     * 初始化侧边栏
     */
    private void initSlidingMenu() {
        menu = new SlidingMenu(this);
        menu.setTouchModeAbove(1);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, 1);
        menu.setMenu(R.layout.menu_layout);
        menu.setMode(0);
        menu.setMenu(R.layout.menu_layout);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        long width = wm.getDefaultDisplay().getWidth();
        // 设置滑动菜单的宽度为屏幕的0.8
        menu.setBehindWidth((int) (width * 0.8));
    }

    @OnClick({R.id.main_tab_main, R.id.main_tab_projects, R.id.main_tab_study, R.id.main_tab_user_center})
    public void onClickHandler(View view) {
        // Each case marks its tab and passes the tab's view id as the adapter position.
        // FragmentPagerAdapter then reuses a fragment already added for that id, or calls getItem
        // and adds it. setPrimaryItem marks that fragment as the current one, and finishUpdate
        // commits the pending fragment transaction.
        switch (view.getId()) {
            case R.id.main_tab_main:
                radioMain.setChecked(true);
                radioProjects.setSelected(false);
                radioStudys.setSelected(false);
                radioUserCenter.setSelected(false);
                Fragment target_main = (Fragment) mFragmentPagerAdapter.instantiateItem(mContainer, view.getId());
                mFragmentPagerAdapter.setPrimaryItem(mContainer, 0, target_main);
                mFragmentPagerAdapter.finishUpdate(mContainer);
                break;
            case R.id.main_tab_projects:
                radioMain.setChecked(false);
                radioProjects.setSelected(true);
                radioStudys.setSelected(false);
                radioUserCenter.setSelected(false);
                Fragment target_projects = (Fragment) mFragmentPagerAdapter.instantiateItem(mContainer, view.getId());
                mFragmentPagerAdapter.setPrimaryItem(mContainer, 0, target_projects);
                mFragmentPagerAdapter.finishUpdate(mContainer);
                break;
            case R.id.main_tab_study:
                radioMain.setChecked(false);
                radioProjects.setSelected(false);
                radioStudys.setSelected(true);
                radioUserCenter.setSelected(false);
                Fragment target_studys = (Fragment) mFragmentPagerAdapter.instantiateItem(mContainer, view.getId());
                mFragmentPagerAdapter.setPrimaryItem(mContainer, 0, target_studys);
                mFragmentPagerAdapter.finishUpdate(mContainer);
                break;
            case R.id.main_tab_user_center:
                radioMain.setChecked(false);
                radioProjects.setSelected(false);
                radioStudys.setSelected(false);
                radioUserCenter.setSelected(true);
                Fragment target_user_centers = (Fragment) mFragmentPagerAdapter.instantiateItem(mContainer, view.getId());
                mFragmentPagerAdapter.setPrimaryItem(mContainer, 0, target_user_centers);
                mFragmentPagerAdapter.finishUpdate(mContainer);
                break;
        }
    }

    private void initView() {
        fragmentMain = new FragmentMain();
        fragmentTools = new FragmentTools();
        fragmentActivityInfos = new FragmentActivityInfos();
        fragmentUserCenter = new FragmentUserCenter();
        // Built after the four fragments, because getItem returns those fields and would otherwise
        // hand back null.
        mFragmentPagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // Simulates a tap on the first tab so onClickHandler shows the main fragment at startup;
        // it relies on ViewUtils.inject having already bound the click handler.
        findViewById(R.id.main_tab_main).performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flags are set before setContentView so the layout is laid out without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        // Allows the update check on any network type, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        initView();
        // Stores true through saveGuideActivity each time this screen is created.
        CacheManager.getInstance(MainActivity.this).saveGuideActivity(true);
    }

    /***
     * 拦截返回键和菜单键，3秒内连续点击两次返回键才退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the menu key is swallowed and back never reaches the
        // default handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_BACK:
                // First press: arm the flag, show a hint and post message 0 after 3000 ms, which
                // MainHandler uses to disarm it. For example, presses at 0 s and 2 s finish the
                // activity, while a second press at 4 s only arms the flag again.
                if (!enableExit) {
                    enableExit = true;
                    Toast.makeText(this, getString(R.string.back_for_exit), Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    finish();
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

}
