/*
 * Shows the user's endorsements as a two-page pager, the endorsed products list and the
 * endorsement fee page, kept in step with a two-button TopTabView. Picking a tab moves the pager.
 * A page change checks the tab, saves the index in HiGoSharePerference and logs an analytics
 * event, so the next visit opens on the same page. The fee tab's red flag starts from
 * InitCheckManager and is then updated by EventBus events of type 1. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy. The bottom button and the title's right icon
 * open other screens through ProtocolUtil.
 */
package cn.mivabex.higo.app.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.evnofen.framework.ui.ViewPagerUI;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.eventbus.EventBusBase;
import cn.mivabex.higo.app.fragment.adapter.FragmentViewPagerAdapter;
import cn.mivabex.higo.app.initchecker.InitCheckManager;
import cn.mivabex.higo.app.layoutui.UITitleBar;

import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyEndorsementListActivity extends BaseFragmentActivity implements View.OnClickListener{

    private UITitleBar titleBar;

    private ViewPagerUI mViewPagerUI;
    private Button mEndorsementBtn;
    private TopTabView tabView;
    
    private String[] titles;
    /**
     * Fragment classes, not instances, are handed to the adapter; their order must match titles
     * and the tab buttons (0 products, 1 fees).
     */
    private List<Class<? extends Fragment>> mFragments;
    private FragmentViewPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_endorsement_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        EventBus.getDefault().register(this);

    }

    @Override
    protected void findView() {
        titleBar = (UITitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImage(0, R.drawable.selector_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setTitle(R.string.ta_endorsement_title, null, 0, null);
        titleBar.setRightImage(R.drawable.ic_ta_notice, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = HiGoSharePerference.getInstance().getKeyEndorsementRules();
                // With no rules link saved, tapping the icon does nothing.
                if (TextUtils.isEmpty(link)) {return;}
                ProtocolUtil.jumpOperate(MyEndorsementListActivity.this, link, null, -1);
            }
        });

        mViewPagerUI = (ViewPagerUI) findViewById(R.id.endorsement_viewpager);
        mEndorsementBtn = (Button) findViewById(R.id.bottom_btn);
        mEndorsementBtn.setText(R.string.ta_endorsement_btn);
        mEndorsementBtn.setOnClickListener(this);

        tabView = (TopTabView) findViewById(R.id.top_bar);
        tabView.setItemCount(2);
        tabView.setButtonText(0, getString(R.string.ta_endorsement_product));
        tabView.setButtonText(1, getString(R.string.ta_endorsement_cash));

        // Must run before initPagerData, which passes titles to the adapter.
        initTitiles();
        initPagerData();

        tabView.setRedFlagShown(1, InitCheckManager.getInstance().checkNeedShowEndorsement());
    }

    private void initTitiles(){
        titles = new String[]{getString(R.string.ta_endorsement_product), getString(R.string.ta_endorsement_cash)};
    }

    private void initPagerData() {
        mFragments = new ArrayList<>(2);
        mFragments.add(EndorsementListFragment.class);
        mFragments.add(EndorsementChargeFragment.class);
        mPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragments);
        mPagerAdapter.setTitles(titles);
        mViewPagerUI.setAdapter(mPagerAdapter);
        mViewPagerUI.setOnPageChangeListener(mPageChangeListener);


        int tabPosition = HiGoSharePerference.getInstance().getLastEndorsementTabPostion();
        // The tab strip is checked directly too, so it matches the restored page even if no
        // page-change callback fires for it.
        mViewPagerUI.setCurrentItem(tabPosition);
        tabView.setItemCheck(tabPosition);
    }

    
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusBase; only type 1 is handled,
     * and its Boolean shows or hides the red flag on the fee tab.
     */
    public void onEventMainThread(EventBusBase<Integer,Boolean> eventBusBase) {
        if (eventBusBase.getEventType() == 1) {
            tabView.setRedFlagShown(1, eventBusBase.getEvent());
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus keeps no reference to the destroyed activity and no longer calls
        // it.
        EventBus.getDefault().unregister(this);
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int pos) {
            tabView.setItemCheck(pos);
            HiGoSharePerference.getInstance().setLastEndorsementTabPosition(pos);
            // Page 0 logs the products-list event; any other index logs the fee-page event.
            if (pos == 0) {
                TCAgent.onEvent(MyEndorsementListActivity.this, "2.0.0+我TAB_我的代言_代言的商品，列表访问PVUV");
            }else {
                TCAgent.onEvent(MyEndorsementListActivity.this, "2.0.0+我TAB_我的代言_代言费，列表访问PVUV");
            }
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        tabView.setCheckedChangeListener(new TopTabView.onCheckedChangeListener() {
            public void onCheckedChange(int pos) {
                // Moving the pager triggers onPageSelected, which saves the index and logs the
                // visit.
                mViewPagerUI.setCurrentItem(pos);
            }
        });
    }

    @Override
    protected void onFinishLoad(Object result) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn:
                TCAgent.onEvent(this, "2.0.0+我TAB_我的代言_点击我要代言按钮的PVUV");
                // Opens the product list through ProtocolUtil with request value 38, whereas the
                // rules link above passes -1.
                ProtocolUtil.jumpOperate(MyEndorsementListActivity.this, ProtocolList.ACTIVITY_TA_PRODUCT_LIST, null, 38);
                break;

            default:
                break;
        }

    }

}
