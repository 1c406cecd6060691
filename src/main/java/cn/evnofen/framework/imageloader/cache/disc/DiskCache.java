package cn.evnofen.framework.imageloader.cache.disc;

/**
 * Interface for disk cache
 */
public interface DiskCache extends DiscCacheAware {
}
