/*
 * Parses one page of a coupon list into a PageEntity of CouponEntity. The page flag comes from
 * "endflag" and the items from "data", read through the shared ParseUtils.eventCouponEntityList
 * listener. Only status 1 yields a page; anything else, null data or an exception returns null.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.CouponEntity;
import cn.mivabex.higo.app.entitys.PageEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PCouponList implements IParserListener
{
	@Override
	public Object runParserInBackground(String action, byte[] data, Object inEntity, ICancelListener cancel)
	{
		PageEntity pageEntity = null;
		if (data != null)
		{
			try
			{
				JSONObject jsonObj = JsonUtils.getJsonObjectData(data);
				if (jsonObj != null && jsonObj.has("status"))
				{
					int status = jsonObj.optInt("status");
					if (status == 1)
					{
						pageEntity = new PageEntity<CouponEntity>();
						pageEntity.setPageFlag(jsonObj.optInt("endflag"));
						List<CouponEntity> list = new ArrayList<CouponEntity>();
						List<CouponEntity> list1 = JsonUtils.parseJsonObjectEach(jsonObj, "data", list, ParseUtils.eventCouponEntityList);
						// A null result leaves the page list unset, while the page flag is still
						// returned.
						if (list1 != null)
						{
							pageEntity.setPageList(list1);
						}
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				pageEntity = null;
			}
		}
		return pageEntity;
	}

}
