/*
 * Settings screen with the version label and update badge, cache size, push toggle, app sharing,
 * feedback, protocol link and logout. The base activity's hooks do the setup: findView binds views
 * and reads stored preferences, initData measures the cache, setListener attaches the click
 * handlers, and onFinishLoad shows the measured size. A version check runs as a task keyed by an
 * action string, which eventTaskListener matches when the result returns. runSetVersionView is
 * shared by startup and that callback to decide whether an update exists. Logout clears stored
 * login data at once, then unbinds on a background thread and closes the screen.
 */
package cn.mivabex.higo.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.evnofen.framework.utils.EventUtils;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.parses.PAppVersion;
import cn.mivabex.higo.app.product.ProductParse;
import cn.mivabex.higo.app.share.ShareAppEntity;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.app.share.ShareView;
import cn.mivabex.higo.app.utils.FileUtil;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.utils.Utils;
import cn.mivabex.higo.app.view.TitleBar;

import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HiGoSetting extends BaseFragmentActivity {

    private int count = 0;
    /**
     * Cache size text from FileUtil.getCacheSize(), filled in initData and shown by onFinishLoad.
     */
    private String cachSize;
    /**
     * User entity read in findView; the version callback re-checks this same instance, not the
     * task's result object.
     */
    private UserEntity mUserEntity;
    private TitleBar titleBar;
    private ImageView mMsgMind;
    private ImageView mUpdate;
    private TextView mCacheSize;
    private TextView mBackDoor;
    private LinearLayout mCleanCache,mVersion,mGood,mTucao,mUserProtocol,mAppShare,mBack;
    private TextView vVersionName;
    private ImageView vImgLogo;
    private TextView vTxtLogoTips;
    /**
     * Created on the first share click and kept for later toggles and for back-key handling.
     */
    private ShareView mShareView;

    /**
     * Receives results of the version-check task started by the version row; finished results are
     * handled only for that action, while any error shows a network toast.
     */
    private ITaskListener eventTaskListener = new ITaskListener() {
        @Override
        public void onTaskProgress(String action, Object outEntity) {

        }

        @Override
        public void onTaskFinished(String action, Object outEntity) {
            // Must match the action string passed to runOpenGetUrl in the version click handler,
            // or the result is ignored.
            boolean isVersionAction = "cn.mivabex.KEY_APPVERSION".equals(action);
            try {
                if (isVersionAction && outEntity != null) {
                    // runSetVersionView also refreshes the badge; a false return means there is no
                    // newer version, so the user is told there is no update.
                    if(!runSetVersionView(mUserEntity))
                    {
                        ToastUtils.showToast(R.string.update_null);
                    }else {
                         // Opens the update screen through its intent action only when the has_new
                         // flag is 1.
                         if(mUserEntity.getHas_new()==1)
                         HiGoUtils.startActivity(HiGoSetting.this, "cn.mivabex.ACTION_UPDATE");
                         else
                         ToastUtils.showToast(R.string.update_null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskError(String action, int state) {
            ToastUtils.showToast(R.string.net_exception);
        }

        @Override
        public void onTaskBegin(String action) {

        }
    };

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_layout);

    }

    @Override
    protected void  findView(){
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        mMsgMind = (ImageView) findViewById(R.id.msg_close);
        mCleanCache = (LinearLayout) findViewById(R.id.clean_cache);
        mTucao = (LinearLayout) findViewById(R.id.tucao);
        mVersion = (LinearLayout) findViewById(R.id.version_check);
        vVersionName = (TextView) findViewById(R.id.version_name);
        mBack = (LinearLayout) findViewById(R.id.back_login);
        mUpdate = (ImageView) findViewById(R.id.update);
        mCacheSize = (TextView) findViewById(R.id.cache_size);
        vImgLogo  = (ImageView) findViewById(R.id.setting_logo);
        vTxtLogoTips = (TextView) findViewById(R.id.setting_logo_tips);
        mUserProtocol = (LinearLayout) findViewById(R.id.user_protocol);
        mAppShare = (LinearLayout) findViewById(R.id.app_share);

        titleBar.setTitle("设置");

        // Each replaceFirst fills the next literal question mark in the second tips string: the
        // first with the app version name, the second with the build version string. For example,
        // "v? build ?" becomes "v2.1 build 17".
        vTxtLogoTips.setText(getString(R.string.higo_logo_tips)+"\n"+getString(R.string.higo_logo_tips2).replaceFirst("\\?", HiGoUtils.getAppVersionName(getApplicationContext())).replaceFirst("\\?", getString(R.string.build_version)));

        // The logout row is shown only when a stored auth name exists; logout sets it back to an
        // empty string, so the row is hidden on the next visit.
        if(HiGoSharePerference.getInstance().getAuthName().equals(""))
        {
            mBack.setVisibility(LinearLayout.GONE);
        }else
        {
            mBack.setVisibility(LinearLayout.VISIBLE);
        }

        // The toggle image mirrors the stored push preference; the click handler keeps the two in
        // step.
        if(HiGoSharePerference.getInstance().getPushStates()){
            mMsgMind.setImageResource(R.drawable.setting_btn_on_v1);
        }else{
            mMsgMind.setImageResource(R.drawable.setting_btn_off_v1);
        }

        mUserEntity = HiGoEntityUtils.getUserEntity();
        // Called only after the version views are bound, since it writes to vVersionName and
        // mUpdate; here just the badge matters and the return value is ignored.
        runSetVersionView(mUserEntity);
        mBackDoor = (TextView) findViewById(R.id.show_fresh);

    }

    @Override
    protected void  initData(){
        cachSize = FileUtil.getCacheSize();
    }

    /**
     * Writes the current version name into its label and shows the update badge. Returns true only
     * when the entity's has_new is 1, its latest version is non-empty, and that version differs
     * from the installed version code as text. Example: has_new 1, latest "25", installed code 24
     * gives true; latest "24" gives false. A null entity leaves the badge untouched and returns
     * false; exceptions are printed and the value so far is returned.
     */
    private boolean runSetVersionView(UserEntity userEntity)
    {
        boolean isHaveUpdate= false;
        try {

            vVersionName.setText(getString(R.string.version_name).replaceFirst("\\?", HiGoUtils.getAppVersionName(getApplicationContext())));
            if (userEntity != null)
            {
                // 是否更新(1更新，0不更新)
                if (userEntity.getHas_new() == 1
                        && !TextUtils.isEmpty(userEntity.getLatest_version())
						&& !userEntity.getLatest_version().equals(HiGoUtils.getAppVersionCode(getApplicationContext())+"")) {
                    mUpdate.setVisibility(View.VISIBLE);
                    isHaveUpdate = true;
                } else {
                    mUpdate.setVisibility(View.GONE);
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return isHaveUpdate;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isShowOut = false;
        switch (keyCode) {
            // Back closes an open share panel and consumes the key. Otherwise this case has no
            // break outside the if, so it falls through to the default case and the base activity
            // handles the key.
            case KeyEvent.KEYCODE_BACK:
                if (mShareView != null && mShareView.isShowing()) {
                    mShareView.setShareViewVisibility(false);
                    isShowOut = true;
                    break;
                }
            default:
                isShowOut = super.onKeyDown(keyCode, event);
                break;
        }
        return isShowOut;
    }

    @Override
    protected void setListener() {
        mAppShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null map means there is no share content, and the click does nothing.
                HashMap<String ,String> shareEntity = ShareAppEntity.getShareEntity();
                if (shareEntity != null) {
                    // The first click builds the panel anchored on the root view; later clicks
                    // toggle it open or closed. The entity is rebuilt and passed to initShare on
                    // every click, including one that hides the panel.
                    if (mShareView == null) {
                        mShareView = new ShareView(HiGoSetting.this, findViewById(R.id.root));
                    } else {
                        if (mShareView.isShowing()) {
                            mShareView.setShareViewVisibility(false);
                        } else {
                            mShareView.setShareViewVisibility(true);
                        }
                    }
                    ShareEntity entity = new ShareEntity();
                    // The map keys appContent, appImg, appTitle and appUrl feed the shared text,
                    // image, title and link.
                    entity.setShareContent(shareEntity.get("appContent"));
                    entity.setShareimg(shareEntity.get("appImg"));
                    entity.setSharetitle(shareEntity.get("appTitle"));
                    entity.setShareurl(shareEntity.get("appUrl"));

                    mShareView.initShare(entity);
                }
            }
        });
        mMsgMind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Flips push delivery and the stored flag together, so findView shows the matching
               // image next time.
               if(HiGoSharePerference.getInstance().getPushStates()){
                   PushAgent.getInstance(HiGoSetting.this).disable();
                   mMsgMind.setImageResource(R.drawable.setting_btn_off_v1);
                   HiGoSharePerference.getInstance().setPushOpen(false);
               }else{
                   PushAgent.getInstance(HiGoSetting.this).enable();
                   mMsgMind.setImageResource(R.drawable.setting_btn_on_v1);
                   HiGoSharePerference.getInstance().setPushOpen(true);
               }
            }
        });
        mCleanCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the app's cache files and then the image loader's cache; the size label
                // is blanked instead of being measured again.
                FileUtil.quickDelCache(HiGoSetting.this);
                ToastUtils.showToast(R.string.clean_cache_success);
                mCacheSize.setText("");
                FinalBitmap fb = FinalBitmap.create(HiGoSetting.this);
                fb.clearCache();
            }
        });

        mTucao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HiGoSetting.this,SpitActivity.class);
                startActivity(intent);
            }
        });

        mUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String linkUrl=HiGoSharePerference.getInstance().getUserProtocol();
                ProtocolUtil.jumpOperate(HiGoSetting.this, linkUrl, null, 4);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local login data is cleared before the network call, so the user counts as
                // logged out even if the unbind request fails.
                HiGoSharePerference.getInstance().setWeiBoUID(null);
                HiGoSharePerference.getInstance().setWeiBoExpiresIn(0L);
                HiGoSharePerference.getInstance().setWeiBoToken(null);
                HiGoSharePerference.getInstance().setAuthName("");
                HiGoSharePerference.getInstance().setAuthHeadImg("");
                HiGoSharePerference.getInstance().setAuthSex(0);


                // Network I/O runs off the main thread; the activity is finished at the end
                // whether or not the request succeeded.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DefaultHttpClient httpClient = new DefaultHttpClient();
                        HttpPost post = new HttpPost(HiGoUrl.URL_UNUSERBING);
                        List<NameValuePair> values = new ArrayList<NameValuePair>();


                        // The form fields are the current uid plus device, channel and version
                        // data; getDeviceMD5List returns the list that is actually sent, replacing
                        // the one built here.
                        values.add(new BasicNameValuePair("uid",HiGoSharePerference.getInstance().getUID()));
                        values.add(new BasicNameValuePair("devid",DeviceUtils.getInstance(HiGoSetting.this).getUuid().toString()));
                        values.add(new BasicNameValuePair("marketCode", Utils.getChannel(HiGoSetting.this)));
                        values.add(new BasicNameValuePair("appversion", HiGoUtils.getAppVersionName(HiGoSetting.this)));
                        values.add(new BasicNameValuePair("deviceType", "1"));
                        values = StringUtils.getDeviceMD5List(values);
                        try {
                            post.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
                            HttpResponse httpResponse = httpClient.execute(post);
                            String strResult = EntityUtils.toString(httpResponse.getEntity());
                            JSONObject jsonObject = new JSONObject(strResult);
                            LogUtils.hwp_i("hwp","unuserbind=="+jsonObject.toString());
                            if(jsonObject != null){
                                // Status 1 means success: the H5 token is cleared, and the cached
                                // user entity takes the nickname, head icon and gender. When
                                // present, the authorities array is stored as a list of ints, and
                                // non-numeric entries become 0 through optInt.
                                if (jsonObject.has("status") && jsonObject.optInt("status") == 1) {
                                    HiGoSharePerference.getInstance().setH5Token("");
                                    UserEntity userEntity = HiGoEntityUtils.getUserEntity();
                                    userEntity.setNickname(jsonObject.optString("nickname"));
                                    userEntity.setHeadIcon(jsonObject.optString("headIcon"));
                                    userEntity.setGender(jsonObject.optInt("gender"));
                                    if (jsonObject.has("authorities")) {
                                        JSONArray array =  jsonObject.getJSONArray("authorities");
                                        List<Integer> powerList = new ArrayList<Integer>();
                                        for (int i = 0, size = array.length(); i < size; i++) {
                                            powerList.add(array.optInt(i));
                                        }
                                        userEntity.setPowerList(powerList);
                                    }
                                    HiGoEntityUtils.setUserEntity(userEntity);
                                }
                                // A uid in the response replaces the stored one, whatever the
                                // status.
                                if(jsonObject.has("uid")){
                                    HiGoSharePerference.getInstance().setUID(jsonObject.getString("uid"));
                                }
                            }

                            // Refreshes the cart count for the new uid; this is skipped if any
                            // earlier step threw.
                            getShoppingCount();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Placed after the try so connections are released even after a caught
                        // exception.
                        httpClient.getConnectionManager().shutdown();

                        HiGoSetting.this.finish();

                    }
                }).start();



            }
        });

        mVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ToastUtils.showToast(R.string.update_check);
                // This action string is what eventTaskListener checks; PAppVersion parses the
                // response.
                TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_APPVERSION", StringUtils.getVersionUrl(getApplicationContext()), eventTaskListener, null, new PAppVersion());
            }
        });

        vImgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when EventUtils.getClickInterval(200L) returns true; the toast lists
                // the version, build strings, screen size and SDK level.
                if(EventUtils.getClickInterval(200L))
                    try {
                        Toast.makeText(getApplicationContext(),
                                "HiGo v" + HiGoUtils.getAppVersionName(getApplicationContext()) + " " +
                                        HiGoSetting.this.getString(R.string.build_server) + " " +
                                        HiGoSetting.this.getString(R.string.build_channel) + "\n" +
                                        getString(R.string.build_time)+"  "+
                                        getString(R.string.build_version)+"\n"+
                                        DeviceUtils.getInstance(getApplicationContext()).getScreenWidthPixels()+"x"+
                                        DeviceUtils.getInstance(getApplicationContext()).getScreenHeightPixels()+
                                        " SDK"+DeviceUtils.getInstance(getApplicationContext()).getAndroidSDK(),
                                Toast.LENGTH_LONG).show();

                        // Also sets up framework logging with the tag and directory name given
                        // here.
                        FrameworkConfig.getInstance().initLogs("HiGo", 1, "logs");

                    }catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });

        mBackDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void getShoppingCount() {
        // The URL is the cart-count endpoint followed by the text from Utils.getBaseParameter. No
        // listener is attached, so this screen ignores the result and only the task layer and
        // ProductParse see it.
        StringBuilder builder = new StringBuilder(HiGoUrl.URL_USER_SHOPPING_CART_COUNT);
        builder.append(Utils.getBaseParameter(this));
        TaskUtils.getInstance().runOpenGetUrl("shopping_cart_count", builder.toString(), null, null, new ProductParse());
    }

    @Override
    protected void onFinishLoad(Object object) {
        // An empty cache, reported as "0B", shows as a blank label rather than a zero.
        if(cachSize!=null&&cachSize.equals("0B"))
            mCacheSize.setText("");
        else
            mCacheSize.setText(cachSize);
    }
}
