/*
 * Sends shopping-cart requests (list, count edit, delete, check, count) and routes their results
 * back to one ProductImpListener. Each public request method checks connectivity, builds a GET URL
 * from a base URL plus Utils.getBaseParameter and its own parameters, and hands it to TaskUtils
 * under one of the action strings, with this object as task listener. The task layer then calls
 * onTaskFinished or onTaskError with that action, and those methods choose which listener callback
 * fires. setListener must be called before any request, because the offline branches and the
 * callbacks call the listener without a null check.
 */
package cn.mivabex.higo.app.shoppingcart;

import android.content.Context;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.impl.IState;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductImpListener;
import cn.mivabex.higo.app.product.ProductParse;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * 获取购物车数据
 * 
 */
public class ShoppingCartDataCenter implements ITaskListener {
	/**
	 * Lazily created single shared instance; getInstance is not synchronized.
	 */
	private static ShoppingCartDataCenter instance;
	/**
	 * The action strings double as task keys and as the switch values in onTaskFinished and
	 * onTaskError.
	 */
	public final static String ACTION_GET_SHOPPING_LIST = "get_shopping_list";
	public final static String ACTION_UPDATE_SHOPPING_LIST = "update_shopping_list";
	public final static String ACTION_DELETE_SHOPPINGS = "delete_shoppings";
	public final static String ACTION_SHOPPING_CHECK = "check_shopping";

	/**
	 * Context of the first getInstance caller, used for connectivity checks and base parameters
	 * for the life of the instance.
	 */
	private Context context;

	/**
	 * Only the first call's context is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static ShoppingCartDataCenter getInstance(Context context) {
		if (instance == null) {
			instance = new ShoppingCartDataCenter(context);

		}
		return instance;
	}

	private ProductImpListener listener;

	private ShoppingCartDataCenter(Context context) {
		this.context = context;
	}

	/**
	 * 
	 * 描述：设置回调接口处理逻辑
	 * 
	 */
	public void setListener(ProductImpListener listener) {

		this.listener = listener;

	}

	/**
	 * 描述：获取购物车数据
	 */
	public void getShoppingList() {
		// Offline requests are not queued; the listener gets onNetException at once.
		if (ConnectionUtil.isConnected(context)) {
			try {
				StringBuilder url = new StringBuilder(
						HiGoUrl.URL_USER_SHOPPING_CART_LIST);
				url.append(Utils.getBaseParameter(context));
				// ProductParse turns the response into the ProductEntity that onTaskFinished
				// passes on for this action.
				TaskUtils.getInstance().runOpenGetUrl(ACTION_GET_SHOPPING_LIST,
						url.toString(), this, null, new ProductParse());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			listener.onNetException();
		}

	}
	/**
	 * 描述：编辑购物车计数
	 */
	public void updateShoppingCount(ArrayList<String> update) {
		if (ConnectionUtil.isConnected(context)) {
			try {
				StringBuilder sb = new StringBuilder();
			// Joins the entries with commas and no trailing comma, e.g. ["a","b"] gives "a,b"; an
			// empty list gives an empty datastr value.
			for (int i = 0; i < update.size(); i++) {
				if (i == update.size() - 1) {
					sb.append(update.get(i));
				} else {
					sb.append(update.get(i)).append(",");
				}
			}
				StringBuilder url = new StringBuilder(
						HiGoUrl.URL_USER_SHOPPING_CART_EDIT);
				url.append(Utils.getBaseParameter(context));
				url.append("&datastr=").append(sb.toString());
				TaskUtils.getInstance().runOpenGetUrl(
						ACTION_UPDATE_SHOPPING_LIST, url.toString(), this,
						null, new ProductParse());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			listener.onNetException();
		}
	}
	/**
	 * 
	 * 描述：删除购物车里的商品
	 * 
	 */
	public void deleteShoppings(ArrayList<ProductDetailItem> deletes) {
		if (ConnectionUtil.isConnected(context)) {
			try {
				StringBuilder sb = new StringBuilder();
			// Same comma join as updateShoppingCount, but over each item's pid.
			for (int i = 0; i < deletes.size(); i++) {
				if (i == deletes.size() - 1) {
					sb.append(deletes.get(i).getPid());
				} else {
					sb.append(deletes.get(i).getPid()).append(",");
				}
			}
				StringBuilder url = new StringBuilder(
						HiGoUrl.URL_USER_SHOPPING_CART_DELETE);
				url.append(Utils.getBaseParameter(context));
				url.append("&pids=").append(sb.toString());
				TaskUtils.getInstance().runOpenGetUrl(ACTION_DELETE_SHOPPINGS,
						url.toString(), this, null, new ProductParse());
			// Starts the count request once the delete request is queued; it runs on its own
			// thread and returns at once.
			getShoppingCount();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			listener.onNetException();
		}
	}
	
	/**
	 * 描述：获取购物车数量
	 */
	public void getShoppingCount() {
		// Waits one second on a new thread, then requests the count; unlike the other requests it
		// does no connectivity check and its action string is not one of the public constants.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			StringBuilder url = new StringBuilder(
					HiGoUrl.URL_USER_SHOPPING_CART_COUNT);
			url.append(Utils.getBaseParameter(context));
			TaskUtils.getInstance().runOpenGetUrl("shopping_cart_count",
					url.toString(), ShoppingCartDataCenter.this, null,
					new ProductParse());
			}
		}).start();
	}


	@Override
	public void onTaskBegin(String action) {
	}
	
	/**
	 * 处理结果
	 */
	@Override
	public void onTaskFinished(String action, Object outEntity) {
		// Update and delete results produce no callback; the caller has already applied those
		// changes to its list. A null check result, such as a failed ShoppingParse, is reported as
		// a network exception.
		if (outEntity != null) {
			if (action.equals(ACTION_GET_SHOPPING_LIST)) {
				ProductEntity entity = (ProductEntity) outEntity;
				listener.onDataImp(entity);
			} else if (action.equals(ACTION_SHOPPING_CHECK)) {
				listener.onDataImp((String) outEntity);
			}
		} else if (action.equals(ACTION_SHOPPING_CHECK)) {
			listener.onNetException();
		}
	}

	@Override
	public void onTaskError(String action, int state) {
		// Errors from list, update, delete and check reach the listener. For update, delete and
		// check a cancel (state 6, a request replaced by a newer one with the same action) is not
		// reported. Count errors are dropped.
		if(action!=null&&(action.equals(ACTION_GET_SHOPPING_LIST)
				|| (state != IState.CANCELLED && (action.equals(ACTION_UPDATE_SHOPPING_LIST)
				|| action.equals(ACTION_DELETE_SHOPPINGS)
				|| action.equals(ACTION_SHOPPING_CHECK))))){
		listener.onNetException();
		}
	}

	@Override
	public void onTaskProgress(String action, Object outEntity) {
	}

	/**
	 * 
	 * 验证购物车
	 * 
	 * 
	 */
	private class ShoppingParse implements IParserListener {

		@Override
		public Object runParserInBackground(String action, byte[] entity,
				Object inEntity, ICancelListener listener) {
			try {

				if (action.equals(ACTION_SHOPPING_CHECK)) {
					// Decodes the bytes with the platform default charset.
					JSONObject jobj = new JSONObject(new String(entity));
					// A response with no status, or status 1, counts as a passed check.
					if (!jobj.has("status") || jobj.getInt("status") == 1) {
						return "success";
					}
					// Otherwise the server's errmsg is returned as the result, e.g.
					// {"status":0,"data":{"errmsg":"x"}} yields "x"; a missing errmsg, any other
					// action or any JSON error yields null.
					JSONObject data = jobj.getJSONObject("data");
					if (data.has("errmsg")) {
						return data.getString("errmsg");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * 检查购物车(商品是否生效等)
	 */
	public void checkShopping(ArrayList<String> checkStr) {
		if (ConnectionUtil.isConnected(context)) {
			try {
				StringBuilder sb=new StringBuilder();
				for (int i = 0; i < checkStr.size(); i++) {
					if (i == checkStr.size()-1) {
						sb.append(checkStr.get(i));
					} else {
						sb.append(checkStr.get(i)).append(",");
					}
				}
				StringBuilder url = new StringBuilder(
						HiGoUrl.URL_USER_SHOPPING_CHECK);
				url.append(Utils.getBaseParameter(context));
				url.append("&datastr=").append(sb.toString());
				TaskUtils.getInstance().runOpenGetUrl(ACTION_SHOPPING_CHECK,
						url.toString(), this, null, new ShoppingParse());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			listener.onNetException();
		}
	}
	

}
