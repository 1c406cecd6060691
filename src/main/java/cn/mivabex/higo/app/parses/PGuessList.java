/*
 * Parses a "guess you like" product response into a ChannelEntity. runParserInBackground checks
 * "status", stores the refresh count and time, then walks the "userlike" array with
 * eventMetroList. That listener maps each element to a ProductMetroEntity and wraps it in its own
 * ProductListEntity. The result is one list row per product, all with the same layout type.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.evnofen.framework.utils.JsonUtils.IParseJsonObjectEachListener;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.impl.ILayoutType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猜你喜欢列表
 * 
 */
public class PGuessList implements IParserListener {

	/**
	 * Maps one "userlike" element, appends one ProductListEntity to the list passed in, and
	 * returns that same list.
	 */
	private IParseJsonObjectEachListener<List<ProductListEntity>> eventMetroList = new IParseJsonObjectEachListener<List<ProductListEntity>>() {

		@Override
		public List<ProductListEntity> onParseJson(JSONObject jsonObject,
				List<ProductListEntity> entity, int index) {

			// Created before the null check, so a null element still produces a row holding an
			// entity with no fields set.
			ProductMetroEntity tmp = new ProductMetroEntity();
			if (jsonObject != null) {

				tmp.setLinkurl(jsonObject.optString("linkurl"));
				tmp.setImg(jsonObject.optString("img_src"));
				tmp.setPid(jsonObject.optString("pid"));
				tmp.setPcode(jsonObject.optString("pcode"));

				tmp.setTitle(jsonObject.optString("title"));
				tmp.setSubtitle(jsonObject.optString("subtitle"));

				tmp.setFromsite(jsonObject.optString("fromsite"));
				tmp.setFromsiteimg(jsonObject.optString("fromsiteimg"));

				tmp.setRate(jsonObject.optString("rate"));
				tmp.setSymbol(jsonObject.optString("symbol"));
				tmp.setAdstr1(jsonObject.optString("adstr1"));
				tmp.setAdstr3(jsonObject.optString("adstr3"));
				tmp.setChinaprice(jsonObject.optString("chinaprice"));
				tmp.setPrice(jsonObject.optString("price"));
				tmp.setList_price(jsonObject.optString("list_price"));
				// The rmb price setter is fed from the "rmb_price_no_symbol" key.
				tmp.setRmb_price(jsonObject.optString("rmb_price_no_symbol"));
				tmp.setDiscount_price(jsonObject.optString("discount_price"));
				tmp.setDiscount(jsonObject.optDouble("discount"));

				tmp.setNlikes(jsonObject.optInt("nlikes"));
				tmp.setIs_like(jsonObject.optInt("is_like"));

				tmp.setNstock(jsonObject.optString("nstock"));
				tmp.setIslovely(jsonObject.optInt("islovely"));
				tmp.setLovelydistinct(jsonObject.optDouble("lovelydistinct"));
				tmp.setPtype(jsonObject.optInt("ptyp"));
				tmp.setBtm(jsonObject.optString("btm"));
				tmp.setEtm(jsonObject.optString("etm"));
				tmp.setSeconds(jsonObject.optLong("seconds"));
				tmp.setDeposit(jsonObject.optString("deposit"));
				tmp.setMancnt(jsonObject.optString("mancnt"));
				tmp.setNationalFlagImg(jsonObject.optString("nationalFlagImg"));
				tmp.setPtypeImg(jsonObject.optString("ptypeImg"));
				tmp.setTypimg(jsonObject.optString("typimg"));
				tmp.setCardMask(jsonObject.optString("cardMask"));

			}
			// Each product gets its own single-element list, so three elements in "userlike" give
			// three ProductListEntity rows of one product each.
			List<ProductMetroEntity> tmpList = new LinkedList<ProductMetroEntity>();
			tmpList.add(tmp);

			ProductListEntity list = new ProductListEntity();
			// Every row gets layout type ILayoutType.UI_LIST[1].
			list.setLayoutType(ILayoutType.UI_LIST[1]);
			list.setList(tmpList);
			entity.add(list);

			return entity;
		}
	};

	/**
	 * Returns null for null data, a missing or non-1 "status", a null list from parsing, or any
	 * other exception.
	 */
	@Override
	public Object runParserInBackground(String httpMethod, byte[] data,
			Object param, ICancelListener cancelListener) {

		ChannelEntity entity = null;
		if (data == null) {
			return entity;
		}

		try {
			JSONObject jsonObject = JsonUtils.getJsonObjectData(data);
			if (jsonObject != null && jsonObject.has("status")) {
				int status = jsonObject.optInt("status");
				if (status == 1) {// 获取数据成功
					entity = new ChannelEntity();
					int totalnum = jsonObject.optInt("totalnum");
					entity.setRefreshnum(totalnum);
					// "date_txt" is read as a long; optLong gives 0 when the key is absent or
					// cannot be read as a number.
					entity.setTime(jsonObject.optLong("date_txt"));

					List<ProductListEntity> list = new ArrayList<ProductListEntity>();

					// A JSONException here is only printed; list then stays the empty ArrayList,
					// so the entity is still returned with no products.
					try {
						list = JsonUtils.parseJsonObjectEach(jsonObject,
								"userlike", list, eventMetroList);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Only a null parse result drops the whole entity; an empty list is kept.
					if (list != null) {
						entity.setProductList(list);
					} else {
						entity = null;
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			entity = null;
		}

		return entity;
	}

}
