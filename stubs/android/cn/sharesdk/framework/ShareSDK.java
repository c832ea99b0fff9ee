// Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK for Android): no share platforms, no network.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

    public static void initSDK(Context context) {
        Log.d("ShareSDK", "initSDK: sharing is a stand-in, nothing is sent");
    }
}
