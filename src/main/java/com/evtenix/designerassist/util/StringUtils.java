package com.evtenix.designerassist.util;

public class StringUtils {

	/**
	 * Returns whether the given string is null or contains only whitespace.
	 */
	public static boolean isEmpty(String str) {
		return isEmptyOrEqualIgnoreCase(str, null);
	}
	
	/**
	 * 是 null 或 长度为0 或 字符串相等
	 * @return 相等 / 不相等
	 */
	public static boolean isEmptyOrEqualIgnoreCase(String str, String compare) {
		return null == str || 0 == str.trim().length() || ((null != compare) && str.equalsIgnoreCase(compare));
	}
}
