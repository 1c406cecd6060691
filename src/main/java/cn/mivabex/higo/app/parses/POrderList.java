/*
 * Parses a paged order-list response into a PageEntity of OrderEntity, taking the page flag from
 * "endflag" and the items from "data" through ParseUtils.eventOrderList.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.OrderEntity;
import cn.mivabex.higo.app.entitys.PageEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单列表
 * 
 */
public class POrderList implements IParserListener {

	@Override
	public Object runParserInBackground(String httpMethod, byte[] data,
			Object param, ICancelListener cancelListener) {
		// Stays null for null data, a missing or non-1 "status", or an exception.
		PageEntity<OrderEntity> entity = null;
		if (data == null) {
			return entity;
		}
		try {
			JSONObject jsonObject = JsonUtils.getJsonObjectData(data);
			if (jsonObject != null && jsonObject.has("status")) {
				int status = jsonObject.optInt("status");
				if (status == 1) {// 获取数据成功
					entity = new PageEntity<OrderEntity>();
					int pageStatu = jsonObject.optInt("endflag");
					entity.setPageFlag(pageStatu);
					List<OrderEntity> list = new ArrayList<OrderEntity>();
					list = JsonUtils.parseJsonObjectEach(jsonObject, "data",
							list, ParseUtils.eventOrderList);
					// A null or empty list leaves the page list unset, but the entity with its
					// page flag is still returned, so an empty page stays distinct from a failure
					// (null).
					if (list != null && list.size() > 0) {
						entity.setPageList(list);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			entity = null;
		}
		return entity;
	}

}
