/*
 * Holds shared, stateless callbacks that each turn one JSON object into an address, logistics
 * step, order, package, package product or coupon entity and append it to the list they are given.
 * Each callback assigns layout and show types from fixed ILayoutType slots. Orders nest the other
 * callbacks: eventOrderList parses "packagelist" with eventPackageList, which parses its own
 * "packagelist" with eventPackageProductList.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.AddressEntity;
import cn.mivabex.higo.app.entitys.CouponEntity;
import cn.mivabex.higo.app.entitys.OrderEntity;
import cn.mivabex.higo.app.entitys.PackageEntity;
import cn.mivabex.higo.app.entitys.ProductInfoEntity;
import cn.mivabex.higo.app.impl.ILayoutType;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtils {
	public static final JsonUtils.IParseJsonObjectEachListener<List<AddressEntity>> eventAddressEntityList = new JsonUtils.IParseJsonObjectEachListener<List<AddressEntity>>() {

		@Override
		public List<AddressEntity> onParseJson(JSONObject json,
				List<AddressEntity> entity, int index) {
			AddressEntity tmp = new AddressEntity();
			// A null object still yields an AddressEntity with default fields in the list.
			if (json != null) {
				tmp.setLayoutType(ILayoutType.UI_LIST[2]);
				tmp.setId(json.optInt("addressId"));
				tmp.setName(json.optString("name"));
				tmp.setPhone(json.optString("phone"));
				tmp.setPostcode(json.optString("postcode"));
				tmp.setCardId(json.optString("cardId"));
				tmp.setProvince(json.optString("province"));
				tmp.setAddress(json.optString("address"));
				tmp.setFlg(json.optInt("flg"));
				tmp.setAreaCode(json.optInt("areaCode"));
				tmp.setCardImg(json.optInt("cardImg"));
				tmp.setImgpath(json.optString("imgpath"));
				tmp.setSecondimgpath(json.optString("secondimgpath"));
				// optString gives the text "null" for a JSON null, so these checks turn it back
				// into a real null. getImgpath cannot be null here because optString never returns
				// null.
				if (tmp.getImgpath().equals("null")) {
					tmp.setImgpath(null);
				}
				if (tmp.getSecondimgpath().equals("null")) {
					tmp.setSecondimgpath(null);
				}
			}
			entity.add(tmp);
			return entity;
		}
	};

	public static final JsonUtils.IParseJsonObjectEachListener<List<ProductInfoEntity>> eventProductInfoList = new JsonUtils.IParseJsonObjectEachListener<List<ProductInfoEntity>>() {
		@Override
		public List<ProductInfoEntity> onParseJson(JSONObject json,
				List<ProductInfoEntity> entity, int index) {
			ProductInfoEntity tmp = new ProductInfoEntity();
			if (json != null) {
				tmp.setLayoutType(ILayoutType.UI_LIST[3]);
				// Only the entry at index 0 gets SHOW_TYPE[2], so only it differs in show type
				// from the later steps.
				if (index == 0) {
					tmp.setShowType(ILayoutType.SHOW_TYPE[2]);
				}
				tmp.setWaybillCode(json.optString("waybillCode"));
				tmp.setTransport(json.optString("transport"));
				tmp.setDate_txt(json.optString("date_txt"));
				tmp.setRemark(json.optString("remark"));
			}
			entity.add(tmp);
			return entity;
		}
	};

	public static final JsonUtils.IParseJsonObjectEachListener<List<OrderEntity>> eventOrderList = new JsonUtils.IParseJsonObjectEachListener<List<OrderEntity>>() {

		@Override
		public List<OrderEntity> onParseJson(JSONObject json,
				List<OrderEntity> entity, int index) {
			OrderEntity tmp = new OrderEntity();
			if (json != null) {
				tmp.setLayoutType(ILayoutType.UI_LIST[4]);
				tmp.setId(json.optInt("id"));
				tmp.setOrdercode(json.optString("ordercode"));
				tmp.setOrdertype(json.optInt("ordertype"));
				tmp.setTotalfee(json.optString("totalfee"));
				tmp.setStatus(json.optInt("status"));
				tmp.setDeposit(json.optString("deposit"));
				tmp.setFinalpay(json.optString("finalpay"));
				tmp.setLovelydistinct(json.optString("lovelydistinct"));
				List<PackageEntity> list = new LinkedList<PackageEntity>();
				try {
					// eventPackageList is read when an order is parsed, not when this field is
					// initialized, so its later declaration does not leave it null here. A
					// JSONException keeps whatever packages were already parsed.
					list = JsonUtils.parseJsonObjectEach(json, "packagelist",
							list, eventPackageList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Orders without any package are left out of the list. Two or more packages switch
				// the order to SHOW_TYPE[3].
				if (list != null && list.size() > 0) {
					if (list.size() > 1) {
						tmp.setShowType(ILayoutType.SHOW_TYPE[3]);
					}
					tmp.setList(list);
					entity.add(tmp);
				}
			}
			return entity;
		}
	};
	
	public static final JsonUtils.IParseJsonObjectEachListener<List<PackageEntity>> eventPackageList = new JsonUtils.IParseJsonObjectEachListener<List<PackageEntity>>() {

		@Override
		public List<PackageEntity> onParseJson(JSONObject json,
				List<PackageEntity> entity, int index) {
			// A package is appended even when it has no products, in which case setList is
			// skipped. A JSONException skips appending it.
			PackageEntity tmp = null;
			if (json != null) {
				try {
					tmp = new PackageEntity();
					tmp.setPackId(json.optString("packId"));
					tmp.setPackageCode(json.optString("packagecode"));
					// The "src" key fills the package type.
					tmp.setPackageType(json.optInt("src"));
					tmp.setPackageStatus(json.optInt("packagestatus"));
					List<ProductInfoEntity> list = new LinkedList<ProductInfoEntity>();
					list = JsonUtils.parseJsonObjectEach(json,
							"packagelist", list, eventPackageProductList);
					if (list != null && list.size() > 0) {
						tmp.setList(list);
					}
					entity.add(tmp);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return entity;
		}
	};

	public static final JsonUtils.IParseJsonObjectEachListener<List<ProductInfoEntity>> eventPackageProductList = new JsonUtils.IParseJsonObjectEachListener<List<ProductInfoEntity>>() {

		@Override
		public List<ProductInfoEntity> onParseJson(JSONObject json,
				List<ProductInfoEntity> entity, int index) {
			// Any exception is swallowed silently, and because add is the last step, an exception
			// before it drops that product.
			try {
				ProductInfoEntity tmp = new ProductInfoEntity();
				if (json != null) {
					tmp.setSkucode(json.optInt("skucode"));
					tmp.setTitle(json.optString("title"));
					tmp.setPrice(json.optString("price"));
					tmp.setRmbprice(json.optString("rmbprice"));
					tmp.setExturl(json.optString("exturl"));
					tmp.setListpic(json.optString("listpic"));
					tmp.setCounts(json.optInt("counts"));
					tmp.setToast(json.optString("toast"));
					tmp.setPid(json.optString("pid"));
					tmp.setSpecifications(json.optString("specifications"));
					tmp.setPaytime(json.optString("paytime"));
				}
				entity.add(tmp);
			} catch (Exception e) {
			}
			return entity;
		}
	};
	
	public static final JsonUtils.IParseJsonObjectEachListener<List<CouponEntity>> eventCouponEntityList = new JsonUtils.IParseJsonObjectEachListener<List<CouponEntity>>() {

		@Override
		public List<CouponEntity> onParseJson(JSONObject json,
				List<CouponEntity> entity, int index) {
			CouponEntity tmp = new CouponEntity();
			if (json != null) {

				tmp.setId(json.optString("id"));
				tmp.setTitle(json.optString("title"));
				tmp.setValiddate(json.optString("validdate"));
				tmp.setDescription(json.optString("description"));
				tmp.setCouponpic(json.optString("couponpic"));
				tmp.setCoupontxt(json.optString("coupontxt"));
				tmp.setType(json.optString("type"));
				tmp.setStatus(json.optInt("status"));
				tmp.setFlg(json.optInt("flg"));
				// flg 2 picks UI_LIST[6] and anything else picks UI_LIST[5]. Status 0, which a
				// missing key also gives, picks SHOW_TYPE[0]; status 2 picks SHOW_TYPE[6]; any
				// other status picks SHOW_TYPE[5].
				if (2 == tmp.getFlg()) {
					tmp.setLayoutType(ILayoutType.UI_LIST[6]);
				} else {
					tmp.setLayoutType(ILayoutType.UI_LIST[5]);
				}
				if (tmp.getStatus() == 0) {
					tmp.setShowType(ILayoutType.SHOW_TYPE[0]);
				} else if (2 == tmp.getStatus()) {
					tmp.setShowType(ILayoutType.SHOW_TYPE[6]);
				} else {
					tmp.setShowType(ILayoutType.SHOW_TYPE[5]);
				}

			}
			entity.add(tmp);
			return entity;
		}
	};
}
