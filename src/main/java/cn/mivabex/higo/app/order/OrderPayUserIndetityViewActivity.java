/*
 * Runs a screen, opened from order payment, where the user confirms the receiver name and enters
 * an ID card number for a shipping address. The AddressItem arrives in the launching Intent under
 * ADDRESS_INFO. Its name prefills the field, and a "toast" extra becomes the description text. On
 * send, the card length is checked before a worker thread posts the whole address plus the new
 * name and card to the address-edit endpoint. A rejection or network failure is passed to mHandler
 * for display. On success the updated AddressItem is returned with result code 101 and the screen
 * closes.
 */
package cn.mivabex.higo.app.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.utils.Utils;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 订单支付时候用户身份证的输入
 * 
 * @ClassName: OrderPayUserIndetityViewActivity
 */
public class OrderPayUserIndetityViewActivity extends BaseFragmentActivity
{
    public final static String BUNDLE = "bundle";
    /**
     * Key used both for the incoming address extra and for the address put in the returned result.
     */
    public final static String ADDRESS_INFO = "add_info";
    private AddressItem mAddressEntity;
    private LinearLayout mBack;
    private EditText mReceiver;
    private TextView mDescription;
    private EditText mIdCart;
    private ImageView mSend;
    private RelativeLayout root;
    private InputMethodManager im;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.ActivityAnim2);
        setContentView(R.layout.order_user_indetity_layout);
        // Kept so the keyboard can be hidden just before the activity finishes after a successful
        // save.
        im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        TCAgent.onEvent(this, "订单支付界面", "订单页完善身份证弹窗PVUV");
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void findView()
    {
        root = (RelativeLayout) findViewById(R.id.root);
        mBack = (LinearLayout) findViewById(R.id.back);
        mReceiver = (EditText) findViewById(R.id.receiver);
        mDescription = (TextView) findViewById(R.id.des1);
        mIdCart = (EditText) findViewById(R.id.idcar);
        mSend = (ImageView) findViewById(R.id.send);
        // Requires the launching Intent to carry extras holding an AddressItem with a non-null
        // name; the next two lines read that name directly.
        mAddressEntity = (AddressItem) getIntent().getExtras().getSerializable(ADDRESS_INFO);
        mReceiver.setText(mAddressEntity.getName());
        // Puts the cursor after the prefilled name.
        mReceiver.setSelection(mAddressEntity.getName().length());
        if (Utils.hasGingerbread())
            root.getBackground().setAlpha(250);
        mDescription.setText(getIntent().getStringExtra("toast"));
    }

    @Override
    protected void setListener()
    {
        mBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        mSend.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Both fields must be nonempty before the card length is checked.
                if (mReceiver.getText().toString().length() > 0 && mIdCart.getText().toString().length() > 0)
                {

                    if (mIdCart.getText().toString().length() > 18)
                    {
                        ToastUtils.showToast(R.string.idcard_wrong_retry);
                    }
                    else if (mIdCart.getText().toString().length() < 15)
                    {
                        ToastUtils.showToast(R.string.idcard_wrong_retry);
                    }
                    else if (mIdCart.getText().toString().length() == 15 || (mIdCart.getText().toString().length() == 18))
                    {

                        sendUserIdCar();

                    }
                    else
                    {
                        ToastUtils.showToast(R.string.idcard_wrong_retry);
                    }

                }
                else
                {
                    // With both fields empty, only the name prompt is shown.
                    if (mReceiver.getText().toString().length() == 0)
                    {

                        ToastUtils.showToast(R.string.add_username);
                    }
                    else if (mIdCart.getText().toString().length() == 0)
                    {
                        ToastUtils.showToast(R.string.idcard_wrong_retry);
                    }

                }
            }
        });
    }

    private void sendUserIdCar()
    {
        // The request runs on its own thread; results that touch the UI go through mHandler.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // With no connection nothing is posted and the network error message (what 2) is
                // sent.
                if (ConnectionUtil.isConnected(OrderPayUserIndetityViewActivity.this))
                {
                    DefaultHttpClient client;
                    client = new DefaultHttpClient();
                    HttpPost post = null;
                    post = new HttpPost(HiGoUrl.URL_ADDRESS_EDIT);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("uid", HiGoSharePerference.getInstance().getUID()));
                    params.add(new BasicNameValuePair("devid", DeviceUtils.getInstance(OrderPayUserIndetityViewActivity.this).getUuid().toString()));
                    params.add(new BasicNameValuePair("addressid", mAddressEntity.getAddressID()));
                    params.add(new BasicNameValuePair("province", mAddressEntity.getProvince()));
                    params.add(new BasicNameValuePair("phone", mAddressEntity.getTel()));
                    params.add(new BasicNameValuePair("postcode", mAddressEntity.getPostcode()));
                    params.add(new BasicNameValuePair("cardId", mIdCart.getText().toString()));
                    params.add(new BasicNameValuePair("address", mAddressEntity.getAddressName()));
                    params.add(new BasicNameValuePair("name", mReceiver.getText().toString()));
                    // All address fields come from the passed AddressItem, while the name and card
                    // number come from the edit fields.
                    params.add(new BasicNameValuePair("checkAddress", "1"));
                    // The list returned by StringUtils.getDeviceMD5List replaces params and is
                    // what gets posted.
                    params = StringUtils.getDeviceMD5List(params);

                    try
                    {
                        post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                        HttpResponse response = client.execute(post);
                        String strResult = EntityUtils.toString(response.getEntity());
                        JSONObject result = new JSONObject(strResult);

                        // A status other than 1 is a rejection: a server toast, if present, is
                        // forwarded as what 1 and the screen stays open. A response with no status
                        // key counts as success.
                        if (result != null && result.has("status") && result.optInt("status") != 1)
                        {
                            if (result.has("toast"))
                            {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result.getString("toast");
                                mHandler.sendMessage(msg);
                            }
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(2);
                        return;
                    }
                    Intent intent = new Intent();

                    Bundle bundle = new Bundle();
                    // The returned address carries the name and card number as entered, not values
                    // echoed by the server.
                    mAddressEntity.setName(mReceiver.getText().toString());
                    mAddressEntity.setCardId(mIdCart.getText().toString());
                    bundle.putSerializable(ADDRESS_INFO, mAddressEntity);
                    intent.putExtras(bundle);
                    // Result code 101 tells the caller an updated address is in the result extras.
                    setResult(101, intent);
                    im.hideSoftInputFromInputMethod(mIdCart.getWindowToken(), 1);
                    finish();

                }
                else
                {
                    mHandler.sendEmptyMessage(2);
                }

            }
        }).start();
    }

    /**
     * Runs on the main thread. what == 1 carries a server toast, which is shown and also kept as
     * the description text; what == 2 shows the network error.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // A message whose obj is not a String is ignored.
                    if (msg.obj instanceof String)
                    {
                        String s = (String) msg.obj;
                        ToastUtils.showToast(s);
                        mDescription.setText(s);

                    }
                    break;
                case 2:
                    ToastUtils.showToast(R.string.net_exception_retry);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onFinishLoad(Object object)
    {

    }

}
