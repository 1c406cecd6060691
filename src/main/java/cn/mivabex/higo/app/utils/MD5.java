/*
 * Hashes text with CipherUtils.md5; a null input is hashed as empty.
 */
package cn.mivabex.higo.app.utils;

import cn.evnofen.framework.utils.CipherUtils;

public class MD5 {

	/**
	 * 32位小写十六进制MD5（UTF-8）
	 */
	public static String hexdigest32(String str) {
		return CipherUtils.md5(str == null ? "" : str);
	}
}
