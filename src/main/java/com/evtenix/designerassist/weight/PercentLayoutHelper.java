/*
 * Converts a percent layout's percentage sizes and margins into pixel LayoutParams for each
 * measure pass, then puts the XML values back after layout. The host calls adjustChildren at the
 * start of onMeasure, calls handleMeasuredStateTooSmall after measuring and measures again if it
 * returns true, and calls restoreOriginalParams after onLayout. Each child's percentages and saved
 * values live in a PercentLayoutInfo reached through the PercentLayoutParams interface. Children
 * whose params lack that interface, or that set no percentage, are never touched.
 */
package com.evtenix.designerassist.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evtenix.designerassist.R;

/**
 * 百分比布局的公共逻辑：测量前按父布局的尺寸把百分比换算成宽高和边距，布局后还原。
 * 百分比属性见 res/values/attrs_percent.xml（layout_widthPercent 等，取值如 "50%"）。
 */
public class PercentLayoutHelper {

    /**
     * Only this view's direct children are adjusted or restored.
     */
    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /**
     * 供 LayoutParams.setBaseAttributes 调用：有百分比时 layout_width/layout_height 可以不写
     */
    public static void fetchWidthAndHeight(ViewGroup.LayoutParams params, TypedArray array,
                                           int widthAttr, int heightAttr) {
        // The default of 0 lets a child leave out layout_width or layout_height; a percentage then
        // overwrites it in adjustChildren, and without one the size stays 0.
        params.width = array.getLayoutDimension(widthAttr, 0);
        params.height = array.getLayoutDimension(heightAttr, 0);
    }

    /**
     * 按父布局测量规格里的尺寸（去掉内边距）算出各子视图的宽高和边距，在 onMeasure 开头调用
     */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec's size is used, not its mode. For example, a size of 1080 with 20 px
        // padding on each side gives a hint of 1040.
        int widthHint = View.MeasureSpec.getSize(widthMeasureSpec)
                - host.getPaddingLeft() - host.getPaddingRight();
        int heightHint = View.MeasureSpec.getSize(heightMeasureSpec)
                - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0, n = host.getChildCount(); i < n; i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            PercentLayoutInfo info = infoOf(params);
            if (info != null) {
                info.fillLayoutParams(params, widthHint, heightHint);
            }
        }
    }

    /**
     * 读取子视图的百分比属性；一个都没写时返回 null
     */
    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        // These are the child's own XML attributes; the array must be recycled before returning.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        PercentLayoutInfo info = new PercentLayoutInfo();
        info.widthPercent = fraction(array, R.styleable.PercentLayout_Layout_layout_widthPercent);
        info.heightPercent = fraction(array, R.styleable.PercentLayout_Layout_layout_heightPercent);
        // layout_marginPercent is the default for all four sides, and a side-specific value
        // overrides it when present. For example, 10% with marginLeftPercent 5% gives left 0.05
        // and the other sides 0.1.
        float margin = fraction(array, R.styleable.PercentLayout_Layout_layout_marginPercent);
        info.leftMarginPercent = margin;
        info.topMarginPercent = margin;
        info.rightMarginPercent = margin;
        info.bottomMarginPercent = margin;
        float value = fraction(array, R.styleable.PercentLayout_Layout_layout_marginLeftPercent);
        if (value >= 0) {
            info.leftMarginPercent = value;
        }
        value = fraction(array, R.styleable.PercentLayout_Layout_layout_marginTopPercent);
        if (value >= 0) {
            info.topMarginPercent = value;
        }
        value = fraction(array, R.styleable.PercentLayout_Layout_layout_marginRightPercent);
        if (value >= 0) {
            info.rightMarginPercent = value;
        }
        value = fraction(array, R.styleable.PercentLayout_Layout_layout_marginBottomPercent);
        if (value >= 0) {
            info.bottomMarginPercent = value;
        }
        array.recycle();
        // Returning null rather than an empty info makes infoOf skip the child in all three
        // passes.
        return info.isEmpty() ? null : info;
    }

    private static float fraction(TypedArray array, int index) {
        // "50%" reads as 0.5, and so does "50%p", because base and pbase are both 1. A missing
        // attribute gives -1, and a negative value written in XML is likewise treated as unset.
        return array.getFraction(index, 1, 1, -1f);
    }

    /**
     * 把子视图的宽高和边距还原成布局文件里的值，在 onLayout 之后调用
     */
    public void restoreOriginalParams() {
        for (int i = 0, n = host.getChildCount(); i < n; i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            PercentLayoutInfo info = infoOf(params);
            if (info != null) {
                info.restoreLayoutParams(params);
            }
        }
    }

    /**
     * 按百分比算出的宽高放不下内容、而原来是 wrap_content 的子视图改回 wrap_content；
     * 返回 true 时宿主需要再测量一次
     */
    public boolean handleMeasuredStateTooSmall() {
        boolean needsSecondMeasure = false;
        for (int i = 0, n = host.getChildCount(); i < n; i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            PercentLayoutInfo info = infoOf(params);
            if (info == null) {
                continue;
            }
            // The reset only happens when the width came from a percentage, the XML asked for
            // wrap_content, and the child reported MEASURED_STATE_TOO_SMALL. The preserved values
            // are kept, so restoreLayoutParams still puts the XML values back after layout.
            if (info.widthPercent >= 0 && info.preserved.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredWidthAndState() & View.MEASURED_STATE_MASK) == View.MEASURED_STATE_TOO_SMALL) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                needsSecondMeasure = true;
            }
            if (info.heightPercent >= 0 && info.preserved.height == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredHeightAndState() & View.MEASURED_STATE_MASK) == View.MEASURED_STATE_TOO_SMALL) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                needsSecondMeasure = true;
            }
        }
        return needsSecondMeasure;
    }

    /**
     * Params of other types, such as defaults for children added in code, yield null.
     */
    private static PercentLayoutInfo infoOf(ViewGroup.LayoutParams params) {
        return params instanceof PercentLayoutParams
                ? ((PercentLayoutParams) params).getPercentLayoutInfo() : null;
    }

    /**
     * 一个子视图的百分比（0~1，未设置为 -1）及布局文件里原来的宽高和边距
     */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;

        /**
         * Holds the XML width, height and margins while the converted values are in place. It is a
         * MarginLayoutParams only so that all six values fit in one object.
         */
        final ViewGroup.MarginLayoutParams preserved = new ViewGroup.MarginLayoutParams(0, 0);
        /** 已换算、尚未还原（两次测量之间不再覆盖原来的值） */
        private boolean adjusted;

        boolean isEmpty() {
            return widthPercent < 0 && heightPercent < 0 && leftMarginPercent < 0
                    && topMarginPercent < 0 && rightMarginPercent < 0 && bottomMarginPercent < 0;
        }

        void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            // A repeated onMeasure before onLayout would otherwise save the converted pixels as
            // the originals, and restore would then keep them.
            if (!adjusted) {
                preserve(params);
                adjusted = true;
            }
            if (widthPercent >= 0) {
                // The result is rounded, so a hint of 1040 at 0.333 gives 346.
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(heightHint * heightPercent);
            }
            // Margin percentages are skipped for params without margins. Left and right margins
            // scale with the width hint, top and bottom with the height hint.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                if (leftMarginPercent >= 0) {
                    margins.leftMargin = Math.round(widthHint * leftMarginPercent);
                }
                if (topMarginPercent >= 0) {
                    margins.topMargin = Math.round(heightHint * topMarginPercent);
                }
                if (rightMarginPercent >= 0) {
                    margins.rightMargin = Math.round(widthHint * rightMarginPercent);
                }
                if (bottomMarginPercent >= 0) {
                    margins.bottomMargin = Math.round(heightHint * bottomMarginPercent);
                }
            }
        }

        private void preserve(ViewGroup.LayoutParams params) {
            preserved.width = params.width;
            preserved.height = params.height;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                preserved.leftMargin = margins.leftMargin;
                preserved.topMargin = margins.topMargin;
                preserved.rightMargin = margins.rightMargin;
                preserved.bottomMargin = margins.bottomMargin;
            }
        }

        void restoreLayoutParams(ViewGroup.LayoutParams params) {
            // Without a preceding fill this is a no-op, so the saved values are never written over
            // params that were not converted.
            if (!adjusted) {
                return;
            }
            // Clearing the flag lets the next measure pass take a fresh snapshot.
            adjusted = false;
            params.width = preserved.width;
            params.height = preserved.height;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = preserved.leftMargin;
                margins.topMargin = preserved.topMargin;
                margins.rightMargin = preserved.rightMargin;
                margins.bottomMargin = preserved.bottomMargin;
            }
        }
    }

    /**
     * 百分比布局的 LayoutParams 实现此接口
     */
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }
}
