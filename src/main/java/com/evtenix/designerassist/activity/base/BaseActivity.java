/*
 * Base class for the app's screens: it reports pause and resume to the analytics agent and manages
 * at most one loading dialog.
 */
package com.evtenix.designerassist.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.weight.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

    /**
     * Single loading-dialog slot: showDialog fills it only when it is empty and closeDialog
     * empties it, so a second showDialog while one is showing does nothing.
     */
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Shows the app's default loading text; the overload below takes a custom message.
     */
    public void showDialog(Context context) {
        if (dialog == null) {
            dialog = LoadingDialog.create(context, getString(R.string.my_load));
            dialog.show();
        }
    }

    public void showDialog(Context context, String msg) {
        if (dialog == null) {
            dialog = LoadingDialog.create(context, msg);
            dialog.show();
        }
    }
}
