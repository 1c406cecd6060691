/*
 * Builds UserEntity objects from JSON through the static eventUserAuthorities callback for
 * JsonUtils. The class's own runParserInBackground always returns null, so any parsing this type
 * does goes through that callback.
 */
package cn.mivabex.higo.app.user;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserParser implements IParserListener{

	/**
	 * Fields read with optString or optInt become empty or 0 when missing, and only the
	 * authorities array can throw.
	 */
	public static JsonUtils.IParseJsonObjectOnlyListener<cn.mivabex.higo.app.entitys.UserEntity> eventUserAuthorities=new JsonUtils.IParseJsonObjectOnlyListener<cn.mivabex.higo.app.entitys.UserEntity>() {
		@Override
		public cn.mivabex.higo.app.entitys.UserEntity onParseJson(JSONObject jsonObject) {
			cn.mivabex.higo.app.entitys.UserEntity entity=null;
			try {
				entity=new cn.mivabex.higo.app.entitys.UserEntity();
				entity.setUid(jsonObject.optString("uid"));
				entity.setNickname(jsonObject.optString("nickname"));
				entity.setHeadIcon(jsonObject.optString("headIcon"));
				entity.setGender(jsonObject.optInt("gender"));

				if(jsonObject.has("authorities"))
				{
					JSONArray array=jsonObject.getJSONArray("authorities");
					List<Integer> list=new ArrayList<Integer>();
					int size=array.length();
					for(int i=0;i<size;i++)
					{
						list.add(array.optInt(i));
					}
					entity.setPowerList(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return entity;
		}
	};
	
	@Override
	public Object runParserInBackground(String jobId, byte[] httpResult,
			Object inEntity, ICancelListener cancelListener) {
		// Always returns null; the parsed result comes only from eventUserAuthorities.
		return null;
	}

}
