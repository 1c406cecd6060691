/*
 * Turns a topic response into a ChannelEntity whose product list holds one ProductListEntity per
 * card. It returns null when the input is missing, the status is not 1, or parsing fails.
 * runParserInBackground reads the channel fields and hands the "data" entries to eventProductList.
 * That callback maps each card's "mould" to a layout type and builds the card's products in two
 * passes: eventMetroList creates one ProductMetroEntity per "plist" entry, then eventMetroLocation
 * attaches "layout" positions by matching index. runSetShowValue then sets or clears display flags
 * on the first one or two products.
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

/**
 * @类 需要 ： 解析 -- 专题 产品列表数据
 */
public class PTopicList implements IParserListener {
	/**
	 * Origin code taken at construction and stamped onto every ProductMetroEntity through
	 * setFromWhere.
	 */
	private int fromWhere;

	public PTopicList(int from) {
		super();
		fromWhere = from;
	}

	/**
	 * The json.has check rejects a response without "status", and any other status value, such as
	 * 0 or 2, also yields null. Any exception, including one thrown inside a listener, is caught
	 * and turns the result into null rather than a partly filled entity.
	 */
	@Override
	public Object runParserInBackground(String action, byte[] data,
			Object entity, ICancelListener cancelListener) {
		Object result = null;
		if (data == null) {
			return result;
		}
		try {
			JSONObject json = JsonUtils.getJsonObjectData(data);
			if (json != null && json.has("status")
					&& 1 == json.optInt("status")) {
				result = new ChannelEntity();
				((ChannelEntity) result).setChannelId(json
						.optInt("subjectId"));
				((ChannelEntity) result).setChannelName(json
						.optString("subjectName"));
				((ChannelEntity) result).setRefreshnum(json
						.optInt("refreshnum"));
				((ChannelEntity) result).setRetag(json
						.optInt("retag"));
				((ChannelEntity) result).setEndflag(json
						.optInt("endflag"));
				{
					List<ProductListEntity> list = new ArrayList<ProductListEntity>();
					// The returned list replaces the local one. A null return discards the whole
					// channel, while a non-null list, even an empty one, is stored.
					list = JsonUtils.parseJsonObjectEach(json, "data", list,
							eventProductList);
					if (list != null) {
						((ChannelEntity) result).setProductList(list);
					} else {
						result = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	private JsonUtils.IParseJsonObjectEachListener<List<ProductListEntity>> eventProductList = new JsonUtils.IParseJsonObjectEachListener<List<ProductListEntity>>() {

		@Override
		public List<ProductListEntity> onParseJson(JSONObject json,
				List<ProductListEntity> entity, int index) {
			ProductListEntity tmpEntity = new ProductListEntity();
			int sLayoutType = json.optInt("mould");
			// Moulds 1 to 3 map to the same index of PRODUCT_LIST and mould 4 maps to index 0. Any
			// other value, including 0 for a missing key, returns the list unchanged, so that card
			// is dropped.
			switch (sLayoutType) {
			case 1:
				tmpEntity.setLayoutType(ILayoutType.PRODUCT_LIST[1]);
				break;
			case 2:
				tmpEntity.setLayoutType(ILayoutType.PRODUCT_LIST[2]);
				break;
			case 3:
				tmpEntity.setLayoutType(ILayoutType.PRODUCT_LIST[3]);
				break;
			case 4:
				tmpEntity.setLayoutType(ILayoutType.PRODUCT_LIST[0]);
				break;
			default:
				return entity;
			}
			tmpEntity.setCardId(json.optInt("cardId"));
			tmpEntity.setStruct(json.optString("struct"));
			tmpEntity.setStxt(json.optString("stxt"));
			tmpEntity.setSdate(json.optString("sdate"));
			List<ProductMetroEntity> tmpList = new ArrayList<ProductMetroEntity>();
			// The "plist" pass must run first because the "layout" pass only updates products
			// already at the same index. Both passes share one try, so if the first throws, no
			// positions are applied and the card is still added with its list as it stood.
			try {
				tmpList = JsonUtils.parseJsonObjectEach(json, "plist", tmpList,
						eventMetroList);
				tmpList = JsonUtils.parseJsonObjectEach(json, "layout", tmpList,
						eventMetroLocation);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tmpEntity.setList(tmpList);
			runSetShowValue(tmpEntity);
			entity.add(tmpEntity);
			return entity;
		}

		// Acts only on the layouts chosen by moulds 1 and 2. Each condition calls addOrValue when
		// it holds and removeOrValue otherwise, and each uses its own power-of-two value, so one
		// check never touches another's value.
		private void runSetShowValue(ProductListEntity entity) {
			if (entity != null
					&& (ILayoutType.PRODUCT_LIST[1] == entity.getLayoutType() || ILayoutType.PRODUCT_LIST[2] == entity
							.getLayoutType())) {
				if (TextUtils.isEmpty(entity.getStxt())) {
					OperatorUtils.removeOrValue(entity,
							1);
				} else {
					OperatorUtils.addOrValue(entity, 1);
				}
				if (TextUtils.isEmpty(entity.getSdate())) {
					OperatorUtils.removeOrValue(entity,
							2);
				} else {
					OperatorUtils.addOrValue(entity, 2);
				}
				// The first product always gets these checks. The second gets them only for the
				// mould-2 layout with at least two products, and later products never do.
				if (entity.getList() != null && entity.getList().size() > 0) {
					ProductMetroEntity tmp = (ProductMetroEntity) entity.getList().get(0);
					// A list price of "" or "0" clears value 4, while "12.50" sets it.
					if (!TextUtils.isEmpty(tmp.getList_price())
							&& !"0".equals(tmp.getList_price())) {
						OperatorUtils.addOrValue(tmp,
								4);
					} else {
						OperatorUtils.removeOrValue(tmp,
								4);
					}
					// Products with ptype 2 take the 16 check from lovelydistinct, and others take
					// it from discount. The value must lie strictly between 0 and 10, so 8.5 sets
					// it, while 0, 10 or the NaN that optDouble gives for a missing key clears it.
					if (2 == tmp.getPtype()) {
						OperatorUtils
								.addOrValue(tmp, 8);
						if (tmp.getLovelydistinct() > 0
								&& tmp.getLovelydistinct() < 10) {
							OperatorUtils.addOrValue(tmp,
									16);
						} else {
							OperatorUtils.removeOrValue(tmp,
									16);
						}
					} else {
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
					if (TextUtils.isEmpty(tmp.getTypimg())) {
						OperatorUtils.removeOrValue(tmp,
								32);
					} else {
						OperatorUtils
								.addOrValue(tmp, 32);
					}
					if (TextUtils.isEmpty(tmp.getNationalFlagImg())) {
						OperatorUtils.removeOrValue(tmp,
								64);
					} else {
						OperatorUtils
								.addOrValue(tmp, 64);
					}
					// Only the exact text "0" sets value 128; an empty nstock from a missing key
					// clears it.
					if ("0".equals(tmp.getNstock())) {
						OperatorUtils
								.addOrValue(tmp, 128);
					} else {
						OperatorUtils.removeOrValue(tmp,
								128);
					}

					if (ILayoutType.PRODUCT_LIST[2] == entity.getLayoutType()
							&& entity.getList().size() > 1) {
						tmp = (ProductMetroEntity) entity.getList().get(1);
						if (!TextUtils.isEmpty(tmp.getList_price())
								&& !"0".equals(tmp.getList_price())) {
							OperatorUtils.addOrValue(tmp,
									4);
						} else {
							OperatorUtils.removeOrValue(tmp,
									4);
						}
						if (2 == tmp.getPtype()) {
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
						} else {
							OperatorUtils.removeOrValue(tmp,
									8);
							if (tmp.getDiscount() > 0
									&& tmp.getDiscount() < 10) {
								OperatorUtils.addOrValue(tmp,
										16);
							} else {
								OperatorUtils.removeOrValue(tmp,
										16);
							}
						}
						if (TextUtils.isEmpty(tmp.getTypimg())) {
							OperatorUtils.removeOrValue(tmp,
									32);
						} else {
							OperatorUtils.addOrValue(tmp,
									32);
						}
						if (TextUtils.isEmpty(tmp.getNationalFlagImg())) {
							OperatorUtils.removeOrValue(tmp,
									64);
						} else {
							OperatorUtils.addOrValue(tmp,
									64);
						}
						if ("0".equals(tmp.getNstock())) {
							OperatorUtils.addOrValue(tmp,
									128);
						} else {
							OperatorUtils.removeOrValue(tmp,
									128);
						}
					}
				}
			}
		}
	};


	/**
	 * Per-product callback for "plist": linkurl and img come from the entry itself, and the rest
	 * comes from its nested "pinfo" object.
	 */
	private JsonUtils.IParseJsonObjectEachListener<List<ProductMetroEntity>> eventMetroList = new JsonUtils.IParseJsonObjectEachListener<List<ProductMetroEntity>>() {

		@Override
		public List<ProductMetroEntity> onParseJson(JSONObject json,
				List<ProductMetroEntity> entity, int index) {
			ProductMetroEntity tmp = new ProductMetroEntity();
			tmp.setLinkurl(json.optString("linkurl"));
			tmp.setImg(json.optString("img"));
			try {
				// json now points at "pinfo". When that object is absent the product keeps only
				// linkurl and img, but it is still appended, so it keeps its position for the
				// index match in eventMetroLocation.
				json = JsonUtils.getJsonObject(json, "pinfo");
				if (json != null) {
					tmp.setPid(json.optString("pid"));
					tmp.setPcode(json.optString("pcode"));
					tmp.setTitle(json.optString("title"));
					tmp.setSubtitle(json.optString("subtitle"));
					tmp.setFromsite(json.optString("fromsite"));
					tmp.setFromsiteimg(json.optString("fromsiteimg"));
					tmp.setRate(json.optString("rate"));
					tmp.setSymbol(json.optString("symbol"));
					tmp.setAdstr1(json.optString("adstr1"));
					tmp.setAdstr3(json.optString("adstr3"));
					tmp.setChinaprice(json.optString("chinaprice"));
					tmp.setPrice(json.optString("price"));
					tmp.setList_price(json.optString("list_price"));
					tmp.setRmb_price(json.optString("rmb_price_no_symbol"));
					tmp.setDiscount_price(json.optString("discount_price"));
					tmp.setDiscount(json.optDouble("discount"));
					tmp.setNlikes(json.optInt("nlikes"));
					tmp.setIs_like(json.optInt("is_like"));
					tmp.setNstock(json.optString("nstock"));
					tmp.setIslovely(json.optInt("islovely"));
					tmp.setLovelydistinct(json.optDouble("lovelydistinct"));
					tmp.setPtype(json.optInt("ptyp"));
					tmp.setBtm(json.optString("btm"));
					tmp.setEtm(json.optString("etm"));
					tmp.setSeconds(json.optLong("seconds"));
					tmp.setDeposit(json.optString("deposit"));
					tmp.setMancnt(json.optString("mancnt"));
					tmp.setNationalFlagImg(json.optString("nationalFlagImg"));
					tmp.setPtypeImg(json.optString("ptypeImg"));
					tmp.setTypimg(json.optString("typimg"));
					tmp.setCardMask(json.optString("cardMask"));
					tmp.setFromWhere(fromWhere);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			entity.add(tmp);
			return entity;
		}
	};

	/**
	 * Copies the layout entry at position index onto the product at the same position. Entries
	 * past the end of the list are ignored, and no products are created here.
	 */
	private JsonUtils.IParseJsonObjectEachListener<List<ProductMetroEntity>> eventMetroLocation = new JsonUtils.IParseJsonObjectEachListener<List<ProductMetroEntity>>() {

		@Override
		public List<ProductMetroEntity> onParseJson(JSONObject json,
				List<ProductMetroEntity> entity, int index) {
			if (index < entity.size()) {
				ProductMetroEntity tmp = entity.get(index);
				// Positions are split on "_", so "0_1" becomes ["0","1"], and a missing key yields
				// [""].
				tmp.setLoc_s(json.optString("start").split("_"));
				tmp.setLoc_e(json.optString("end").split("_"));
			}
			return entity;
		}
	};

}
