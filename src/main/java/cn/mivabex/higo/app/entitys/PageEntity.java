package cn.mivabex.higo.app.entitys;

import java.util.List;

/**
 * One paged list and its paging state. pageIndex is the last loaded page, so the next request
 * asks for pageIndex + 1; pageFlag is the server's "endflag".
 */
public class PageEntity<T> {

	private int pageIndex;
	private int pageFlag;
	private int pageType;
	private String pageName;
	private String pageInfo;
	private boolean pageRefresh;
	private List<T> pageList;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageFlag() {
		return pageFlag;
	}

	public void setPageFlag(int pageFlag) {
		this.pageFlag = pageFlag;
	}

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(String pageInfo) {
		this.pageInfo = pageInfo;
	}

	public boolean isPageRefresh() {
		return pageRefresh;
	}

	public void setPageRefresh(boolean pageRefresh) {
		this.pageRefresh = pageRefresh;
	}

	public List<T> getPageList() {
		return pageList;
	}

	public void setPageList(List<T> pageList) {
		this.pageList = pageList;
	}
}
