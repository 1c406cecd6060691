/*
 * Loads and acts on the data of one product page for the pid read from the launching Intent, and
 * reports every result to a ProductImpListener. The expected order is setIntent, setProductImp,
 * then initData. initData first pushes any cached detail from HiGoDB, then starts asynchronous GET
 * tasks for detail, comments, recommendations and cart count. Each task is keyed by an action
 * string, and onTaskFinished uses that key to cast the parsed result and forward it to the
 * listener. Sending a comment and like/unlike instead post forms on their own new threads, so
 * their callbacks arrive on those threads. onDestory drops the listener, and later results are
 * discarded wherever the code checks it for null.
 */
package cn.mivabex.higo.app.presale;

import android.content.Context;
import android.content.Intent;

import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.db.HiGoDB;
import cn.mivabex.higo.app.entitys.ResultObject;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductImpListener;
import cn.mivabex.higo.app.product.ProductParse;
import cn.mivabex.higo.app.product.ProductRecommentItem;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ProductDataCenter2 implements ITaskListener {
	/**
	 * Action strings both tag each request and select its branch in onTaskFinished, so a request
	 * and its handler must use the same constant.
	 */
	public static final String ACTION_GET_PRODUCT = "get_product_detail";

	public static final String ACTION_GET_PRODUCT_COMMENT = "get_product_comment";

	public static final String ACTION_GET_PRODUCT_RECOMMENT = "get_product_recomment";

	public static final String ACTION_PETITION = "petition";

	public static final String ACTION_GET_SHOPPING = "buy_it";

	// 　获取购物车商品数量
	public static final String ACTION_SHOPPING_CART_COUNT = "shopping_cart_count";
	// 发表评论
	public static final String ACTION_SEND_COMMENT = "send_comment";

	/**
	 * Receives all results; becomes null after onDestory.
	 */
	private ProductImpListener mListener;
	// 喜欢成功
	public static final int USER_LIKE_SUCCESS = 0;
	// 取消喜欢成功
	public static final int USER_UNLIKE_SUCCESS = 1;
	// 喜欢失败
	public static final int USER_LIKE_FAILE = 2;
	// 取消喜欢失败
	public static final int USER_UNLIKE_FAILE = 3;
	// 发表评论
	public static final int USER_SEND_COMMENT = 4;
	/**
	 * Result code for a comment post that failed or threw.
	 */
	public static final int USER_SEND_COMMENT_FAILE = 5;
	/**
	 * Set by the cart-count response handler when its status is 1, not by the add-to-cart request
	 * itself.
	 */
	public static final int USER_ADD_SHOPPING_SUCCESS = 6;
	public static final int USER_ADD_SHOPPING_FAILE = 7;

	/**
	 * Tags the pre-sale stage check, whose result is parsed by PState and accepted only as a
	 * StateEntity.
	 */
	public static final String ACTION_CHECK_PRESALE_STAGE = "check_presale_stage";
	private Context mContext;
	/**
	 * 商品ID
	 */
	private String pid;

	/**
	 * Never changed in this class, so the comment request always asks for page 0.
	 */
	private int currentPage = 0;

	private long lastUpdateTime;
	/**
	 * Becomes true once a network detail with status 1 arrives; after that, initProductDB no
	 * longer pushes cached data.
	 */
	private boolean netData = false;

	public ProductDataCenter2(Context mContext) {
		this.mContext = mContext;
	}

	public void setProductImp(ProductImpListener productImp) {
		this.mListener = productImp;
	}

	/**
	 * 设置Intent传递参数
	 * 
	 * @param intent
	 */
	public void setIntent(Intent intent) {
		try {
			// A missing "pid" extra gives null, and a null intent is caught here, leaving pid
			// unchanged.
			pid = intent.getStringExtra("pid");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 程序入口主要用于初始化数据
	 */
	public void initData() {
		// Cache is pushed first so the listener can show stored detail before any network result
		// arrives.
		initProductDB();
		initProductDetail();
		initProductComment();
		initProductRecomment();
		userShoppingCartCount();
	}

	/**
	 * 初始化本地数据
	 * 
	 * @return
	 */
	private ProductDetailItem initProductDB() {
		ProductDetailItem item = HiGoDB.getinstance(mContext)
				.getProductDetailItem(pid);

		if (item != null && item != null
				&& item.getLastUpdateTime() != lastUpdateTime) {
		}
		// Cached detail is delivered only before network detail has succeeded, so a later call
		// cannot overwrite fresher data.
		if (!netData && item != null && mListener != null) {
			mListener.onDataImp(item);
		}
		return item;
	}

	private void initProductDetail() {
		try {
			// 判断是否有网络,如果有网络则动态添加详情页,没有网络则加载本地数据
			if (ConnectionUtil.isConnected(mContext)) {
				StringBuilder sb = getBaseUrl(HiGoUrl.URL_PRESALE);
				sb.append("&pid=").append(pid);
				try {
					// Asynchronous: the reply is parsed by ProductParse and comes back through
					// onTaskFinished or onTaskError with ACTION_GET_PRODUCT.
					TaskUtils.getInstance().runOpenGetUrl(ACTION_GET_PRODUCT,
							sb.toString(), this, null, new ProductParse());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 　网络不可用
				if (mListener != null) {
					// initData has already pushed the cached detail through initProductDB.
					if (HiGoDB.getinstance(mContext).getProductDetailItem(pid) != null) {
						// Offline with a cached copy, only a toast is shown, since the cache was
						// already delivered.
						ResultObject res = new ResultObject();
						res.setMsg("当前网络不可用");
						mListener.onShowToast(res);
					} else {
						// 本地没有缓存数据
						mListener.onNetException();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取基本URL
	 * 
	 * @return StringBuilder
	 */
	private StringBuilder getBaseUrl(String apiName) {
		// Callers append "&key=value" pairs to apiName plus the base parameters; e.g. for pid
		// "123" the URL ends with "&pid=123".
		StringBuilder sb = new StringBuilder(apiName);
		sb.append(Utils.getBaseParameter(mContext));
		return sb;
	}

	/**
	 * 获取评论列表
	 */
	private void initProductComment() {
		if (ConnectionUtil.isConnected(mContext)) {
			StringBuilder sb = getBaseUrl(HiGoUrl.URL_PRODUCT_COMMENT);
			sb.append("&pid=").append(pid);
			sb.append("&page=").append(currentPage);
			TaskUtils.getInstance().runOpenGetUrl(ACTION_GET_PRODUCT_COMMENT,
					sb.toString(), this, null, new ProductParse());
		}
	}

	/**
	 * 获取推荐数据
	 */
	private void initProductRecomment() {
		if (ConnectionUtil.isConnected(mContext)) {
			StringBuilder sb = getBaseUrl(HiGoUrl.URL_PRODUCT_RECOMMENT);
			sb.append("&pid=").append(pid);
			TaskUtils.getInstance().runOpenGetUrl(ACTION_GET_PRODUCT_RECOMMENT,
					sb.toString(), this, null, new ProductParse());
		}
	}

	/**
	 * 发表评论
	 */
	public void sendComment(final String content) {
		// Runs on a new thread, so listener callbacks from this method do not come back on the
		// caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (NetworkUtils.isNetworkConnected(mContext)) {

					DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(
							HiGoUrl.URL_PRODUCT_SEND_COMMENT);
					// 添加请求参数
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					params.add(new BasicNameValuePair("uid",
							HiGoSharePerference.getInstance().getUID()));
					params.add(new BasicNameValuePair("pid", pid));
					params.add(new BasicNameValuePair("content", content));

					// The returned list replaces params and is what gets posted.
					params = StringUtils.getDeviceMD5List(params);
					try {
						httpPost.setEntity(new UrlEncodedFormEntity(params,
								"UTF-8"));
						HttpResponse httpResponse = defaultHttpClient
								.execute(httpPost);
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());
						JSONObject jsonObject = new JSONObject(strResult);
						// A reply without "status" produces no callback; parse or I/O errors are
						// reported as a failed comment.
						if (jsonObject != null && jsonObject.has("status")) {
							ResultObject object = new ResultObject();
							// Status 1 means success; any other integer is reported as a failure,
							// and a reply without "status" produces no callback.
							if (jsonObject.getInt("status") == 1) {
								object.setAction("发布评论成功");
								object.setCode(USER_SEND_COMMENT);
								if (mListener != null) {
									mListener.onDataImp(object);
								}

							} else {
								object.setAction("发布评论失败");
								object.setCode(USER_SEND_COMMENT_FAILE);
								if (mListener != null) {
									mListener.onDataImp(object);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (mListener != null) {
							ResultObject object = new ResultObject();
							object.setAction("发布评论失败");
							object.setCode(USER_SEND_COMMENT_FAILE);
							mListener.onDataImp(object);
						}
					}
				} else {
					if (mListener != null) {
						// Offline is reported through the int overload of onShowToast with 1.
						mListener.onShowToast(1);
					}

				}

			}
		}).start();

	}

	/**
	 * 用户喜欢
	 */
	public void userLike(final boolean isLike) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (NetworkUtils.isNetworkConnected(mContext)) {
						DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
						HttpPost httpPost = null;

						// The flag chooses the endpoint; the same uid/pid form is posted to either
						// one.
						if (isLike) {
							httpPost = new HttpPost(HiGoUrl.URL_PRODUCT_LIKE);
						} else {
							httpPost = new HttpPost(HiGoUrl.URL_PRODUCT_UNLIKE);
						}

						// 添加请求参数
						List<NameValuePair> params = new ArrayList<NameValuePair>();

						params.add(new BasicNameValuePair("uid",
								HiGoSharePerference.getInstance().getUID()));
						params.add(new BasicNameValuePair("pid", pid));
						params = StringUtils.getDeviceMD5List(params);
						httpPost.setEntity(new UrlEncodedFormEntity(params,
								"UTF-8"));

						HttpResponse httpResponse = defaultHttpClient
								.execute(httpPost);
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());
						JSONObject jsonObject = new JSONObject(strResult);
						// Like results carry an action text and a code, while unlike results carry
						// only a code.
						if (isLike) {
							ResultObject object = new ResultObject();
							if (jsonObject.has("status")) {
								if (jsonObject.getInt("status") == 1) {
									object.setAction("喜欢成功");
									object.setCode(USER_LIKE_SUCCESS);
									if (mListener != null) {
										mListener.onDataImp(object);
									}
								} else {
									object.setAction("喜欢失败");
									object.setCode(USER_LIKE_FAILE);
									if (mListener != null) {
										mListener.onDataImp(object);
									}
								}
							}
						} else {
							ResultObject object = new ResultObject();
							if (jsonObject.has("status")) {
								if (jsonObject.getInt("status") == 1) {
									object.setCode(USER_UNLIKE_SUCCESS);
									if (mListener != null) {
										mListener.onDataImp(object);
									}
								} else {
									object.setCode(USER_UNLIKE_FAILE);
									if (mListener != null) {
										mListener.onDataImp(object);
									}
								}
							}
						}
					} else {
						if (mListener != null) {
							mListener.onShowToast(1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (mListener != null) {
						ResultObject object = new ResultObject();
						if (isLike) {
							object.setAction("喜欢失败");
							object.setCode(USER_LIKE_FAILE);
						} else {
							object.setCode(USER_UNLIKE_FAILE);
						}
						mListener.onDataImp(object);
					}
				}
			}
		}).start();
	}

	/**
	 * 加入购物车
	 */
	public void userShoppingCart(ProductDetailItem item) {
		if (ConnectionUtil.isConnected(mContext)) {
			StringBuilder sb = getBaseUrl(HiGoUrl.URL_USER_SHOPPING_CART);
			sb.append("&pid=").append(item.getPid());
			sb.append("&devid=").append(
					DeviceUtils.getInstance(mContext).getUuid());
			// Sends the item's counts string, or 1 when it is null; e.g. "3" gives "&cnt=3" and
			// null gives "&cnt=1".
			sb.append("&cnt=").append(
					item.getCounts() != null ? item.getCounts() : 1);
			// The reply arrives in the ACTION_GET_SHOPPING branch, which refreshes the cart count
			// on success.
			TaskUtils.getInstance().runOpenGetUrl(ACTION_GET_SHOPPING,
					sb.toString(), this, null, new ProductParse());
		} else {
			ResultObject res = new ResultObject();
			res.setMsg("当前网络不可用");
			mListener.onShowToast(res);
		}
	}

	/**
	 * 获取用户购物车商品数
	 */
	public void userShoppingCartCount() {
		// Silently does nothing when offline.
		if (ConnectionUtil.isConnected(mContext)) {
			StringBuilder sb = getBaseUrl(HiGoUrl.URL_USER_SHOPPING_CART_COUNT);
			sb.append("&devid=").append(
					DeviceUtils.getInstance(mContext).getUuid());
			TaskUtils.getInstance().runOpenGetUrl(ACTION_SHOPPING_CART_COUNT,
					sb.toString(), this, null, new ProductParse());
		}
	}

	/**
	 * 点赞
	 * 
	 * @param pid
	 */
	public void petition(String pid) {
		// Uses the pid argument, not the field set from the Intent.
		if (ConnectionUtil.isConnected(mContext)) {
			StringBuilder sb = getBaseUrl(HiGoUrl.URL_USER_PETITION);
			sb.append("&pid=").append(pid);
			TaskUtils.getInstance().runOpenGetUrl(ACTION_PETITION,
					sb.toString(), this, null, new ProductParse());
		} else {
			mListener.onNetException();
		}
	}

	public void checkPreSaleStage(String spuCode, int preSaleStage) {
		if (ConnectionUtil.isConnected(mContext)) {
			// StringUtils builds the full URL from spuCode and preSaleStage, so no base parameters
			// are appended here.
			TaskUtils.getInstance().runOpenGetUrl(ACTION_CHECK_PRESALE_STAGE,
					StringUtils.getCheckPresaleStatusUrl(spuCode, preSaleStage),
					this, null, new PState());
		} else {
			mListener.onNetException();
		}
	}

	@Override
	public void onTaskBegin(String action) {

	}

	@Override
	public void onTaskProgress(String action, Object progress) {

	}

	@Override
	public void onTaskFinished(String action, Object outEntity) {
		try {
			// Results with a null entity, or arriving after onDestory, are ignored; any exception
			// inside a branch, such as a failed cast, is caught and printed.
			if (outEntity != null && mListener != null)
				if (action.equals(ACTION_GET_PRODUCT)) {
					ProductEntity entity = (ProductEntity) outEntity;
					// Only status 1 counts as valid detail; anything else is reported as a network
					// exception.
					if (entity != null && entity.getStatus() == 1) {
						netData = true;
						mListener.onDataImp(entity);
					} else {
						mListener.onNetException();
					}

				} else if (action.equals(ACTION_GET_PRODUCT_COMMENT)) {
					mListener.onDataImp(outEntity);
				} else if (action.equals(ACTION_GET_PRODUCT_RECOMMENT)) {
					ProductRecommentItem item = new ProductRecommentItem();
					// The recommendation list is rewrapped in a ProductRecommentItem with layout
					// type 7 before being delivered.
					item.setRecommList(((ProductDetailItem) outEntity)
							.getRecommList());
					item.setLayoutType(7);
					mListener.onDataImp(item);
				} else if (action.equals(ACTION_PETITION)) {
					ProductEntity item = (ProductEntity) outEntity;
					// Both status 1 and status 2 produce a toast carrying USER_LIKE_FAILE; other
					// statuses show nothing.
					if (item != null
							&& (item.getStatus() == 1 || item.getStatus() == 2)) {
						ResultObject res = new ResultObject();
						res.setCode(USER_LIKE_FAILE);
						mListener.onShowToast(res);
					}

				} else if (action.equals(ACTION_GET_SHOPPING)) {
					ProductDetailItem item = (ProductDetailItem) outEntity;
					// Status 1 also triggers a new cart-count request; the server's message is
					// toasted whatever the status.
					if (item != null && item.getStatus() == 1) {
						userShoppingCartCount();
					} else if (item.getStatus() == 2) {
						// 失败

					}
					ResultObject res = new ResultObject();
					res.setMsg(item.getMsg());
					mListener.onShowToast(res);
				} else if (action.equals(ACTION_SHOPPING_CART_COUNT)) {
					ProductEntity item = (ProductEntity) outEntity;
					ResultObject result = new ResultObject();
					// Status 1 maps to USER_ADD_SHOPPING_SUCCESS and 2 to USER_ADD_SHOPPING_FAILE;
					// any other status sends the result with its code unset.
					if (item != null && item.getStatus() == 1) {
						// 成功
						result.setCode(USER_ADD_SHOPPING_SUCCESS);

					} else if (item.getStatus() == 2) {
						// 失败
						result.setCode(USER_ADD_SHOPPING_FAILE);
					}
					mListener.onDataImp(result);
				} else if (ACTION_CHECK_PRESALE_STAGE.equals(action)
						&& outEntity instanceof StateEntity) {
					mListener.onDataImp((StateEntity) outEntity);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onTaskError(String action, int errorCode) {
		// Only a failed detail request reaches the listener; errors for every other action are
		// ignored.
		if (action.equals(ACTION_GET_PRODUCT)) {
			if (mListener != null) {
				mListener.onNetException();
			}
		}
	}

	public void onDestory() {
		// Running tasks and threads still finish, but their results are dropped wherever mListener
		// is checked for null.
		this.mListener = null;
	}
}
