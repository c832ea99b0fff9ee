/*
 * A ListView that measures all its rows and reports their total height instead of limiting itself
 * to the parent's height.
 */
package com.evtenix.designerassist.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AssistListView extends ListView {
    public AssistListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssistListView(Context context) {
        super(context);
    }

    public AssistListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the height spec with AT_MOST and a very large size, so ListView sums every
        // row's height; shifting by 2 keeps the size inside the bits MeasureSpec leaves for size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
