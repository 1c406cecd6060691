package cn.mivabex.higo.meiqia;

import android.content.Context;

import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.product.ProductDetailItem;

import com.mechat.mechatlibrary.MCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the MeiQia customer-service chat for the current user, optionally about one product.
 */
public class MeiQiaContanst {

	/** Set by HiGoApplication.initMeiQia from the SDK's init answer. */
	public static boolean isInit = false;

	/** True while a customer-service chat is open; a customService push is then not shown. */
	public static boolean mIsMeiQiaOnline = false;

	private Context mContext;

	public MeiQiaContanst(Context context) {
		mContext = context;
	}

	/**
	 * Hands the user's id, name, avatar and phone, and the product's title, id and link when one is
	 * given, to the chat as visitor info, then opens the conversation.
	 */
	public void initInfo(ProductDetailItem product) {
		HiGoSharePerference sp = HiGoSharePerference.getInstance();
		Map<String, String> info = new HashMap<String, String>();
		info.put("uid", sp.getUID());
		info.put("name", sp.getAuthName());
		info.put("avatar", sp.getAuthHeadImg());
		info.put("tel", sp.getUserPhone());
		if (product != null) {
			info.put("product", product.getTitle());
			info.put("pid", product.getPid());
			info.put("link", product.getLinkUrl());
		}
		MCClient.getInstance().updateUserInfo(info);
		MCClient.getInstance().startConversation(mContext);
	}
}
