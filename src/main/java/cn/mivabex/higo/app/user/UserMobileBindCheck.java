/*
 * Holds static helpers for the stored login state. isLogin reads HiGoSharePerference, and
 * unBindUser clears the stored Weibo and profile values at once, then tells the server on a new
 * thread. Because the profile is cleared before the thread starts, isLogin returns false right
 * after unBindUser, before the server replies.
 */
package cn.mivabex.higo.app.user;

import android.text.TextUtils;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.utils.StringUtils;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UserMobileBindCheck {
	/**
	 * 是否登录
	 * @return
	 */
	public static  boolean isLogin()
	{
		boolean isLogin=false;
		// Login needs a non-empty UID plus a non-empty head image or name. For example, a UID with
		// an empty name and an empty head image is not logged in.
		if(!TextUtils.isEmpty(HiGoSharePerference.getInstance().getUID()))
		{
			String headImg=HiGoSharePerference.getInstance().getAuthHeadImg();
			String name=HiGoSharePerference.getInstance().getAuthName();
			
			if((headImg!=null&&headImg.length()>0)||(name!=null&&name.length()>0))
			{
				isLogin=true;
			}
		}
		return isLogin;
	}
	public static void unBindUser()
	{
		// 取消微博绑定
		HiGoSharePerference.getInstance().setWeiBoUID(null);
		HiGoSharePerference.getInstance().setWeiBoExpiresIn(0L);
		HiGoSharePerference.getInstance().setWeiBoToken(null);
		
		HiGoSharePerference.getInstance().setAuthName("");
		HiGoSharePerference.getInstance().setAuthHeadImg("");
		HiGoSharePerference.getInstance().setAuthSex(0);
		//解绑2 后台处理
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(HiGoUrl.URL_UNUSERBING);
				List<NameValuePair> params = StringUtils.getGeneralParamsList();
				try {
					httpPost.setEntity(new UrlEncodedFormEntity(params,
							"UTF-8"));
					HttpResponse response = httpClient.execute(httpPost);
					String strResult = EntityUtils.toString(response.getEntity());
					JSONObject result = new JSONObject(strResult);
					LogUtils.hwp_i("hwp", "unuserbind=="+result.toString());
					if (result!=null) {
						if(result.has("uid"))
						{
							// The server may return a replacement uid, which overwrites the stored
							// one; the H5 token is cleared whenever a JSON reply parses.
							HiGoSharePerference.getInstance().setUID(result.getString("uid"));
						}
						HiGoSharePerference.getInstance().setH5Token("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
}
