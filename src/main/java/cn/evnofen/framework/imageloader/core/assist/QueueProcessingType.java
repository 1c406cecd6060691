package cn.evnofen.framework.imageloader.core.assist;

/**
 * 展现到ImageView中的图片队列的处理类型<br />
 *         <p>
 *         这个类型确定了图队列map的实现类，这个队列允许控制加载顺序。<br />
 *         队列首先出现跟正常时的调用一样。
 *         </p>
 */
public enum QueueProcessingType {
	/** 队列被处理成FIFO */
	FIFO,

	/** 队列被处理成LIFO */
	LIFO
}
