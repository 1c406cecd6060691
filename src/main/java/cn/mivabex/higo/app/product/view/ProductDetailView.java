/*
 * Renders one product's detail screen as a list item: an auto-scrolling image carousel with a dot
 * indicator, price lines, stock and sold-out badges, logistics and tax rows, and action buttons.
 * initView inflates the layout and caches its child views in a Holder. initData then fills those
 * views from a ProductDetailItem, choosing rows by product type and pay type, and finally wires
 * click handlers through setListener. Some buttons tag the clicked view with an action code and
 * hand it to the parent class's shared list-item click listener, while link rows log a TCAgent
 * event and jump through ProtocolUtil. The carousel adapter reports a huge page count and maps
 * positions back by modulo, and page changes pass through a Handler to movetoIndex to redraw the
 * dots. initView must run before initData, since the other methods read the holder it builds.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.view.AutoViewPager;
import cn.mivabex.higo.app.view.CommonPointer;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class ProductDetailView extends ProductViewItem {
	
	public static final String IMG_LIST = "img_list";
	
	/**
	 * Action codes written into a clicked view's tag before it reaches the shared list-item click
	 * listener; this class itself sets PRODUCT_SHARE, PRODUCT_GO_DETAIL and PRODUCT_SPECIATION.
	 */
	public static final int PRODUCT_SHARE = 0;
	
	public static final int PRODUCT_PRAISE = 1;
	
	public static final int PRODUCT_GO_DETAIL = 2;
	
	public static final int PRODUCT_SPECIATION = 3;

	public static final int PRODUCT_SENDCOMMENT = 4;
	
	public static final int PRODUCT_MEIQIA = 5;
	
	/**
	 * Like-state values kept in the praise view's tag by initData: 1 when the item is liked, 2
	 * when it is not.
	 */
	public static final int PRODUCT_PRAISE_ZAN = 1;
	
	public static final int PRODUCT_PRAISE_UNZAN = 2;
	
	public static final int PRODUCT_PRAISE_ID = R.id.praise;

	/**
	 * Built by initView; every other method reads views through it, so it must exist before
	 * initData, movetoIndex or refreshUI run.
	 */
	private Holder holder;

	private viewPageAdapter adapter;
	
	/**
	 * Rebuilt on each initViewPager call with one page view per image, or a single blank page when
	 * there are none.
	 */
	private ArrayList<View> viewList;

	/**
	 * Created only when the item has at least one image; with no images it keeps whatever an
	 * earlier call left, possibly null.
	 */
	private CommonPointer pointerview;

	/**
	 * Image options for carousel pages, created once in initView and reused by initViewPager.
	 */
	private DisplayImageOptions option;

	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this view, so the dot
	 * redraw runs on that thread after onPageSelected posts message 0 with the image index in
	 * arg1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 切换到当前选中页对应的指示点
				movetoIndex(msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	public ProductDetailView(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		// Inflates the detail layout without a parent and looks up each child once, so initData
		// can fill them without repeated findViewById calls.
		holder = new Holder();
		mParentView = mInflater.inflate(R.layout.product_detail, null);
		holder.viewPager = (AutoViewPager) mParentView.findViewById(R.id.auto_viewpager);
		holder.price = (TextView) mParentView.findViewById(R.id.price);
		holder.title = (TextView) mParentView.findViewById(R.id.productDes);
		holder.subTitle = (TextView) mParentView.findViewById(R.id.product_subtitle);
		
		holder.nowPrice = (TextView) mParentView.findViewById(R.id.currentPrice);
		holder.normalPrice = (TextView) mParentView.findViewById(R.id.yuanPrice);
		holder.chinaPrice = (TextView)mParentView.findViewById(R.id.chinaPrice);
		
		holder.save = (TextView) mParentView.findViewById(R.id.save);
		holder.exchageRate = (TextView) mParentView.findViewById(R.id.exchange_rate);
		holder.exchageRateDetail = (TextView) mParentView.findViewById(R.id.exchange_rate_detail);
		
		holder.from = (TextView) mParentView.findViewById(R.id.from);
		holder.fromImg = (ImageView) mParentView.findViewById(R.id.from_img);
		holder.gotoDetail = (LinearLayout) mParentView.findViewById(R.id.go_detail);
		holder.stock = (TextView) mParentView.findViewById(R.id.stock);
		holder.detail1 = (RelativeLayout) mParentView.findViewById(R.id.detail1);
		holder.detail2 = (RelativeLayout) mParentView.findViewById(R.id.detail2);
		holder.detail3 = (RelativeLayout) mParentView.findViewById(R.id.detail3);
		holder.detail4 = (RelativeLayout) mParentView.findViewById(R.id.detail4);
		holder.detail5 = (RelativeLayout) mParentView.findViewById(R.id.detail5);
		holder.detail6 = (RelativeLayout) mParentView.findViewById(R.id.detail6);
		holder.selectProint = (LinearLayout) mParentView.findViewById(R.id.select_porint_layout);
		holder.zhekou = (TextView) mParentView.findViewById(R.id.zhekou);
		holder.maiwan = (ImageView) mParentView.findViewById(R.id.maiwan);
		
		holder.share = (ImageView) mParentView.findViewById(R.id.share);
		holder.praise = (ImageView) mParentView.findViewById(R.id.praise);
		holder.productUrl = (LinearLayout) mParentView.findViewById(R.id.product_url);
		holder.logistics = (TextView) mParentView.findViewById(R.id.logistics);
		holder.logisticsFee = (TextView) mParentView.findViewById(R.id.logistics_fee);
		holder.promise = (ImageView) mParentView.findViewById(R.id.promise);
		
		holder.weight = (TextView)mParentView.findViewById(R.id.weight);
		
		holder.mExpendView = (LinearLayout)mParentView.findViewById(R.id.expend_view);
		holder.mExpendImg = (ImageView)mParentView.findViewById(R.id.expend_image);
		holder.mSpeciation = (TextView)mParentView.findViewById(R.id.speciation);
		holder.detail7 = (RelativeLayout) mParentView.findViewById(R.id.detail7);
		holder.disshowProprietary = (LinearLayout)mParentView.findViewById(R.id.disshow_proprietary);
		holder.detail8 = (RelativeLayout) mParentView.findViewById(R.id.detail8);
		holder.logistics_ziying = (TextView) mParentView.findViewById(R.id.logistics_ziying);
		holder.logisticsFee_ziying = (TextView) mParentView.findViewById(R.id.logistics_fee_ziying);
		holder.weight_ziying = (TextView)mParentView.findViewById(R.id.weight_ziying);
		holder.fromImgArrow = (ImageView)mParentView.findViewById(R.id.from_img_arrow);
		// 关税，消费税
		holder.traffic = (TextView)mParentView.findViewById(R.id.traiff_fee);
		holder.cost_traffic = (TextView)mParentView.findViewById(R.id.cost_fee);
		holder.product_deposit = (TextView)mParentView.findViewById(R.id.product_deposit);
		holder.product_remark_layout =(LinearLayout)mParentView.findViewById(R.id.product_remark_layout);
		holder.product_remark_layout_line =(LinearLayout)mParentView.findViewById(R.id.product_remark_layout_line);
		holder.product_rtitle = (TextView)mParentView.findViewById(R.id.product_rtitle);
		holder.product_remark = (TextView)mParentView.findViewById(R.id.product_remark);
		
		holder.product_mancnt_layout = (LinearLayout)mParentView.findViewById(R.id.product_mancnt_layout);
		holder.product_mancnt = (TextView)mParentView.findViewById(R.id.product_mancnt);
		
		
		holder.remarkView = (ProductDescView)mParentView.findViewById(R.id.desc_view);
		option = new DisplayImageOptionsUtil().getDisplayImageOption();
		
		
	}
	
	/**
	 * Redraws the indicator: clears the dot row, gives the dot at index the selected image and
	 * every other dot the normal image, then re-adds the pointer view. Any failure, such as no
	 * pointer having been built, is caught and printed.
	 */
	public  void movetoIndex(int index) {
		try {
			holder.selectProint.removeAllViews();
			// With an empty pointer list the row stays cleared and nothing is re-added.
			if (pointerview.poinerList.size() > 0) {
				ImageView imageView = pointerview.poinerList.get(index);
				imageView.setImageResource(CommonPointer.currentPointer.get(index));
				for (int i = 0; i < pointerview.poinerList.size(); i++) {
					if (index != i) {
						imageView = pointerview.poinerList.get(i);
						imageView.setImageResource(CommonPointer.pointers.get(i));
					}
				}
				holder.selectProint.addView(pointerview.getPointView());
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initData(ProductEntity itemBean) {
		try {
			// Anything other than a ProductDetailItem, including null, leaves the views untouched.
			if (itemBean != null && itemBean instanceof ProductDetailItem) {
				final ProductDetailItem item = (ProductDetailItem) itemBean;
				// The carousel is rebuilt first so the pager's adapter is in place before its
				// image list is set further down.
				initViewPager(item);

				// 设置该商品会在多少秒后上架，若为0不显示
				switch(item.getProductType()){
					// Type 4: a positive countdown shows the coming-soon badge; with no countdown
					// and a total count of "0" it shows the sold-out badge. A non-numeric seconds
					// value throws, and the outer catch then stops filling the remaining views.
					case 4:
						if (!item.getSeconds().equals("0")&&(Integer.parseInt(item.getSeconds())>0)) {
							holder.maiwan.setVisibility(View.VISIBLE);
							holder.maiwan.setImageResource(R.drawable.will_buy);
						} else if(item.getTotalProductCount()!=null && item.getTotalProductCount().trim().equals("0")&&
								item.getSeconds().equals("0")){
							holder.maiwan.setVisibility(View.VISIBLE);
							holder.maiwan.setImageResource(R.drawable.home_discount_empty_v1);
						} else{
							holder.maiwan.setVisibility(View.GONE);
						}
						holder.remarkView.setRemarkValue(item);
						break;
					// Type 3 shows the deposit, the remark block and the participant-count row,
					// and hides the badge; the rtitle and remark rows each appear only when their
					// text is non-empty, and either one being present reopens the remark layout.
					case 3:
						
						holder.product_deposit.setVisibility(View.VISIBLE);
						holder.disshowProprietary.setVisibility(View.GONE);
						holder.product_remark_layout.setVisibility(View.GONE);
						holder.product_remark_layout_line.setVisibility(View.VISIBLE);
						holder.product_deposit.setText(mContext.getString(R.string.deposit)+item.getDeposit());
						if(TextUtils.isEmpty(item.getRtitle())){
							holder.product_rtitle.setVisibility(View.GONE);
						}else{
							holder.product_rtitle.setVisibility(View.VISIBLE);
							holder.product_remark_layout.setVisibility(View.VISIBLE);
							holder.product_rtitle.setText(item.getRtitle());
						}
						
						
						if(TextUtils.isEmpty(item.getRemark())){
							holder.product_remark.setVisibility(View.GONE);
						}else{
							holder.product_remark.setVisibility(View.VISIBLE);
							holder.product_remark_layout.setVisibility(View.VISIBLE);
							holder.product_remark.setText(item.getRemark());
						}
						
						holder.product_mancnt_layout.setVisibility(View.VISIBLE);
						holder.product_mancnt.setText(item.getMancnt());
						
						holder.maiwan.setVisibility(View.GONE);
						break;
					// Every other type hides the badge and the type-3 deposit and remark rows.
					default:
						holder.maiwan.setVisibility(View.GONE);
						holder.product_deposit.setVisibility(View.GONE);
						holder.product_remark_layout.setVisibility(View.GONE);
						holder.product_remark_layout_line.setVisibility(View.GONE);
						holder.remarkView.setRemarkValue(item);
						break;
				}

				holder.price.setText(getString(item.getPrice()));
				holder.title.setText(getString(item.getTitle()));
				
				// The subtitle is prefixed with six spaces to indent it; a null subtitle becomes
				// an empty string rather than the word null.
				setTextContent(holder.subTitle, getString("      "+(item.getSubtitle()!= null? item.getSubtitle() : "" )));
				
				// Each labelled price line keeps the label and colon in one color and the value in
				// another; getText receives the colon's position as the split point.
				setTextContent(holder.nowPrice, getText("当前价:"+getString(item.getNowPrice()), ("当前价:"+getString(item.getNowPrice())).indexOf(":")));

				setTextContent(holder.normalPrice, getText("原价:"+getString(item.getNormalPrice()), ("原价:"+getString(item.getNormalPrice())).indexOf(":")));
				
				setTextContent(holder.chinaPrice, getText("国内售价:"+getString(item.getChinaPrice()), ("国内售价:"+getString(item.getChinaPrice())).indexOf(":")));

				setTextContent(holder.exchageRate, getText("今日汇率:"+getString(item.getExchageRate()), ("今日汇率:"+getString(item.getExchageRate())).indexOf(":")));
				setTextContent(holder.exchageRateDetail, getString("  "+(item.getExchageRateDetail() != null && !item.getExchageRateDetail().equals("") ? item.getExchageRateDetail() : "")));
				
				// A null source falls back to a fixed store name instead of hiding the row.
				setTextContent(holder.from, item.getFrom() == null ? "美国亚马逊" : getString(item.getFrom()));

				// Type 3 skips the stock logic and always hides the stock row; a null total count
				// hides it too.
				if (item.getTotalProductCount()!=null && (item.getProductType() != 3) ) {
					//保税区老的售罄逻辑，增加一个不限购逻辑，totalproductcount为空的时候，不限购
					if (item.getTotalProductCount().equals("")) {
						holder.detail4.setVisibility(View.GONE);
					} else if (item.getTotalProductCount().trim().length() > 0&&Long.parseLong(item.getTotalProductCount().trim()) < 0) {
						holder.detail4.setVisibility(View.GONE);
						if (item.getProductType() != 3) {
							holder.maiwan.setVisibility(View.VISIBLE);
						}
					} else {
						holder.detail4.setVisibility(View.VISIBLE);
						setTextContent(holder.stock, getText("库存:"+item.getStock(), ("库存:"+item.getStock()).indexOf(":")));

						// Example: a count of "0" passes the first test and shows the stock row
						// with the sold-out image; "-3" never reaches here because the branch
						// above catches negatives.
						if (item.getTotalProductCount() != null
								&& (item.getTotalProductCount().equals("0")
										|| (item.getTotalProductCount().trim().length() > 0&&Integer.parseInt(item.getTotalProductCount().trim()) <= 0)) ) {
							holder.detail4.setVisibility(View.VISIBLE);
							holder.maiwan.setVisibility(View.VISIBLE);
							holder.maiwan.setImageResource(R.drawable.home_discount_empty_v1);
						}
					}
				} else {
					holder.detail4.setVisibility(View.GONE);

				}
				// Pay type "2" shows the self-operated layout with its own logistics row detail8;
				// every other value, including null, shows the cross-border rows detail2, detail3
				// and detail6 with tariff and consumption tax.
				if(item.getPayType()!=null&&item.getPayType().equals("2")){
					//显示自营
					holder.detail2.setVisibility(View.GONE);
					holder.detail3.setVisibility(View.GONE);
					holder.mExpendImg.setVisibility(View.GONE);
					holder.disshowProprietary.setVisibility(View.GONE);
					// Both branches reset detail1's tag to 0, so the detail1 click handler always
					// finds an Integer and starts from the collapsed state.
					holder.detail1.setTag(0);
					if(item.isShowlogistics()){
						//显示物流
						holder.detail8.setVisibility(View.VISIBLE);
						holder.logistics_ziying.setText("物流:"+(item.getLogisticsDesc()!=null&&!item.getLogisticsDesc().equals("")? item.getLogisticsDesc() : ""));
						holder.logisticsFee_ziying.setText(item.getLogisticsFee());
						
						setTextContent(holder.weight_ziying, getText("重量:"+getString(item.getWeight()), ("重量:"+getString(item.getWeight())).indexOf(":")));
					}else{
						//不显示物流
						holder.detail8.setVisibility(View.GONE);
					}
					
				}else{
					//显示跨境
					holder.detail2.setVisibility(View.VISIBLE);
					holder.detail3.setVisibility(View.VISIBLE);
					holder.detail1.setTag(0);
					holder.mExpendImg.setVisibility(View.VISIBLE);
					holder.detail8.setVisibility(View.GONE);
					holder.detail6.setVisibility(View.VISIBLE);
					holder.logistics.setText("物流:"+(item.getLogisticsDesc()!=null&&!item.getLogisticsDesc().equals("")? item.getLogisticsDesc() : ""));
					holder.logisticsFee.setText(item.getLogisticsFee());
					setTextContent(holder.weight, getText("重量:"+getString(item.getWeight()), ("重量:"+getString(item.getWeight())).indexOf(":")));
					LogUtils.hwp_e("dev", "title=="+(getString(item.getTitle()+"   "+item.getTariff_fee())));
					// The tax values are prefixed with an empty string so non-string values become
					// text before labelling.
					setTextContent(holder.traffic, getText("关税:"+getString(""+item.getTariff_fee()), ("关税:"+getString(""+item.getTariff_fee())).indexOf(":")));
					
					setTextContent(holder.cost_traffic, getText("消费税:"+getString(""+item.getCost_fee())
							, ("消费税:"+getString(""+item.getCost_fee())).indexOf(":")));
				
				}
				
				
				
				// A null or empty saving amount hides the row.
				if (item.getDiscountPrice() != null&&!item.getDiscountPrice().equals("")) {

					setTextContent(holder.save, getText("节省:"+getString(item.getDiscountPrice()), ("节省:"+getString(item.getDiscountPrice())).indexOf(":")));
				} else {
					holder.save.setVisibility(View.GONE);
				}

				// A discount of "10" or "0" is treated as no discount and hidden; otherwise the
				// value is shown with the 折 suffix.
				if (item.getZhekou() == null || item.getZhekou().trim().equals("10") || item.getZhekou().trim().equals("0")) {
					holder.zhekou.setVisibility(View.GONE);
				} else {
					holder.zhekou.setVisibility(View.VISIBLE);
					holder.zhekou.setText(item.getZhekou() + "折");
				}
				// The source logo is loaded only for a non-empty URL, so an empty value leaves the
				// view's earlier image in place.
				if(!TextUtils.isEmpty(item.getFromImg())){
					ImageLoader.getInstance().displayImage(item.getFromImg(), holder.fromImg, new DisplayImageOptionsUtil().getDisplayImageOption());
				}
				//规格
				if(item.getSpecifications()!=null&& !item.getSpecifications().equals("")){
					holder.detail7.setVisibility(View.VISIBLE);
					setTextContent(holder.mSpeciation, getText("规格:"+getString(item.getSpecifications()), ("规格:"+getString(item.getNowPrice())).indexOf(":")));
				
				
				}
				
				//承诺
				if(item.getPromisePic()!=null){
					// Loaded only when the promise image URL is non-null, using the second option
					// set.
					ImageLoader.getInstance().displayImage(item.getPromisePic(), holder.promise, new DisplayImageOptionsUtil().getDisplayImageOption2());
				}
				
				// The external-link row is clickable and shows its arrow only for a non-empty URL;
				// the click handler checks the trimmed URL again before jumping.
				if(item.getExturl()!=null&&item.getExturl().length()>0){
					//设置点击效果
					holder.productUrl.setClickable(true);
					holder.fromImgArrow.setVisibility(View.VISIBLE);
				}else{
					//设置去掉点击效果
					holder.productUrl.setClickable(false);
					holder.fromImgArrow.setVisibility(View.GONE);
				}
				// Gives the auto-scrolling pager the raw image list alongside the adapter built in
				// initViewPager.
				holder.viewPager.setImgList(item.getImgList());
				
				
				// The praise tag stores the like state (1 liked, 2 not) rather than an action
				// code; the praise click passes the view on with this tag unchanged.
				if (item.getIsLike() == 1) {
					holder.praise.setImageResource(R.drawable.zan);
					holder.praise.setTag(1);
				} else {
					holder.praise.setImageResource(R.drawable.unzan);
					holder.praise.setTag(2);
				}

				// Listeners are attached after the views are filled and capture this item, so each
				// initData call replaces them with handlers bound to the new item.
				setListener(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Attaches click and page listeners that capture the item; handlers for the share, praise and
	 * detail buttons skip the call when the parent has no list-item listener set.
	 */
	private void setListener(final ProductDetailItem item){
		holder.detail1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Expanding applies only to non-null pay types other than "2"; the tag toggles
				// between 0 (collapsed) and 1 (expanded) and switches the arrow image to match.
				if(item.getPayType()!=null&&!item.getPayType().equals("2")){
					
					if((Integer)holder.detail1.getTag() == 0){
						holder.mExpendView.setVisibility(View.VISIBLE);
						holder.mExpendImg.setImageResource(R.drawable.detial_list_arrow_down);
						holder.detail1.setTag(1);
					}
					else{
						holder.detail1.setTag(0);
						holder.mExpendView.setVisibility(View.GONE);
						holder.mExpendImg.setImageResource(R.drawable.detial_list_arrow_put);
					}
				}
			}
		});
		holder.detail7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(mContext, "商品详情界面", "商品页使用优惠券PVUV", HiGoStatistics.getMap(HiGoStatistics.addKey("ID", item.getPid())));
				// Reports the spec row to the shared listener as PRODUCT_SPECIATION.
				v.setTag(PRODUCT_SPECIATION);
				getListItemClickListener().onlistItemClick(v);	
			}
		});
		//跳转
		holder.productUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps unless the URL is null or blank after trimming.
				if(item.getExturl()!=null&&!item.getExturl().trim().equals("")){
					//直接跳转
					TCAgent.onEvent(mContext, "商品详情界面", "商品页官网链接PVUV", HiGoStatistics.getMap(HiGoStatistics.addKey("ID", item.getPid())));
					// An empty Bundle is passed to the jump call.
					Bundle b = new Bundle();
					ProtocolUtil.jumpOperate(mContext, item.getExturl(), b, 2);
					
				}
				
			}
		});
		// 添加分享而事件
		holder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getListItemClickListener() != null) {
					TCAgent.onEvent(mContext, "商品详情界面", "商品页分享PVUV", HiGoStatistics.getMap(HiGoStatistics.addKey("ID", item.getPid())));
					// The action code is written into the view's tag right before dispatch, since
					// the shared listener receives only the view.
					v.setTag(PRODUCT_SHARE);
					getListItemClickListener().onlistItemClick(v);
				}

			}
		});
		// 添加赞事件
		holder.praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getListItemClickListener() != null) {
					TCAgent.onEvent(mContext, "商品详情界面", "商品页喜欢PVUV", HiGoStatistics.getMap(HiGoStatistics.addKey("ID", item.getPid())));
					// No action code is set here; the view carries the like state that initData
					// stored in its tag.
					getListItemClickListener().onlistItemClick(v);
				}
			}
		});

		holder.gotoDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getListItemClickListener() != null) {
					TCAgent.onEvent(mContext, "商品详情界面", "商品页商品详情PVUV", HiGoStatistics.getMap(HiGoStatistics.addKey("ID", item.getPid())));
					v.setTag(PRODUCT_GO_DETAIL);
					getListItemClickListener().onlistItemClick(v);
				}

			}
		});
		
		//promise 点击事件
		holder.promise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String linkUrl;
				TCAgent.onEvent(mContext, "商品详情界面", "商品页服务承诺PVUV", HiGoStatistics.getMap(HiGoStatistics.addKey("ID", item.getPid())));
				linkUrl = item.getPromiseUrl();
				// Jumps to the promise URL from the item, with no Bundle.
				ProtocolUtil.jumpOperate(mContext, linkUrl, null, 2);
			
			}
		});
		
		holder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				//已经选定了
				Message msg = new Message();
				msg.what = 0;
				// The adapter reports far more pages than images, so the position is reduced
				// modulo the image count; example: 3 images and position 7 give dot index 1.
				msg.arg1 = arg0 % item.getImgList().size();
				handler.sendMessage(msg);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		//添加物流
		holder.detail8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Self-operated logistics row; logs an analytics event and jumps to the item's
				// logistics URL, as the detail6 handler below does for the cross-border row.
				TCAgent.onEvent(mContext, "1.1.0商品页点击物流PVUV",null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", item.getPid())));
				String linkUrl;
				linkUrl = item.getShowLogisticsUrl();
				ProtocolUtil.jumpOperate(mContext, linkUrl, null, 2);
			}
		});  
		//添加物流
		holder.detail6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(mContext, "1.1.0商品页点击物流PVUV",null, HiGoStatistics.getMap(HiGoStatistics.addKey("ID", item.getPid())));
				String linkUrl;
				linkUrl = item.getShowLogisticsUrl();
				ProtocolUtil.jumpOperate(mContext, linkUrl, null, 2);
			}
		});  
		
	}

	/**
	 * Hides the view when the text equals an empty string or the literal "null", otherwise sets it
	 * and makes it visible.
	 */
	private void setTextContent(TextView textview, SpannableStringBuilder str) {
		if (str.equals("") || str.equals("null")) {
			textview.setVisibility(View.GONE);
		} else {
			textview.setText(str);
			textview.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * String variant: an empty string or the literal "null" hides the view, so missing values
	 * never show as the word null; a null argument would throw instead.
	 */
	private void setTextContent(TextView textview, String str) {
		if (str.equals("") || str.equals("null")) {
			textview.setVisibility(View.GONE);
		} else {
			textview.setText(str);
			textview.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Colors characters 0 through end (inclusive) with c3 and the rest with c2; example: "原价:12"
	 * with the colon at 2 gives c3 on the first 3 characters and c2 on "12".
	 */
	private SpannableStringBuilder getText(String str, int end){
		SpannableStringBuilder style=new SpannableStringBuilder(str);    
		style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c3)),0,end+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c2)),end+1,str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

	/**
	 * Inflates one page per image and loads each picture, builds the dot pointer sized to the page
	 * count, then installs a fresh adapter, moves to page 0 and starts auto-scroll; failures are
	 * caught and printed.
	 */
	private void initViewPager(ProductDetailItem item) {
		try {
			viewList = new ArrayList<View>();
			holder.selectProint.removeAllViews();
			// The existing dot row is cleared first, so repeated calls never stack indicators.
			if (item.getImgList() != null && item.getImgList().size() > 0) {
				for (int i = 0; i < item.getImgList().size(); i++) {
					View view = mInflater.inflate(R.layout.product_detail_viewpage, null);
					viewList.add(view);
					loadImage(item.getImgList().get(i), (ImageView) view.findViewById(R.id.fource_img), option);
				}
				pointerview = new CommonPointer(mContext, viewList.size(), true);
				// The dot row is rebuilt on each call, and only for more than one image. A single
				// image gets no dots.
				if (viewList.size() > 1) {
					holder.selectProint.addView(pointerview.getPointView());
				}
					
			} else {
				// With no images a single blank page is used, so the adapter's list is never empty
				// and its modulo never divides by zero.
				View view = mInflater.inflate(R.layout.product_detail_viewpage, null);
				viewList.add(view);
			}
			// A new adapter per call makes the pager drop pages from the previous item.
			adapter = new viewPageAdapter(viewList);
			holder.viewPager.setAdapter(adapter);
			holder.viewPager.setCurrentItem(0);
			holder.viewPager.startAutoScroll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the auto-scrolling pager when the item view is torn down; errors are caught and
	 * printed.
	 */
	@Override
	public void onDestoryItemView() {
		try {
			holder.viewPager.onDestory();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts auto-scroll only when the pager exists and its isAutoScroll flag is set; the
	 * argument is not read.
	 */
	public void refreshUI(Object object) {
		if (holder.viewPager != null && holder.viewPager.isAutoScroll) {
			holder.viewPager.startAutoScroll();
		}
	}

	/**
	 * Caches the views that initView looks up, so initData and the listeners can reach them
	 * directly.
	 */
	private class Holder {

		/** 显示价格 **/
		public TextView price;
		/** 显示当前的价格 **/
		public TextView nowPrice;
		
		/** 商城原价 **/
		public TextView normalPrice;

		/** 国内售价 **/
		public TextView chinaPrice;
		
		/** 显示节省价格 **/
		public TextView save;
		/** 显示当前的汇率 **/
		public TextView exchageRate;
		/** 显示当前的汇率详情 **/
		public TextView exchageRateDetail;
		/** 产品标题 **/
		public TextView title;
		/** 副标题 **/
		public TextView subTitle;
		/** 产品来源 **/
		public TextView from;
		
		public LinearLayout disshowProprietary;
		/** 来源图片 **/
		public ImageView fromImg;
		public ImageView ensure;
		public ImageView directMail;
		public ImageView qingGuan;
		public LinearViewPager linearViewPager;
		/**
		 * 滚动视图
		 * **/
		public AutoViewPager viewPager;
		/**查看详情**/
		public LinearLayout gotoDetail;

		/**
		 * 查看库存情况
		 * **/
		public TextView stock;
		/** 显示点点 布局 **/
		public LinearLayout selectProint;

		/** 显示折扣 **/
		public TextView zhekou;

		/** 显示卖完 **/
		public ImageView maiwan;

		/** 分享 图片 **/
		public ImageView share;

		/** 赞与不赞 **/
		public ImageView praise;
		/**额外的url **/
		public LinearLayout productUrl;
		/** 物流 **/
		public TextView logistics;

		/** 物流费用 **/
		public TextView logisticsFee;
		/** 详情界面 重量 **/
		public TextView weight;
		/**
		 * detail1 toggles the expandable section, detail2, detail3 and detail6 are the
		 * cross-border rows, and detail4 is the stock row.
		 */
		public RelativeLayout detail1;
		public RelativeLayout detail2;
		public RelativeLayout detail3;
		public RelativeLayout detail4;
		public RelativeLayout detail5;
		
		public RelativeLayout detail6;
		
		/** 图片展开部分 **/
		public LinearLayout mExpendView;
		
		/** 向下箭头 **/
		public ImageView mExpendImg;
		
		/** 服务承诺 **/
		public ImageView promise;
		
		/** 规格展示 **/
		public TextView mSpeciation;
		/** 规格 **/
		public RelativeLayout detail7;
		
		/**
		 * Self-operated logistics row, shown only for pay type "2" when the item asks for
		 * logistics.
		 */
		public RelativeLayout detail8;
		/** 物流 **/
		public TextView logistics_ziying;
		
		/**自营 物流费用 **/
		public TextView logisticsFee_ziying;
		/** 详情界面 重量 **/
		public TextView weight_ziying;
		
		/**描述箭头**/
		public ImageView fromImgArrow;
		
		/**
		 * Tariff and consumption tax lines, filled only on the cross-border layout.
		 */
		public TextView traffic;
		public TextView cost_traffic;
		
		
		/**
		 * Deposit, remark and participant-count views are filled only for product type 3.
		 */
		public TextView product_deposit;
		public LinearLayout product_remark_layout;
		public LinearLayout product_remark_layout_line;
		public TextView product_rtitle;
		public TextView product_remark;
		
		public LinearLayout product_mancnt_layout;
		public TextView product_mancnt;
		
		public ProductDescView remarkView;
		
	}

	/**
	 * Pager adapter for a looping carousel: one image gives a single page, more give
	 * Integer.MAX_VALUE pages that map back onto the list by modulo.
	 */
	private class viewPageAdapter extends PagerAdapter {

		private ArrayList<View> list;

		public viewPageAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A single page returns 1 so one image does not loop; any larger list reports
			// Integer.MAX_VALUE.
			return list.size() == 1 ? 1 : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity check works because instantiateItem returns the page view itself as the
			// key.
			return arg0 == arg1;
		}

		/**
		 * Nothing is removed here; pages stay attached until instantiateItem moves them.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				// The same View object serves every position with the same remainder; example: 3
				// images and position 4 use list entry 1.
				View view = list.get(position % list.size());
				// A view still attached from an earlier position must be detached before it is
				// added again, because adding a child that already has a parent throws an
				// IllegalStateException.
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				((ViewPager) container).addView(view, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list.get(position % list.size());
		}

	}
}
