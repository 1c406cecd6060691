/*
 * Parses an invitation response into an InvitationEntity. On status 1 it turns the "data" array
 * into InvitationItem objects, and whenever "status" exists it copies "msg". Null data or an
 * exception yields null.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.utils.JsonUtils;
import cn.evnofen.framework.utils.JsonUtils.IParseJsonObjectEachListener;
import cn.mivabex.higo.app.initchecker.InvitationEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PInvitationChecker implements IParserListener {

	@Override
	public Object runParserInBackground(String httpMethod, byte[] data,
										Object param, ICancelListener cancelListener) {
		InvitationEntity entity = null;
		if (data == null) {
			return entity;
		}
		try {
			// Created before parsing, so a response without "status" still returns an empty entity
			// rather than null.
			entity = new InvitationEntity();

			JSONObject jsonObject = JsonUtils.getJsonObjectData(data);
			if (jsonObject != null && jsonObject.has("status")) {
				int status = jsonObject.optInt("status");
				if (status == 1) {// 获取数据成功

					// The anonymous listener needs a final reference to build inner-class items
					// through finalEntity.new.
					final InvitationEntity finalEntity = entity;


					List<InvitationEntity.InvitationItem> sampleItems = new ArrayList<InvitationEntity.InvitationItem>();
					JsonUtils.parseJsonObjectEach(jsonObject, "data", sampleItems, new IParseJsonObjectEachListener<List<InvitationEntity.InvitationItem>>() {
						@Override
						public List<InvitationEntity.InvitationItem> onParseJson(JSONObject jsonObject, List<InvitationEntity.InvitationItem> invitationItems, int index) {

							// An item is added even for a null element, in that case with no
							// fields set.
							InvitationEntity.InvitationItem item = finalEntity.new InvitationItem();
							if (jsonObject != null) {
								item.setIcon(jsonObject.optString("icon"));
								item.setTitle(jsonObject.optString("title"));
								item.setLink(jsonObject.optString("link"));
								item.setRemark(jsonObject.optString("remark"));
							}
							invitationItems.add(item);
							return invitationItems;
						}
					});
					entity.setInvitationItems(sampleItems);
				}

				// Set for every status value, so a failed request still carries its message.
				entity.setMsg(jsonObject.optString("msg"));
			}

		} catch (Exception e) {
			LogUtils.e("PRedFlagChecker,", e.getMessage());
			entity = null;
		}

		return entity;
	}
}
