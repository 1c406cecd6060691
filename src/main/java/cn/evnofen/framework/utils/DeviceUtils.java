package cn.evnofen.framework.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.evnofen.framework.FrameworkPreference;
import cn.evnofen.framework.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.UUID;

/**
 * 设备信息工具类
 */
@SuppressWarnings("deprecation")
public class DeviceUtils {

    /**
     * Holds the single instance once getInstance has run. The static dip/sp converters read it
     * directly and return 0 while it is still null.
     */
    public static DeviceUtils mInstance;

    private UUID uuid;

    private int androidSDK;

    private String phoneBoard;
    private String phoneBrand;
    private String phoneCPU_ABT;
    private String phoneDevice;
    private String phoneDisplay;
    private String phoneFingerprint;
    private String phoneHost;
    private String phoneID;
    private String phoneManufacturer;
    private String phoneModel;
    private String phoneProduct;
    private String phoneTags;
    private long phoneTime;
    private String phoneType;
    private String phoneUser;

    private DisplayMetrics screenMetrics;
    private float screenDensity;
    private float screenScaledDensity;
    private int screenWidthPixels;
    private int screenHeightPixels;
    private int screenStatusBarHeight;

    private String telIMEI;
    private String telIMSI;
    private String telLineNumber;
    private String telMCC;
    private String telMNC;
    private int telCallState;
    private int telCid;
    private int telLac;
    private String telNetworkCountry;
    private String telNetworkOperator;
    private String telNetworkOperatorName;
    private int telNetworkType;
    private String telSimCountry;
    private String telSimOperator;
    private String telSimOperatorName;
    private String telSimSerialNumber;
    private int telSimState;
    private String telVoiceMailAlphaTag;
    private String telVoiceMailNumber;
    private boolean telHasIccCard;
    private boolean telIsNetworkRoaming;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    private DeviceUtils(Context context) {
        // Every field is filled here, once. Getters return values as of first construction and
        // never refresh, so later changes to screen size, call state or roaming are not reflected.
        init(context);
    }

    /**
     * 获取工具实例
     *
     * @param context 上下文对象
     * @return 工具实例
     */
    public static DeviceUtils getInstance(Context context) {
        // The outer check avoids taking the lock once the instance exists. The inner check under
        // the class lock stops two threads that both saw null from each building an instance.
        if (null == mInstance) {
            synchronized (DeviceUtils.class) {
                if (null == mInstance) {
                    // Only the context from the first call is used. Later calls with other
                    // contexts get the same cached snapshot.
                    mInstance = new DeviceUtils(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context){
        // The steps are independent of each other. The log dump below must come after all of them
        // so it prints the filled values.
        initUUID(context);
        initAndroid();
        initPhone();
        initScreen(context);
        initTelephony(context);
        // Prints every cached value once at debug level between START and END markers, including
        // the identifiers and numbers read from telephony.
        LogUtils.d(this, "init","==========START==========");
        LogUtils.d(this, "uuid",uuid);
        LogUtils.d(this, "androidSDK",androidSDK);
        LogUtils.d(this, "phoneBoard",phoneBoard);
        LogUtils.d(this, "phoneBrand",phoneBrand);
        LogUtils.d(this, "phoneCPU_ABT",phoneCPU_ABT);
        LogUtils.d(this, "phoneDevice", phoneDevice);
        LogUtils.d(this, "phoneDisplay",phoneDisplay);
        LogUtils.d(this, "phoneFingerprint",phoneFingerprint);
        LogUtils.d(this, "phoneHost",phoneHost);
        LogUtils.d(this, "phoneID",phoneID);
        LogUtils.d(this, "phoneManufacturer",phoneManufacturer);
        LogUtils.d(this, "phoneModel",phoneModel);
        LogUtils.d(this, "phoneProduct",phoneProduct);
        LogUtils.d(this, "phoneTags",phoneTags);
        // phoneTime is a build timestamp in milliseconds since the epoch, so it is wrapped in a
        // Date for the log.
        LogUtils.d(this, "phoneTime", new Date(phoneTime).toString());
        LogUtils.d(this, "phoneType", phoneType);
        LogUtils.d(this, "phoneUser", phoneUser);
        LogUtils.d(this, "screenDensity",screenDensity);
        LogUtils.d(this, "screenScaledDensity", screenScaledDensity);
        LogUtils.d(this, "screenWidthPixels", screenWidthPixels);
        LogUtils.d(this, "wcreenHeightPixels", screenHeightPixels);
        LogUtils.d(this, "screenStatusBarHeight", screenStatusBarHeight);
        LogUtils.d(this, "telIMEI",telIMEI);
        LogUtils.d(this, "telIMSI",telIMSI);
        LogUtils.d(this, "telLineNumber",telLineNumber);
        LogUtils.d(this, "telMCC", telMCC);
        LogUtils.d(this, "telCallState", telCallState);
        LogUtils.d(this, "telCid", telCid);
        LogUtils.d(this, "telLac", telLac);
        LogUtils.d(this, "telNetworkCountry", telNetworkCountry);
        LogUtils.d(this, "telNetworkOperator", telNetworkOperator);
        LogUtils.d(this, "telNetworkOperatorName", telNetworkOperatorName);
        LogUtils.d(this, "telNetworkType", telNetworkType);
        LogUtils.d(this, "telSimCountry", telSimCountry);
        LogUtils.d(this, "telSimOperator", telSimOperator);
        LogUtils.d(this, "telSimOperatorName", telSimOperatorName);
        LogUtils.d(this, "telSimSerialNumber", telSimSerialNumber);
        LogUtils.d(this, "telSimState", telSimState);
        LogUtils.d(this, "telVoiceMailAlphaTag", telVoiceMailAlphaTag);
        LogUtils.d(this, "telVoiceMailNumber", telVoiceMailNumber);
        LogUtils.d(this, "telHasIccCard", telHasIccCard);
        LogUtils.d(this, "telIsNetworkRoaming", telIsNetworkRoaming);
        LogUtils.d(this, "init","===========END===========");
    }

    /**
     * 初始化设备唯一标识
     *
     * @param context 上下文对象
     */
    private void initUUID(Context context) {
        // Lookup order is the stored value, then ANDROID_ID, then the telephony device ID, then a
        // random UUID. A newly derived value is written back so later process starts reuse it.
        if (null == uuid) {
            String id = FrameworkPreference.getInstance().getDeviceUUID();
            LogUtils.d(this, "initUUID","id= "+id);
            if (!TextUtils.isEmpty(id)) {
                // The stored string must be in standard UUID form; otherwise UUID.fromString
                // throws IllegalArgumentException and construction fails.
                uuid = UUID.fromString(id);
                LogUtils.d(this, "initUUID","fromString uuid= "+uuid);
            } else {
                final String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                LogUtils.d(this, "initUUID","androidId= "+androidId);
                try {
                    // A null ANDROID_ID, or one equal to this fixed value, is not used and falls
                    // through to the device ID path.
                    if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                        // nameUUIDFromBytes gives a name-based (version 3, MD5) UUID, so the same
                        // ANDROID_ID always maps to the same UUID.
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("UTF8"));
                        LogUtils.d(this, "initUUID","nameUUIDFromBytes uuid= "+uuid);
                    } else {
                        // getDeviceId needs the phone-state permission. Without it the platform
                        // throws SecurityException, which the catch below does not cover.
                        final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                        LogUtils.d(this, "initUUID","deviceId= "+deviceId);
                        // A random UUID is used only when there is no device ID. It stays the same
                        // across runs only because it is persisted below.
                        uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("UTF8")) : UUID.randomUUID();
                        LogUtils.d(this, "initUUID","nameUUIDFromBytes 222uuid= "+uuid);
                    }
                } catch (UnsupportedEncodingException e) {
                    LogUtils.catchException("DeviceUtils", "initUUID", e);
                }
                //把获取的设备唯一标识存储到本地，方便下次使用
                FrameworkPreference.getInstance().setDeviceUUID(uuid.toString());
            }
        }
    }

    /**
     * 初始化安卓系统信息
     */
    private void initAndroid() {
        androidSDK = Build.VERSION.SDK_INT;
    }

    /**
     * 初始化手机信息
     */
    private void initPhone() {
        // Build values are fixed for the installed system image, so reading them once is enough.
        phoneBoard = Build.BOARD;
        phoneBrand = Build.BRAND;
        // Build.CPU_ABI is deprecated. The class-level @SuppressWarnings("deprecation") silences
        // the warning for it and for the other deprecated telephony calls.
        phoneCPU_ABT = Build.CPU_ABI;
        phoneDevice = Build.DEVICE;
        phoneDisplay = Build.DISPLAY;
        phoneFingerprint = Build.FINGERPRINT;
        phoneHost = Build.HOST;
        phoneID = Build.ID;
        phoneManufacturer = Build.MANUFACTURER;
        phoneModel = Build.MODEL;
        phoneProduct = Build.PRODUCT;
        phoneTags = Build.TAGS;
        phoneTime = Build.TIME;
        phoneType = Build.TYPE;
        phoneUser = Build.USER;
    }

    /**
     * 初始化屏幕信息
     *
     * @param context 上下文对象
     */
    private void initScreen(Context context) {
        // Metrics come from the given context's resources, so width and height reflect its
        // orientation at the time of the first getInstance call.
        screenMetrics = context.getResources().getDisplayMetrics();
        // density maps dp to px (1.0 at the 160 dpi baseline). scaledDensity also includes the
        // user's font-size setting, which is why the sp conversions use it.
        screenDensity = screenMetrics.density;
        screenScaledDensity = screenMetrics.scaledDensity;
        screenWidthPixels = screenMetrics.widthPixels;
        screenHeightPixels = screenMetrics.heightPixels;
        // Stays 0 when the reflective lookup fails.
        screenStatusBarHeight = getStatusBarHeight(context);
    }

    /**
     * 初始化通话设备信息
     *
     * @param context 上下文对象
     */
    private void initTelephony(Context context) {
        // The device ID, line number, SIM serial, subscriber ID and voicemail calls need the
        // phone-state permission. A SecurityException from any of them is not caught and aborts
        // construction.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telCallState = tm.getCallState();
        telIMEI = tm.getDeviceId();
        telLineNumber = tm.getLine1Number();
        telNetworkCountry = tm.getNetworkCountryIso();
        telNetworkOperator = tm.getNetworkOperator();
        // The operator string is MCC followed by MNC. The first three characters become the MCC
        // and the rest the MNC, e.g. "12345" gives "123" and "45". A null or empty operator leaves
        // both null.
        if (!TextUtils.isEmpty(telNetworkOperator)) {
            telMCC = telNetworkOperator.substring(0, 3);
            telMNC = telNetworkOperator.substring(3);
        }
        telNetworkOperatorName = tm.getNetworkOperatorName();
        telNetworkType = tm.getNetworkType();
        telSimCountry = tm.getSimCountryIso();
        telSimOperator = tm.getSimOperator();
        telSimOperatorName = tm.getSimOperatorName();
        telSimSerialNumber = tm.getSimSerialNumber();
        telSimState = tm.getSimState();
        telIMSI = tm.getSubscriberId();
        telVoiceMailAlphaTag = tm.getVoiceMailAlphaTag();
        telVoiceMailNumber = tm.getVoiceMailNumber();
        telIsNetworkRoaming = tm.isNetworkRoaming();
    }

    /**
     * dip转像素
     *
     * @param dpValue dip值
     * @return 像素值
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive values. At density 1.5, 10
        // dp gives 15.0 + 0.5 → 15, and 11 dp gives 16.5 + 0.5 → 17. Negative results are
        // truncated toward zero instead.
        return null == mInstance ? 0 : (int) (dpValue * mInstance.getScreenDensity() + 0.5f);
    }

    /**
     * 像素转dip
     *
     * @param pxValue 像素值
     * @return dip值
     */
    public static int px2dip(float pxValue) {
        // The same rounding in reverse: 17 px at density 1.5 is 11.33 + 0.5 → 11.
        return null == mInstance ? 0 : (int) (pxValue / mInstance.getScreenDensity() + 0.5f);
    }

    /**
     * sp转像素
     *
     * @return 像素值
     */
    public static int sp2px(float spValue) {
        // Follows the user's font scale: 14 sp at scaledDensity 3.0 gives 42.0 + 0.5 → 42.
        return null == mInstance ? 0 : (int) (spValue * mInstance.getScreenScaledDensity() + 0.5f);
    }

    /**
     * 像素转sp
     *
     * @param pxValue 像素值
     * @return sp值
     */
    public static int px2sp(float pxValue) {
        // The same rounding in reverse: 43 px at scaledDensity 3.0 is 14.33 + 0.5 → 14.
        return null == mInstance ? 0 : (int) (pxValue / mInstance.getScreenScaledDensity() + 0.5f);
    }

    /**
     * 获取通知栏高度
     *
     * @param context 上下文对象
     * @return status_bar_height
     */
    private int getStatusBarHeight(Context context) {
        // 0 is returned when any reflective step fails.
        int statusBarHeight = 0;
        try {
            // The status bar height ID is read by reflection from the platform's internal dimen
            // class, because it is not in the public resource set.
            final Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            // An instance is created only to pass to Field.get. Any failure here or below lands in
            // the catch and yields 0.
            final Object object = clazz.newInstance();
            // The field holds an int resource ID; it is turned into a string and parsed back to
            // int.
            final int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            // getDimensionPixelSize converts the dimension to whole pixels for this device's
            // density.
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            LogUtils.catchException("DeviceUtils", "getStatusBarHeight", e);
        }
        return statusBarHeight;
    }

    /**
     * 获取手机uuid
     *
     * @return uuid
     */
    public UUID getUuid() {
        return uuid;
    }

    /**
     * 设置手机uuid
     *
     * @param uuid uuid
     */
    public void setUuid(UUID uuid) {
        // Changes only the in-memory value. The identifier stored in FrameworkPreference is left
        // as it was, so the next process start reads the old one.
        this.uuid = uuid;
    }

    /**
     * 获取安卓SDK版本
     *
     * @return android SDK version
     */
    public int getAndroidSDK() {
        return androidSDK;
    }

    /**
     * 设置安卓SDK版本
     *
     * @param androidSDK android SDK version
     */
    public void setAndroidSDK(int androidSDK) {
        this.androidSDK = androidSDK;
    }

    /**
     * 获取手机BOARD
     *
     * @return Board
     */
    public String getPhoneBoard() {
        return phoneBoard;
    }

    /**
     * 设置手机BOARD
     *
     * @param phoneBoard Board
     */
    public void setPhoneBoard(String phoneBoard) {
        this.phoneBoard = phoneBoard;
    }

    /**
     * 获取手机Brand
     *
     * @return Brand
     */
    public String getPhoneBrand() {
        return phoneBrand;
    }

    /**
     * 设置手机Brand
     *
     * @param phoneBrand Brand
     */
    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    /**
     * 获取手机CPU_ABT
     *
     * @return CPU instruction set
     */
    public String getPhoneCPU_ABT() {
        return phoneCPU_ABT;
    }

    /**
     * 设置手机CPU_ABT
     *
     * @param phoneCPU_ABT CPU instruction set
     */
    public void setPhoneCPU_ABT(String phoneCPU_ABT) {
        this.phoneCPU_ABT = phoneCPU_ABT;
    }

    /**
     * 获取手机Device,this device is the name of the industrial design
     *
     * @return Device
     */
    public String getPhoneDevice() {
        return phoneDevice;
    }

    /**
     * 设置手机Device,this device is the name of the industrial design
     *
     * @param phoneDevice Device
     */
    public void setPhoneDevice(String phoneDevice) {
        this.phoneDevice = phoneDevice;
    }

    /**
     * 获取手机Display,the User Visibility
     *
     * @return Display
     */
    public String getPhoneDisplay() {
        return phoneDisplay;
    }

    /**
     * 设置手机Display,the User Visibility
     *
     * @param phoneDisplay Display
     */
    public void setPhoneDisplay(String phoneDisplay) {
        this.phoneDisplay = phoneDisplay;
    }

    /**
     * 获取手机Fingerprint,build fingerprint, app，program ota program identity
     *
     * @return Fingerprint
     */
    public String getPhoneFingerprint() {
        return phoneFingerprint;
    }

    /**
     * 设置手机Fingerprint,build fingerprint, app，program ota program identity
     *
     * @param phoneFingerprint Fingerprint
     */
    public void setPhoneFingerprint(String phoneFingerprint) {
        this.phoneFingerprint = phoneFingerprint;
    }

    /**
     * 获取手机Host,compile site
     *
     * @return Host
     */
    public String getPhoneHost() {
        return phoneHost;
    }

    /**
     * 设置手机Host,compile site
     *
     * @param phoneHost Host
     */
    public void setPhoneHost(String phoneHost) {
        this.phoneHost = phoneHost;
    }

    /**
     * 获取手机ID
     *
     * @return ID
     */
    public String getPhoneID() {
        return phoneID;
    }

    /**
     * 设置手机ID
     *
     * @param phoneID ID
     */
    public void setPhoneID(String phoneID) {
        this.phoneID = phoneID;
    }

    /**
     * 获取手机Manufacturer
     *
     * @return Manufacturer
     */
    public String getPhoneManufacturer() {
        return phoneManufacturer;
    }

    /**
     * 设置手机Manufacturer
     *
     * @param phoneManufacturer Manufacturer
     */
    public void setPhoneManufacturer(String phoneManufacturer) {
        this.phoneManufacturer = phoneManufacturer;
    }

    /**
     * 获取手机Model
     *
     * @return Model
     */
    public String getPhoneModel() {
        return phoneModel;
    }

    /**
     * 设置手机Model
     *
     * @param phoneModel Model
     */
    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    /**
     * 获取手机Product,the industrial name
     *
     * @return Product
     */
    public String getPhoneProduct() {
        return phoneProduct;
    }

    /**
     * 设置手机Product,the industrial name
     *
     * @param phoneProduct Product
     */
    public void setPhoneProduct(String phoneProduct) {
        this.phoneProduct = phoneProduct;
    }

    /**
     * 获取手机Tags,the build signal information
     *
     * @return Tags
     */
    public String getPhoneTags() {
        return phoneTags;
    }

    /**
     * 设置手机Tags,the build signal information
     *
     * @param phoneTags Tags
     */
    public void setPhoneTags(String phoneTags) {
        this.phoneTags = phoneTags;
    }

    /**
     * 获取手机Time
     *
     * @return Time
     */
    public long getPhoneTime() {
        return phoneTime;
    }

    /**
     * 设置手机Time
     *
     * @param phoneTime Time
     */
    public void setPhoneTime(long phoneTime) {
        this.phoneTime = phoneTime;
    }

    /**
     * 获取手机Type,the build type
     *
     * @return Type
     */
    public String getPhoneType() {
        return phoneType;
    }

    /**
     * 设置手机Type,the build type
     *
     * @param phoneType Type
     */
    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    /**
     * 获取手机User
     *
     * @return User
     */
    public String getPhoneUser() {
        return phoneUser;
    }

    /**
     * 设置手机User
     *
     * @param phoneUser User
     */
    public void setPhoneUser(String phoneUser) {
        this.phoneUser = phoneUser;
    }

    /**
     * 获取屏幕度量对象
     *
     * @return DisplayMetrics
     */
    public DisplayMetrics getScreenMetrics() {
        return screenMetrics;
    }

    /**
     * 设置屏幕度量对象
     *
     * @param screenMetrics DisplayMetrics
     */
    public void setScreenMetrics(DisplayMetrics screenMetrics) {
        this.screenMetrics = screenMetrics;
    }

    /**
     * 获取屏幕逻辑密度
     *
     * @return 屏幕逻辑密度
     */
    public float getScreenDensity() {
        return screenDensity;
    }

    /**
     * 设置屏幕逻辑密度
     *
     * @param screenDensity 屏幕逻辑密度
     */
    public void setScreenDensity(float screenDensity) {
        // dip2px and px2dip read this value, so changing it changes every later dp conversion.
        this.screenDensity = screenDensity;
    }

    /**
     * 获取屏幕逻辑字体缩放比例
     *
     * @return 屏幕逻辑字体密度
     */
    public float getScreenScaledDensity() {
        return screenScaledDensity;
    }

    /**
     * 设置屏幕逻辑字体缩放比例
     *
     * @param screenScaledDensity 屏幕逻辑字体密度
     */
    public void setScreenScaledDensity(float screenScaledDensity) {
        // sp2px and px2sp read this value, so changing it changes every later sp conversion.
        this.screenScaledDensity = screenScaledDensity;
    }

    /**
     * 获取屏幕宽度像素
     *
     * @return 屏幕宽度像素
     */
    public int getScreenWidthPixels() {
        return screenWidthPixels;
    }

    /**
     * 设置屏幕宽度像素
     *
     * @param screenWidthPixels 屏幕宽度像素
     */
    public void setScreenWidthPixels(int screenWidthPixels) {
        this.screenWidthPixels = screenWidthPixels;
    }

    /**
     * 获取屏幕高度像素
     *
     * @return 屏幕高度像素
     */
    public int getScreenHeightPixels() {
        return screenHeightPixels;
    }

    /**
     * 设置屏幕高度像素
     *
     * @param screenHeightPixels 屏幕高度像素
     */
    public void setScreenHeightPixels(int screenHeightPixels) {
        this.screenHeightPixels = screenHeightPixels;
    }

    /**
     * 获取屏幕状态栏高度像素
     *
     * @return 屏幕状态栏高度像素
     */
    public int getScreenStatusBarHeight() {
        return screenStatusBarHeight;
    }

    /**
     * 设置屏幕状态栏高度像素
     *
     * @param screenStatusBarHeight 屏幕状态栏高度像素
     */
    public void setScreenStatusBarHeight(int screenStatusBarHeight) {
        this.screenStatusBarHeight = screenStatusBarHeight;
    }

    /**
     * 获取IMEI
     *
     * @return IMEI
     */
    public String getTelIMEI() {
        return telIMEI;
    }

    /**
     * 设置IMEI
     *
     * @param telIMEI IMEI
     */
    public void setTelIMEI(String telIMEI) {
        this.telIMEI = telIMEI;
    }

    /**
     * 获取IMSI
     *
     * @return IMSI
     */
    public String getTelIMSI() {
        return telIMSI;
    }

    /**
     * 设置IMSI
     *
     * @param telIMSI IMSI
     */
    public void setTelIMSI(String telIMSI) {
        this.telIMSI = telIMSI;
    }

    /**
     * 获取LineNumber
     *
     * @return LineNumber
     */
    public String getTelLineNumber() {
        return telLineNumber;
    }

    /**
     * 设置LineNumber
     *
     * @param telLineNumber LineNumber
     */
    public void setTelLineNumber(String telLineNumber) {
        this.telLineNumber = telLineNumber;
    }

    /**
     * 获取MCC，即Network Operator的前3位移动国家码
     *
     * @return MCC
     */
    public String getTelMCC() {
        return telMCC;
    }

    /**
     * 设置MCC
     *
     * @param telMCC MCC
     */
    public void setTelMCC(String telMCC) {
        this.telMCC = telMCC;
    }

    /**
     * 获取MNC，即Network Operator中移动国家码之后的移动网络码
     *
     * @return MNC
     */
    public String getTelMNC() {
        return telMNC;
    }

    /**
     * 设置MNC
     *
     * @param telMNC MNC
     */
    public void setTelMNC(String telMNC) {
        this.telMNC = telMNC;
    }

    /**
     * 获取电话状态：1，0，2
     *
     * @return CallState
     */
    public int getTelCallState() {
        return telCallState;
    }

    /**
     * 设置电话状态：1，0，2
     *
     * @param telCallState CallState
     */
    public void setTelCallState(int telCallState) {
        this.telCallState = telCallState;
    }

    /**
     * 获取Cid
     *
     * @return Cid
     */
    public int getTelCid() {
        return telCid;
    }

    /**
     * 设置Cid
     *
     * @param telCid Cid
     */
    public void setTelCid(int telCid) {
        this.telCid = telCid;
    }

    /**
     * 获取Lac
     *
     * @return Lac
     */
    public int getTelLac() {
        return telLac;
    }

    /**
     * 设置Lac
     *
     * @param telLac Lac
     */
    public void setTelLac(int telLac) {
        this.telLac = telLac;
    }

    /**
     * 获取network country
     *
     * @return network country
     */
    public String getTelNetworkCountry() {
        return telNetworkCountry;
    }

    /**
     * 设置network country
     *
     * @param telNetworkCountry network country
     */
    public void setTelNetworkCountry(String telNetworkCountry) {
        this.telNetworkCountry = telNetworkCountry;
    }

    /**
     * 获取Network Operator,即MCC+MNC
     *
     * @return Network Operator
     */
    public String getTelNetworkOperator() {
        return telNetworkOperator;
    }

    /**
     * 设置Network Operator,即MCC+MNC
     *
     * @param telNetworkOperator Network Operator
     */
    public void setTelNetworkOperator(String telNetworkOperator) {
        this.telNetworkOperator = telNetworkOperator;
    }

    /**
     * 获取Network Operator 名称
     *
     * @return Network Operator
     */
    public String getTelNetworkOperatorName() {
        return telNetworkOperatorName;
    }

    /**
     * 设置Network Operator 名称
     *
     * @param telNetworkOperatorName Network Operator 名称
     */
    public void setTelNetworkOperatorName(String telNetworkOperatorName) {
        this.telNetworkOperatorName = telNetworkOperatorName;
    }

    /**
     * 获取NetWork Type, 网络类型,型号，
     * 对应关系为：NETWORK_TYPE_UNKNOWN 网络类型未知 0 ，
     * NETWORK_TYPE_GPRS GPRS网络 1 ，
     * NETWORK_TYPE_EDGE EDGE网络 2 ，
     * NETWORK_TYPE_UMTS UMTS网络 3 ，
     * NETWORK_TYPE_HSDPA HSDPA网络 8 ，
     * NETWORK_TYPE_HSUPA HSUPA网络 9 ，
     * NETWORK_TYPE_HSPA HSPA网络 10 ，
     * NETWORK_TYPE_CDMA CDMA网络,IS95A 或 IS95B. 4 ，
     * NETWORK_TYPE_EVDO_0 EVDO网络, revision 0. 5 ，
     * NETWORK_TYPE_EVDO_A EVDO网络, revision A. 6 ，
     * NETWORK_TYPE_1xRTT 1xRTT网络 7 ，
     * NETWORK_TYPE_LTE LTE网络 13 ，
     * NETWORK_TYPE_EHRPD EHRPD网络 14 ，
     * NETWORK_TYPE_HSPAP HSPA+网络 15
     *
     * @return telNetworkType
     */
    public int getTelNetworkType() {
        return telNetworkType;
    }

    /**
     * 设置NetWork Type, 网络类型,型号
     *
     * @param telNetworkType 网络类型,型号
     */
    public void setTelNetworkType(int telNetworkType) {
        this.telNetworkType = telNetworkType;
    }

    /**
     * 获取SIM country,ISO国家代码
     *
     * @return SIM country
     */
    public String getTelSimCountry() {
        return telSimCountry;
    }

    /**
     * 设置SIM country,ISO国家代码
     *
     * @param telSimCountry SIM country
     */
    public void setTelSimCountry(String telSimCountry) {
        this.telSimCountry = telSimCountry;
    }

    /**
     * 获取SIM Operator,即MCC+MNC
     *
     * @return SIM Operator
     */
    public String getTelSimOperator() {
        return telSimOperator;
    }

    /**
     * 设置SIM Operator,即MCC+MNC
     *
     * @param telSimOperator SIM Operator
     */
    public void setTelSimOperator(String telSimOperator) {
        this.telSimOperator = telSimOperator;
    }

    /**
     * 获取SIM 运营商名称
     *
     * @return telSimOperatorName
     */
    public String getTelSimOperatorName() {
        return telSimOperatorName;
    }

    /**
     * 设置SIM 运营商名称
     *
     * @param telSimOperatorName SIM 运营商名称
     */
    public void setTelSimOperatorName(String telSimOperatorName) {
        this.telSimOperatorName = telSimOperatorName;
    }

    /**
     * 获取telSimSerialNumber
     *
     * @return telSimSerialNumber
     */
    public String getTelSimSerialNumber() {
        return telSimSerialNumber;
    }

    /**
     * 设置telSimSerialNumber
     *
     * @param telSimSerialNumber telSimSerialNumber
     */
    public void setTelSimSerialNumber(String telSimSerialNumber) {
        this.telSimSerialNumber = telSimSerialNumber;
    }

    /**
     * 获取telSimState
     *
     * @return telSimState
     */
    public int getTelSimState() {
        return telSimState;
    }

    /**
     * 设置telSimState
     *
     * @param telSimState telSimState
     */
    public void setTelSimState(int telSimState) {
        this.telSimState = telSimState;
    }

    /**
     * 获取telVoiceMailAlphaTag
     *
     * @return telVoiceMailAlphaTag
     */
    public String getTelVoiceMailAlphaTag() {
        return telVoiceMailAlphaTag;
    }

    /**
     * 设置telVoiceMailAlphaTag
     *
     * @param telVoiceMailAlphaTag telVoiceMailAlphaTag
     */
    public void setTelVoiceMailAlphaTag(String telVoiceMailAlphaTag) {
        this.telVoiceMailAlphaTag = telVoiceMailAlphaTag;
    }

    /**
     * 获取telVoiceMailNumber
     *
     * @return telVoiceMailNumber
     */
    public String getTelVoiceMailNumber() {
        return telVoiceMailNumber;
    }

    /**
     * 设置telVoiceMailNumber
     *
     * @param telVoiceMailNumber telVoiceMailNumber
     */
    public void setTelVoiceMailNumber(String telVoiceMailNumber) {
        this.telVoiceMailNumber = telVoiceMailNumber;
    }

    /**
     * 获取telHasIccCard
     *
     * @return HasIccCard
     */
    public boolean isTelHasIccCard() {
        return telHasIccCard;
    }

    /**
     * 设置telHasIccCard
     *
     * @param telHasIccCard telHasIccCard
     */
    public void setTelHasIccCard(boolean telHasIccCard) {
        this.telHasIccCard = telHasIccCard;
    }

    /**
     * 获取telIsNetworkRoaming
     *
     * @return telIsNetworkRoaming
     */
    public boolean isTelIsNetworkRoaming() {
        return telIsNetworkRoaming;
    }

    /**
     * 设置telIsNetworkRoaming
     *
     * @param telIsNetworkRoaming telIsNetworkRoaming
     */
    public void setTelIsNetworkRoaming(boolean telIsNetworkRoaming) {
        this.telIsNetworkRoaming = telIsNetworkRoaming;
    }
}
