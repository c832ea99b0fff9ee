// Stand-in for xUtils 2 (com.lidroid.xutils): marks a method (AdapterView, View, int, long) that ViewUtils.inject sets as the item click listener of these AdapterViews, written from the app's calls.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
	/** The ids of the AdapterViews. */
	int[] value();
}
