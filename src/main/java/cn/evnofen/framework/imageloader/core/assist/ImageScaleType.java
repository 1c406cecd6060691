package cn.evnofen.framework.imageloader.core.assist;

/**
 * Define image scale type, which will describes the behavior of scaling down
 * the target size of image if the target size contains a boundary of the pixel
 * <br />
 * 定义图片缩放的类型，主要描述图片在超出指定范围的像素时，对该图片进行缩放的行为
 * <p>
 * Related to bounding dimensions of requested image.<br />
 * 与请求图像的边界范围有关系
 * </p>
 */
public enum ImageScaleType {

	/**
	 * Don't scale original image
	 * <b>不做图像放大处理</b>
	 */
	NONE,

	/**
	 * Don't scale original image
	 * <b>不做图像放大处理</b>
	 */
	NONE_SAFE,

	/**
	 * Scale source image uniformly (keep image aspect ratio) in order for
	 * image to be decoded with width/height of the closest power of 2 to target
	 * size.
	 * <br />
	 * 成比例(同时保持图片的宽和高)的放大图片，从而保证最接近的图片大小是2次方，从而保证图片的宽和高是2次方定位
	 * <b>Subsampling</b> method is used for scaling.
	 * <br /><b>采样法</b>作为图片放大的方式
	 */
	IN_SAMPLE_POWER_OF_2,

	/**
	 * Scale source image uniformly (keep image aspect ratio) so that both
	 * dimensions (width and height) of an image will be equal to or less
	 * than the corresponding size of the target (in pixels).<br />
	 * 成比例(同时保持图片的宽和高)的放大图片，从而保证图片的宽和高等于或者小于要求的图片大小
	 * <p>
	 * (<b>Subsampling</b> method is used).
	 */
	IN_SAMPLE_INT,

	/**
	 * Scale source image to match target size.<br />
	 * <p>
	 * <b>EXACTLY</b> - means image will be decoded in certain size (equal to
	 * target size).
	 * </p>
	 * 图片放大到要求的图片大小
	 * <p>
	 * <b>EXACTLY</b>精确的图片的宽和高
	 */
	EXACTLY,

	/**
	 * <b>EXACTLY_STRETCHED</b> - is a variation of {@link #EXACTLY}, it
	 * simulates image stretching. <br />
	 * 一种是{@link #EXACTLY}的变种，模拟拉伸
	 */
	EXACTLY_STRETCHED

}
