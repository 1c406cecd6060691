package cn.evnofen.framework.imageloader.core.assist;

/**
 * 从所要载入的文件来源类型
 * 
 */
public enum LoadedFrom {
	/** 载入网络图片 */
	NETWORK,
	/** 载入硬盘缓存图片 */
	DISC_CACHE,
	/** 载入内存缓存图片 */
	MEMORY_CACHE
}
