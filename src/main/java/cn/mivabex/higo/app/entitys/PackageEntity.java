/*
 * Describes one package: its id, code, type, status and order type, and its list of
 * ProductInfoEntity lines. It is a LayoutEntity and is also marked IParserEntity. The class
 * defines three constant groups, SITE_*, STATE_* and TYPE_*, for the int codes, but no setter here
 * checks a value against them, so any int can be stored.
 */
package cn.mivabex.higo.app.entitys;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.impl.IParserEntity;

import java.util.List;

/**
 * 包裹详情实体
 */
public class PackageEntity extends LayoutEntity implements IParserEntity {

    private static final long serialVersionUID = 1L;
    private String packId;
    private String packageCode;
    private int packageType;
    /**
     * A status that is never set reads 0, the same value as STATE_0.
     */
    private int packageStatus;

    /**
     * Null until setList is called; each element is one ProductInfoEntity line of this package.
     */
    private List<ProductInfoEntity> list;
    /**
     * Reads 0 when the value was never set.
     */
    private int orderType;// 是否顯示取消訂單按鈕

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(int packageStatus) {
        this.packageStatus = packageStatus;
    }

    public List<ProductInfoEntity> getList() {
        return list;
    }

    public void setList(List<ProductInfoEntity> list) {
        this.list = list;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * 包裹存在站点,用以确定显示样式
     */
    public static final int SITE_0 = 0;
    /**
     * SITE values are not consecutive in declaration order: 11 and 12 sit between 1 and 2, so
     * looping over 0..5 would skip them.
     */
    public static final int SITE_1 = 1;
    public static final int SITE_11 = 11;
    public static final int SITE_12 = 12;
    public static final int SITE_2 = 2;
    public static final int SITE_3 = 3;
    public static final int SITE_4 = 4;
    public static final int SITE_5 = 5;

    /**
     * 包裹状态
     */
    public static final int STATE_0 = 0;// 防止网络异常导致出现默认值，无实际意义
    /**
     * STATE codes leave gaps (6 to 14 and 17 to 19), so mapping them to labels needs a switch or
     * map rather than an array indexed by the code.
     */
    public static final int STATE_1 = 1;// 待支付
    public static final int STATE_2 = 2;// 待发货
    public static final int STATE_3 = 3;// 待收货
    public static final int STATE_4 = 4;// 待价格认定
    public static final int STATE_5 = 5;// 待图片审核
    public static final int STATE_15 = 15;// 待分仓
    public static final int STATE_16 = 16;// 包裹检查中
    public static final int STATE_20 = 20;// 反入仓
    public static final int STATE_21 = 21;// 待查税
    public static final int STATE_22 = 22;// 订单作废
    public static final int STATE_23 = 23;// 待付款
    public static final int STATE_24 = 24;// 海关扣留
    public static final int STATE_25 = 25;// 待身份审核
    public static final int STATE_26 = 26;// 管控2.0预关
    /*
     * TYPES 单包裹[1,加购[2，赠品[3
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

}
