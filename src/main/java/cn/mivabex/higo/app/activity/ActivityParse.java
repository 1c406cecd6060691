/*
 * Turns a JSON response body into a result chosen by the action string. get_activity_page gives
 * one ActivityPageEntity, and get_order_id gives the order code string. get_address gives an
 * AddressEntity built from the first element of the data array, and get_shopping_activity gives an
 * ArrayList of ActivityPageEntity. An unknown action, or any exception thrown while parsing,
 * returns null.
 */
package cn.mivabex.higo.app.activity;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.mivabex.higo.app.entitys.AddressEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityParse implements IParserListener{

	@Override
	public Object runParserInBackground(String action, byte[] stream,
			Object inEntity, ICancelListener cancelListener) {
		Object o = null;
		try{
			if(action.equals("get_activity_page")) {
				// new String(stream) decodes the bytes with the platform default charset.
				JSONObject result = new JSONObject(new String(stream));
				o = new ActivityPageEntity();
				ActivityPageEntity entity = (ActivityPageEntity)o;
				// status is stored whenever present. Each data field is copied only if its key
				// exists, so absent keys leave the entity's defaults.
				if(result.has("status")) {
					entity.setStatus(result.getInt("status"));
				}
				if(result.has("data")) {
					JSONObject data = result.getJSONObject("data");
					if(data.has("pid")) {
						entity.setPid(data.optString("pid"));
					}
					if(data.has("img")) {
						entity.setImg(data.optString("img"));
					}
					if(data.has("title")) {
						entity.setTitle(data.optString("title"));
					}
					if(data.has("rmb_price")) {
						entity.setRmbPrice(data.optString("rmb_price"));
					}
					if(data.has("lovely_price")) {
						entity.setLovelyPrice(data.optString("lovely_price"));
					}
					if(data.has("lovely_image")) {
						entity.setLovelyImg(data.optString("lovely_image"));;
					}
					if(data.has("lovely_remark")) {
						entity.setLovelyRemark(data.optString("lovely_remark"));
					}
					if(data.has("lovely_shareURL")) {
						entity.setShareUrl(data.getString("lovely_shareURL"));
					}
					if(data.has("shareImg")){
						entity.setShareImgUrl(data.getString("shareImg"));
					}
					if(data.has("rmbprice")){
						entity.setRmbPriceNoSymbo(data.getString("rmbprice"));
					}
					if(data.has("lovelyRule")){
						entity.setLovelyRule(data.getString("lovelyRule"));
					}
					if(data.has("linkurl")){
						entity.setLinkUrl(data.getString("linkurl"));
					}
					// count is fixed at "1" for the single product page, and only when data is
					// present.
					entity.setCount(String.valueOf(1));
				}
			} else if(action.equals("get_order_id")) {
				JSONObject order = new JSONObject(new String(stream));
				if(order.has("status")) {
					// Only status 1 returns the code. Any other status, or a missing status, falls
					// through and returns null.
					if(order.getInt("status") == 1) {
						return order.optString("orderCode");
					}
				}
			} else if(action.equals("get_address")) {
				JSONObject order = new JSONObject(new String(stream));
				AddressEntity entity = new AddressEntity();
				if(order.has("status")) {
					// Status 1 always yields an AddressEntity, even when data is absent or empty.
					// For example, {"status":1,"data":[]} gives an entity with every field at its
					// default. Any other status leaves the result null.
					if(order.getInt("status") == 1) {
						if(order.has("data")) {
							JSONArray res = order.getJSONArray("data");
							if(res.length() > 0) {
								// o briefly holds the first address JSON object, then is
								// overwritten with the entity once all fields are copied.
								o = res.getJSONObject(0);
								 
								if(((JSONObject)o).has("addressId")) {
									// A non-numeric addressId makes parseInt throw. The catch then
									// turns the whole result into null, and the same holds for
									// flg.
									entity.setId(Integer.parseInt(((JSONObject)o).optString("addressId")));
								}
								if(((JSONObject)o).has("address")) {
									entity.setAddress(((JSONObject)o).optString("address"));
								}
								if(((JSONObject)o).has("province")) {
									entity.setProvince(((JSONObject)o).optString("province"));;
								}
								if(((JSONObject)o).has("name")) {
									entity.setName(((JSONObject)o).optString("name"));
								}
								if(((JSONObject)o).has("phone")) {
									entity.setPhone(((JSONObject)o).optString("phone"));
								}
								if(((JSONObject)o).has("postcode")){
									entity.setPostcode(((JSONObject)o).getString("postcode"));
								}
								if(((JSONObject)o).has("cardId")){
									entity.setCardId(((JSONObject)o).getString("cardId"));
								}
								if(((JSONObject)o).has("flg")) {
									entity.setFlg(Integer.parseInt(((JSONObject)o).getString("flg")));
								}
								
							}
						}
						o = entity;
					}
					
				}
			} else if(action.equals("get_shopping_activity")){
				JSONObject products = new JSONObject(new String(stream));
				// This list is returned even when status is not 1 or data is absent. For example,
				// {"status":0} gives an empty list, not null.
				ArrayList<ActivityPageEntity> list = new ArrayList<ActivityPageEntity>();
				if(products.has("status")){
					if(products.getInt("status") == 1){
						 if(products.has("data")){
							 JSONArray data = products.getJSONArray("data");
							 for(int i = 0; i < data.length(); i ++){
								 JSONObject json = data.getJSONObject(i);
								 ActivityPageEntity entity = new ActivityPageEntity();
								 if(json.has("pid")) {
										entity.setPid(json.optString("pid"));
									}
									if(json.has("img")) {
										entity.setImg(json.optString("img"));
									}
									if(json.has("title")) {
										entity.setTitle(json.optString("title"));
									}
	
									if(json.has("linkurl")){
										entity.setLinkUrl(json.getString("linkurl"));
									}
									if(json.has("count")){
										entity.setCount(json.getString("count"));
									}
									if(json.has("price")){
										entity.setRmbPriceNoSymbo(json.optString("price"));
									}
									 // These fields are read from the top-level response, not from
									 // the item, so every entity carries identical fee, total and
									 // lovely values.
									 if(products.has("lovelytxt")){
										 entity.setLovelyRemark(products.optString("lovelytxt"));
									 }
									 if(products.has("lovelydistinct")){
										 entity.setLovelyDistinct(products.optString("lovelydistinct"));
									 }
									 if(products.has("lovelyimg")){
										 entity.setLovelyImg(products.optString("lovelyimg"));
									 }
									 if(products.has("lovelyurl")){
										 entity.setShareUrl(products.getString("lovelyurl"));
									 }
									 if(products.has("domestic_fee")){
										 entity.setDomesticFee(products.optString("domestic_fee"));
									 }
									 if(products.has("foreignfee")){
										 entity.setForeignFee(products.optString("foreignfee"));
									 }
									 if(products.has("tariff_fee")){
										 entity.setTariffFee(products.optString("tariff_fee"));
									 }
									 if(products.has("cost_fee")){
										 entity.setCostFee(products.getString("cost_fee"));
									 }
									 if(products.has("goods_fee")){
										 entity.setGoodsFee(products.optString("goods_fee"));
									 }
									 if(products.has("totalfee")){
										 entity.setTotalFee(products.optString("totalfee"));
									 }
									 if(products.has("money")){
										 entity.setMoney(products.getString("money"));
									 }
									 if (products.has("shareImg")) {
										entity.setShareImgUrl(products.getString("shareImg"));
									}
									 if (products.has("lovelyRule")) {
										entity.setLovelyRule(products.getString("lovelyRule"));
									}
									 list.add(entity);
							 }
						 }
					}
				}
				 o = list;
			}
		}catch(Exception e){
			// One bad field anywhere, even in a single list item, discards the whole result.
			e.printStackTrace();
			o = null;
		}
		
		
		return o;
	}

}
