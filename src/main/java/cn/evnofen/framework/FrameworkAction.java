/*
 * Holds the broadcast action string that signals a theme change.
 */
package cn.evnofen.framework;

public class FrameworkAction {
	public static final String ACTION_THEME_CHANGE = "cn.evnofen.framework.ACTION_THEME_CHANGE";
}
