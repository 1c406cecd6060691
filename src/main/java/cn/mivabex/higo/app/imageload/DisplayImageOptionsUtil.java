/*
 * Builds image-loader display option sets for the app's views. Each method chains caching, bitmap
 * format, EXIF handling and scaling onto one builder, sometimes with a loading image, a delay, or
 * a rounded, circular or fade-in displayer, and returns the built options. The builder is static
 * and each constructor call replaces it, so all instances share the newest one. Methods never
 * reset it, so any option a method leaves unset keeps whatever the previous call set, and results
 * depend on call order.
 */
package cn.mivabex.higo.app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.assist.ImageScaleType;
import cn.evnofen.framework.imageloader.core.display.CircleBitmapDisplayer;
import cn.evnofen.framework.imageloader.core.display.FadeInBitmapDisplayer;
import cn.evnofen.framework.imageloader.core.display.RoundedBitmapDisplayer;

public class DisplayImageOptionsUtil {

	/**
	 * Only the constructor assigns it. Every method here is an instance method, so it is non-null
	 * whenever one runs.
	 */
	private static DisplayImageOptions.Builder builder;

	public DisplayImageOptionsUtil() {
		builder = new DisplayImageOptions.Builder();
	}
	
	/**
	 * RGB_565 uses 2 bytes per pixel and has no alpha, so a 1000 by 1000 image takes about 2 MB,
	 * against 4 MB in ARGB_8888.
	 */
	public DisplayImageOptions getOptionsRGB565(int idRes){
		DisplayImageOptions mDisplayImageOptions=builder
				.showImageOnLoading(idRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Config.RGB_565)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();
		return mDisplayImageOptions;
	}
	/**
	 * 定位用不缓存磁盘
	 */
	public DisplayImageOptions getLocationOptionsRGB565(int idRes){
		// Differs from getOptionsRGB565(int) only in turning disk caching off; memory caching
		// stays on.
		DisplayImageOptions mDisplayImageOptions=builder
				.showImageOnLoading(idRes)
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.bitmapConfig(Config.RGB_565)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();
		return mDisplayImageOptions;
	}
	
	public DisplayImageOptions getOptionsRGB565(){
		DisplayImageOptions mDisplayImageOptions=builder
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Config.RGB_565)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();
		return mDisplayImageOptions;
	}
	
	/**
	 * Scales with IN_SAMPLE_INT instead of power-of-two sampling and draws through a
	 * RoundedBitmapDisplayer with the given corner radius. That displayer then stays on the
	 * builder for any later call that sets none.
	 */
	public DisplayImageOptions getOptionsRGB565(int idRes,int radius){
		DisplayImageOptions mDisplayImageOptions=builder
				.showImageOnLoading(idRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Config.RGB_565)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
		return mDisplayImageOptions;
	}

	/**
	 * ARGB_8888 keeps alpha at 4 bytes per pixel, twice the memory of the RGB_565 variants.
	 */
	public DisplayImageOptions getOptionsRGB888(int idRes){
		DisplayImageOptions mDisplayImageOptions=builder
				.showImageOnLoading(idRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Config.ARGB_8888)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();
		return mDisplayImageOptions;
	}

	/**
	 * Fades each bitmap in over 400 ms and sets no loading image of its own.
	 */
	public DisplayImageOptions setLoadingARGB8888Image(){
		DisplayImageOptions mDisplayImageOptions=builder
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Config.ARGB_8888)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new FadeInBitmapDisplayer(400))
				.build();
		return mDisplayImageOptions;
	}
	
	/**
	 * Waits 100 ms before each load starts and shows idRes in the meantime.
	 */
	public DisplayImageOptions setLoadingImageDisplayer(int idRes){
		DisplayImageOptions mDisplayImageOptions=builder
				.delayBeforeLoading(100)
				.showImageOnLoading(idRes)				
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Config.ARGB_8888)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new FadeInBitmapDisplayer(400))
				.build();
		return mDisplayImageOptions;
	}
	
	
	public DisplayImageOptions setLoadingImage(int idRes){
		DisplayImageOptions mDisplayImageOptions=builder
				.showImageOnLoading(idRes).cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Config.ARGB_8888)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.considerExifParams(true)
				.build();
		
		return mDisplayImageOptions;
	}
	
	/**
	 * Doubles setLoadingImageDisplayer's delay to 200 ms; everything else matches it.
	 */
	public DisplayImageOptions setLoadingImageDelay(int idRes){
		DisplayImageOptions mDisplayImageOptions=builder
				.delayBeforeLoading(200)
				.showImageOnLoading(idRes).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Config.ARGB_8888)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(400))
				.build();
		return mDisplayImageOptions;
	}
	
	/**
	 * Memory and disk caching are both off, so each display loads the image again, then clips it
	 * to a circle.
	 */
	public DisplayImageOptions getCircleImage(Context context){
		 DisplayImageOptions options = builder
				 .delayBeforeLoading(200)
				 .cacheInMemory(false)
				 .cacheOnDisk(false)
				 .bitmapConfig(Config.RGB_565)
				 .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	             .considerExifParams(true)
	             .displayer(new CircleBitmapDisplayer())
	             .build();
		
		return options;
	}
	
	public DisplayImageOptions getCircleImage(){
		 DisplayImageOptions options = builder
				 .cacheInMemory(false)
				 .cacheOnDisk(false)
				 .bitmapConfig(Config.RGB_565)
				 .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	             .considerExifParams(true)
	             .displayer(new CircleBitmapDisplayer())
	             .build();
		
		return options;
	}

	public DisplayImageOptions setLoadingImg(int idRes){

		return builder
				.showImageOnLoading(idRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Config.RGB_565)
                .considerExifParams(true)
				.build();
	}
	
	public DisplayImageOptions setLoadingImg(){

		return builder
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Config.RGB_565)
                .considerExifParams(true)
				.build();
	}

	
	/**
	 * Caches on disk only, so no decoded bitmap is kept in memory between displays.
	 */
	public DisplayImageOptions getDisplayImageOption(){
		return builder		
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true)
				.build();
	}

	/**
	 * ImageScaleType.NONE decodes without subsampling; no bitmap format is set, so the last one
	 * set on the builder applies.
	 */
	public DisplayImageOptions getDisplayImageOption2(){
		return builder
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.considerExifParams(true)
				.build();
	}

	
	/**
	 * The same resource is shown for an empty URI and for a failed load.
	 */
	public DisplayImageOptions getDisplayImageOption(int imageIdResUri){
		return builder
				.showImageForEmptyUri(imageIdResUri).showImageOnFail(imageIdResUri)
                .cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).considerExifParams(true)
                .build();

	}

	public DisplayImageOptions getRoundedImage(int radius){
		return builder
                .cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();

	}

    /**
     * Takes radius first and the loading resource second, the reverse of getOptionsRGB565(int,
     * int).
     */
    public DisplayImageOptions getRoundedImage(int radius,int resId){
        return builder
                .showImageOnLoading(resId).cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();

    }
	
}
