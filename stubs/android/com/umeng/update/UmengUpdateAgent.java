// Stand-in for com.umeng.update.UmengUpdateAgent (Umeng auto-update SDK): the check always finds no newer version.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static boolean updateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /**
     * Automatic check; there is no update, so nothing is shown.
     */
    public static void update(Context context) {
        Log.d("UmengUpdateAgent", "update check (onlyWifi=" + updateOnlyWifi + "): no update");
    }

    /**
     * Check on the user's demand, whatever the settings; there is no update, so nothing is shown.
     */
    public static void forceUpdate(Context context) {
        Log.d("UmengUpdateAgent", "forced update check: no update");
    }
}
