/*
 * Parses a channel-list response into a plain List of ChannelEntity rather than a wrapper entity,
 * adding one entry per "data" element through eventChannelEntity. Status 1 is required; otherwise,
 * or on null data or an exception, null is returned.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PChannel implements IParserListener
{

	@Override
	public Object runParserInBackground(String action, byte[] data, Object inEntity, ICancelListener cancel)
	{
		List<ChannelEntity> list = null;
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
						List<ChannelEntity> list1 = new ArrayList<ChannelEntity>();
						list = JsonUtils.parseJsonObjectEach(jsonObj, "data", list1, eventChannelEntity);
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				list = null;
			}
		}
		return list;
	}

	/**
	 * Appends one ChannelEntity per element and returns the same list; a missing "channelId"
	 * becomes 0 and a missing "channelName" the empty string, so no element is skipped.
	 */
	private JsonUtils.IParseJsonObjectEachListener<List<ChannelEntity>> eventChannelEntity = new JsonUtils.IParseJsonObjectEachListener<List<ChannelEntity>>()
	{
		@Override
		public List<ChannelEntity> onParseJson(JSONObject jobject, List<ChannelEntity> list, int index)
		{
			ChannelEntity tmpEntity = new ChannelEntity();
			tmpEntity.setChannelId(jobject.optInt("channelId"));
			tmpEntity.setChannelName(jobject.optString("channelName"));
			list.add(tmpEntity);
			return list;
		}
	};

}
