package cn.mivabex.higo.app.user;

/**
 * One row of a CustomMenu: its title and the id its row view gets.
 */
public class CustomMenuItem {

	private final String mTitle;
	private final int mId;

	public CustomMenuItem(String title, int id) {
		mTitle = title;
		mId = id;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getId() {
		return mId;
	}
}
