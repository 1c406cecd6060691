/*
 * Maps integer layout codes from the ILayoutType arrays to new UILayout views, with one factory
 * method for each group of codes: product lists, search lists, general UI lists and TA pages. Each
 * method tests the code against the array entries in order and returns null when nothing matches.
 * checkViewType lets a caller tell whether an existing view already has the class that the
 * product-list factory would build for a code.
 */
package cn.mivabex.higo.app.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.invitation.UIListItemInviteFriends;
import cn.mivabex.higo.app.layoutui.UIAddress;
import cn.mivabex.higo.app.layoutui.UIBanner3;
import cn.mivabex.higo.app.layoutui.UIBannerImage;
import cn.mivabex.higo.app.layoutui.UIBigCountDownView;
import cn.mivabex.higo.app.layoutui.UIBigImage2;
import cn.mivabex.higo.app.layoutui.UIClearHistory;
import cn.mivabex.higo.app.layoutui.UICoupon;
import cn.mivabex.higo.app.layoutui.UIDoubleImage2;
import cn.mivabex.higo.app.layoutui.UIEndorsementCharge;
import cn.mivabex.higo.app.layoutui.UIEndrosementChargeTime;
import cn.mivabex.higo.app.layoutui.UIGridImage;
import cn.mivabex.higo.app.layoutui.UIImageCover;
import cn.mivabex.higo.app.layoutui.UILogistics;
import cn.mivabex.higo.app.layoutui.UIMetro;
import cn.mivabex.higo.app.layoutui.UIOrderList;
import cn.mivabex.higo.app.layoutui.UISearchHistory;
import cn.mivabex.higo.app.layoutui.UISearchRecommend;
import cn.mivabex.higo.app.layoutui.UIWalletItem;
import cn.mivabex.higo.app.ta.ui.UITaImage;
import cn.mivabex.higo.app.ta.ui.UITaProduct;

public class HiGoLayoutUIFactory implements ILayoutType{
	
	/**
	 * Codes PRODUCT_LIST[0] and PRODUCT_LIST[8] both yield UIBanner3, which is built from the
	 * context alone without the parent. The other product views take the parent as well.
	 */
	public static UILayout getProductListView(int nLayoutType, Context context, ViewGroup parent){
		UILayout uiView = null;
		// 广告
		if(PRODUCT_LIST[0]==nLayoutType){
			uiView = new UIBanner3(context);
		}
		// 1个商品
		else if(PRODUCT_LIST[1]==nLayoutType){
			uiView = new UIBigImage2(context, parent);
		}
		// 2个商品
		else if(PRODUCT_LIST[2]==nLayoutType){
			uiView = new UIDoubleImage2(context, parent);
		}
		// 3个商品
		else if(PRODUCT_LIST[3]==nLayoutType){
			uiView = new UIMetro(context, parent);
		}
		// 清空搜索历史
		else if(PRODUCT_LIST[4]==nLayoutType){
			uiView = new UIClearHistory(context, parent);
		}
		// 搜索历史
		else if(PRODUCT_LIST[5]==nLayoutType){
			uiView = new UISearchHistory(context, parent);
		}
		// 搜索推荐关键字
		else if(PRODUCT_LIST[6]==nLayoutType){
			uiView = new UISearchRecommend(context, parent);
		}
		// 大倒计时
		else if(PRODUCT_LIST[7]==nLayoutType){
			uiView = new UIBigCountDownView(context, parent);
		}
		// 个人中心商品
		else if(PRODUCT_LIST[8]==nLayoutType){
			uiView = new UIBanner3(context);
		}

		return uiView;
	}
	
	/**
	 * Checks are made only for PRODUCT_LIST[0] to [7]; any other code returns false.
	 */
	public static boolean checkViewType(View view, int nLayoutType){
		boolean bFlag = false;
		// 广告
		if(PRODUCT_LIST[0]==nLayoutType){
			bFlag = view instanceof UIBanner3;
		}
		// 1个商品
		else if(PRODUCT_LIST[1]==nLayoutType){
			bFlag = view instanceof UIBigImage2;
		}
		// 2个商品
		else if(PRODUCT_LIST[2]==nLayoutType){
			bFlag = view instanceof UIDoubleImage2;
		}
		// 3个商品
		else if(PRODUCT_LIST[3]==nLayoutType){
			bFlag = view instanceof UIMetro;
		}
		// 清空搜索历史
		else if(PRODUCT_LIST[4]==nLayoutType){
			bFlag = view instanceof UIClearHistory;
		}
		// 搜索历史
		else if(PRODUCT_LIST[5]==nLayoutType){
			bFlag = view instanceof UISearchHistory;
		}
		// 搜索推荐关键字
		else if(PRODUCT_LIST[6]==nLayoutType){
			bFlag = view instanceof UISearchRecommend;
		}
		// 大倒计时
		else if(PRODUCT_LIST[7]==nLayoutType){
			bFlag = view instanceof UIBigCountDownView;
		}
		
		return bFlag;
	}
	
	/**
	 * Covers the two search codes only, giving the same view classes as PRODUCT_LIST[4] and [5].
	 * Other codes return null.
	 */
	public static UILayout getSearchListView(int nLayoutType, Context context, ViewGroup parent){
		UILayout uiView = null;
		// 清空搜索历史
		if(SEARCH_LIST[0]==nLayoutType){
			uiView = new UIClearHistory(context, parent);
		}
		// 搜索历史
		else if(SEARCH_LIST[1]==nLayoutType){
			uiView = new UISearchHistory(context, parent);
		}
		
		return uiView;
	}
	
	/**
	 * Matching starts at UI_LIST[1], so UI_LIST[0] and any unlisted code return null.
	 */
	public static UILayout getUIListView(int nLayoutType, Context context, ViewGroup parent){
		UILayout uiView = null;
		// 大图显示
		if(UI_LIST[1]==nLayoutType){
			uiView = new UIBannerImage(context);
		}
		//地址管理
		else if(UI_LIST[2]==nLayoutType){
			uiView = new UIAddress(context, parent);
		}
		// 物流
		else if(UI_LIST[3]==nLayoutType){
			uiView = new UILogistics(context, parent);
		}
		// 订单列表
		else if(UI_LIST[4]==nLayoutType){
			uiView = new UIOrderList(context, parent);
		}
		// 优惠券
		else if(UI_LIST[5]==nLayoutType){
			uiView = new UICoupon(context, parent);
		}
		// 优惠券-选择器
		else if(UI_LIST[6]==nLayoutType){
			// The selector code builds the same UICoupon class as UI_LIST[5].
			uiView = new UICoupon(context, parent);
		}
		// 背景
		else if(UI_LIST[7]==nLayoutType){
			uiView = new UIGridImage(context);
		}
		// 我的余额
		else if(UI_LIST[8]==nLayoutType){
			uiView = new UIEndorsementCharge(context, parent);
		}
		// 我的余额钱包
		else if(UI_LIST[9]==nLayoutType){
			uiView = new UIWalletItem(context, parent);
		}
		// 我的流水
		else if(UI_LIST[10]==nLayoutType){
			uiView = new UIEndrosementChargeTime(context, parent);
		}
		// 手机联系人
		else if(UI_LIST[11]==nLayoutType){
			uiView = new UIListItemInviteFriends(context, parent);
		}
		
		return uiView;
	}
	
	/**
	 * All three TA views are built from the context alone. Codes outside UI_TA[0] to [2] return
	 * null.
	 */
	public static UILayout getTaView(int nLayoutType, Context context, ViewGroup parent){
		UILayout uiView = null;
		// TA图
		if(UI_TA[0]==nLayoutType){
			uiView = new UITaImage(context);
		}
		// TA私物
		else if(UI_TA[1]==nLayoutType){
			uiView = new UITaProduct(context);
		}
		// TA 封面
		else if(UI_TA[2]==nLayoutType){
			uiView = new UIImageCover(context);
		}
		
		return uiView;
	}
}
