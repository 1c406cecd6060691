/*
 * Carries a login result code and a phone-binding flag; isPhoneBind holds -1 until setIsPhoneBind
 * is called, while code starts at 0.
 */
package cn.mivabex.higo.app.user;

/**
 * @Description: 监听登录状态回调, 用于提示用户是否需要进行绑定手机功能
 * @类名: LoginSuccess.java
 * @包名 cn.mivabex.higo.app.user
 */
public class LoginSuccess {

    public int isPhoneBind = -1;

    public int code;

    public int getIsPhoneBind() {
        return isPhoneBind;
    }

    public void setIsPhoneBind(int isPhoneBind) {
        this.isPhoneBind = isPhoneBind;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
