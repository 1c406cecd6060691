/*
 * Callback told whether a like or unlike request succeeded.
 */
package cn.mivabex.higo.app.layoutui;

public interface ILikeListener {
    public void onLikeAction(boolean isSuc);
}
