/*
 * Asks the server whether a third-party login is bound to an account and reports the result to an
 * ILoginListener. The login type is 0, 1 or 3, and each type reads its own stored ids. checkBind
 * builds the check URL from those ids and starts the request only when connected.
 * CheckAndBindParse turns the response into a LoginSuccess, writing uid, phone, token and profile
 * fields into HiGoSharePerference on the way. For type 0 the parser also starts a second request
 * for profile details, whose parse stores name, avatar and gender but returns null on every path,
 * so only the check's result reaches the listener.
 */
package cn.mivabex.higo.app.user;

import android.content.Context;

import cn.evnofen.framework.FrameworkConfig;
import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.AppUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.authApp.WeiBoUser;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.track.TalkingDataAdTracking;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserBindCheck implements ITaskListener {

    private static final String ACTION_CHECK_BIND = "check_bind";// 绑定检查

    private static final String ACTION_GET_USER_INFO = "get_user_bind_info";// 获取用户信息

    private Context context;// 上下文

    /**
     * Receives the parsed LoginSuccess; onTaskFinished calls it without a null check, so it must
     * be set before a check response arrives.
     */
    private ILoginListener listener;

    private int type;// 授权类型

    public UserBindCheck(Context context) {
        this.context = context;
    }

    public void setListener(ILoginListener listener) {
        this.listener = listener;
    }

    public void checkBind(int type) {
        // Kept in a field because the parser, which runs after the response arrives, chooses its
        // follow-up step from it; a later checkBind call changes what a pending parse sees.
        this.type = type;
        // When offline nothing is sent and the listener never hears back.
        if (ConnectionUtil.isConnected(context)) {
            StringBuilder url = new StringBuilder(HiGoUrl.URL_USER_CHECK_BIND);
            url.append(Utils.getBaseParameter(context));
            // Type 0 sends the stored Weibo UID as both unionid and usid, types 1 and 3 send two
            // separate stored ids, and any other type sends only the base parameters.
            if (type == 0) {
                url.append("&unionid=").append(
                        HiGoSharePerference.getInstance().getWeiBoUID());
                url.append("&usid=").append(
                        HiGoSharePerference.getInstance().getWeiBoUID());
            } else if (type == 1) {
                url.append("&unionid=").append(
                        HiGoSharePerference.getInstance().getWxUninconID());
                url.append("&usid=").append(
                        HiGoSharePerference.getInstance().getWxOpenId());
            } else if (type == 3) {
                url.append("&unionid=").append(
                        HiGoSharePerference.getInstance().getAliUninconID());
                url.append("&usid=").append(
                        HiGoSharePerference.getInstance().getAliUSID());
            }
            // This action key routes the response into the check branch of CheckAndBindParse.
            TaskUtils.getInstance().runOpenGetUrl(ACTION_CHECK_BIND,
                    url.toString(), this, null, new CheckAndBindParse());
        }
    }



    @Override
    public void onTaskBegin(String action) {

    }

    @Override
    public void onTaskProgress(String action, Object outEntity) {

    }

    @Override
    public void onTaskFinished(String action, Object outEntity) {
        // Only a non-null parse result reaches the listener; the user-info request parses to null
        // on every path, so it never calls loginSuccess here.
        if (outEntity != null) {
            LoginSuccess loginSuccess = (LoginSuccess) outEntity;
            if (loginSuccess != null) {
                listener.loginSuccess(loginSuccess);
            }
        }
    }

    /**
     * Failures are dropped here; the listener gets no callback.
     */
    @Override
    public void onTaskError(String action, int state) {

    }

    /**
     * Parses both actions of this class by action name; any exception, including malformed JSON or
     * a missing key read with getString, is printed and turns into a null result.
     */
    private class CheckAndBindParse implements IParserListener {

        @Override
        public Object runParserInBackground(String action, byte[] outEntity,
                                            Object inEntity, ICancelListener cancelListener) {
            try {
                if (action.equals(ACTION_CHECK_BIND)) {
                    // 检查用户登录状态
                    JSONObject jsonObject = new JSONObject(new String(outEntity));
                    // Without a status field the check yields null; a status other than 0 or 1
                    // still yields a LoginSuccess with no fields set and nothing stored.
                    if (jsonObject.has("status")) {
                        if (jsonObject.getString("status") != null) {
                            LoginSuccess loginSuccess = new LoginSuccess();
                            // Statuses 0 and 1 share the uid, phone, password and Weibo follow-up
                            // steps; only status 1 goes on to store the H5 token and the profile.
                            if (jsonObject.getString("status").trim()
                                    .equals("0")) {
                                if (jsonObject.has("uid")) {
                                    LogUtils.hwp_e("hwp",
                                            "登录   前   用户的uid="
                                                    + HiGoSharePerference
                                                    .getInstance().getUID());
                                    // An empty uid or a uid of 0 keeps the uid already stored.
                                    if (!jsonObject.getString("uid").equals("")
                                            && !jsonObject.getString("uid")
                                            .equals("0")) {
                                        HiGoSharePerference.getInstance().setUID(
                                                jsonObject.getString("uid"));
                                        LogUtils.hwp_e("hwp",
                                                "登录    后   用户的uid="
                                                        + HiGoSharePerference
                                                        .getInstance()
                                                        .getUID());
                                    }

                                }
                                // An absent "phone" is stored as an empty string.
                                HiGoSharePerference.getInstance().setUserPhone(
                                        jsonObject.optString("phone"));
                                // Example: ispwds equal to 0, or a phone field that is present but
                                // blank after trimming, marks the phone as unbound with 0; when
                                // ispwds and phone are both absent, nothing is set.
                                if ((jsonObject.has("ispwds") && jsonObject
                                        .getString("ispwds").trim().equals("0"))
                                        || (jsonObject.has("phone") && jsonObject
                                        .getString("phone").trim().equals(""))) {
                                    // 未设置密码
                                    loginSuccess.setIsPhoneBind(0);
                                }

                                // Weibo logins need a second request for profile details, whose
                                // response comes back under ACTION_GET_USER_INFO and is handled by
                                // the branch further down.
                                if (type == 0) {
                                    // 需要获取用户详细信息
                                    StringBuilder url = new StringBuilder();
                                    url.append(HiGoUrl.URL_WEIBOBIND);
                                    url.append("?uid=")
                                            .append(HiGoSharePerference
                                                    .getInstance().getUID());
                                    // An empty stored Weibo UID ends the parse with null, so the
                                    // listener gets no LoginSuccess and setUnBind2 below is
                                    // skipped.
                                    if (HiGoSharePerference.getInstance()
                                            .getWeiBoUID() != null
                                            && HiGoSharePerference
                                            .getInstance().getWeiBoUID()
                                            .equals("")) {
                                        return null;
                                    }
                                    url.append("&usid=").append(
                                            HiGoSharePerference.getInstance()
                                                    .getWeiBoUID());
                                    url.append("&devid=")
                                            .append(DeviceUtils
                                                    .getInstance(context)
                                                    .getUuid());
                                    url.append("&appversion=").append(
                                            HiGoUtils.getAppVersionName(context));
                                    url.append("&access_token=").append(
                                            HiGoSharePerference.getInstance()
                                                    .getWeiBoToken());
                                    url.append("&marketCode=").append(
                                            Utils.getChannel(context));
                                    // Unlike the same URL in the status 1 branch, this one also
                                    // carries deviceType=1.
                                    url.append("&deviceType=1");
                                    url.append("&wdhjy=").append(AppUtils.getDeviceCode(FrameworkConfig.getInstance().getAppContext()));
                                    TaskUtils.getInstance()
                                            .runOpenGetUrl(
                                                    ACTION_GET_USER_INFO,
                                                    url.toString(),
                                                    UserBindCheck.this, null,
                                                    new CheckAndBindParse());

                                }
                                // Runs for every status 0 response that gets this far, whatever
                                // the login type.
                                HiGoSharePerference.getInstance().setUnBind2(
                                        false);

                            } else if (jsonObject.getString("status").trim()
                                    .equals("1")) {
                                // Status 1 repeats the uid, phone and Weibo steps of status 0,
                                // then stores the session token and the profile.
                                if (jsonObject.has("uid")) {
                                    LogUtils.hwp_e("hwp",
                                            "登录   前   用户的uid="
                                                    + HiGoSharePerference
                                                    .getInstance().getUID());
                                    if (!jsonObject.getString("uid").equals("")
                                            && !jsonObject.getString("uid")
                                            .equals("0")) {
                                        HiGoSharePerference.getInstance().setUID(
                                                jsonObject.getString("uid"));
                                        LogUtils.hwp_e("hwp",
                                                "登录    后   用户的uid="
                                                        + HiGoSharePerference
                                                        .getInstance()
                                                        .getUID());
                                    }

                                }
                                HiGoSharePerference.getInstance().setUserPhone(
                                        jsonObject.optString("phone"));
                                if ((jsonObject.has("ispwds") && jsonObject
                                        .getString("ispwds").trim().equals("0"))
                                        || (jsonObject.has("phone") && jsonObject
                                        .getString("phone").trim().equals(""))) {
                                    // 未设置密码
                                    loginSuccess.setIsPhoneBind(0);
                                }

                                if (type == 0) {

                                    LogUtils.hwp_e("hwp", "微博user_bind_new");
                                    // 需要获取用户详细信息
                                    StringBuilder url = new StringBuilder();
                                    url.append(HiGoUrl.URL_WEIBOBIND);
                                    url.append("?uid=")
                                            .append(HiGoSharePerference
                                                    .getInstance().getUID());
                                    if (HiGoSharePerference.getInstance()
                                            .getWeiBoUID() != null
                                            && HiGoSharePerference
                                            .getInstance().getWeiBoUID()
                                            .equals("")) {
                                        return null;
                                    }
                                    url.append("&usid=").append(
                                            HiGoSharePerference.getInstance()
                                                    .getWeiBoUID());
                                    url.append("&devid=")
                                            .append(DeviceUtils
                                                    .getInstance(context)
                                                    .getUuid());
                                    url.append("&appversion=").append(
                                            HiGoUtils.getAppVersionName(context));
                                    url.append("&access_token=").append(
                                            HiGoSharePerference.getInstance()
                                                    .getWeiBoToken());
                                    url.append("&marketCode=").append(
                                            Utils.getChannel(context));
                                    url.append("&wdhjy=").append(AppUtils.getDeviceCode(FrameworkConfig.getInstance().getAppContext()));
                                    TaskUtils.getInstance()
                                            .runOpenGetUrl(
                                                    ACTION_GET_USER_INFO,
                                                    url.toString(),
                                                    UserBindCheck.this, null,
                                                    new CheckAndBindParse());

                                }
                                HiGoSharePerference.getInstance().setUnBind2(
                                        false);

                                // A response without a token clears the stored one instead of
                                // keeping an older value.
                                if (jsonObject.has("token")) {
                                    HiGoSharePerference.getInstance().setH5Token(
                                            jsonObject.optString("token"));
                                } else {
                                    HiGoSharePerference.getInstance().setH5Token(
                                            "");// 清空
                                }
                                // Fills the shared user entity from the response: a missing
                                // nickname or headIcon becomes an empty string and a missing
                                // gender becomes 0.
                                UserEntity entity = HiGoEntityUtils
                                        .getUserEntity();

                                entity.setNickname(jsonObject
                                        .optString("nickname"));
                                entity.setHeadIcon(jsonObject
                                        .optString("headIcon"));
                                entity.setGender(jsonObject.optInt("gender"));
                                // Without an authorities array the power list is not set here.
                                if (jsonObject.has("authorities")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("authorities");
                                    List<Integer> powers = new ArrayList<Integer>();
                                    // optInt turns a non-numeric element into 0, so an array of 3
                                    // and "x" becomes the list 3, 0.
                                    for (int k = 0, c = jsonArray.length(); k < c; k++) {
                                        powers.add(jsonArray.optInt(k));
                                    }
                                    entity.setPowerList(powers);
                                }
                                HiGoEntityUtils.setUserEntity(entity);

                                // Name and sex are read back from the entity just filled, so the
                                // stored auth values match it.
                                HiGoSharePerference.getInstance()
                                        .setAuthName(entity.getNickname());
                                HiGoSharePerference.getInstance().setAuthHeadImg(
                                        jsonObject.optString("headIcon"));
                                HiGoSharePerference.getInstance().setAuthSex(
                                        entity.getGender());
                                // Reports the login with the uid as it stands after the update
                                // above.
                                TalkingDataAdTracking.trackLogin(HiGoSharePerference.getInstance().getUID());
                            }
                            // Returned for any status that was read, including values other than 0
                            // and 1, for which it carries no changes.
                            return loginSuccess;
                        }

                    }

                } else if (action.equals(ACTION_GET_USER_INFO)) {
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    JSONObject object = new JSONObject(new String(outEntity));
                    if (object != null) {
                        LoginSuccess loginSuccess = new LoginSuccess();
                        LogUtils.hwp_e("hwp", "微博绑定   前   的UID="
                                + HiGoSharePerference.getInstance().getUID());

                        // Unlike the check branch, any uid present is stored, including an empty
                        // one or 0.
                        if (object.has("uid")) {
                            HiGoSharePerference.getInstance().setUID(object.getString("uid"));
                            LogUtils.hwp_e("hwp",
                                    "微博绑定  后  的UID=" + HiGoSharePerference.getInstance().getUID());
                        }

                        if (object.has("weiboInfo")) {
                            WeiBoUser user = WeiBoUser.parse(object.getString("weiboInfo"));
                            HiGoSharePerference.getInstance().setAuthName(user.screen_name);
                            HiGoSharePerference.getInstance().setAuthHeadImg(user.avatar_large);
                            // A gender of "m" maps to 1 and anything else to 0.
                            HiGoSharePerference.getInstance().setAuthSex(user.gender.equals("m") ? 1 : 0);
                            loginSuccess.setCode(1);// 成功获取用户信息
                            HiGoSharePerference.getInstance().setUnBind2(false);
                            return null;// 不需要处理
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for a missing status, a missing weiboInfo, an unknown action or a caught
            // exception.
            return null;
        }

    }
}
