/*
 * Stores the app's login, payment, sharing, push and hint settings one value per key through the
 * setValue and get methods inherited from FrameworkPreference, via one shared instance from
 * getInstance. Most methods are a direct set or get of one key; a few add logic: setAuthName
 * recomputes the login flag, setUID also refreshes the push alias and the saved user entity,
 * getUID starts a login request when no uid is stored, setBuyProduct broadcasts the new cart
 * count, and getUncaughtException clears its flag as it reads it. Values live under fixed key
 * strings, so changing a key's text stops reads from finding values written under the old text.
 */
package cn.mivabex.higo.app;

import android.content.Intent;
import android.text.TextUtils;

import cn.evnofen.framework.FrameworkPreference;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.parses.PSplash;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.app.utils.FileUtil;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.StringUtils;

import java.io.File;

public class HiGoSharePerference extends FrameworkPreference{
	private static HiGoSharePerference instance;
	/**
	 * Created on the first call and returned on every later one, so all callers share one object.
	 */
	public static HiGoSharePerference getInstance(){
		if(instance==null){
			instance=new HiGoSharePerference();
		}
		return instance;
	}
	
	//开始拿xml中保存的一些值
	
    public void setWeiBoToken(String token){
    	setValue("access_token", token);
    }
    
    public String getWeiBoToken(){
    	return getStringValue("access_token");
    }
    
    public void setWeiBoUID(String uid){
    	setValue("weibo_uid", uid);
    }
    
    public String getWeiBoUID(){
    	return getStringValue("weibo_uid");
    }
    
    public void setWeiBoExpiresIn(long expiresIn){
    	setValue("expires_in", expiresIn);
    }
    
    public long getWeiBoExpiresIn(){
    	return getLongValue("expires_in");
    }
    
    /**
     * Writes key login, which getWxLogin reads; isLogin uses the separate key isLogin.
     */
    public void setWxLogin(boolean isLogin)
    {
    	setValue("login", isLogin);
    }
    
    public boolean getWxLogin(){
    	return getBooleanValue("login");
    }
    
    public void setWxAccessToken(String token){
    	setValue("wxToken", token);
    }
    
    public String getWxToken()
    {
    	return getStringValue("wxToken");
    }
    
    public void setWxExpiresIn(String expiresIn)
    {
    	setValue("wx_expiresin", expiresIn);
    }
    
    public String getWxExpiresIn()
    {
    	return getStringValue("wx_expiresin");
    }
    
    public void setWxRefreshToken(String refreshToken)
    {
    	// This key string must match the one in getWxRefreshtoken exactly, or the refresh token
    	// written here is never read back.
    	setValue("wx_refreshtokne", refreshToken);
    }
    
    public String getWxRefreshtoken()
    {
    	return getStringValue("wx_refreshtokne");
    }
    
    public void setWxOpenId(String openId)
    {
    	setValue("wx_openid", openId);
    }
    
    public String getWxOpenId()
    {
    	return getStringValue("wx_openid");
    }
    
    public void setWxScope(String scope)
    {
    	setValue("wx_scope", scope);
    }
    
    public String getWxScope()
    {
    	return getStringValue("wx_scope");
    }
    
    public String getWxUninconID(){
    	return getStringValue("uninconID");
    }
    
    /**
     * 微信认证后生成的唯一ID
     * @param id
     */
    public void setWxUninconID(String id){
    	// Null, empty or blank ids are ignored so an existing id is not overwritten by an empty
    	// one; the three Alipay setters below follow the same rule.
    	if(id==null||id.trim().equals("")){
    		return;
    	}
    	setValue("uninconID", id);
    }
    
    /**
     * 设置阿里登录的唯一ID
     * @param id
     */
    public void setAliUninconID(String id){
    	if(id==null||id.trim().equals("")){
    		return;
    	}
    	setValue("alipay_uninconid", id);
    }
    /**
     * 获取阿里登录后的唯一ID
     * @return
     */
    public String getAliUninconID(){
    	return getStringValue("alipay_uninconid");
    }
    
    /**
     * 设置阿里支付token
     * @param token
     */
    public void setAliToken(String token){
    	if(token==null||token.trim().equals("")){
    		return;
    	}
    	setValue("alipay_token", token);
    }
    /**
     * 获得阿里支付token
     * @return
     */
    public String getAliToken(){
    	return getStringValue("alipay_token");
    }
    
    /**
     * 设置阿里会话ID
     * @param id
     */
    public void setAliUSID(String id){
    	if(id==null||id.trim().equals("")){
    		return;
    	}
    	setValue("alipay_usid", id);
    }
    
    /**
     * 获取阿里会话ID
     * @return
     */
    public String getAliUSID(){
    	return getStringValue("alipay_usid");
    }
    
    
    public void setAuthName(String name)
    {
    	// The name is stored first because setIsLogin reads it back to derive the login flag.
    	setValue("auth_name", name);
    	setIsLogin();
    }
    
    public String getAuthName(){
    	return getStringValue("auth_name");
    }
    
    public void setAuthHeadImg(String headImg)
    {
    	setValue("auth_headimg", headImg);
    }
    
    public String getAuthHeadImg(){
    	return getStringValue("auth_headimg");
    }
    
    public void setUserHistory(String userHistory){
    	setValue("userHistory", userHistory);
    }
    
    public String getUserHistory(){
    	return getStringValue("userHistory");
    }
    
    public void setAuthSex(int sex)
    {
    	setValue("auth_sex",sex);
    }
    
    public int getAuthSex(){
    	return getIntValue("auth_sex");
    }
    
    public void setIsLogin(){
    	// The flag follows the stored name only: a null or empty name gives false, any non-empty
    	// name, even a single space, gives true.
    	if(TextUtils.isEmpty(getStringValue("auth_name"))){
    		setValue("isLogin", false);
    		LogUtils.hwp_e("hwp", "用户没有登录");
    	}else{
    		setValue("isLogin", true);
    		LogUtils.hwp_e("hwp", "用户登录了");
    	}
    }
    
    /**
     * Returns the flag last written by setIsLogin, not a fresh check of the name.
     */
    public boolean isLogin(){
    	return getBooleanValue("isLogin");
    }
    /****
     * 登录时设置UID，这个uid是用户在后台区分身份的唯一标识
     * @param uid
     */
    public void setUID(String uid){
    	LogUtils.hwp_e("hwp", "当前的uid="+uid);
    	setValue("uid", uid);
    	// The push alias is refreshed after the uid is stored, even when the new uid is empty;
    	// only a non-empty uid is copied into the saved user entity.
    	HiGoApplication.getInstance().setPushAlias();
    	if(!TextUtils.isEmpty(uid)){
    		// Only the uid field is changed on the entity read back, then the whole entity is
    		// saved again.
    		UserEntity userEntity=HiGoEntityUtils.getUserEntity();
    		userEntity.setUid(uid);
    		HiGoEntityUtils.setUserEntity(userEntity);
    	}
    }
    
    public String getUID(){
    	try {
    		// An empty or missing uid starts a login POST to HiGoUrl.URL_LOGIN with parameters
    		// built from the saved user entity; every listener callback is empty, so this method
    		// neither waits for nor uses the reply.
    		if(getStringValue("uid")==null||getStringValue("uid").equals("")){
				UserEntity userEntity= HiGoEntityUtils.getUserEntity();
				TaskUtils.getInstance().runHttpClientPostUrl(
						"cn.mivabex.ACTION_LOGIN", HiGoUrl.URL_LOGIN, 
						StringUtils.getDevloginParams(HiGoApplication.getInstance(), userEntity), new ITaskListener() {
							
							@Override
							public void onTaskProgress(String action, Object outEntity) {}
							
							@Override
							public void onTaskFinished(String action, Object outEntity) {}
							
							@Override
							public void onTaskError(String action, int state) {}
							
							@Override
							public void onTaskBegin(String action) {}
						}, null, new PSplash());
    		}
    	} catch (Exception e) {
			// Any exception from starting the request is only printed; the stored value is still
			// returned below.
			e.printStackTrace();
		}
    	// Returns whatever is stored at this point, which may still be empty right after the
    	// request was started.
    	return getStringValue("uid");
    }
    
    public void setStrategyUrl(String url){
    	setValue("strategy", url);
    }
    
    public String getStrateyUrl(){
    	return getStringValue("strategy");
    }
    
    public void setUserProtocol(String url){
    	setValue("userP", url);
    }
    
    public String getUserProtocol(){
    	return getStringValue("userP");
    }
    
    public void setRejectedProtocol(String url){
    	setValue("rejectedP", url);
    }
    
    public String getRejectProtocol(){
    	return getStringValue("rejectedP");
    }
    
    public void setShareEntity(ShareEntity shareEntity){
    	// The share text goes under shareContent and getShare restores it through setShareContent;
    	// the four keys must stay paired between the two methods.
    	setValue("shareContent", shareEntity.getSharetxt());
    	setValue("shareUrl", shareEntity.getShareurl());
    	setValue("sharetitle", shareEntity.getSharetitle());
    	setValue("shareImg", shareEntity.getShareimg());
    }
    
    public ShareEntity getShare(){
    	ShareEntity shareEntity=new ShareEntity();
    	// Builds a new ShareEntity on each call from the four stored strings.
    	shareEntity.setShareContent(getStringValue("shareContent"));
    	shareEntity.setShareurl(getStringValue("shareUrl"));
    	shareEntity.setSharetitle(getStringValue("sharetitle"));
    	shareEntity.setShareimg(getStringValue("shareImg"));
    	return shareEntity;
    }
    
   public void setLoginFrom(String loginFrom){
	   setValue("login_from", loginFrom);
   }
   
   public String getLoginFrom(){
	   return getStringValue("login_from");
   }
   
   /**
    * 设置推送状态
    * @param isOpen
    */
   public void setPushOpen(boolean isOpen){
	   setValue("push_open", isOpen);
   }
   
   public boolean getPushStates(){
	   // Push defaults to on: with nothing saved this returns true, which makes HiGoService enable
	   // the push agent.
	   return getBooleanValue("push_open",true);
   }
   
   public void setPushToken(String token){
	   setValue("push_token", token);
   }
   
   public String getPushToken(){
	   return getStringValue("push_token");
   }
   
   public void setBuyProduct(int num){
	   LogUtils.hwp_e("hwp", "shopping count="+num);
	   setValue("buyNum", num);
	   try {
		   // The count is stored before this broadcast tells listeners of the change; a failure to
		   // send is only printed and the count stays saved.
		   Intent intent=new Intent("cn.mivabex.ACTION_SHOPPINT_COUNT_CHANGE");
		   HiGoApplication.getInstance().sendBroadcast(intent);
	   } catch (Exception e) {
		e.printStackTrace();
	   }
   }
   
   public int getBuyNum(){
	   return getIntValue("buyNum");
   }
   
   public void addShortcut(){
	   // Records the shortcut twice, as a marker file through FileUtil and as a preference flag;
	   // getShortcut accepts either.
	   FileUtil.setAddedShortcutFile();
	   setValue("shortcut", true);
   }
   
   /**
    * 是否已经添加了快捷方式：偏好设置中的标志或外部存储中的标记文件任一存在即可
    * @return boolean
    */
   public boolean getShortcut(){
	   return getBooleanValue("shortcut")||getAddedShortcutFile();
   }
   
   public boolean getAddedShortcutFile(){
	   boolean isFile=false;
	   // Without an SD card the file is not checked and false is returned; with one, the result is
	   // whether the shortcat file exists under the app's external files directory.
	   if(FileUtil.isSDCard()){
		   String dir=FileUtil.getExternalFilesDir(HiGoApplication.getInstance().getApplicationContext(), false)+"/shortcat";
		   File file=new File(dir);
		   isFile=file.exists();
	   }
	   return isFile;
   }
   
   /**
    * 设置某一活动的订单ID
    * @param orderID
    */
   public void setActivityPage(String orderID){
	   setValue("activity_orderid", orderID);
   }
   
   public String getActivityPageOrderID(){
	   return getStringValue("activity_orderid");
   }
   
   /**
    * 设置微博中是否取消了支付
    * @param isCancle
    */
   public void setCanclePay(boolean isCancle){
	   setValue("weibo_view_cancel_pay", isCancle);
   }
   
   public boolean getCanclePay(){
	   return getBooleanValue("weibo_view_cancel_pay");
   }
   
   /**
    * 保存最近一次查询商品与数据库同步的时间
    * @param time
    */
   public void setProductUpdateTime(long time){
	   setValue("product_last_time", time);
   }
   
   public long getProductUpdateTime(){
	   return getLongValue("product_last_time");
   }
   
   /**
    * 设置支付方式，默认为2
    * @param way
    */
   public void setPayWay(int way){
	   setValue("pay_way", way);
   }
   
   public int getPagWay(){
	   return getIntValue("pay_way",2);
   }
   
   public void setUncaughtException(boolean isError){
	   setValue("UncaughtException", isError);
   }
   
   public boolean getUncaughtException(){
	   // Read-and-clear: the flag is reset to false before returning, so after an error is
	   // recorded the first call returns true and the next returns false.
	   boolean isError=getBooleanValue("UncaughtException");
	   setUncaughtException(false);
	   return isError;
   }
   /**
    * 是否已显示过Logo提示
    * @param isTips
    */
   public void setLogoTips(boolean isTips){
	   setValue("LogoTips", isTips);
   }
   
   public boolean getLogoTips(){
	   return getBooleanValue("LogoTips");
   }
   
   /**
    * 是否已显示过频道提示
    * @param isTips
    */
   public void setChannelTips(boolean isTips){
	   setValue("ChannelTips",isTips );
   }
   
   public boolean getChannelTips(){
	   return getBooleanValue("ChannelTips");
   }
   
   /**
    * 获得阿里是否可以解绑
    * @return
    */
   public boolean getIsUnbind(){
	    // Both unbind flags default to true when unset; setUnBind and setUnBind2 store exactly the
	    // boolean they are given.
	    return getBooleanValue("unbind",true);
   } 
   
   public void setUnBind(boolean isUnBind){
	   if(isUnBind){
		   setValue("unbind", true);
	   }else{
		   setValue("unbind", false);
	   }
   }
   
   
	   /**
	    * 获得微信是否可以解绑
	    * @return
	    */
	   public boolean getIsUnbind2(){
		    return getBooleanValue("unbind2",true);
	   } 
	   
	   public void setUnBind2(boolean isUnBind){
		   if(isUnBind){
			   setValue("unbind2", true);
		   }else{
			   setValue("unbind2", false);
		   }
	   }
	   
	   
	   
	   /**
	    * 获得绑定或解绑后最新的手机号
	    * @return
	    */
	   public String getUserPhone(){
		   return getStringValue("user_phone");
	   }
	   public void setUserPhone(String isUnbind){
			   setValue("user_phone", isUnbind);
	   }
	   /**
	    * 用户是否关闭购买时身份证的提示；
	    * @return
	    */
	   public boolean isIDCardTipsClose(){
		   return getBooleanValue("IDCardTipsClose");
	   }
	   
	   public void setIDCardTipsClose(boolean isClose){
			   setValue("IDCardTipsClose", isClose);
	   }
	   
	   /** 判断是否显示Ta脚印的提示
	   * isShowTaGuide 
	    * @return
	    */
	   public boolean isShowTaGuide(){
		   return getBooleanValue("isShowTaGuide");
	   }
	   
	   public void setShowTaGuide(boolean isClose){
			   setValue("isShowTaGuide", isClose);
	   }
	   
	   /**
	    * 判断是否显示Ta活动列表提示
	    * isShowTaListGuide 
	    * @return
	    */
	   public boolean isShowTaListGuide(){
		   return getBooleanValue("isShowTaListGuide");
	   }
	   
	   public void setShowTaListGuide(boolean isClose){
			   setValue("isShowTaListGuide", isClose);
	   }
	   
	   /**
	    * 设置是否显示个人中心里的红点
	    * @param show
	    */
	   public void setRedFlag(boolean show) {
		   setValue(KEY_SHOW_RED_FLAG, show);
	   }
	   
	   /**
	    * 拿到是否显示个人中心红点的标志
	    * @return
	    */
	   public boolean isShowRedFlag() {
		   return getBooleanValue(KEY_SHOW_RED_FLAG);
	   }

	   private static final String KEY_SHOW_RED_FLAG = "k_s_r_f";
	   
	   /**
	    * 保存提现过程中最后一次选择的支付宝帐号
	    */
	   public void saveLastAlipayAccount(String account) {
		   setValue(KEY_LAST_ALIPAY_ACCOUNT, account);
	   }
	   
	   /**
	    * 获取提现中，最后一次选择的支付宝帐号
	    * @return
	    */
	   public String getLastAlipayAccount() {
		   return getStringValue(KEY_LAST_ALIPAY_ACCOUNT);
	   }
	   private static final String KEY_LAST_ALIPAY_ACCOUNT = "k_l_a_a";
	   
	   /**
	    * 保存用户最后一次选择的Ta脚印列表的tab位置
	    * @param position
	    */
	   public void setLastEndorsementTabPosition(int position) {
		   setValue(KEY_LAST_ENDORSEMENT_TAB_POSITION, position);
	   }
	   
	   /**
	    * 获取用户最后一次选择的Ta脚印列表的tab位置
	    * @return
	    */
	   public int getLastEndorsementTabPostion() {
		   return getIntValue(KEY_LAST_ENDORSEMENT_TAB_POSITION);
	   }
	   private static final String KEY_LAST_ENDORSEMENT_TAB_POSITION = "k_l_e_t_p";
	  
	   
	   /**
	    * 保存顶脚印的规则链接
	    * @param url
	    */
	   public void saveEndorsementRules(String url) {
		   setValue(KEY_ENDORSEMENT_RULES, url);
	   }
	   
	   /**
	    * 获取顶脚印的规则链接
	    * @return
	    */
	   public String getKeyEndorsementRules() {
		   // When no rules address is saved, a built-in default address is returned instead of an
		   // empty value.
		   return getStringValue(KEY_ENDORSEMENT_RULES,"http://ht2.service.example:9004/H5/endorse_rule");
	   }
	   
	   private static final String KEY_ENDORSEMENT_RULES = "k_e_r";
	   
	    public void setH5Token(String token){
	    	setValue("h5token", token);
	    }
	    
	    public String getH5Token(){
	    	return getStringValue("h5token");
	    }
}
