package cn.evnofen.framework.imageloader.core.assist;

/**
 * Why an image could not be loaded: the exception that stopped it.
 */
public class FailReason {

	private final Throwable cause;

	public FailReason(Throwable cause) {
		this.cause = cause;
	}

	/** @return the exception that stopped the load */
	public Throwable getCause() {
		return cause;
	}
}
