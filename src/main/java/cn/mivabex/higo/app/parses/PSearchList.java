/*
 * Turns a search-result response into a ChannelEntity that holds an end flag and a list of cards.
 * runParserInBackground reads the top-level object and hands each element of "data" to
 * eventProductList. That callback picks a layout type from "mould", fills the card fields and
 * builds the card's product list. It passes "plist" to eventMetroList first, then "layout" to
 * eventMetroLocation on the same list, so the positions are written by index onto products that
 * already exist. runSetShowValue then sets display flags on the card and its first one or two
 * products.
 */
package cn.mivabex.higo.app.parses;

import android.text.TextUtils;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.evnofen.framework.utils.OperatorUtils;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.impl.ILayoutType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PSearchList implements IParserListener {
	/**
	 * Set once in the constructor and copied onto every product whose "pinfo" object is present.
	 */
	private int fromWhere; // 数据来源

	public PSearchList(int from) {
		this.fromWhere = from;
	}

	@Override
	public Object runParserInBackground(String url, byte[] result,
			Object inEntity, ICancelListener isCancel) {
		// A null body gives null, the same result as a non-success response or a parse failure.
		if (result == null) {
			return null;
		}
		// JSONStr to Object
		ChannelEntity channelEntity = null;
		try {
			JSONObject jsonObject = JsonUtils.getJsonObjectData(result);
			// Only status 1 produces an entity; a missing status or any other value leaves
			// channelEntity null.
			if (jsonObject != null && jsonObject.has("status")
					&& jsonObject.optInt("status") == 1) {
				channelEntity = new ChannelEntity();
				channelEntity.setEndflag(jsonObject.optInt("endflag"));
				
				List<ProductListEntity> listProduct = new ArrayList<ProductListEntity>();
				listProduct = JsonUtils.parseJsonObjectEach(jsonObject,
						"data", listProduct, eventProductList);
				channelEntity.setProductList(listProduct);
			}
		} catch (Exception e) {
			// Exceptions that the nested callbacks do not catch themselves land here and throw
			// away the partly built entity, so the caller gets null rather than a half-filled
			// list.
			e.printStackTrace();
			channelEntity = null;
		}
		return channelEntity;
	}

	/**
	 * Called once per element of "data" with the running list; it appends at most one card and
	 * returns the same list for the next call.
	 */
	private JsonUtils.IParseJsonObjectEachListener<List<ProductListEntity>> eventProductList = new JsonUtils.IParseJsonObjectEachListener<List<ProductListEntity>>() {

		@Override
		public List<ProductListEntity> onParseJson(JSONObject jObj,
				List<ProductListEntity> tmpList, int arg2) {
			ProductListEntity entity = new ProductListEntity();
			// optInt yields 0 when "mould" is missing, and 0 falls to the default branch, which
			// drops the element.
			int mould = jObj.optInt("mould");
			// 模板类型 1 金刚区 2 配置区 5 文本区 其他留存
			switch (mould) {
			// Text cards carry only title and text and return early, so they get no product list
			// and no flags.
			case 5: // 文本区
				entity.setLayoutType(ILayoutType.PRODUCT_LIST[6]);
				entity.setTitle(jObj.optString("title"));
				entity.setText(jObj.optString("text"));
				tmpList.add(entity);
				return tmpList;
			case 1: // 金刚区
				entity.setLayoutType(ILayoutType.PRODUCT_LIST[1]);
				break;
			case 2: // 配置区
				entity.setLayoutType(ILayoutType.PRODUCT_LIST[2]);
				break;
			case 3: // 全图
				entity.setLayoutType(ILayoutType.PRODUCT_LIST[3]);
				break;
			case 4: // 默认
				entity.setLayoutType(ILayoutType.PRODUCT_LIST[0]);
				break;
			// Unknown moulds, for example 6, add nothing.
			default:
				return tmpList;
			}

			entity.setCardId(jObj.optInt("cardId"));// 卡片类型
			entity.setStruct(jObj.optString("struct"));// 卡片结构
			entity.setStxt(jObj.optString("stxt"));
			entity.setSdate(jObj.optString("sdate"));
			List<ProductMetroEntity> list = new ArrayList<ProductMetroEntity>();
			// A JSONException here keeps whatever products were parsed before it, and the card is
			// still added.
			try {
				list = JsonUtils.parseJsonObjectEach(jObj, "plist", list,
						eventMetroList);
				list = JsonUtils.parseJsonObjectEach(jObj, "layout", list,
						eventMetroLocation);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			entity.setList(list);
			// Runs after setList because the flags read the first products of the list.
			runSetShowValue(entity);
			tmpList.add(entity);
			return tmpList;
		}

		// 根据字段内容设置显示标志位
		private void runSetShowValue(ProductListEntity entity) {
			// Only layout types PRODUCT_LIST[1] and [2] get flags; cards of other types keep
			// whatever flag values the entity starts with. The flags are the distinct powers of
			// two 1 to 128: 1 and 2 go on the card, and 4 to 128 go on products.
			if (entity == null) {
				return;
			}
			if (ILayoutType.PRODUCT_LIST[1] == entity.getLayoutType()
					|| ILayoutType.PRODUCT_LIST[2] == entity.getLayoutType()) {
				if (TextUtils.isEmpty(entity.getStxt())) {
					OperatorUtils.removeOrValue(entity, 1);
				} else {
					OperatorUtils.addOrValue(entity, 1);
				}
				if (TextUtils.isEmpty(entity.getSdate())) {
					OperatorUtils.removeOrValue(entity, 2);
				} else {
					OperatorUtils.addOrValue(entity, 2);
				}
				// For PRODUCT_LIST[1] only the first product is examined; an empty product list
				// sets card flags only.
				if (entity.getList() != null && entity.getList().size() > 0) {
					ProductMetroEntity tmp = entity.getList().get(0);
					// A list price that is empty or exactly "0" clears flag 4; any other text,
					// such as "0.00", sets it.
					if (TextUtils.isEmpty(tmp.getList_price())
							|| "0".equals(tmp.getList_price())) {
						OperatorUtils.removeOrValue(tmp, 4);
					} else {
						OperatorUtils.addOrValue(tmp, 4);
					}

					// The 16 flag follows a different field for each ptype. Under ptype 2 it uses
					// lovelydistinct, and otherwise discount, and only values strictly between 0
					// and 10 set it. For example, 9.5 sets the flag, while 0 or 10 clears it.
					if (2 == tmp
							.getPtype()) { // 预购
						OperatorUtils.addOrValue(tmp,
								8);

						if (tmp.getLovelydistinct() > 0
								&& tmp.getLovelydistinct() < 10) {
							OperatorUtils.addOrValue(tmp,
									16);
						} else {
							OperatorUtils.removeOrValue(tmp,
									16);
						}

					} else { // 现货
						OperatorUtils.removeOrValue(tmp,
								8);
						if (tmp.getDiscount() > 0 && tmp.getDiscount() < 10) {

							OperatorUtils.addOrValue(tmp,
									16);
						} else {
							OperatorUtils.removeOrValue(tmp,
									16);
						}

					}
					if (TextUtils.isEmpty(tmp.getTypimg())) { // 前台角标
						OperatorUtils.removeOrValue(tmp, 32);
					} else {
						OperatorUtils.addOrValue(tmp, 32);
					}

					if (TextUtils.isEmpty(tmp.getNationalFlagImg())) {
						OperatorUtils
								.removeOrValue(tmp, 64);
					} else {

						OperatorUtils.addOrValue(tmp, 64);
					}
					// Only the exact string "0" adds 128; an empty or missing nstock removes it.
					if ("0".equals(tmp.getNstock())) {
						OperatorUtils.addOrValue(tmp, 128);
					} else {
						OperatorUtils.removeOrValue(tmp, 128);
					}
					// 第二个item
					if (ILayoutType.PRODUCT_LIST[2] == entity.getLayoutType()
							&& entity.getList().size() > 1) {
						ProductMetroEntity tmp2 = entity.getList().get(1);
						if (TextUtils.isEmpty(tmp2.getList_price())
								|| "0".equals(tmp2.getList_price())) {
							OperatorUtils.removeOrValue(tmp2,
									4);
						} else {
							OperatorUtils.addOrValue(tmp2, 4);
						}
						if (2 == tmp2
								.getPtype()) { // 预购
							OperatorUtils.addOrValue(tmp2,
									8);
							if (tmp2.getLovelydistinct() > 0
									&& tmp2.getLovelydistinct() < 10) {
								OperatorUtils.addOrValue(tmp2,
										16);
							} else {
								OperatorUtils.removeOrValue(tmp2,
										16);
							}
						} else { // 现货
							OperatorUtils.removeOrValue(tmp2,
									8);
							if (tmp2.getDiscount() > 0
									&& tmp2.getDiscount() < 10) {
								OperatorUtils.addOrValue(tmp2,
										16);
							} else {
								OperatorUtils.removeOrValue(tmp2,
										16);
							}
						}
						if (TextUtils.isEmpty(tmp2.getTypimg())) { // 前台角标
							OperatorUtils.removeOrValue(tmp2, 32);
						} else {
							OperatorUtils.addOrValue(tmp2, 32);
						}
						if (TextUtils.isEmpty(tmp2.getNationalFlagImg())) {
							OperatorUtils.removeOrValue(tmp2,
									64);
						} else {
							OperatorUtils.addOrValue(tmp2, 64);
						}
						if ("0".equals(tmp2.getNstock())) {
							OperatorUtils.addOrValue(tmp2, 128);
						} else {
							OperatorUtils
									.removeOrValue(tmp2, 128);
						}
					}
				}
			}
		}
	};

	/**
	 * Builds one product per "plist" element and always appends it. When "pinfo" is absent, the
	 * product carries only linkurl and img.
	 */
	private JsonUtils.IParseJsonObjectEachListener<List<ProductMetroEntity>> eventMetroList = new JsonUtils.IParseJsonObjectEachListener<List<ProductMetroEntity>>() {

		@Override
		public List<ProductMetroEntity> onParseJson(JSONObject jObj,
				List<ProductMetroEntity> target, int id) {
			ProductMetroEntity tmp = new ProductMetroEntity();
			tmp.setLinkurl(jObj.optString("linkurl"));
			tmp.setImg(jObj.optString("img"));
			// A JSONException while reading "pinfo" is caught, and the product is still appended
			// with the fields set up to that point.
			try {
				JSONObject json2 = JsonUtils.getJsonObject(jObj, "pinfo");
				if (json2 != null) { // json内容转换

					tmp.setPid(json2.optString("pid"));
					tmp.setPcode(json2.optString("pcode"));
					tmp.setTitle(json2.optString("title"));
					tmp.setSubtitle(json2
							.optString("subtitle"));
					tmp.setFromsite(json2
							.optString("fromsite"));
					tmp.setFromsiteimg(json2
							.optString("fromsiteimg"));
					tmp.setRate(json2.optString("rate"));
					tmp.setSymbol(json2.optString("symbol"));
					tmp.setAdstr1(json2.optString("adstr1"));
					tmp.setAdstr3(json2.optString("adstr3"));
					tmp.setChinaprice(json2
							.optString("chinaprice"));
					tmp.setPrice(json2.optString("price"));
					tmp.setList_price(json2
							.optString("list_price"));
					tmp.setRmb_price(json2
							.optString("rmb_price_no_symbol"));
					tmp.setDiscount_price(json2
							.optString("discount_price"));
					tmp.setDiscount(json2
							.optDouble("discount"));
					tmp.setNlikes(json2.optInt("nlikes"));
					tmp.setIs_like(json2.optInt("is_like"));
					tmp.setNstock(json2.optString("nstock"));
					tmp.setIslovely(json2.optInt("islovely"));
					tmp.setLovelydistinct(json2
							.optDouble("lovelydistinct"));
					tmp.setPtype(json2.optInt("ptyp"));// 接口字段名为 ptyp
					tmp.setBtm(json2.optString("btm"));
					tmp.setEtm(json2.optString("etm"));
					tmp.setSeconds(json2.optLong("seconds"));
					tmp.setDeposit(json2.optString("deposit"));
					tmp.setMancnt(json2.optString("mancnt"));
					tmp.setNationalFlagImg(json2
							.optString("nationalFlagImg"));
					tmp.setPtypeImg(json2
							.optString("ptypeImg"));
					tmp.setTypimg(json2.optString("typimg"));
					tmp.setCardMask(json2.optString("cardMask"));
					// Every product from the same response carries the parser's fromWhere value.
					tmp.setFromWhere(fromWhere);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			target.add(tmp);
			return target;
		}
	};

	// 位置信息
	private JsonUtils.IParseJsonObjectEachListener<List<ProductMetroEntity>> eventMetroLocation = new JsonUtils.IParseJsonObjectEachListener<List<ProductMetroEntity>>() {

		// Pairs the n-th "layout" entry with the n-th product from "plist"; entries beyond the
		// product count are ignored. A value such as "1_2" splits into {"1","2"}, and a missing
		// key gives optString's empty text, which splits into a single empty element.
		@Override
		public List<ProductMetroEntity> onParseJson(JSONObject jObj,
				List<ProductMetroEntity> target, int id) {
			if (id < target.size()) {
				ProductMetroEntity tmp = target.get(id);
				tmp.setLoc_s(jObj.optString("start").split("_"));
				tmp.setLoc_e(jObj.optString("end").split("_"));
			}
			return target;
		}
	};
}
