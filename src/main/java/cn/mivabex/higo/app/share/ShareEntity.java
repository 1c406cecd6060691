/*
 * Holds what one share sends, as a plain Serializable bean. The title, text, image and link are
 * stored unchanged, next to the product and order the share came from. No method picks between the
 * plain and the second variants of content or image, so that choice belongs to the caller.
 */
package cn.mivabex.higo.app.share;

import java.io.Serializable;

/**
 * What a share sends: title, text, image and link, plus the product and order it came from.
 */
public class ShareEntity implements Serializable {

	/**
	 * Fixed at 1 so that copies passed between screens stay readable while the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String sharetitle;
	private String shareimg;
	private String shareurl;
	private String sharetxt;
	private String shareContent;
	/**
	 * shareContent2 and shareimg2 are set apart from shareContent and shareimg, and neither falls
	 * back to the other when null.
	 */
	private String shareContent2;
	private String shareimg2;
	private String sharePID;
	private String shareOrderID;
	/**
	 * Defaults to 0 when never set, so 0 must count as a valid share type or as "unset" in the
	 * code that reads it.
	 */
	private int shareType;

	public String getSharetitle() {
		return sharetitle;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getShareimg() {
		return shareimg;
	}

	public void setShareimg(String shareimg) {
		this.shareimg = shareimg;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getSharetxt() {
		return sharetxt;
	}

	public void setSharetxt(String sharetxt) {
		this.sharetxt = sharetxt;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent2() {
		return shareContent2;
	}

	public void setShareContent2(String shareContent2) {
		this.shareContent2 = shareContent2;
	}

	public String getShareimg2() {
		return shareimg2;
	}

	public void setShareimg2(String shareimg2) {
		this.shareimg2 = shareimg2;
	}

	public String getSharePID() {
		return sharePID;
	}

	public void setSharePID(String sharePID) {
		this.sharePID = sharePID;
	}

	public String getShareOrderID() {
		return shareOrderID;
	}

	public void setShareOrderID(String shareOrderID) {
		this.shareOrderID = shareOrderID;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

}
