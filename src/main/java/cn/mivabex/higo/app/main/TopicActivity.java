/*
 * Shows the product list of one topic channel, whose id comes from the "sid" string extra. A title
 * bar fragment and a list fragment are placed into two containers, both keyed by the same topic
 * action string. The list fragment reports the channel name back through KEY_SET_TITLE, and that
 * name becomes the title bar's middle text. A cart icon carries a badge that shows the stored buy
 * count, capped at "99", and is redrawn when ACTION_SHOPPINT_COUNT_CHANGE arrives.
 */
package cn.mivabex.higo.app.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.fragment.ProductListFragment;
import cn.mivabex.higo.app.fragment.TitleBarFragment;
import cn.mivabex.higo.app.impl.FListViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.impl.FTitleBarIn;
import cn.mivabex.higo.app.impl.FTitleBarOut;
import cn.mivabex.higo.app.view.BadgeView;

import com.tendcloud.tenddata.TCAgent;

public class TopicActivity extends BaseHiGoFragmentActivity {

    private FTitleBarIn fTBIn;
    private FListViewIn fLVIn;

    private ImageView vImgCart;
    private BadgeView vBadgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
    }

    @Override
    public void initFindViews() {
        vImgCart = (ImageView)findViewById(R.id.topic_cart);
        vBadgeView = new BadgeView(this,vImgCart);
    }

    @Override
    public void initViewsValue() {
        // The "productUrl" extra is read but its value is not used.
        getIntent().getStringExtra("productUrl");
        int sId = -1;
        // A missing or non-numeric "sid" makes parseInt throw, so sId stays -1 and the page
        // closes. For example, "12" gives 12 and the list is shown, while "abc" gives -1.
        try {
            sId = Integer.parseInt(getIntent().getStringExtra("sid"));
        }catch (Exception e){}
        if (sId < 0){
            finish();
        }else {
            // An entity holding only the channel id tells the list fragment which channel to load.
            ChannelEntity item = new ChannelEntity();
            item.setChannelId(sId);

            // Fragment 初始化
            fTBIn = new TitleBarFragment();
            fLVIn = new ProductListFragment();
            fTBIn.setData("cn.mivabex.TOPIC_LIST", null);
            fLVIn.setData("cn.mivabex.TOPIC_LIST", item);
            fTBIn.setListener(eventTitleBarListener);
            fLVIn.setListener(eventTopicLitener);
            // Places the two fragments into the top and middle containers.
            runFragment(R.id.topic_top, (Fragment) fTBIn, 1, false);
            runFragment(R.id.topic_middle, (Fragment) fLVIn, 1, false);
            // Draws the badge once at start-up; later updates come through refreshUI.
            runShoppingCartCount();
        }

    }

    @Override
    public void initViewsEvent() {
        vImgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event for the cart click before opening the shopping cart
                // page.
                TCAgent.onEvent(mContext,"专题界面","点击购物车PVUV");
                String surl = ProtocolList.SHOPPING_CART;
                ProtocolUtil.jumpOperate(mContext, surl, null, 16);
            }
        });
    }

    /**
     * Fragment 事件实现
     */
    private FTitleBarOut eventTitleBarListener = new FTitleBarOut() {
        @Override
        public void onRightViewClick(View v) {

        }

        @Override
        public void onMiddleViewClick(View v) {

        }

        @Override
        public void onLeftViewClick(View v) {
            finish();
        }

    };

    /**
     * Fragment 事件专题列表实现
     */
    private FListViewOut eventTopicLitener = new FListViewOut() {
        @Override
        public void onUIRefresh(String action, Object entity) {
            // The title is known only after the list fragment has the channel, so it is set
            // through this callback.
            if ("cn.mivabex.KEY_SET_TITLE".equals(action)) {
                if (entity instanceof ChannelEntity) {
                    ChannelEntity item = (ChannelEntity) entity;
                    fTBIn.setMiddleText(item.getChannelName());
                }

            }
        }

        @Override
        public void onItemClick(View v, int position, Object entity) {

        }
    };

    @Override
    public void refreshUI(String action, int what, Object obj) {
        if ("cn.mivabex.ACTION_SHOPPINT_COUNT_CHANGE".equals(action)) {
            runShoppingCartCount();
        }
    }
    @SuppressWarnings("deprecation")
    private void runShoppingCartCount() {
        vBadgeView.setTextColor(Color.WHITE);
        vBadgeView.setBackgroundResource(R.drawable.cart_dot);
        vBadgeView.setTextSize(10);
        String strValue = "";
        // Counts below 99 are shown as they are, and 99 or more shows "99". For example, 5 gives
        // "5" and 120 gives "99".
        if(HiGoSharePerference.getInstance().getBuyNum()<99){
            strValue += HiGoSharePerference.getInstance().getBuyNum() ;
        }else{
            strValue = "99";
        }
        vBadgeView.setBadgePosition(2);
        // A count of zero or less hides the badge completely.
        if(HiGoSharePerference.getInstance().getBuyNum()>0){
            LogUtils.hwp_e("hwp", "==============") ;
            vBadgeView.setText(strValue);
            vBadgeView.show();
            vBadgeView.setVisibility(View.VISIBLE);
        }
        else // 隐藏购物车红点
        {
            vBadgeView.hide();
            vBadgeView.setVisibility(View.GONE);
        }
    }
}
