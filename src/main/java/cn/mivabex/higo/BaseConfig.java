/*
 * Holds one compile-time flag, IS_DEBUG_MODE, which is fixed at false.
 */
package cn.mivabex.higo;

public class BaseConfig {
	public static final boolean  IS_DEBUG_MODE = false;
}
