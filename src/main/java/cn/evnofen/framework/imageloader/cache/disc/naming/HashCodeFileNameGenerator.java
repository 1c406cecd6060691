package cn.evnofen.framework.imageloader.cache.disc.naming;

/**
 * Names image file as image URI {@linkplain String#hashCode() hashcode}.
 */
public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		// Distinct URIs can map to the same name; a null URI throws.
		return String.valueOf(imageUri.hashCode());
	}
}
