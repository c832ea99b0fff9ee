/*
 * Application class that sets up shared helpers once at process start and exposes the context,
 * AppCache and database handle as static fields.
 */
package com.evtenix.designerassist.activity.base;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.anupcowkur.reservoir.Reservoir;
import com.apkfuns.logutils.LogUtils;
import com.lidroid.xutils.DbUtils;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.util.PreferencesHolder;

public class MyApp extends Application {
    public static Context context;
    public static AppCache cache;
    public static DbUtils db = null;

    private void initUtil() {
        PreferencesHolder.initPrefs(context);
        ImageLoaderHelper.init(context);

        try {
            // A failure here is only printed, and startup continues.
            Reservoir.init(this, 1024 * 5);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loads the token, user and plans into the static cache that screens such as
        // UpdateNoteActivity read.
        cache = AppCache.init(this);

        // 初始化共享工具类
        ShareSDK.initSDK(context);

        /**
         * 日志配置
         */
        LogUtils.configAllowLog = false;
        // Logging through LogUtils is switched off on the line above; this tag prefix applies only
        // when logging is on.
        LogUtils.configTagPrefix = "lihua-";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initUtil because the helpers there are given this static context.
        context = this;
        initUtil();
    }
}
