/*
 * Stores and fetches app entities through the DataUtils singleton under string keys. getObject
 * reads the value held in memory and, when none is held, loads it from the local "data" file named
 * by the key. User, channel-list and per-channel entities are written back to that file, while
 * address and coupon entities are only placed in memory. Getters that find nothing, or a value of
 * the wrong type, either build and store a fresh default or return null. Saved products for a key
 * live in channel 0's first product list, newest first, and addUserProduct and removeUserProduct
 * edit that list under the class lock.
 */
package cn.mivabex.higo.app.utils;

import android.text.TextUtils;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.entity.FileEntity;
import cn.evnofen.framework.utils.DataUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.app.entitys.AddressEntity;
import cn.mivabex.higo.app.entitys.AddressListEntity;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.entitys.ChannelListEntity;
import cn.mivabex.higo.app.entitys.CouponEntity;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.product.ProductDetailItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HiGoEntityUtils {
	
	/**
	 * Returns null only when neither memory nor the local file yields a value for the key. A value
	 * of any type may come back, so callers check the type themselves.
	 */
	private static Object getObject(String key){
		Object pObj = DataUtils.getInstance().getData(key);
		if(pObj==null){
			DataUtils.getInstance().loadData(key, StringUtils.getLocalFile("data", key));
			pObj = DataUtils.getInstance().getData(key);
		}
		return pObj;
	}
	
	/**
	 * With bReset the old file and value are deleted, and pObj is stored and saved in their place.
	 * Without it, pObj is added only when getObject finds nothing for the key; otherwise the held
	 * value stays and is the one saved. Callers that edit the held object in place, as
	 * addUserProduct does, therefore still get their changes written. Exceptions are printed and
	 * swallowed.
	 */
	private static void setObject(String key, Object pObj, boolean bReset){
		try {
			if(bReset){
				DataUtils.getInstance().deleteData(key, StringUtils.getLocalFile("data", key));
				DataUtils.getInstance().addData(key, pObj);
				DataUtils.getInstance().saveData(key, StringUtils.getLocalFile("data", key));
			}else{
				Object tmp = HiGoEntityUtils.getObject(key);
				if(tmp==null){
					if(pObj!=null){
						DataUtils.getInstance().addData(key, pObj);
					}
				}
				DataUtils.getInstance().saveData(key, StringUtils.getLocalFile("data", key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Puts pObj in memory only, with no file write. For null it returns false and leaves any held
	 * value untouched.
	 */
	private static boolean setObjectInMemory(String key, Object pObj){
		boolean bFlag = false;
		if(pObj!=null){
			DataUtils.getInstance().addData(key, pObj);
			bFlag = true;
		}
		return bFlag;
	}
	
	public static void clearEntity(String key){
		DataUtils.getInstance().removeData(key);
	}

	/* =======user================================================== */
	public static UserEntity getUserEntity() {
		// A missing or wrong-typed user is replaced by one filled with the device id, "android "
		// plus the SDK level, and the phone model. It is then saved with reset, so any stale file
		// for the key is overwritten.
		Object pObj = HiGoEntityUtils.getObject("cn.mivabex.KEY_USER");
		if (pObj==null || !(pObj instanceof UserEntity)) {
			UserEntity entity = new UserEntity();
			// 获取设备唯一标识
			entity.setDevid(DeviceUtils.getInstance(
					FrameworkConfig.getInstance().getAppContext()).getUuid()
					.toString());
			// 获取android系统版本
			entity.setOsversion("android " + DeviceUtils.getInstance(
					FrameworkConfig.getInstance().getAppContext())
					.getAndroidSDK());
			entity.setModel(DeviceUtils.getInstance(
					FrameworkConfig.getInstance().getAppContext())
					.getPhoneModel());
			HiGoEntityUtils.setObject("cn.mivabex.KEY_USER", entity,true);
			pObj = entity;
		}
		return (UserEntity) pObj;
	}

	public static void setUserEntity(UserEntity pObj) {
		HiGoEntityUtils.setObject("cn.mivabex.KEY_USER", pObj,false);
	}
	
	/* ==========频道列表================================================================ */
	public static ChannelListEntity getChannleListEntity() {
		Object pObj = HiGoEntityUtils.getObject("cn.mivabex.KEY_CHANNEL");
		if (pObj==null || !(pObj instanceof ChannelListEntity)) {
			pObj = new ChannelListEntity();
			// The fresh entity's list is set to an empty list if it is null, so callers can
			// iterate it without a null check.
			if (((ChannelListEntity) pObj).getChannelList() == null) {
				((ChannelListEntity) pObj).setChannelList(new ArrayList<>());
			}
			HiGoEntityUtils.setChannelListEntity((ChannelListEntity) pObj);
		}
		return (ChannelListEntity) pObj;
	}

	public static void setChannelListEntity(ChannelListEntity pObj) {
		HiGoEntityUtils.setObject("cn.mivabex.KEY_CHANNEL", pObj,false);
	}

	/* ==========频道========================================================================== */
	public static ChannelEntity getChannleEntity(String key, int channel_id) {
		// The key is the prefix plus the id, e.g. "cn.mivabex.KEY_HISTORY" with id 0 gives
		// "cn.mivabex.KEY_HISTORY0".
		Object pObj = HiGoEntityUtils.getObject(key+channel_id);
		// A default ChannelEntity is stored for any missing key, so this never returns null.
		if (pObj==null || !(pObj instanceof ChannelEntity)) {
			pObj = new ChannelEntity();
			HiGoEntityUtils.setObject(key+channel_id, pObj,false);
		}
		return (ChannelEntity) pObj;
	}

	public static void setChannelEntity(String key, int channel_id, ChannelEntity pObj) {
		HiGoEntityUtils.setObject(key+channel_id, pObj,false);
	}
	
	/**
	 * Unlike setChannelEntity, this replaces whatever is held and rewrites the file.
	 */
	public static void setChannelEntityReset(String key, int channel_id, ChannelEntity pObj) {
		HiGoEntityUtils.setObject(key+channel_id, pObj,true);
	}
	
	/* ==========商品收藏和历史================================================================= */
	public static boolean addHistoryProduct(ProductDetailItem pObj){
		return addUserProduct("cn.mivabex.KEY_HISTORY", pObj);
	}
	
	/* ==========通过ProductDetailItem实体保存商品信息================================================================= */ 
	public static boolean addUserProduct(String key, ProductDetailItem pObj){
		boolean bFlag = false;
		if(pObj!=null){
			ProductMetroEntity obj = new ProductMetroEntity();
			obj.setLinkurl(pObj.getLinkUrl());
			// Only the first image is kept; an empty or null image list leaves the image unset.
			if(pObj.getImgList()!=null && pObj.getImgList().size()>0){
				obj.setImg(pObj.getImgList().get(0));
			}
			obj.setPid(pObj.getPid());
			obj.setTitle(pObj.getTitle());
			obj.setSubtitle(pObj.getSubtitle());
			obj.setFromsite(pObj.getFrom());
			obj.setFromsiteimg(pObj.getFromImg());
			obj.setRate(pObj.getExchageRate());
			obj.setSymbol(pObj.getSymbo());
			obj.setAdstr3(pObj.getAdstr3());
			obj.setChinaprice(pObj.getChinaPrice());
			obj.setPrice(pObj.getPrice());
			obj.setList_price(pObj.getNormalPrice());
			obj.setRmb_price(pObj.getPriceNoSymbol());
			int nLikes = 0;
			// Each parse has its own try. If the discount fails to parse, no discount is set,
			// but the likes count is still read.
			try {
				obj.setDiscount(Double.valueOf(pObj.getZhekou()));
			} catch (Exception e) {}
			try {
				nLikes = Integer.parseInt(pObj.getLike());
			} catch (Exception e) {}
			obj.setNlikes(nLikes);
			obj.setIs_like(pObj.getIsLike());
			// Hands the filled entity to the overload below, which returns false when the pid is
			// empty.
			bFlag = addUserProduct(key, obj);
		}
		return bFlag;
	}
	
	/* ==========通过ProductMetroEntity实体保存商品信息================================================================= */
	public synchronized static boolean addUserProduct(String key, ProductMetroEntity pObj){
		boolean bFlag = false;
		if(pObj!=null && !TextUtils.isEmpty(pObj.getPid())){
			ChannelEntity cEntity = HiGoEntityUtils.getChannleEntity(key, 0);
			if(cEntity.getProductList()==null){
				cEntity.setProductList(new LinkedList<ProductListEntity>());
			}
			ProductListEntity plEntity = null;
			if(cEntity.getProductList().size()>0){
				plEntity = cEntity.getProductList().get(0);
				if(plEntity.getList()==null){
					plEntity.setList(new LinkedList<ProductMetroEntity>());
				}
				List<ProductMetroEntity> list = plEntity.getList();
				int nCount = list.size();
				// At most one earlier entry with the same pid is removed. The loop stops right
				// after the removal, so the shifted indices are never read.
				for(int i=0;i<nCount;i++){
					if(pObj.getPid().equals(list.get(i).getPid())){
						list.remove(i);
						break;
					}
				}
				// The new entry goes to the front, so the list runs newest first.
				plEntity.getList().add(0, pObj);
				// Caps the list at 100 entries by dropping the oldest. For example, with 100
				// stored and a new pid added, the size reaches 101 and index 100 is removed.
				// Re-adding a stored pid keeps the size unchanged, because its old entry was
				// already taken out.
				if(plEntity.getList().size()>100){
					plEntity.getList().remove(100);
				}
			}else{
				plEntity = new ProductListEntity();
				plEntity.setList(new LinkedList<ProductMetroEntity>());
				plEntity.getList().add(0, pObj);
				cEntity.getProductList().add(plEntity);
			}
			// Saves under key+"0". Because cEntity is the held object, the edits above are what
			// gets written.
			HiGoEntityUtils.setChannelEntity(key, 0, cEntity);
			bFlag = true;
		}
		return bFlag;
	}
	
	/**
	 * Removes the first entry with a matching pid from the held list and reports whether one was
	 * found. An empty pid or a missing list gives false.
	 */
	public synchronized static boolean removeUserProduct(String key, String pid){
		boolean bFlag = false;
		if(TextUtils.isEmpty(pid)){
			return bFlag;
		}
		ChannelEntity cEntity = HiGoEntityUtils.getChannleEntity(key, 0);
		if(cEntity.getProductList()!=null && cEntity.getProductList().size()>0){
			ProductListEntity plEntity = cEntity.getProductList().get(0);
			if(plEntity!=null && plEntity.getList()!=null && plEntity.getList().size()>0){
				List<ProductMetroEntity> list = plEntity.getList();
				int nCount = list.size();
				for(int i=0;i<nCount;i++){
					if(pid.equals(list.get(i).getPid())){
						list.remove(i);
						bFlag = true;
						break;
					}
				}
			}
		}
		return bFlag;
	}
	/**
	 * 获取用户商品列表
	 */
	public static ChannelEntity getUserProductList(ChannelEntity pObj, int nLayoutType){
		// Returns null when the source has no product lists or its first list is empty.
		ChannelEntity cEntity = null;
		if(pObj!=null && pObj.getProductList()!=null && pObj.getProductList().size()!=0){
			cEntity = new ChannelEntity();
			cEntity.setProductList(new LinkedList<ProductListEntity>());
			if(pObj.getProductList().size()>0){
				List<ProductMetroEntity> list = pObj.getProductList().get(0).getList();
				if(list!=null && list.size()>0){
					int nCount = list.size();
					for(int i=0;i<nCount;i++){
						ProductListEntity plEntity = new ProductListEntity();
						plEntity.setLayoutType(nLayoutType);
						List<ProductMetroEntity> tmp = new ArrayList<ProductMetroEntity>();
						// Only the two-product layout builds rows. For any other layout type the
						// loop adds nothing, and an entity with an empty list is returned.
						if(ILayoutType.PRODUCT_LIST[2]==nLayoutType){
							ProductMetroEntity pm = list.get(i);
							tmp.add(pm);
							if(i+1<list.size()){
								pm = list.get(i+1);
								tmp.add(pm);
							}
							// Together with the loop's own increment this steps by two, pairing
							// items: 5 items give rows (0,1), (2,3) and (4) alone.
							i++;
							plEntity.setList(tmp);
							cEntity.getProductList().add(plEntity);
						}
					}
					return cEntity;
				}
			}
			cEntity = null;
		}
		return cEntity;
	}
	
	/* ==========更新apk========================================================================== */
	public static FileEntity getUPdateApkFile(String apkName, String url){
		// Describes an .apk download named apkName from url, with its path set to the apks
		// directory from HiGoFileUtils.
		FileEntity pObj = new FileEntity();
		pObj.setName(apkName);
		pObj.setExtName(".apk");
		pObj.setUrl(url);
		pObj.setPath(HiGoFileUtils.getHiGoFile(HiGoFileUtils.APKS).toString());
		return pObj;
	}
	
	/* ==========地址列表========================================================================== */
	public static AddressListEntity getAddressListEntity(String key) {
		Object pObj = HiGoEntityUtils.getObject(key);
		if (pObj==null || !(pObj instanceof AddressListEntity)) {
			// The new empty list is kept in memory only, so nothing is written to the file.
			pObj = new AddressListEntity();
			HiGoEntityUtils.setObjectInMemory(key, pObj);
		}
		return (AddressListEntity) pObj;
	}

	public static void setAddressListEntity(String key, AddressListEntity pObj) {
		HiGoEntityUtils.setObjectInMemory(key, pObj);
	}
	
	/* ==========地址========================================================================== */
	public static AddressEntity getAddressEntity(String key) {
		Object pObj = HiGoEntityUtils.getObject(key);
		if (pObj==null || !(pObj instanceof AddressEntity)) {
			// A missing or wrong-typed value gives null rather than a default, so callers must
			// check for it.
			pObj = null;
		}
		return (AddressEntity) pObj;
	}

	public static void setAddressEntity(String key, AddressEntity pObj) {
		HiGoEntityUtils.setObjectInMemory(key, pObj);
	}
	
	/* ==========优惠券========================================================================== */
	public static CouponEntity getCouponEntity(String key) {
		Object pObj = HiGoEntityUtils.getObject(key);
		if (pObj==null || !(pObj instanceof CouponEntity)) {
			pObj = null;
		}
		return (CouponEntity) pObj;
	}

	public static void setCouponEntity(String key, CouponEntity pObj) {
		HiGoEntityUtils.setObjectInMemory(key, pObj);
	}
	
	public static void setProductDetailEntity(String pid, ProductDetailItem pObj){
		// Product details are written by pid to their own local file under "product", not under a
		// DataUtils key.
		DataUtils.getInstance().saveDataOnly(StringUtils.getLocalFile("product", pid), pObj);
	}
	
	public static ProductDetailItem getProductDetailEntity(String pid){
		Object pObj = DataUtils.getInstance().loadDataOnly(StringUtils.getLocalFile("product", pid));
		// Anything loaded that is not a ProductDetailItem, including nothing at all, gives null.
		if(pObj!=null && pObj instanceof ProductDetailItem){
			pObj = (ProductDetailItem)pObj;
		}else{
			pObj = null;
		}
		return (ProductDetailItem)pObj;
	}
}
