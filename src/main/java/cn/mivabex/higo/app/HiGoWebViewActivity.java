/*
 * An Android screen that shows a web page in a custom WebView, loading the URL passed in the
 * launching intent and turning custom-scheme links tapped in the page into native actions such as
 * sharing, dialing, login, account binding, app navigation and payment completion. findView reads
 * the intent and configures the WebView, and initData then syncs the token cookie and posts the
 * first load, so findView must run first. Loads, back, forward and exit all go through one Handler
 * keyed by the message constants. Closing runs pushBack, then orderBack, then finish, with
 * fromeWhere and payEntity deciding what follows.
 */
package cn.mivabex.higo.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.pay.AfterPayAction;
import cn.mivabex.higo.app.pay.PayEntity;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.app.share.ShareView;
import cn.mivabex.higo.app.track.TalkingDataAdTracking;
import cn.mivabex.higo.app.user.ILoginListener;
import cn.mivabex.higo.app.user.UserBindCheck;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.HiGoLoadingView;
import cn.mivabex.higo.app.view.HiGoWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class HiGoWebViewActivity extends BaseFragmentActivity implements HiGoLoadingView.onLoadingListener {
	
	private LinearLayout mBack;
	private TextView mTitle;
	private RelativeLayout mright;
	private ImageView mClose,mRefersh;
	private HiGoWebView mWebview;
	private HiGoLoadingView mLoadingView;
	private TextView mTextClose;
	private ShareView mShareView;
	private String mUrl;
	private String titleContent;
	/**
	 * Taken from the "productUrl" intent extra; mUrl starts equal to it, and the two
	 * query-building helpers append to it.
	 */
	private String originalUrl;//记录商品下单原始url
	/**
	 * Only 0 and 5 are used: onActivityResult sets 5 after request code 5 returns, which makes
	 * GO_BACK close the screen and makes onResume skip the cookie sync and reload.
	 */
	private int mStatus;
	private PayEntity payEntity;
	private String strategyUrl;
	private String currentUrl;
	/**
	 * Looked up only below API 17; onResume invokes the enable method when the lookup succeeded.
	 */
	private Method enablePlatfromNotificationsMethod=null;
	private Method disablePlatfromNotificationsMethod = null;
	
	/**
	 * Set when the loading view reports a retry with a non-zero tag; onResume then reloads mUrl
	 * once the network is connected and clears it again.
	 */
	private boolean setNet = false;
	
	/**
	 * Defaults to 1; 5 drives pushBack, while 8 and 23 drive orderBack.
	 */
	private int fromeWhere = 1;
	
	private boolean showStrategy = false;//做攻略
	private static final int SET_TITLE = 0;
	private static final int GO_BACK = 1;
	private static final int GO_FORWARD = 2;
	private static final int EXIT = 3;
	private static final int LOAD_URL = 4;
	private static final int WEB_EXCEPTION = 5;
	private static final int LOAD_URL_HEAD = 6;
	public static final String SHOW_STRATEGY="show_startegy";
	/**
	 * Set by payUrlFinish so the pay-end broadcast and finish happen at most once per screen.
	 */
	private boolean isDoAction = false;
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_TITLE:
				mTitle.setText(titleContent);
				break;
			case GO_BACK:
				// After the bind flow reloaded the page, back closes the screen instead of walking
				// the cleared web history.
				if(5 == mStatus){
				    mStatus = 0;
				    pushBack();
				    orderBack();
				    finish();
				}else{
					if (mWebview.canGoBack()) {
						mWebview.goBack();
					}else{
						pushBack();
						orderBack();
					    finish();
					}
				}
				break;
			case GO_FORWARD:
				if (mWebview.canGoForward()) {
					mWebview.goForward();
				}
				break;
			case EXIT:
				   // EXIT removes session cookies before closing, so a token cookie set by
				   // synCookies does not outlive the screen; back via GO_BACK does not do this.
				   CookieSyncManager.createInstance(HiGoWebViewActivity.this);
				   CookieManager cookieManager = CookieManager.getInstance();
				   cookieManager.setAcceptCookie(true);
				   cookieManager.removeSessionCookie();
				   CookieSyncManager.getInstance().sync();
				   
				   pushBack();
				   orderBack();
				   finish();
				break;
			case LOAD_URL:
				mWebview.loadUrl(mUrl);
				break;
			case WEB_EXCEPTION:
				// Posted only for error code -10; the toast is skipped for failing URLs containing
				// "://higegou", but the WebView still steps back either way.
				if(!((String)msg.obj).contains("://higegou")){
					ToastUtils.showToast(R.string.page_wrong);
				}
				if (mWebview.canGoBack()) {
					mWebview.goBack();
				}
				break;
				
			case LOAD_URL_HEAD:
				// initData is the only sender of LOAD_URL_HEAD, always with a map holding a
				// Referer header, so this unchecked cast holds.
				Map<String, String> obj = (Map<String, String>)msg.obj;
				mWebview.loadUrl(mUrl, obj);
				
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.higo_webview_layout);
	}

	private void getIntentParams(){
		Intent intent = getIntent();
		originalUrl = intent.getStringExtra("productUrl");
		mUrl = originalUrl;
		strategyUrl = HiGoSharePerference.getInstance().getStrateyUrl();
		// getExtras() is dereferenced directly, so the launching intent must carry at least one
		// extra.
		showStrategy = intent.getExtras().getBoolean(SHOW_STRATEGY, false);
		
		fromeWhere = intent.getIntExtra("fromWhere", 1);
		payEntity = (PayEntity)intent.getSerializableExtra("pay_entity");
	}
	
	private  String runCheckLogin()
	   {
	       StringBuffer sb = new StringBuffer();
	       if (HiGoSharePerference.getInstance().isLogin())
	       {
	          sb.append("&uid=").append(HiGoSharePerference.getInstance().getUID());
	          sb.append("&islogin=").append("1");
	       } else
	       {
	          sb.append("&uid=").append(HiGoSharePerference.getInstance().getUID());
	          sb.append("&islogin=").append("0");
	       }
	       if (!TextUtils.isEmpty(originalUrl) && !TextUtils.isEmpty(sb.toString()))
	       {
	          if (originalUrl.indexOf("?") == -1)
	          {
	             // substring(1) removes the leading "&" so the first parameter follows "?"
	             // directly.
	             return originalUrl + "?" + sb.toString().substring(1);
	          }
	          return originalUrl + sb.toString();
	       }
	       return originalUrl;
	   }
	
	/**
	 * Adds a token parameter only when logged in and a token is stored; otherwise sb stays empty
	 * and originalUrl comes back unchanged.
	 */
	private  String runCheckLoginToken(){
		StringBuffer sb = new StringBuffer();
		if (HiGoSharePerference.getInstance().isLogin()&&!TextUtils.isEmpty(HiGoSharePerference.getInstance().getH5Token())) {
			sb.append("&").append("token=").append(HiGoSharePerference.getInstance().getH5Token());
        }
		
		if (!TextUtils.isEmpty(originalUrl) && !TextUtils.isEmpty(sb.toString())) {
		    if (originalUrl.indexOf("?") == -1) {
		    	return originalUrl + "?" + sb.toString().substring(1);
		    }
		    return originalUrl + sb.toString();
		}
		return originalUrl;
	}

	@Override
	protected void findView() {
		// Intent values must be read before the views, because later steps use mUrl, fromeWhere
		// and payEntity.
		getIntentParams();
		mBack = (LinearLayout) this.findViewById(R.id.back);
		mTitle = (TextView) this.findViewById(R.id.title);
		mright = (RelativeLayout) this.findViewById(R.id.right);
		mClose = (ImageView)this.findViewById(R.id.close_img);
		mRefersh = (ImageView)this.findViewById(R.id.refersh_img);
		mWebview = (HiGoWebView) this.findViewById(R.id.webview);
		mLoadingView = (HiGoLoadingView)this.findViewById(R.id.loading);
		mLoadingView.setLoadingListener(this);
		// The overlay covers the page until the first image resource loads or the page finishes
		// while connected.
		mLoadingView.setLoadinVisiable(true);
		mLoadingView.setBackgroundResource(R.color.white);
		mTextClose = (TextView) findViewById(R.id.text_close);

		initWebView();
	}
	
	/**
	 * Refresh is offered after a successful load and close after a failure; the refresh click
	 * swaps back to close.
	 */
	private void setRefershOrClose(boolean isRefersh){
		if(isRefersh){
			mRefersh.setVisibility(View.VISIBLE);
			mClose.setVisibility(View.GONE);
		}else{
			mRefersh.setVisibility(View.GONE);
			mClose.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initWebView(){
		mWebview.setBackgroundColor(0xFFFFFFFF);
		mWebview.getSettings().setDefaultTextEncodingName("UTF_8");
		mWebview.getSettings().setSupportZoom(true); // 支持缩放
		//多窗口同时打开
		mWebview.getSettings().supportMultipleWindows();
		WebSettings mWebSettings = mWebview.getSettings();
		mWebview.getSettings().setJavaScriptEnabled(true);  
		mWebview.getSettings().setAllowFileAccess(true);   
		mWebview.getSettings().setUseWideViewPort(true); 
		mWebview.getSettings().setLoadWithOverviewMode(true); 
		mWebview.getSettings().setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes this activity to page scripts under the name "higoWebView", on API 17 and
			// above only.
			mWebview.addJavascriptInterface(this, "higoWebView");
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebview.getSettings().setAllowContentAccess(true);
		}
		
		// 旧版本系统通过反射获取平台通知的开关方法
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				// Lookup by name through reflection; if it fails, both fields stay null and
				// onResume skips the call.
				enablePlatfromNotificationsMethod  = WebView.class.getMethod("enablePlatformNotifications", new Class[] {});
				disablePlatfromNotificationsMethod = WebView.class.getMethod("disablePlatformNotifications", new Class[] {});
				} catch (NoSuchMethodException ex) {
					enablePlatfromNotificationsMethod  = null;
					disablePlatfromNotificationsMethod = null;
			       ex.printStackTrace();
			  }
		}
		
		// 设置支持js弹出菜单
		mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		String clientVersion = "Android " + DeviceUtils.getInstance(this).getAndroidSDK();
		String defaultUA = mWebview.getSettings().getUserAgentString();
		String userAgent = defaultUA + "/HiGo/" + clientVersion;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			mWebSettings.setDomStorageEnabled(true);
		}
		mWebview.clearFocus();
		mWebview.clearView();
		mWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		setWebListener();
	}
	
	/**
	 * Used when the screen was opened with fromWhere 5 and no "MainTabActivity" is registered; it
	 * opens the product timeline before this screen finishes.
	 */
	private void pushBack(){
		if(fromeWhere == 5 && HiGoApplication.getInstance().getActivity("MainTabActivity") == null){
			String protocol = ProtocolList.PRODUCT_TIMELINE;
			ProtocolUtil.jumpOperate(this, protocol, null, 2);
		}
	}
	
	/**
	 * Requires a non-null payEntity for origins 8 and 23. Origin 8 opens the order detail and runs
	 * AfterPayAction; origin 23 broadcasts pay end with code 9001, where payUrlFinish sends 9000.
	 */
	private void orderBack(){
		if(fromeWhere == 8){
			Bundle bundle = new Bundle();
			bundle.putString("orderCode", payEntity.getOrderId());
			ProtocolUtil.jumpOperate(this, ProtocolList.ORDER_DETAIL_SHOW, bundle, 8);
			
			AfterPayAction.dotoAction();
		}else if(23 == fromeWhere){
			Intent intent = new Intent("cn.mivabex.ACTION_PAY_END");
			intent.putExtra("pay_order_id", payEntity.getOrderId());
			intent.putExtra("pay_order_paycode", payEntity.getOrderCode_Pay());
			intent.putExtra("pay_order_from", payEntity.getFromWhere());  
			intent.putExtra("pay_finish_code", 9001);  
			sendBroadcast(intent);  
		}
	}
	
	private void setWebListener(){
		mWebview.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The title is stored in a field and applied through the Handler's SET_TITLE case.
				titleContent = title;
				handler.sendEmptyMessage(SET_TITLE);
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
				super.onProgressChanged(view, newProgress);
			}

		});

		mWebview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				currentUrl = url;
				mWebview.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				// Any URL ending in ".jpg" or "gif" hides the overlay early, before the page
				// finishes.
				if (url != null
						&& (url.endsWith(".jpg") || url.endsWith("gif"))) {
					mLoadingView.setLoadinVisiable(false);
				}
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Offline, the overlay stays up so its failure state remains visible.
				if (ConnectionUtil.isConnected(HiGoWebViewActivity.this)) {
					mLoadingView.setLoadinVisiable(false);
				}
				setRefershOrClose(true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				LogUtils.hwp_e("hwp", "show onReceivedError ==" + failingUrl
						+ " errorCode=" + errorCode);
				// The WebView is hidden on every error. The failure state is shown for http(s) or
				// null URLs, and the overlay itself is shown again only when the main URL failed.
				mWebview.setVisibility(View.GONE);
				if (failingUrl == null
						|| (failingUrl != null && (failingUrl
								.startsWith("http://") || failingUrl
								.startsWith("https://")))) {
					if (failingUrl != null && failingUrl.equals(mUrl)) {
						mLoadingView.setLoadinVisiable(true);
						mLoadingView.setLodaFaile(true);
					} else {
						mLoadingView.setLodaFaile(true);
					}
				}
				setRefershOrClose(false);
				// A failed load of an order-detail scheme URL still counts as a finished payment
				// here.
				payUrlFinish(failingUrl);
				// -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME, so links with unknown schemes are
				// routed to the Handler, which steps the page back.
				if (errorCode == -10) {
					Message msg = new Message();
					msg.what = WEB_EXCEPTION;
					msg.obj = failingUrl;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				LogUtils.hwp_e("hwp", "show onReceivedSslError ==");
				// 证书校验失败时不继续加载, 显示加载失败
				handler.cancel();
				mLoadingView.setLoadinVisiable(true);
				mLoadingView.setLodaFaile(true);
				setRefershOrClose(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.hwp_e("hwp", "show shouldOverrideUrlLoading ==" + url);
				try {
					// The text close button appears once navigation leaves a URL containing mUrl;
					// a null mUrl throws and lands in the catch.
					if (url.contains(mUrl)) {
						mTextClose.setVisibility(View.GONE);
					} else {
						mTextClose.setVisibility(View.VISIBLE);
					}

					if (ProtocolUtil.isContain(url, ProtocolList.SHARE)) {
						HashMap<String, String> map = ProtocolUtil
								.parseProtocol(URLDecoder.decode(url));
						ShareEntity shareEntity = new ShareEntity();
						shareEntity.setSharetitle("嗨个购");
						shareEntity.setShareContent(map.get("title"));
						shareEntity.setShareurl(map.get("link"));
						shareEntity.setShareimg(map.get("imageURL"));

						// The first share link creates the share view; later ones toggle its
						// visibility, and initShare refreshes the content each time.
						if (mShareView == null) {
							mShareView = new ShareView(HiGoWebViewActivity.this,
									findViewById(R.id.webview_root_layout));
						} else {
							if (mShareView.isShowing()) {
								mShareView.setShareViewVisibility(false);
							} else {
								mShareView.setShareViewVisibility(true);
							}
						}

						mShareView.initShare(shareEntity);
						return true;
					}
					if (url.startsWith(ProtocolList.TEL)) {
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(it);
						return true;
					} else if (url.toLowerCase().startsWith(
							ProtocolList.CLEAN_WV_HISTORY)) {
						mWebview.clearHistory();
						return true;
					} else if (url.startsWith(ProtocolList.LOGIN_CENTER)) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("startActity_for_result", true);
						bundle.putInt("requestCode", 291);
						ProtocolUtil.jumpOperate(HiGoWebViewActivity.this,
								ProtocolList.LOGIN_CENTER + "://", bundle, 3);
						return true;
					} else if (url.startsWith(ProtocolList.ALILOGIN)) {
						String pageUrl = view.getUrl();
						// ALILOGIN links are honoured only when the current page URL contains
						// HiGoUrl.SERVER; otherwise they are swallowed without effect.
						if (pageUrl == null || !pageUrl.contains(HiGoUrl.SERVER)) {
							return true;
						}
						HashMap<String, String> map = ProtocolUtil.parseProtocol(url);

						if (map.containsKey("uid")) {
							// Each account field present in the link is stored; missing keys leave
							// the stored values untouched.
							HiGoSharePerference.getInstance().setUID(map.get("uid")+"");
						}
						if (map.containsKey("phone")) {
							HiGoSharePerference.getInstance().setUserPhone(map.get("phone"));
						}
						if (map.containsKey("headIcon")) {
							HiGoSharePerference.getInstance().setAuthHeadImg(map.get("headIcon"));
						}
						if (map.containsKey("real_name")) {
							HiGoSharePerference.getInstance().setAuthName(URLDecoder.decode(map.get("real_name"), "utf-8"));
						}
						if (map.containsKey("unionid")) {
							HiGoSharePerference.getInstance().setAliUninconID(map.get("unionid"));
						}
						if (map.containsKey("usid")) {
							HiGoSharePerference.getInstance().setAliUSID(map.get("usid"));
						}
						if (map.containsKey("token")) {
							HiGoSharePerference.getInstance().setAliToken(map.get("token"));
						}

						//ispwds为0、phone为空或uid为0时说明该用户未进行账户绑定, 则跳转到绑定界面
						if ((map.containsKey("ispwds") && map.get("ispwds").trim().equals("0")
								|| (map.containsKey("phone") && map.get("phone").trim().equals("")))
								|| (map.containsKey("uid") && map.get("uid").equals("0"))) {

								// Any of ispwds "0", an empty phone or uid "0" sends the user to
								// phone binding with request code 5, whose result triggers the
								// reload in onActivityResult.
								Bundle bundle = new Bundle();
							    bundle.putBoolean("startActity_for_result", true);
								bundle.putInt("requestCode", 5);
								bundle.putInt("login_type", 1);
								ProtocolUtil.jumpOperate(HiGoWebViewActivity.this,
									ProtocolList.PHONE_BIND + "://", bundle, 31);
						
						} else {
							// An account that looks bound is checked through UserBindCheck, whose
							// success callback sets result 1 and closes the screen.
							UserBindCheck userBindCheck = new UserBindCheck(
									HiGoWebViewActivity.this);
							userBindCheck.setListener(LoginListener);
							userBindCheck.checkBind(3);
						}
						return true;
					} else if (url.startsWith("http")
							|| url.startsWith("https")) {
						// Plain http(s) links without inapp=0 or target=_blank fall through to
						// super, so they load inside this WebView.
						if (url.startsWith("http") || url.startsWith("https")) {

							/**
							 * inapp=0 android默认启动浏览器
							 * target=_blank 新开页面打开
							 */
							if (url.contains("inapp=0")) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(url));
								startActivity(intent);
								return true;
							}
							if (url.contains("target=_blank")) {
								mTextClose.setVisibility(View.GONE);
								ProtocolUtil.jumpOperate(
										HiGoWebViewActivity.this, url, null, 3);
								return true;
							}
						}
						
					}else {
						// Non-http schemes other than the ones above end here: order-detail URLs
						// go to payUrlFinish, and everything else clears the history and is handed
						// to ProtocolUtil.
						if (!payUrlFinish(url)) {
							mWebview.clearHistory();
							ProtocolUtil.jumpOperate(HiGoWebViewActivity.this,
									url, null, 3);
						}
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
	
	ILoginListener LoginListener = new ILoginListener() {
	
		@Override
		public void loginSuccess(Object object) {
			// On success the unbind flag is cleared and result 1 is passed to the caller before
			// closing.
			HiGoSharePerference.getInstance().setUnBind2(false);
				
			HiGoWebViewActivity.this.setResult(1);
			finish();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen returning result 1 makes this screen close with the same result, whatever
		// the request code.
		switch (resultCode) {
			case 1:
				setResult(1);
				finish();
			break;
		}
		
		// Request code 5 comes from the phone-bind jump; history is cleared and mUrl reloaded so
		// back cannot return to the login pages.
		if(requestCode == 5){
			mStatus = 5;
			mWebview.clearHistory();
			mWebview.loadUrl(mUrl);
		}
	}
	
	/**
	 * 支付成功
	 */
	private boolean payUrlFinish(String url){
		// Acts only on order-detail scheme URLs, only once, and only when payEntity exists. It
		// tracks a successful payment when orderStatus is "1", broadcasts pay end with code 9000,
		// finishes, and returns true so callers skip their own navigation.
		boolean isDo = false;
		if(url != null && url.startsWith(ProtocolList.ORDER_DETAIL_SHOW)&&!isDoAction
				&& payEntity != null){
				isDo = true;
				
				HashMap<String, String> map = ProtocolUtil.parseProtocol(url);
				if(map != null && map.containsKey("orderStatus") && "1".equals(map.get("orderStatus"))){
					TalkingDataAdTracking.trackOrderPaySucc(payEntity.getOrderId(), payEntity.getTotalFee(), "ALIPAYWAP");
				}
				Intent intent = new Intent("cn.mivabex.ACTION_PAY_END");
				intent.putExtra("pay_order_id", payEntity.getOrderId());
				intent.putExtra("pay_order_paycode", payEntity.getOrderCode_Pay());
				intent.putExtra("pay_order_from", payEntity.getFromWhere());  
				intent.putExtra("pay_finish_code", 9000);  
				sendBroadcast(intent);  
				
				isDoAction = true;
				finish();
		}
		return isDo;
	}
	
	@Override
	protected void onResume() {
		// Runs before super.onResume; failures are only printed.
		if(enablePlatfromNotificationsMethod != null){
			try {
				enablePlatfromNotificationsMethod.invoke(null, (Object[])null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}  
		}
		
		super.onResume();
		if(mWebview != null){
			// Invokes the WebView method by name through reflection, so a failed lookup or call
			// only prints a trace.
			callHiddenWebViewMethod("onResume");
		}
		// In the post-bind state, the reload was already done in onActivityResult, so the cookie
		// sync and retry reload are skipped.
		if(5 != mStatus){
			if(!TextUtils.isEmpty(mUrl)){
				synCookies(this, mUrl);
			}
			if(setNet && NetworkUtils.isNetworkConnected(this) && !TextUtils.isEmpty(mUrl)){
				mWebview.loadUrl(mUrl);
				setNet = false;
			}
		}
	}
	
	/**
	 * Sets a token cookie only for URLs containing HiGoUrl.SERVER when a token exists. Without a
	 * token, session cookies are removed; with a token but another host, cookies are left as they
	 * are.
	 */
	public static void synCookies(Context context, String url) {  
		CookieSyncManager.createInstance(context);
	    CookieManager cookieManager = CookieManager.getInstance();  
	    if(!TextUtils.isEmpty(HiGoSharePerference.getInstance().getH5Token()) && url != null && url.contains(HiGoUrl.SERVER)){
	    	cookieManager.setAcceptCookie(true);
		    cookieManager.setCookie(url, "token="+HiGoSharePerference.getInstance().getH5Token()); 
	    }else if(TextUtils.isEmpty(HiGoSharePerference.getInstance().getH5Token())){
	    	cookieManager.removeSessionCookie();
	    }
	    CookieSyncManager.getInstance().sync();  
	}  
	
	private void callHiddenWebViewMethod(String name){
		if(mWebview != null){
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(mWebview);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void hardwareAccelerate() {
		// From KitKat on, the base class's hardware acceleration step is skipped.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			super.hardwareAccelerate();
		}
	}

	@Override
	protected void initData() {
		// Offline, the page is hidden and the overlay shows its failure state with false; a later
		// retry goes through lodingStatus.
		if(!NetworkUtils.isNetworkConnected(this)){
			mWebview.setVisibility(View.GONE);
			mLoadingView.setLoadinVisiable(true);
			mLoadingView.setLodaFaile(false);
		}else{
			synCookies(this, mUrl);
			
			try {
				// Server pages load plainly; other hosts get a Referer header equal to their own
				// URL. A null mUrl throws here and is caught.
				if(mUrl.contains(HiGoUrl.SERVER)){
					handler.sendEmptyMessage(LOAD_URL);
				}else if(mUrl != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", mUrl);
					Message msg = new Message();
					msg.obj = extraHeaders;
					msg.what = LOAD_URL_HEAD;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(LOAD_URL);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	protected void setListener() {
		mTextClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(EXIT);
			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At the first page, back goes through EXIT, which also clears session cookies,
				// unlike the GO_BACK path.
				if (mWebview.canGoBack()) {
					handler.sendEmptyMessage(GO_BACK);
				} else {
					exit();
				}

			}
		});
		mRefersh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mRefersh.setVisibility(View.GONE);
				mClose.setVisibility(View.VISIBLE);
				// Refresh reloads the starting URL, not the page currently shown.
				mWebview.loadUrl(mUrl);
			}
		});
		mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(EXIT);
			}
		});
	}

	private void exit() {
		handler.sendEmptyMessage(EXIT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back first dismisses an open share view; the event is consumed in both cases.
			if (mShareView != null && mShareView.isShowing()) {
				mShareView.setShareViewVisibility(false);
			} else {
				handler.sendEmptyMessage(GO_BACK);
			}
		}else{
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

	@Override
	protected void onFinishLoad(Object o) {
		
	}
	
	@Override
	protected void onDestroy() {
		try {
            // Views are detached before the WebView is destroyed, and pending Handler messages are
            // dropped so none can reach the destroyed WebView.
            ViewGroup view = (ViewGroup)getWindow().getDecorView();
            view.removeAllViews();
        } catch (Exception e) {
        	e.printStackTrace();
        }
		handler.removeCallbacksAndMessages(null);
		if (mWebview != null) {
			mWebview.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void lodingStatus(View view) {
		// Tag 0 reloads at once; any other tag defers the reload to the next onResume with a
		// connected network.
		int status = (Integer)view.getTag();
		if(status == 0){
			mWebview.loadUrl(mUrl);
		}else{
			setNet = true;
		}
	}

}
