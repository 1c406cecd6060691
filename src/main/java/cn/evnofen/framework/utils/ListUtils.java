/*
 * Treats a null list as empty: isEmpty is true and getCount is zero for null.
 */
package cn.evnofen.framework.utils;

import java.util.List;

/**
 * Null-safe list helpers.
 */
public class ListUtils {

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static int getCount(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
