/*
 * Wraps the address list in one object; list is null until setList is called and keeps the
 * caller's own list, not a copy.
 */
package cn.mivabex.higo.app.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses.
 */
public class AddressListEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<AddressEntity> list;

	public List<AddressEntity> getList() {
		return list;
	}

	public void setList(List<AddressEntity> list) {
		this.list = list;
	}

}
