/*
 * Reports whether an address request succeeded: status 1 returns an empty AddressListEntity as a
 * success marker, and every other case returns null. The entity is created as the last step, so an
 * exception is only logged and the result stays null.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.AddressListEntity;

import org.json.JSONObject;

public class PAddressNew implements IParserListener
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
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return listEntity;
	}
}
