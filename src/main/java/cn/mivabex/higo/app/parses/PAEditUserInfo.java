/*
 * Parses the response to a user-profile edit into an EditUserInfoEntity. On success it also copies
 * the changed fields and the authority list into the in-memory UserEntity from HiGoEntityUtils and
 * stores that entity back. The returned state is 1 on success, 2 when the server sent "errmsg" or
 * else "toast", and 0 for a failure with neither; null data or any exception yields null.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.EditUserInfoEntity;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PAEditUserInfo implements IParserListener
{
	@Override
	public Object runParserInBackground(String action, byte[] data, Object inEntity, ICancelListener cancel)
	{
		EditUserInfoEntity entity = null;
		if (data != null)
		{
			try
			{
				// The entity is created before the status check, so a response without a "status"
				// key returns an entity whose state was never set.
				entity = new EditUserInfoEntity();
				JSONObject jsonObj = JsonUtils.getJsonObjectData(data);
				if (jsonObj != null && jsonObj.has("status"))
				{
					int status = jsonObj.optInt("status");
					if (status == 1)
					{
						entity.setState(1);
						if (jsonObj.has("nickname"))
						{
							entity.setNickname(jsonObj.getString("nickname"));
						}
						if (jsonObj.has("gender"))
						{
							// The returned entity keeps gender as the raw string, while the cached
							// user reads it with optInt, so "2" becomes 2 and a non-numeric value
							// such as "m" becomes 0.
							entity.setGender(jsonObj.getString("gender"));
						}
						if (jsonObj.has("headIcon"))
						{
							entity.setHeadIcon(jsonObj.getString("headIcon"));
						}
						// 数据缓存在内存中
						UserEntity userEntity = HiGoEntityUtils.getUserEntity();
						// 用户名称
						if (jsonObj.has("nickname"))
							userEntity.setNickname(jsonObj.optString("nickname"));
						// 用户头像
						if (jsonObj.has("headIcon"))
							userEntity.setHeadIcon(jsonObj.optString("headIcon"));
						// 用户性别
						if (jsonObj.has("gender"))
							userEntity.setGender(jsonObj.optInt("gender"));

						if (jsonObj.has("authorities"))
						{
							// 权限设定
							JSONArray array = jsonObj.getJSONArray("authorities");
							// Each element goes through optInt, so [1, 5] gives [1, 5] and a
							// non-numeric element becomes 0; without the key the cached list is
							// left as it was.
							List<Integer> powerList = new ArrayList<Integer>();
							int c = array.length();
							for (int i = 0; i < c; i++)
							{
								powerList.add(array.optInt(i));
							}
							userEntity.setPowerList(powerList);
						}
						HiGoEntityUtils.setUserEntity(userEntity);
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
