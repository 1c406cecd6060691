/*
 * Reads the version-check response into the shared UserEntity held by HiGoEntityUtils and returns
 * that same object, so the caller and later readers of the cache see the same fields. Status 1 is
 * the only case that returns a value; a missing "status", any other status or an exception yields
 * null.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserEntity;
import cn.evnofen.framework.impl.IParserListener;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;

import org.json.JSONObject;

public class PAppVersion implements IParserListener
{
	@Override
	public IParserEntity runParserInBackground(String action, byte[] data, Object inEntity, ICancelListener cancel)
	{
		try
		{
			// There is no null check on data. Null or malformed input throws here, the exception
			// stack trace is printed, and the method returns null.
			JSONObject jsonObj = new JSONObject(new String(data));
			if (jsonObj != null && jsonObj.has("status"))
			{
				int status = jsonObj.optInt("status");
				if (status == 1)
				{
					UserEntity userEntity = HiGoEntityUtils.getUserEntity();
					// Without a "version" object the cached entity is still stored back and
					// returned unchanged; inside it, absent strings become "" and absent numbers 0
					// through the opt getters.
					if (jsonObj.has("version"))
					{
						JSONObject tmp = jsonObj.getJSONObject("version");
						userEntity.setOs(tmp.optString("os"));
						userEntity.setLatest_version(tmp.optString("latest_version"));
						userEntity.setClient_version(tmp.optString("client_version"));
						userEntity.setHas_new(tmp.optInt("has_new"));
						userEntity.setIsforced(tmp.optInt("isforced"));
						userEntity.setRemind(tmp.optInt("remind"));
						userEntity.setMessage(tmp.optString("message"));
						userEntity.setUrl(tmp.optString("url"));
					}
					HiGoEntityUtils.setUserEntity(userEntity);
					return userEntity;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
