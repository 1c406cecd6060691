package cn.evnofen.framework.imageloader.cache.disc.naming;

import cn.evnofen.framework.utils.CipherUtils;

/**
 * Names image file as the hex MD5 digest of the image URI (32 characters).
 */
public class Md5FileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		return CipherUtils.md5(imageUri);
	}
}
