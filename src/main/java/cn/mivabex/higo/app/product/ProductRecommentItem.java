/*
 * A ProductEntity that also carries a list of recommended detail items, read and replaced through
 * plain accessors.
 */
package cn.mivabex.higo.app.product;

import java.util.ArrayList;

public class ProductRecommentItem extends ProductEntity {

    private ArrayList<ProductDetailItem> recommList;

    public ArrayList<ProductDetailItem> getRecommList() {
        return recommList;
    }

    public void setRecommList(ArrayList<ProductDetailItem> recommList) {
        this.recommList = recommList;
    }
}
