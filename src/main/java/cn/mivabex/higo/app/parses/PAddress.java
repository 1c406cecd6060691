/*
 * Parses the result of an address operation into an AddressEntity. Success gives state 1 with the
 * optional "toast" text and "addressId"; failure gives state 2 with "errmsg" or else "toast", or 0
 * with neither. Null data or an exception returns null, while a response without "status" returns
 * an entity with its state unset.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.AddressEntity;

import org.json.JSONObject;

public class PAddress implements IParserListener
{
	@Override
	public Object runParserInBackground(String action, byte[] data, Object inEntity, ICancelListener cancel)
	{
		AddressEntity entity = null;
		if (data != null)
		{
			try
			{
				entity = new AddressEntity();
				JSONObject jsonObj = JsonUtils.getJsonObjectData(data);
				if (jsonObj != null && jsonObj.has("status"))
				{
					int status = jsonObj.optInt("status");
					if (status == 1)
					{
						entity.setState(1);
						if (jsonObj.has("toast"))
						{
							entity.setMsg(jsonObj.getString("toast"));
						}
						if (jsonObj.has("addressId"))
						{
							// Without "addressId" the id keeps the entity's default.
							entity.setId(jsonObj.optInt("addressId"));
						}
					} else
					{
						if (jsonObj.has("errmsg"))
						{
							entity.setState(2);
							entity.setMsg(jsonObj.getString("errmsg"));
						} else if (jsonObj.has("toast"))
						{
							entity.setState(2);
							entity.setMsg(jsonObj.getString("toast"));
						} else
						{
							entity.setState(0);
						}
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				entity = null;
			}
		}
		return entity;
	}

}
