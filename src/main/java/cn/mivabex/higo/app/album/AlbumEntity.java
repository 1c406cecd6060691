/*
 * Holds either a single image or an album folder in the same set of mutable fields; nothing here
 * records which kind an instance is, so that follows only from how the caller fills it.
 */
package cn.mivabex.higo.app.album;

import java.io.Serializable;

/**
 * An image, or an album folder (bucket id, name, cover path and image count), on the device.
 */
public class AlbumEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String albumId;
	private String name;
	private String path;
	/**
	 * Defaults to 0 until setCount is called.
	 */
	private int count;
	/**
	 * Selection flag, false on a new instance; each instance keeps its own, and nothing here
	 * limits how many are checked.
	 */
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
