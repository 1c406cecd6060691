/*
 * Holds five plain values with getters and setters and no checks; percent is a bare int, so
 * nothing here keeps it within 0 to 100.
 */
package cn.mivabex.higo.app.entitys;

public class AnimEntity {

	private int state;
	private int index;
	private int count;
	private int percent;
	private String title;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
