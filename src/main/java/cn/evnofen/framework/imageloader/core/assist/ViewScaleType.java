package cn.evnofen.framework.imageloader.core.assist;

import android.widget.ImageView;

/**
 * ImageView检测放大，决定哪一个边界input image(宽或高) 将被用来缩放。
 */
public enum ViewScaleType {

	/**
	 * 缩放图片以适应{@link ImageView}的边界。 如果meet一个边界图像缩放停止。
	 */
	FIT_INSIDE,
	/**
	 * 缩放图片填充{@link ImageView}的边界。 所有的边界图片既可以匹配图片也可以超出出现。
	 */
	CROP,;

	/**
	 * Defines appropriate view scale type for incoming {@link ImageView}.
	 * 
	 * @param imageView
	 *            {@linkplain ImageView} for which appropriate view scale type
	 *            is detected
	 * @return Appropriate view scale type
	 */
	public static ViewScaleType fromImageView(ImageView imageView) {
		// FIT_XY stretches yet counts as FIT_INSIDE. Any type not listed falls through to CROP. A
		// null imageView throws.
		switch (imageView.getScaleType()) {
		case FIT_CENTER:
		case FIT_XY:
		case FIT_START:
		case FIT_END:
		case CENTER_INSIDE:
			return FIT_INSIDE;
		case MATRIX:
		case CENTER:
		case CENTER_CROP:
		default:
			return CROP;
		}
	}
}
