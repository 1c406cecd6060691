/*
 * Builds the content View for one numeric content type. Each matched case constructs one holder
 * object with the given Context, takes the View from its getView() and attaches the holder to that
 * View as its tag. Code that later has only the View can then cast getTag() back to the holder and
 * update it. Codes with no case produce null.
 */
package cn.mivabex.higo.app.product;

import android.content.Context;
import android.view.View;

import cn.mivabex.higo.app.order.OrderAddressView;
import cn.mivabex.higo.app.order.OrderMoneyView;
import cn.mivabex.higo.app.order.OrderPayView;
import cn.mivabex.higo.app.order.OrderPayWalletView;
import cn.mivabex.higo.app.order.OrderPayway;
import cn.mivabex.higo.app.presale.PreSaleView2;
import cn.mivabex.higo.app.product.view.ProductCommentEmptyView;
import cn.mivabex.higo.app.product.view.ProductCommentMoreView;
import cn.mivabex.higo.app.product.view.ProductCommentTitleBar;
import cn.mivabex.higo.app.product.view.ProductCommentView;
import cn.mivabex.higo.app.product.view.ProductDetailView;
import cn.mivabex.higo.app.product.view.ProductDragView;
import cn.mivabex.higo.app.product.view.ProductRecommentView;
import cn.mivabex.higo.app.product.view.ProductSendCommentView;
import cn.mivabex.higo.app.shoppingcart.ProductShoppingDesView;
import cn.mivabex.higo.app.shoppingcart.ProductShoppingHeadView;
import cn.mivabex.higo.app.shoppingcart.ProductShoppingView;

public class ProductViewFactory {

	/**
	 * The accepted codes are 1 to 8, 10 to 16, 19 and 20. Every call creates a new holder and a
	 * new View, so nothing is cached or shared between calls, and the Context is passed straight
	 * to the holder's constructor.
	 */
	public static View getContentView(int  contentType,Context mContext){
		View mView = null;
		switch (contentType) {
		case 1: {
			ProductDetailView detailView = new ProductDetailView(mContext);
			mView = detailView.getView();
			// Storing the holder as the tag lets whoever holds only the View recover the object
			// that fills it, through getTag() cast to the type that matches contentType.
			mView.setTag(detailView);
			break;
		}
		case 2: {
			ProductCommentView commentView = new ProductCommentView(mContext);
			mView = commentView.getView();
			mView.setTag(commentView);
			break;
		}
		case 3: {
			ProductCommentTitleBar bar = new ProductCommentTitleBar(mContext);
			mView = bar.getView();
			mView.setTag(bar);
			break;
		}
		case 4: {
			ProductSendCommentView reCommentView = new ProductSendCommentView(mContext);
			mView = reCommentView.getView();
			mView.setTag(reCommentView);
			break;
		}
		case 5: {
			ProductCommentMoreView addMore = new ProductCommentMoreView(mContext);
			mView = addMore.getView();
			mView.setTag(addMore);
			break;
		}
		case 6: {
			ProductDragView dragView = new ProductDragView(mContext);
			mView = dragView.getView();
			mView.setTag(dragView);
			break;
		}
		case 7: {
			ProductRecommentView recomment = new ProductRecommentView(mContext);
			mView = recomment.getView();
			mView.setTag(recomment);
			break;
		}
		case 8: {
			ProductShoppingView shopping = new ProductShoppingView(mContext);
			mView = shopping.getView();
			mView.setTag(shopping);
			break;
		}
		case 10: {
			OrderAddressView orderAddress = new OrderAddressView(mContext);
			mView = orderAddress.getView();
			mView.setTag(orderAddress);
			break;
		}
		case 11: {
			OrderMoneyView money = new OrderMoneyView(mContext);
			mView = money.getView();
			mView.setTag(money);
			break;
		}
		case 12: {
			OrderPayView orderPay = new OrderPayView(mContext);
			mView = orderPay.getView();
			mView.setTag(orderPay);
			break;
		}
		case 13: {
			ProductShoppingHeadView shoppingHead = new ProductShoppingHeadView(mContext);
			mView = shoppingHead.getView();
			mView.setTag(shoppingHead);
			break;
		}
		case 14: {
			OrderPayway payWay = new OrderPayway(mContext);
			mView = payWay.getView();
			mView.setTag(payWay);
			break;
		}
		case 15: {
			ProductCommentEmptyView emptyView = new ProductCommentEmptyView(mContext);
			mView = emptyView.getView();
			mView.setTag(emptyView);
			break;
		}
		case 16: {
			PreSaleView2 presale = new PreSaleView2(mContext);
			mView = presale.getView();
			mView.setTag(presale);
			break;
		}
		case 19: {
			ProductShoppingDesView desView = new ProductShoppingDesView(mContext);
			mView = desView.getView();
			mView.setTag(desView);
			break;
		}
		case 20: {
			OrderPayWalletView orderPayWallet = new OrderPayWalletView(mContext);
			mView = orderPayWallet.getView();
			mView.setTag(orderPayWallet);
			break;
		}
		}
		// Codes 0, 9, 17, 18 and any other value match no case and leave mView at null, so the
		// result must be checked before use.
		return mView;		
	}
}
