/*
 * Parses a balance-record response into an EndorsementChargeListEntity whose charge list is one
 * flat sequence of rows for a timeline view. runParserInBackground reads the totals, then walks
 * the "data" array with eventDataList. That listener adds a header row for each group and walks
 * the group's "loglist" with eventLogList. Both listeners append straight into the shared
 * timeLineData field and coordinate through lastIsSeparator, so a separator row follows each log
 * row except the last of a group and the last overall.
 */
package cn.mivabex.higo.app.parses;

import android.util.Log;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.evnofen.framework.utils.JsonUtils.IParseJsonObjectEachListener;
import cn.mivabex.higo.app.entitys.ChargeLogDetailEntity;
import cn.mivabex.higo.app.entitys.ChargeLogTimeEntity;
import cn.mivabex.higo.app.entitys.EndorsementChargeListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 余额记录
 * 
 */
public class PEndorsementChargeTimeLineList implements IParserListener {

	private final static String TAG = "PEndorsementChargeTimeLineList";
	/**
	 * Row list filled by both listeners and handed to the result; it is created once per parser
	 * instance, not once per call.
	 */
	private List<LayoutEntity> timeLineData = new ArrayList<LayoutEntity>();
	/**
	 * True only right after eventLogList appended its trailing ChargeLogTimeEntity(2), so the next
	 * group header or the end of parsing knows to remove that row.
	 */
	private boolean lastIsSeparator = false;
	/**
	 * Handles one element of "data": a group with "createTime", "totalbalance" and a nested
	 * "loglist".
	 */
	private IParseJsonObjectEachListener<List<LayoutEntity>> eventDataList = new IParseJsonObjectEachListener<List<LayoutEntity>>() {

		@Override
		public List<LayoutEntity> onParseJson(JSONObject jsonObject,
				List<LayoutEntity> entity, int index) {

			if (jsonObject != null) {
				try {
					// A group starts by dropping the last row when it is the
					// ChargeLogTimeEntity(2) added after the previous group's final log entry.
					int nowSize = timeLineData.size();
					if(nowSize>0 && lastIsSeparator){
						timeLineData.remove(nowSize-1);
						lastIsSeparator = false;
					}
					
					// Type-1 header row carrying the group time and balance; a group with an empty
					// "loglist" yields only this row, and because the flag stays false nothing is
					// removed later.
					ChargeLogTimeEntity timeEntity = new ChargeLogTimeEntity(1);
					timeEntity.setCreateTime(jsonObject.optString("createTime"));
					timeEntity.setTotalbalance(jsonObject.optString("totalbalance"));
					
					timeLineData.add(timeEntity);
					lastIsSeparator = false;
					

					JsonUtils.parseJsonObjectEach(jsonObject, "loglist",
							timeLineData, eventLogList);

				} catch (Exception e) {
					// A bad group is logged and skipped; rows it had already added stay in the
					// list.
					Log.e(TAG, "onParseJson error", e);
				}
			}
			// Rows reach the caller only through timeLineData, not through this return value.
			return null;

		}
	};

	/**
	 * Handles one "loglist" element by appending a detail row followed by a type-2 separator row.
	 */
	private IParseJsonObjectEachListener<List<LayoutEntity>> eventLogList = new IParseJsonObjectEachListener<List<LayoutEntity>>() {

		@Override
		public List<LayoutEntity> onParseJson(JSONObject jsonObject,
				List<LayoutEntity> entity, int index) {

			if (jsonObject != null) {
				try {
					
					ChargeLogDetailEntity detailEntity = new ChargeLogDetailEntity();
					detailEntity.setTitle(jsonObject.optString("title"));
					detailEntity.setProducttitle(jsonObject.optString("producttitle"));
					detailEntity.setTim(jsonObject.optString("tim"));
					detailEntity.setBalance(jsonObject.optString("balance"));
					detailEntity.setStatus(jsonObject.optInt("status"));
					detailEntity.setBuyerName(jsonObject.optString("buyerName"));
					detailEntity.setCount(jsonObject.optInt("count"));
					detailEntity.setImageUrl(jsonObject.optString("imageUrl"));
					
					timeLineData.add(detailEntity);
					timeLineData.add(new ChargeLogTimeEntity(2));
					lastIsSeparator = true;

				} catch (Exception e) {
					Log.e(TAG, "onParseJson error", e);
				}
			}
			return null;

		}
	};

	/**
	 * Returns null when data is null, the "status" key is missing or not 1, or parsing throws.
	 */
	@Override
	public Object runParserInBackground(String httpMethod, byte[] data,
			Object param, ICancelListener cancelListener) {

		EndorsementChargeListEntity entity = null;
		if (data == null) {
			return entity;
		}
		try {
			JSONObject jsonObject = JsonUtils.getJsonObjectData(data);

			if (jsonObject != null && jsonObject.has("status")) {
				int status = jsonObject.optInt("status");
				if (status == 1) {// 获取数据成功
					entity = new EndorsementChargeListEntity();
					
					entity.setTotal(jsonObject.optDouble("total"));
					entity.setEntoatl(jsonObject.optDouble("entotal"));
					entity.setAvailtotal(jsonObject.optDouble("availtotal"));
					entity.setEndFlg(jsonObject.optInt("endflag"));
					entity.setRulesUrl(jsonObject.optString("rulesurl"));
					
					timeLineData = JsonUtils.parseJsonObjectEach(jsonObject,
							"data", timeLineData, eventDataList);
					// Example: groups A{a1,a2} and B{b1} build T(A), a1, S, a2, S, T(B), b1, S;
					// B's header removed the S after a2, and this step removes the final S,
					// leaving T(A), a1, S, a2, T(B), b1.
					int nowSize = timeLineData.size();
					if(nowSize>0 && lastIsSeparator){
						timeLineData.remove(nowSize-1);
						lastIsSeparator = false;
					}
					if(entity!=null){
						entity.setChargeEntities(timeLineData);
					}
				}
			}

		} catch (Exception e) {
			// An exception at this level discards the whole result and returns null.
			Log.e(TAG, "onParseJson error", e);
			entity = null;
		}

		return entity;
	}

}
