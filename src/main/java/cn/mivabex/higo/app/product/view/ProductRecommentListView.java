/*
 * Lays out recommended products as vertical rows of three image slots. initHeight inflates one row
 * per full group of three, and initData cuts the recommendation list into groups of three keyed by
 * row index before setImage binds the images and click handlers. Rows in listView and groups in
 * viewItem are matched by index, so initHeight must run before initData and should create no more
 * rows than there are groups. setProductItemView must also be called before initData, because
 * images load through that item. Tapping a slot logs a TCAgent event with the current and
 * recommended product pids and opens the recommended item's link.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductRecommentItem;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductRecommentListView extends LinearLayout {
    /**
     * Row views from the latest initHeight call, in display order; setImage walks this list, so
     * each index is also the key into viewItem.
     */
    private ArrayList<View> listView;
    private LayoutInflater mInflater;
    private Context        mContext;
    private LinearLayout   view;
    private LayoutParams   params;
    private ArrayList<ProductDetailItem> itemList;
    /**
     * Row index mapped to the three items shown in that row; rebuilt on every initData call that
     * gets a non-null list.
     */
    private HashMap<Integer, ArrayList<ProductDetailItem>> viewItem;
    /**
     * Used only for its loadImage method; set through setProductItemView.
     */
    private ProductViewItem itemView;
    public ProductRecommentListView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();

    }

    public ProductRecommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ProductRecommentListView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * All three constructors store the context first, because the inflater is fetched from it
     * here; the vertical orientation stacks the rows.
     */
    private void initView() {
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Integer division drops leftovers: size 7 gives 2 rows and size 2 gives none. Each call adds
     * its rows to the layout and starts a new listView, so setImage binds only rows from the
     * latest call.
     */
    public void initHeight(int size) {
        int width = size / 3;
        listView = new ArrayList<View>();
        for (int i = 0; i < width; i++)
        {
            // Inflated with a null parent, so addView gives the row this LinearLayout's default
            // layout params.
            view = (LinearLayout) mInflater.inflate(R.layout.recomment_view,
                    null);
            addView(view);
            listView.add(view);

        }
    }

    /**
     * Does nothing when the list is null. Otherwise only full groups of three are kept: 8 items
     * give row 0 (items 0–2) and row 1 (items 3–5), and items 6 and 7 are not shown.
     */
    public void initData(final ProductRecommentItem entity) {

        ArrayList<ProductDetailItem> recomment = entity.getRecommList();
        if (recomment != null) {
            final int i = recomment.size();
            int length = i / 3;

            viewItem = new HashMap<Integer, ArrayList<ProductDetailItem>>();
            for (int x = 0; x < length; x++) {
                // one list of three items per row
                itemList = new ArrayList<ProductDetailItem>();
                // Row x reads positions 3x to 3x+2, so j stays below length*3 and within the list.
                for (int j = x * 3; j < (x * 3 + 3); j++) {
                    ProductDetailItem  data = recomment.get(j);
                    itemList.add(data);
                }
                viewItem.put(x, itemList);
            }
          // Runs only after every group is in viewItem, because setImage reads a group for each
          // created row.
          setImage(entity);


        }

    }
    public void setProductItemView(ProductViewItem itemView){
      this.itemView=itemView;
    }
/**
 * For row i, slots recom_1 to recom_3 show items 0 to 2 of group i. Every row index needs a group;
 * for a row without one, viewItem.get(i) returns null and the next get call throws.
 */
public void setImage(final  ProductRecommentItem entity){
    for (int i = 0; i < listView.size(); i++) {

        final ImageView recom_1 = (ImageView) listView.get(i).findViewById(
                R.id.recom_1);

        final ImageView recom_2 = (ImageView) listView.get(i).findViewById(
                R.id.recom_2);

        final ImageView recom_3 = (ImageView) listView.get(i).findViewById(
                R.id.recom_3);
        // Final copy of the row index so the anonymous listeners below capture this iteration's
        // value.
        final int postion = i;
        // Null display options are passed through to the image loader; the listener in loadImage
        // handles the first-load fade.
        itemView.loadImage(viewItem.get(i).get(0).getImgUrl(), recom_1, null);
        itemView.loadImage(viewItem.get(i).get(1).getImgUrl(), recom_2, null);
        itemView.loadImage(viewItem.get(i).get(2).getImgUrl(), recom_3, null);
        recom_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // viewItem is read when the tap happens, not when the listener is set, so the
                // logged pid comes from the latest grouping.
                TCAgent.onEvent(mContext,
                        "商品详情界面",
                        "商品页相关推荐PVUV",
                        HiGoStatistics.getMap(
                                HiGoStatistics.addKey("ID",
                                        entity.getPid()),
                                HiGoStatistics.addKey(
                                        "相关推荐商品ID",
                                        viewItem.get(postion).get(0)
                                                .getPid())));
                // Opens the tapped item's link URL through ProtocolUtil.jumpOperate, with null and
                // 2 as fixed arguments.
                ProtocolUtil.jumpOperate(mContext, viewItem.get(postion)
                        .get(0).getLinkUrl(), null, 2);

            }
        });


        // Same handling as the first slot, but for item 1 of the row's group.
        recom_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TCAgent.onEvent(mContext,
                        "商品详情界面",
                        "商品页相关推荐PVUV",
                        HiGoStatistics.getMap(
                                HiGoStatistics.addKey("ID",
                                        entity.getPid()),
                                HiGoStatistics.addKey(
                                        "相关推荐商品ID",
                                        viewItem.get(postion).get(1)
                                                .getPid())));
                ProtocolUtil.jumpOperate(mContext, viewItem.get(postion)
                        .get(1).getLinkUrl(), null, 2);

            }
        });


        // Same handling again, for item 2 of the row's group.
        recom_3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TCAgent.onEvent(mContext,
                        "商品详情界面",
                        "商品页相关推荐PVUV",
                        HiGoStatistics.getMap(
                                HiGoStatistics.addKey("ID",
                                        entity.getPid()),
                                HiGoStatistics.addKey(
                                        "相关推荐商品ID",
                                        viewItem.get(postion).get(2)
                                                .getPid())));
                ProtocolUtil.jumpOperate(mContext, viewItem.get(postion)
                        .get(2).getLinkUrl(), null, 2);

            }
        });

    }
}
}
