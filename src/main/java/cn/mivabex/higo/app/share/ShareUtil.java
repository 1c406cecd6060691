/*
 * Empty class that declares no fields or methods.
 */
package cn.mivabex.higo.app.share;

public class ShareUtil {
}
