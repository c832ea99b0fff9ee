// Stands in for the SlidingMenu library (jfeinstein10): only the members the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout holding the activity's content and, above it, a hidden side menu.
 */
public class SlidingMenu extends FrameLayout {

    /** attachToActivity style: move the whole window (decor) content */
    private static final int SLIDING_WINDOW = 0;
    /** setMode value for a menu on the right; anything else puts it on the left */
    private static final int RIGHT = 1;

    private final FrameLayout content;
    private final FrameLayout menuFrame;

    private int touchModeAbove;
    private int shadowWidth;
    private int shadowDrawableRes;
    private float fadeDegree;
    private int mode;
    private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuFrame = new FrameLayout(context);
        menuFrame.setVisibility(View.GONE);
        addView(menuFrame, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadowDrawableRes = resId;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /**
     * Moves the activity's content views (SLIDING_CONTENT, or the decor's child for
     * SLIDING_WINDOW) into this layout and puts this layout in their place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup host = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        while (host.getChildCount() > 0) {
            View child = host.getChildAt(0);
            host.removeViewAt(0);
            content.addView(child);
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Inflates the layout as the menu, replacing any earlier one. */
    public void setMenu(int layoutResId) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, true);
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateMenuFrame();
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        updateMenuFrame();
    }

    private void updateMenuFrame() {
        LayoutParams params = (LayoutParams) menuFrame.getLayoutParams();
        params.width = behindWidth;
        params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        menuFrame.setLayoutParams(params);
    }
}
