/*
 * Holds the search page reply: status and msg are only written here, searchText is the default
 * search text, and hotwords lists HotWords items. Each hot word is a LayoutEntity with a title,
 * description, image URL and key.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;

import java.util.List;

/**
 * Search page words: the default search text and the hot words list.
 */
public class SearchKeyWordsEntity {

	private String status;
	private String msg;
	/** Empty until the reply names a default search text; SearchData trims it unchecked. */
	private String searchText = "";
	private String searchKey;
	private List<HotWords> hotwords;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSearchText() {
		return searchText;
	}

	/**
	 * A null argument replaces the empty-string default, and then nothing here keeps searchText
	 * non-null.
	 */
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	/**
	 * Null until the setter runs; unlike searchText this field has no default value.
	 */
	public List<HotWords> getHotwords() {
		return hotwords;
	}

	public void setHotwords(List<HotWords> hotwords) {
		this.hotwords = hotwords;
	}

	/**
	 * Static nested class, so a hot word can be created without an enclosing SearchKeyWordsEntity.
	 */
	public static class HotWords extends LayoutEntity {

		private static final long serialVersionUID = 1L;
		private String hotWordDes;
		private String hotWordTitle;
		private String hotWordImageUrl;
		private String hotWordKey;

		public String getHotWordDes() {
			return hotWordDes;
		}

		public void setHotWordDes(String hotWordDes) {
			this.hotWordDes = hotWordDes;
		}

		public String getHotWordTitle() {
			return hotWordTitle;
		}

		public void setHotWordTitle(String hotWordTitle) {
			this.hotWordTitle = hotWordTitle;
		}

		public String getHotWordImageUrl() {
			return hotWordImageUrl;
		}

		public void setHotWordImageUrl(String hotWordImageUrl) {
			this.hotWordImageUrl = hotWordImageUrl;
		}

		public String getHotWordKey() {
			return hotWordKey;
		}

		public void setHotWordKey(String hotWordKey) {
			this.hotWordKey = hotWordKey;
		}

	}

}
