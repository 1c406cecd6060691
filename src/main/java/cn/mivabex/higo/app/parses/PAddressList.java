/*
 * Turns an address-list response into an AddressListEntity, building one AddressEntity per "data"
 * element through the shared ParseUtils.eventAddressEntityList listener. Only status 1 produces an
 * entity; any other status, a missing "status" key, null data or an exception returns null, so no
 * error message reaches the caller.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.AddressEntity;
import cn.mivabex.higo.app.entitys.AddressListEntity;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class PAddressList implements IParserListener
{
	@Override
	public Object runParserInBackground(String action, byte[] data, Object inEntity, ICancelListener cancel)
	{
		AddressListEntity listEntity = null;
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
						listEntity = new AddressListEntity();
						List<AddressEntity> list = new LinkedList<AddressEntity>();
						List<AddressEntity> list1 = JsonUtils.parseJsonObjectEach(jsonObj, "data", list, ParseUtils.eventAddressEntityList);
						// A null result leaves the entity's list unset rather than discarding the
						// entity.
						if (list1 != null)
						{
							listEntity.setList(list1);
						}
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				listEntity = null;
			}
		}
		return listEntity;
	}
}
