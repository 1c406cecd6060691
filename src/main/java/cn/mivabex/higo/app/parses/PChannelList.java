/*
 * Parses one page of a channel's product feed into a ChannelEntity whose product list holds one
 * ProductListEntity per "data" card. Each card is built by eventProductList, which maps the card's
 * "mould" to a layout type, fills the card's products from "plist" through eventMetroList,
 * attaches grid positions from "layout" through eventMetroLocation, and then sets display values
 * in runSetShowValue. The constructor's from value is copied onto each product that has a "pinfo"
 * object. As a side effect of parsing, products with a countdown are also registered with the
 * CountDownManager singleton.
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
import cn.mivabex.higo.app.utils.CountDownManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PChannelList implements IParserListener
{
	@Override
	public Object runParserInBackground(String action, byte[] data, Object inEntity, ICancelListener cancel)
	{
		ChannelEntity entity = null;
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
						// Paging fields come straight from the top level, and absent keys become 0
						// through optInt.
						entity = new ChannelEntity();
						entity.setChannelId(jsonObj.optInt("channelId"));
						entity.setRefreshnum(jsonObj.optInt("refreshnum"));
						entity.setRetag(jsonObj.optInt("retag"));
						entity.setEndflag(jsonObj.optInt("endflag"));

						// 商品信息列表
						List<ProductListEntity> list = new ArrayList<ProductListEntity>();
						List<ProductListEntity> list1 = JsonUtils.parseJsonObjectEach(jsonObj, "data", list, eventProductList);
						if (list1 != null)
						{
							entity.setProductList(list1);
						} else
						{
							// A null product list discards the whole channel, so the caller gets
							// null rather than a channel with an empty list.
							entity = null;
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

	/**
	 * Per-card listener. The mould codes 4, 3, 2, 1 and 6 map to PRODUCT_LIST indexes 0, 3, 2, 1
	 * and 7. Any other code returns the list without adding, so that card is dropped; for example,
	 * mould 5 yields no entry.
	 */
	private JsonUtils.IParseJsonObjectEachListener<List<ProductListEntity>> eventProductList = new JsonUtils.IParseJsonObjectEachListener<List<ProductListEntity>>()
	{

		@Override
		public List<ProductListEntity> onParseJson(JSONObject jobject, List<ProductListEntity> list, int index)
		{
			ProductListEntity tmpEntity = new ProductListEntity();
			int mould = jobject.optInt("mould");
			switch (mould)
			{
			case 4:
				tmpEntity.setLayoutType(ILayoutType.PRODUCT_LIST[0]);
				break;
			case 3:
				tmpEntity.setLayoutType(ILayoutType.PRODUCT_LIST[3]);
				break;
			case 2:
				tmpEntity.setLayoutType(ILayoutType.PRODUCT_LIST[2]);
				break;
			case 1:
				tmpEntity.setLayoutType(ILayoutType.PRODUCT_LIST[1]);
				break;
			case 6:
				tmpEntity.setLayoutType(ILayoutType.PRODUCT_LIST[7]);
				break;
			default:
				return list;
			}
			tmpEntity.setCardId(jobject.optInt("cardId"));
			tmpEntity.setStruct(jobject.optString("struct"));
			tmpEntity.setStxt(jobject.optString("stxt"));
			tmpEntity.setSdate(jobject.optString("sdate"));
			tmpEntity.setSectionPic(jobject.optString("sectionPic"));
			List<ProductMetroEntity> tmpList = new ArrayList<ProductMetroEntity>();
			try
			{
				// "plist" must be parsed before "layout", because the layout listener only updates
				// products already in the list by index; in the reverse order it would find an
				// empty list and attach no positions. A JSONException is only logged, and the card
				// is kept with whatever was parsed.
				tmpList = JsonUtils.parseJsonObjectEach(jobject, "plist", tmpList, eventMetroList);
				tmpList = JsonUtils.parseJsonObjectEach(jobject, "layout", tmpList, eventMetroLocation);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			// 多个商品时改用大尺寸布局
			if (ILayoutType.PRODUCT_LIST[0] == tmpEntity.getLayoutType() && tmpList != null && tmpList.size() > 1)
			{
				tmpEntity.setLayoutType(ILayoutType.PRODUCT_LIST[8]);
			}
			tmpEntity.setList(tmpList);
			// 设定显示值
			runSetShowValue(tmpEntity);
			list.add(tmpEntity);
			return list;
		}

		// Only cards with layout PRODUCT_LIST[1] or [2] are touched. Values 1 and 2 follow a
		// non-empty "stxt" and "sdate" on the card, and values 4 to 128 are decided on the first
		// product, plus the second one for layout [2]. For each value, every branch calls either
		// addOrValue or removeOrValue, so all of them are decided on every run.
		private void runSetShowValue(ProductListEntity productListEntity)
		{
			if (productListEntity != null && (ILayoutType.PRODUCT_LIST[1] == productListEntity.getLayoutType()
					|| ILayoutType.PRODUCT_LIST[2] == productListEntity.getLayoutType()))
			{
				// 第1列 对应有副标题
				if (TextUtils.isEmpty(productListEntity.getStxt()))
				{
					OperatorUtils.removeOrValue(productListEntity, 1);
				} else
				{
					OperatorUtils.addOrValue(productListEntity, 1);
				}
				// 第1列 对应时间
				if (TextUtils.isEmpty(productListEntity.getSdate()))
				{
					OperatorUtils.removeOrValue(productListEntity, 2);
				} else
				{
					OperatorUtils.addOrValue(productListEntity, 2);
				}
				// 解析第1列的商品信息
				if (!(productListEntity.getList() == null || productListEntity.getList().size() <= 0))
				{
					ProductMetroEntity entity = (ProductMetroEntity) productListEntity.getList().get(0);
					// Value 4 follows the list price: "" or "0" removes it, while "199" adds it.
					if (TextUtils.isEmpty(entity.getList_price()) || "0".equals(entity.getList_price()))
					{
						OperatorUtils.removeOrValue(entity, 4);
					} else
					{
						OperatorUtils.addOrValue(entity, 4);
					}
					// 报名类商品显示距离
					if (2 == entity.getPtype())
					{
						OperatorUtils.addOrValue(entity, 8);
						// Value 16 uses lovelydistinct for ptype 2 and discount otherwise, and
						// needs the value strictly between 0 and 10. A discount of 7.5 adds it and
						// 10 removes it; an absent key, read by optDouble as NaN, fails both
						// comparisons and also removes it.
						if (entity.getLovelydistinct() > 0.0 && entity.getLovelydistinct() < 10.0)
						{
							OperatorUtils.addOrValue(entity, 16);
						}else {
							OperatorUtils.removeOrValue(entity, 16);
						}
					} else
					{
						OperatorUtils.removeOrValue(entity, 8);
						if (entity.getDiscount() > 0.0 && entity.getDiscount() < 10.0)
						{
							OperatorUtils.addOrValue(entity, 16);
						}else {
							OperatorUtils.removeOrValue(entity, 16);
						}
					}
					if (TextUtils.isEmpty(entity.getTypimg()))
					{
						OperatorUtils.removeOrValue(entity, 32);
					} else
					{
						OperatorUtils.addOrValue(entity, 32);
					}
					if (TextUtils.isEmpty(entity.getNationalFlagImg()))
					{
						OperatorUtils.removeOrValue(entity, 64);
					} else
					{
						OperatorUtils.addOrValue(entity, 64);
					}
					// Value 128 is added only when "nstock" is exactly "0"; an empty string, as
					// from a missing key, removes it.
					if ("0".equals(entity.getNstock()))
					{
						OperatorUtils.addOrValue(entity, 128);
					} else
					{
						OperatorUtils.removeOrValue(entity, 128);
					}

					// The second product gets the same checks only for layout PRODUCT_LIST[2] with
					// at least two products; for layout [1], or a single product, products after
					// the first are untouched.
					if (ILayoutType.PRODUCT_LIST[2] == productListEntity.getLayoutType() && productListEntity.getList().size() > 1)
					{
						// 第2列 商品信息
						entity = (ProductMetroEntity) productListEntity.getList().get(1);
						if (TextUtils.isEmpty(entity.getList_price()) || "0".equals(entity.getList_price()))
						{
							OperatorUtils.removeOrValue(entity, 4);
						} else
						{
							OperatorUtils.addOrValue(entity, 4);
						}
						// 报名类商品显示距离
						if (2 == entity.getPtype())
						{
							OperatorUtils.addOrValue(entity, 8);
							if (entity.getLovelydistinct() > 0.0 && entity.getLovelydistinct() < 10.0)
							{
								OperatorUtils.addOrValue(entity, 16);
							}else {
								OperatorUtils.removeOrValue(entity, 16);
							}
						} else
						{
							OperatorUtils.removeOrValue(entity, 8);

							if (entity.getDiscount() > 0.0 && entity.getDiscount() < 10.0)
							{
								OperatorUtils.addOrValue(entity, 16);
							}else {
								OperatorUtils.removeOrValue(entity, 16);
							}
						}

						if (TextUtils.isEmpty(entity.getTypimg()))
						{
							OperatorUtils.removeOrValue(entity, 32);
						} else
						{
							OperatorUtils.addOrValue(entity, 32);
						}
						if (TextUtils.isEmpty(entity.getNationalFlagImg()))
						{
							OperatorUtils.removeOrValue(entity, 64);
						} else
						{
							OperatorUtils.addOrValue(entity, 64);
						}
						if ("0".equals(entity.getNstock()))
						{
							OperatorUtils.addOrValue(entity, 128);
						} else
						{
							OperatorUtils.removeOrValue(entity, 128);
						}
					}
				}
			}
		}
	};

	/**
	 * Per-product listener. Every "plist" element adds one ProductMetroEntity, even when "pinfo"
	 * is absent, in which case only the link, image and countdown fields are set.
	 */
	private JsonUtils.IParseJsonObjectEachListener<List<ProductMetroEntity>> eventMetroList = new JsonUtils.IParseJsonObjectEachListener<List<ProductMetroEntity>>()
	{

		@Override
		public List<ProductMetroEntity> onParseJson(JSONObject jobject, List<ProductMetroEntity> list, int index)
		{
			ProductMetroEntity tmp = new ProductMetroEntity();
			tmp.setLinkurl(jobject.optString("linkurl"));
			tmp.setImg(jobject.optString("img"));
			// 倒计时模块
			tmp.setCountDownTitle(jobject.optString("countDownTitle"));
			String sconds = jobject.optString("countDownSeconds");
			// A missing or empty "countDownSeconds" is stored as -1 and not registered. Any other
			// value is parsed as a long, so "3600" gives 3600, and the product is added as a
			// CountDownManager task.
			if (TextUtils.isEmpty(sconds))
			{
				tmp.setCountDownSeconds(-1L);
			} else
			{
				tmp.setCountDownSeconds(Long.parseLong(sconds));
				CountDownManager.getInstance().addTask(tmp);
			}

			try
			{
				JSONObject json2 = JsonUtils.getJsonObject(jobject, "pinfo");
				if (json2 != null)
				{
					// 商品属性
					// 商品ID
					tmp.setPid(json2.optString("pid"));
					tmp.setPcode(json2.optString("pcode"));
					tmp.setTitle(json2.optString("title"));
					tmp.setSubtitle(json2.optString("subtitle"));
					tmp.setFromsite(json2.optString("fromsite"));
					tmp.setFromsiteimg(json2.optString("fromsiteimg"));
					// 汇率
					tmp.setRate(json2.optString("rate"));
					tmp.setSymbol(json2.optString("symbol"));
					tmp.setAdstr1(json2.optString("adstr1"));
					tmp.setAdstr3(json2.optString("adstr3"));

					// 商品价格信息
					tmp.setChinaprice(json2.optString("chinaprice"));
					tmp.setPrice(json2.optString("price"));
					tmp.setList_price(json2.optString("list_price"));
					tmp.setRmb_price(json2.optString("rmb_price_no_symbol"));
					tmp.setDiscount_price(json2.optString("discount_price"));
					tmp.setDiscount(json2.optDouble("discount"));
					tmp.setNlikes(json2.optInt("nlikes"));
					tmp.setIs_like(json2.optInt("is_like"));

					// 商品库存
					tmp.setNstock(json2.optString("nstock"));

					// 特价商品
					tmp.setIslovely(json2.optInt("islovely"));
					tmp.setLovelydistinct(json2.optDouble("lovelydistinct"));

					// 每日活动/报名类活动
					tmp.setPtype(json2.optInt("ptyp"));
					tmp.setBtm(json2.optString("btm"));
					tmp.setEtm(json2.optString("etm"));
					tmp.setSeconds(json2.optLong("seconds"));
					tmp.setDeposit(json2.optString("deposit"));
					tmp.setMancnt(json2.optString("mancnt"));

					// 商品角标信息
					tmp.setNationalFlagImg(json2.optString("nationalFlagImg"));
					tmp.setPtypeImg(json2.optString("ptypeImg"));
					tmp.setTypimg(json2.optString("typimg"));
					tmp.setCardMask(json2.optString("cardMask"));
					// 其他标识
					tmp.setFromWhere(fromWhere);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			list.add(tmp);
			return list;
		}

	};

	/**
	 * Per-position listener. The "layout" element at index i updates the i-th already parsed
	 * product by splitting "start" and "end" on underscores, so "0_1" becomes ["0", "1"]. Layout
	 * entries beyond the product count are ignored, and a missing key gives a one-element array
	 * holding "".
	 */
	private JsonUtils.IParseJsonObjectEachListener<List<ProductMetroEntity>> eventMetroLocation = new JsonUtils.IParseJsonObjectEachListener<List<ProductMetroEntity>>()
	{

		@Override
		public List<ProductMetroEntity> onParseJson(JSONObject jobject, List<ProductMetroEntity> list, int index)
		{
			if (index < list.size())
			{
				ProductMetroEntity tmp = list.get(index);
				String starts = jobject.optString("start");
				String[] start = starts.split("_");
				tmp.setLoc_s(start);
				String ends = jobject.optString("end");
				String[] end = ends.split("_");
				tmp.setLoc_e(end);
			}
			return list;
		}
	};

	/**
	 * Starts at 0 and is replaced by the value passed to the only constructor.
	 */
	private int fromWhere = 0;

	public PChannelList(int from)
	{
		fromWhere = from;
	}
}
