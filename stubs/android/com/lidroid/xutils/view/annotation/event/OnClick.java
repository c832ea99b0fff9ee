// Stand-in for xUtils 2 (com.lidroid.xutils): marks a method (View) that ViewUtils.inject sets as the click listener of these views, written from the app's calls.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	/** The ids of the views clicked. */
	int[] value();
}
