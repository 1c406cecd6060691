package cn.mivabex.higo.app.user;

/**
 * @Description: 监听登录状态回调
 * @类名: ILoginListener.java
 * @包名 cn.mivabex.higo.app.user
 */
public interface ILoginListener {
    /**
     * 如果登陆成功，执行回调
     */
    public void loginSuccess(Object object);
}
