/*
 * Parses a logistics response into a PackageEntity holding order type, package type, status and a
 * product list from "data"; every failure path returns null.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserEntity;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.PackageEntity;
import cn.mivabex.higo.app.entitys.ProductInfoEntity;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 物流
 * 
 */
public class PLogistics implements IParserListener {

	@Override
	public IParserEntity runParserInBackground(String httpMethod, byte[] data,
			Object param, ICancelListener cancelListener) {

		try {
			// Decodes the bytes with the platform default charset; null data throws here and ends
			// in the silent catch below.
			JSONObject jsonObj = new JSONObject(new String(data));
			if (jsonObj != null && jsonObj.has("status")) {
				int status = jsonObj.optInt("status");
				if (status == 1) {// 获取数据成功
					PackageEntity entity = new PackageEntity();
					entity.setOrderType(jsonObj.optInt("orderType"));
					// Package type comes from "src" and package status from "nowflag".
					entity.setPackageType(jsonObj.optInt("src"));
					entity.setPackageStatus(jsonObj.optInt("nowflag"));
					List<ProductInfoEntity> list = new LinkedList<ProductInfoEntity>();
					list = JsonUtils.parseJsonObjectEach(jsonObj, "data", list,
							ParseUtils.eventProductInfoList);
					// A null parse result leaves the entity's list unset, but the entity is still
					// returned.
					if (list != null) {
						entity.setList(list);
					}
					return entity;
				}

			}

		} catch (Exception e) {

		}
		// Reached when "status" is missing or not 1, or after any exception, which is swallowed
		// without logging.
		return null;
	}
}
