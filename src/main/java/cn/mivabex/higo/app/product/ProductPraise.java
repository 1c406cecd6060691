/*
 * Serializable pair of a product id and its liked flag.
 */
package cn.mivabex.higo.app.product;

import cn.mivabex.higo.app.HiGoSerializable;

public class ProductPraise implements HiGoSerializable{

    public boolean isLike = false;
    public String pid;
}
