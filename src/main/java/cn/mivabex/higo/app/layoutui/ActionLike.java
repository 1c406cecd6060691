/*
 * Sends a like or unlike request for a product as an HTTP POST on a new background thread and
 * reports the outcome through one ILikeListener. Callers get the lazily created shared instance
 * from getInstance, register a listener with setLikeListener, then call actionLike with a
 * ProductMetroEntity and the wanted state. actionLike stores the object in a field, and doAction
 * copies it into a local before the thread starts, so each request sends the entity passed by its
 * own call. The listener is called on the worker thread, not the UI thread.
 */
package cn.mivabex.higo.app.layoutui;

import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.utils.HiGoUtils;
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

public class ActionLike {
    /**
     * Single shared instance, created on the first getInstance call; every caller shares it and
     * therefore its listener.
     */
    public static ActionLike       instance;
    /**
     * Only one listener is held, so setting a new one replaces the old; it may be null, and every
     * callback site checks for that.
     */
    public ILikeListener              listener;
    private Object                    object;

    public static ActionLike getInstance() {
        if (instance == null)
            instance = new ActionLike();
        return instance;
    }

    public void setLikeListener(ILikeListener listener) {
        this.listener = listener;
    }

    /**
     * object must be a ProductMetroEntity, since the worker casts it and reads its pid; isLike
     * true posts to the like URL, false to the unlike URL.
     */
    public void actionLike(Object object,boolean isLike) {
        this.object = object;
        doAction(isLike);
    }

    private void doAction(final boolean isLike) {
        // Snapshot taken before the thread starts, so a later actionLike call that overwrites the
        // field does not change what this request sends.
        final Object object = this.object;
        new Thread(new Runnable() {

            @Override
            public void run() {
            	ProductMetroEntity entity = (ProductMetroEntity) object;       
                DefaultHttpClient client = new DefaultHttpClient();
                String url = null;
                if(isLike){                	
                	url = HiGoUrl.URL_PRODUCT_LIKE;
                }else{
                	url = HiGoUrl.URL_PRODUCT_UNLIKE;
                }
                HttpPost p = new HttpPost(url);
                List<NameValuePair> pair = new ArrayList<NameValuePair>();
                // The form carries user id, product id, device id, channel, app version and a
                // fixed deviceType of "1".
                pair.add(new BasicNameValuePair("uid", HiGoSharePerference
                        .getInstance().getUID()));
                pair.add(new BasicNameValuePair("pid", entity.getPid()));
                pair.add(new BasicNameValuePair("devid", DeviceUtils
                        .getInstance(HiGoApplication.getInstance()).getUuid().toString()));
                pair.add(new BasicNameValuePair("marketCode",
                        Utils.getChannel(HiGoApplication.getInstance())));
                pair.add(new BasicNameValuePair("appversion", HiGoUtils
                        .getAppVersionName(HiGoApplication.getInstance())));
                pair.add(new BasicNameValuePair("deviceType", "1"));
                // getDeviceMD5List returns the list that is actually posted and replaces pair, so
                // every field must be added before this call.
                pair = StringUtils.getDeviceMD5List(pair);
                try {
                    p.setEntity(new UrlEncodedFormEntity(pair, "UTF-8"));
                    HttpResponse r = client.execute(p);
                    String sResult = EntityUtils.toString(r.getEntity());
                    JSONObject json = new JSONObject(sResult);
                    if (json != null) {
                        // Success is a status field equal to 1; for example {"status":0} or a body
                        // with no status gives onLikeAction(false), and a non-numeric status
                        // throws into the catch below.
                        if(json.has("status")){
                        	if (json.getInt("status") == 1) {
                        		if(listener != null)
                                 listener.onLikeAction(true);
                            } else {
                            	if(listener != null)
                                listener.onLikeAction(false);
                            }
                        }else{
                        	if(listener != null)
                            listener.onLikeAction(false); 
                        }
                        // Returning here makes the listener receive exactly one callback per
                        // request.
                        return;
                    }
                    if(listener != null)
                    listener.onLikeAction(false);
                } catch (Exception e) {
                    // A network error or a body that is not JSON ends up here. It is printed,
                    // and the listener is told the action failed.
                    e.printStackTrace();
                    if(listener != null)
                    listener.onLikeAction(false);
                }
            }
        }).start();
    }
}
