/*
 * Parses a startup response into a UserEntity while writing several values into
 * HiGoSharePerference and DataUtils along the way. Only status 1 returns an entity; anything else
 * returns null. Any exception also returns null, but preference writes made before the exception
 * stay in place. The steps run in a fixed order: uid, phone, card flag, share list, version,
 * loading, config keys, unbind check, profile, authorities, then token.
 */
package cn.mivabex.higo.app.parses;

import android.text.TextUtils;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserEntity;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.DataUtils;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.share.ShareAppEntity;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.app.user.UserMobileBindCheck;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PSplash implements IParserListener{

	@Override
	public IParserEntity runParserInBackground(String url, byte[] result,
			Object inEntity, ICancelListener isCancel) {
		try {
			// A null result makes new String throw, which the catch turns into null; the bytes are
			// decoded with the platform default charset.
			JSONObject jsonObj = new JSONObject(new String(result));
			if (jsonObj != null) {

				if (jsonObj.has("status") && jsonObj.optInt("status") == 1) {
					UserEntity userEntity = new UserEntity();
					
					// The stored UID and the first-install flag are updated whenever the key is
					// present, even when its value is empty.
					if(jsonObj.has("uid")){
						String uid = jsonObj.optString("uid");
						HiGoSharePerference.getInstance().setUID(uid);
						HiGoSharePerference.getInstance().setFirstInstall(false);
						// 取最后一个uid
						if(!TextUtils.isEmpty(uid) && !uid.equals(userEntity.getUid())){
							userEntity.setUid(uid);
						}
						
					}
					if (jsonObj.has("phone")) {
						// Only a non-empty phone is saved, so an empty value leaves the stored
						// phone as it was.
						if(!jsonObj.getString("phone").equals(""))
							HiGoSharePerference.getInstance().setUserPhone(jsonObj.getString("phone"));
					}
					
					
					if(jsonObj.has("opencardId")){
						String openCardId = jsonObj.getString("opencardId");
						// Only "1" after trimming counts as true; when the key is absent the
						// entity keeps its default.
						if(openCardId != null && openCardId.trim().equals("1")){
							userEntity.setOpenCardId(true);
						}else{
							userEntity.setOpenCardId(false);
						}
					}
					
					if (jsonObj.has("share")) {
						
						JSONArray jsonArray = jsonObj.getJSONArray("share");
						
						List<ShareEntity> shareList = new ArrayList<ShareEntity>();
						
						// Each entry is passed to setShareEntity as it is read, and the whole list
						// is then stored under the shared data key.
						for (int i = 0, c = jsonArray.length(); i < c; i++) {
							JSONObject tmp = jsonArray.getJSONObject(i);
							ShareEntity tmpEntity = new ShareEntity();
							tmpEntity.setSharetitle(tmp.optString("sharetitle"));
							tmpEntity.setShareimg(tmp.optString("shareimg"));
							tmpEntity.setShareurl(tmp.optString("shareurl"));
							tmpEntity.setSharetxt(tmp.optString("sharetxt"));
							
							shareList.add(tmpEntity);
							HiGoSharePerference.getInstance().setShareEntity(tmpEntity);
						}
						
						DataUtils.getInstance().addData("cn.mivabex.KEY_SHARE_LOGIN", shareList);
					}
					
					if (jsonObj.has("version")) {
						JSONObject tmp = jsonObj.getJSONObject("version");
						userEntity.setOs(tmp.optString("os"));
						userEntity.setLatest_version(tmp.optString("latest_version"));
						userEntity.setClient_version(tmp.optString("client_version"));
						userEntity.setHas_new(tmp.optInt("has_new"));					
						userEntity.setIsforced(tmp.optInt("isforced"));
						userEntity.setRemind(tmp.optInt("remind"));
						userEntity.setMessage(tmp.optString("message"));
						userEntity.setUrl(tmp.optString("url"));
					}
					userEntity.setLoading(jsonObj.optString("loading"));							
					// Config is an array of data_key/data_value pairs. Entries without data_key
					// and unrecognised keys are skipped. A matched key whose data_value is missing
					// makes getString throw, which aborts the whole parse with null.
					if (jsonObj.has("config")) {
						ShareAppEntity shareEntity = new ShareAppEntity();
						JSONArray arrayConfig = jsonObj.getJSONArray("config");

						for (int i =0;i<arrayConfig.length();i++)
						{
							JSONObject  data_key = arrayConfig.getJSONObject(i);
							if(data_key.has("data_key"))
							{
								if (data_key.getString("data_key").equals("gonglueUrl"))
								{
									HiGoSharePerference.getInstance().setStrategyUrl(data_key.getString("data_value"));
								}
								else if (data_key.getString("data_key").equals("userP"))
								{
									HiGoSharePerference.getInstance().setUserProtocol(data_key.getString("data_value"));
								}
								else if (data_key.getString("data_key").equals("rejectedP"))
								{
									HiGoSharePerference.getInstance().setRejectedProtocol(data_key.getString("data_value"));
								}
								else if (data_key.getString("data_key").equals("shareurl"))
								{
									shareEntity.setAppUrl(data_key.getString("data_value"));
								}
								else if (data_key.getString("data_key").equals("sharetitle"))
								{
									shareEntity.setAppContent(data_key.getString("data_value"));
								}
								else if (data_key.getString("data_key").equals("sharesubtitle"))
								{
									shareEntity.setAppTitle(data_key.getString("data_value"));
								}	
								else if (data_key.getString("data_key").equals("sharepic"))
								{
									shareEntity.setAppImg(data_key.getString("data_value"));
								}
								else if (data_key.getString("data_key").equals("endorInstrction"))
								{
									userEntity.setDaiyanURL(data_key.getString("data_value"));
								}
								else if (data_key.getString("data_key").equals("endorApplyURL"))
								{
									userEntity.setApplyURL(data_key.getString("data_value"));
								}	
								else if (data_key.getString("data_key").equals("endorProductInstruction"))
								{
									userEntity.setEndorProductURL(data_key.getString("data_value"));
								}	
							}
						}
						// Runs after the loop even when no share keys matched, so it registers an
						// entity whose share fields were never set.
						shareEntity.addShareEntity();
					}
					// The unbind check depends only on the stored flag, not on this response, and
					// runs on every successful parse.
					if (HiGoSharePerference.getInstance().getIsUnbind2())
					{
						UserMobileBindCheck.unBindUser();
					}
					userEntity.setNickname(jsonObj.optString("nickname"));
					userEntity.setHeadIcon(jsonObj.optString("headIcon"));
					userEntity.setGender(jsonObj.optInt("gender"));
					
					if (jsonObj.has("authorities")) {
						JSONArray array = jsonObj.getJSONArray("authorities");
						
						List<Integer> list = new ArrayList<Integer>();
						for (int i = 0, c = array.length(); i < c; i++) {
							// Non-numeric entries become 0 through optInt rather than being
							// skipped.
							list.add(array.optInt(i));
						}
						userEntity.setPowerList(list);
					}
					
					// A missing token is written as an empty string, so a token from an earlier
					// response is not kept.
					if (jsonObj.has("token")) {
						HiGoSharePerference.getInstance().setH5Token(jsonObj.optString("token"));
					}else
					{
						HiGoSharePerference.getInstance().setH5Token("");
					}
					
					return userEntity;
				}
				
				
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

}
