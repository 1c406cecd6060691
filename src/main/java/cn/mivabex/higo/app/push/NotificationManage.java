package cn.mivabex.higo.app.push;

/***
 * 
 * 通知摆放管理
 */
public class NotificationManage
{
}
