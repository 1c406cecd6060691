/*
 * Builds the product page's comment bar as a ProductViewItem whose two tappable texts forward
 * clicks to the item's list click listener. initView finds the views while the base constructor
 * runs, and initData attaches the handlers. Each handler logs a TCAgent event, tags the tapped
 * view with a code (4 for the send-comment text, 5 for the customer text) and passes it to the
 * listener. A tap does nothing while no listener is set.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.IListViewClickListener;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.user.UserLoginView;

import com.tendcloud.tenddata.TCAgent;

public class ProductSendCommentView extends ProductViewItem {
    public static final int RECOMENT_VIEW = 0;
    public LinearLayout mCommentView;
    public EditText mEditText;
    private TextView mSendComment;
    private TextView mContentCustomer;
    private UserLoginView loginView;
    /**
     * Assigned only after super() returns, so it is still null inside initView; only the click
     * handlers use it, and they run later.
     */
    private Context mContext;

    public ProductSendCommentView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initView() {
        // Runs from the base constructor before this class's constructor body, so it relies only
        // on base fields such as mInflater.
        mParentView = mInflater.inflate(R.layout.comment_replay_layout, null);
        mCommentView = (LinearLayout) mParentView.findViewById(R.id.comment_edit);
        mEditText = (EditText) mParentView.findViewById(R.id.edit);
        mSendComment = (TextView) mParentView.findViewById(R.id.send);
        // Replaces the lookup on the line above, so the handler in initData goes to the
        // sendComment view.
        mSendComment = (TextView) mParentView.findViewById(R.id.sendComment);
        mContentCustomer = (TextView) mParentView.findViewById(R.id.contentCustom);
    }

    /**
     * Only attaches the click handlers; calling it again replaces them.
     */
    @Override
    public void initData(ProductEntity entity) {
        try {
            mSendComment.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The listener is fetched when the tap happens, so a listener set after
                    // initData still gets the click.
                    IListViewClickListener l = getListItemClickListener();
                    if (l != null) {
                        TCAgent.onEvent(mContext, "1.1.0+点击写评论PVUV", null);
                        // The tag tells the shared listener which control was tapped.
                        view.setTag(4);
                        l.onlistItemClick(view);
                    }
                }
            });
            mContentCustomer.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View view) {
                    IListViewClickListener l = getListItemClickListener();
                    if (l != null) {
                        TCAgent.onEvent(mContext, "1.1.0+商品页客服点击PVUV", null);
                        view.setTag(5);
                        l.onlistItemClick(view);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestoryItemView() {


    }


}
