/*
 * A GridView whose public measuring flag tells whether it is in a measure pass or a layout pass.
 */
package com.evtenix.designerassist.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public boolean measuring = false;

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyGridView(Context context) {
		super(context);
	}

	/**
	 * The flag is cleared before layout and set before measuring, so anything reading it during
	 * the super calls sees false while laying out and true while measuring.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) { 
		measuring = false; 
		super.onLayout(changed, l, t, r, b); 
	} 

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		measuring = true; 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	}
}
