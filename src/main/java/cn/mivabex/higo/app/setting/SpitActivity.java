/*
 * Feedback form that checks the message and contact fields and posts them with device data on a
 * background thread. On a success status it closes itself through a main-thread Handler. findView
 * binds the two inputs and the send button, initData sets the title, and setListener wires the
 * send click. A failed or rejected submission shows nothing and leaves the form open.
 */
package cn.mivabex.higo.app.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.utils.Utils;
import cn.mivabex.higo.app.view.TitleBar;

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

public class SpitActivity extends BaseFragmentActivity {
    private TitleBar titleBar;
    private EditText content,contact;
    private TextView send;

    /**
     * Created as a field on the main thread, so handleMessage runs there; message 0 is sent only
     * after a status of 1, and any other what value is ignored.
     */
    private Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 0:
                    ToastUtils.showToast(R.string.roast_successful);
                    SpitActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.spit_layout);

    }

    @Override
    protected void  findView(){
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        content = (EditText) findViewById(R.id.content);
        contact = (EditText) findViewById(R.id.contact);
        send =(TextView) findViewById(R.id.send);


    }

    @Override
    protected void  initData(){
        titleBar.setTitle("吐槽建议");
    }

    @Override
    protected void setListener() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: empty content, content over
                // 240 characters (241 fails, 240 passes), then empty contact.
                if(content.getText().toString()==null||content.getText().toString().equals(""))
                {
                    ToastUtils.showToast(R.string.opinion);
                    return;
                }

                if(content.getText().toString().length()>240)
                {
                    ToastUtils.showToast(R.string.opinion_limit);
                    return;
                }

                if(contact.getText().toString()==null||contact.getText().toString().equals(""))
                {
                    ToastUtils.showToast(R.string.contact_info);
                    return;
                }

                // The POST runs off the main thread; both EditText values are read again inside it
                // when the form is built.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DefaultHttpClient httpClient = new DefaultHttpClient();
                        HttpPost post = new HttpPost(HiGoUrl.URL_FEED_BACK);
                        List<NameValuePair> values = new ArrayList<NameValuePair>();


                        values.add(new BasicNameValuePair("contact",contact.getText().toString()));
                        values.add(new BasicNameValuePair("content", content.getText().toString()));
                        values.add(new BasicNameValuePair("devid",DeviceUtils.getInstance(HiGoApplication.getInstance()).getUuid().toString()));
                        values.add(new BasicNameValuePair("marketCode", Utils.getChannel(HiGoApplication.getInstance())));
                        values.add(new BasicNameValuePair("appversion", HiGoUtils.getAppVersionName(HiGoApplication.getInstance())));
                        values.add(new BasicNameValuePair("deviceType", "1"));
                        // The list returned by getDeviceMD5List is what gets encoded as UTF-8 form
                        // data.
                        values = StringUtils.getDeviceMD5List(values);
                        try {

                            post.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
                            HttpResponse httpResponse = httpClient.execute(post);
                            String strResult = EntityUtils.toString(httpResponse.getEntity());
                            JSONObject jsonObject = new JSONObject(strResult);
                            // Only a status key equal to 1 triggers the success message. A missing
                            // key, any other status, or a parse or network exception gives the
                            // user no feedback; exceptions are only printed.
                            if(jsonObject != null&&jsonObject.has("status")){
                                if (jsonObject.getInt("status")==1){
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }finally
                        {
                            // Runs in finally so the client's connections are released on both
                            // success and failure.
                            httpClient.getConnectionManager().shutdown();
                        }

                    }
                }).start();

            }
        });
    }

    @Override
    protected void onFinishLoad(Object object) {
    }
}
