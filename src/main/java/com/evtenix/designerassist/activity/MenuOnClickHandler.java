/*
 * Click listener that holds a MainActivity; its switch has no cases, so a click has no effect.
 */
package com.evtenix.designerassist.activity;

import android.view.View;

class MenuOnClickHandler implements View.OnClickListener {

    final MainActivity activity;

    /**
     * Private, so instances can only be created inside this class.
     */
    private MenuOnClickHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
