/*
 * Generic contract for event-bus messages: each holds a type of T and a payload of E through
 * paired setters and getters, and the int constants give the type codes callers can pass.
 */
package cn.mivabex.higo.app.eventbus;

public interface EventBusBase<T, E> {
    public static final int TYPE_NORMAL = -1;//默认类型

    public static final int TYPE_REDFLAG_MAIN_TAB = 0;//显示主页tab的红黄点
    public static final int TYPE_REDFLAG_USER_BALANCE = 1;//显示用户中心商城与优惠券的红黄点
    public static final int TYPE_REDFLAG_COUPON = 2;//显示用户中心商城优惠券的红黄点
    public static final int TYPE_REDFLAG_MYPRESELLS = 3;//预售
    public static final int TYPE_REDFLAG_GUESSULIKE = 4;//显示购物车猜你喜欢的红黄点
    public static final int TYPE_REDFLAG_CUSTOMSERVICE = 5;//显示设置页面意见反馈主客服红点
    public static final int TYPE_INVITATION = 6;//邀请好友

    void setEvent(E data);

    void setEventType(T data);

    T getEventType();

    E getEvent();
}
