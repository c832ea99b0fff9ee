// Stand-in for xUtils 2 (com.lidroid.xutils): fills @ViewInject fields and binds @OnClick/@OnItemClick methods by reflection, written from the app's calls.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	private ViewUtils() {
	}

	/** Looks the views up in the activity's content view. */
	public static void inject(Activity activity) {
		inject(activity, new Finder(activity, null));
	}

	/** Looks the views up under root; the fields and methods are those of handler. */
	public static void inject(Object handler, View root) {
		inject(handler, new Finder(null, root));
	}

	private static void inject(Object handler, Finder finder) {
		// The handler's own classes only: the walk stops at the first android or java class.
		for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type);
				type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null) {
					injectField(handler, field, finder.findViewById(viewInject.value()));
				}
			}
			for (Method method : type.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					bindOnClick(handler, method, onClick.value(), finder);
				}
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				if (onItemClick != null) {
					bindOnItemClick(handler, method, onItemClick.value(), finder);
				}
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> type) {
		String name = type.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}

	/** A view that is not in the layout leaves the field as it is. */
	private static void injectField(Object handler, Field field, View view) {
		if (view == null) {
			return;
		}
		try {
			field.setAccessible(true);
			field.set(handler, view);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("cannot set " + field, e);
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException(field + " cannot hold " + view.getClass().getName(), e);
		}
	}

	private static void bindOnClick(final Object handler, final Method method, int[] ids, Finder finder) {
		method.setAccessible(true);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invoke(handler, method, v);
			}
		};
		for (int id : ids) {
			View view = finder.findViewById(id);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	private static void bindOnItemClick(final Object handler, final Method method, int[] ids, Finder finder) {
		method.setAccessible(true);
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				invoke(handler, method, parent, view, position, id);
			}
		};
		for (int id : ids) {
			View view = finder.findViewById(id);
			if (view != null) {
				// Found by name, not by type: a pull-to-refresh list hands it on to its inner list.
				try {
					view.getClass().getMethod("setOnItemClickListener", AdapterView.OnItemClickListener.class)
							.invoke(view, listener);
				} catch (Exception e) {
					throw new IllegalStateException("cannot bind an item click to " + view, e);
				}
			}
		}
	}

	private static void invoke(Object handler, Method method, Object... args) {
		try {
			method.invoke(handler, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("cannot call " + method, e);
		} catch (InvocationTargetException e) {
			// The listener method's own exception goes on unchanged.
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}

	/** Finds views either in an activity or under a root view. */
	private static final class Finder {
		private final Activity activity;
		private final View root;

		Finder(Activity activity, View root) {
			this.activity = activity;
			this.root = root;
		}

		View findViewById(int id) {
			return activity != null ? activity.findViewById(id) : root.findViewById(id);
		}
	}
}
