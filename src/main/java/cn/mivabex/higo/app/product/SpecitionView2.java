/*
 * A compound view that shows a product's specification choices as a paged grid, with six per
 * ViewPager page in rows of three, plus a quantity stepper that can be hidden. setViewData splits
 * the items into pages, mathView stacks the rows for one page, and createView inflates each row,
 * tags its cells with running indexes into productsData and highlights the current item. Tapping a
 * cell goes through onImpListener, which marks that item current, notifies the IOnProductTouch
 * listener and rebuilds everything through setViewData on the tapped item's page. The +/- buttons
 * change a shared count that is stored on the selected item. setViewData and setOnTouchListener
 * must both be called before the first tap.
 */
package cn.mivabex.higo.app.product;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.utils.Utils;
import cn.mivabex.higo.app.view.CommonPointer;

import java.util.ArrayList;

public class SpecitionView2 extends LinearLayout {

	private Context context;
	private View view;
	/**
	 * Number of rows mathView builds for the page in progress. It is 2 for full pages, and 1 or 2
	 * for a short last page.
	 */
	private int lineNum = 2;
	private ArrayList<ProductDetailItem> productsData;
	private ImageView mSpecImage1;
	private ImageView mSpecImage2;
	private ImageView mSpecImage3;
	private RelativeLayout mSpecLayout1;
	private RelativeLayout mSpecLayout2;
	private RelativeLayout mSpecLayout3;
	private TextView mSpecText1;
	private TextView mSpecText2;
	private TextView mSpecText3;
	private ImageView mBg1;
	private ImageView mBg2;
	private ImageView mBg3;
	private ViewPager mViewPager;
	private SpecViewPageAdapter mAdapter;
	private int pageCount;
	private ImageView mAddCount;
	private ImageView mRedCount;
	private TextView mCountNum;
	/**
	 * Quantity shown in mCountNum. The add button caps it at checkLimitCount, and the reduce
	 * button never takes it below 1.
	 */
	private int count = 1;
	/**
	 * Next tag that createView hands out. It advances by three per row, so the cells get
	 * consecutive productsData indexes.
	 */
	private int currentPostion;
	private CommonPointer pointerview;
	private LinearLayout mViewPagerCount;
	/**
	 * Cell of the current item, set in createView. Its tag picks the item the quantity buttons act
	 * on, and it stays null until some row holds a current item.
	 */
	private View currentSelectView;
	private LinearLayout mShoppingCountLayout;
	private ImageView soldOut1;
	private ImageView soldOut2;
	private ImageView soldOut3;
	private IOnProductTouch listener;
	private int currentPage = 0;
	private ImageView image;
	private ImageView mImage;
	private boolean showCount = false;
	
	private boolean fromPreSail = false;

	public SpecitionView2(Context context) {
		super(context);
		initView(context);
	}

	public SpecitionView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	public SpecitionView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * All three constructors end here. The layout is inflated with no parent and added as this
	 * view's only child.
	 */
	public void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.specition_view, null);
		mViewPager = (ViewPager) view.findViewById(R.id.image_viewpage);
		mImage = (ImageView) view.findViewById(R.id.image);
		mViewPagerCount = (LinearLayout) view.findViewById(R.id.viewpageCount);
		mShoppingCountLayout = (LinearLayout) view
				.findViewById(R.id.shopping_count);
		mAddCount = (ImageView) view.findViewById(R.id.add);
		mRedCount = (ImageView) view.findViewById(R.id.reduce);
		mCountNum = (TextView) view.findViewById(R.id.count_num);
		addView(view);
	}

	public void setSpecCount(boolean showCount){
		this.showCount = showCount;
		if(this.showCount)
			mShoppingCountLayout.setVisibility(VISIBLE);
		else
			mShoppingCountLayout.setVisibility(GONE);
	}
	
	public void setFromPreSail(){
		this.fromPreSail = true;
	}
	
	/**
	 * Rebuilds every page from scratch for the given items. A null list is ignored, and an empty
	 * one gives zero pages. onImpListener calls this again with the same list after each tap, so
	 * the previous state is torn down first.
	 */
	public void setViewData(ArrayList<ProductDetailItem> data) {
		if (data != null) {
			try {
				// Reset before rebuilding. currentPostion must restart at 0 because createView
				// hands out tags from it in order, and those tags are indexes into productsData.
				// The quantity also returns to 1, on screen and on every item, so the count sent
				// is the count shown.
				for (ProductDetailItem item : data) {
					item.setCounts(null);
				}
				// This reset only runs when a list was set before. On the first call the field
				// initializers already give currentPostion 0, lineNum 2 and count 1.
				if (this.productsData != null) {
					this.productsData = null;
					pointerview = null;
					mViewPagerCount.removeAllViews();
					currentPostion = 0;
					lineNum = 2;
					count = 1;
					mCountNum.setText(count + "");
				}
				this.productsData = data;
				// pageCount is the item count divided by six and rounded up. For example, 8 items
				// give page 1 and yu 2, so 2 pages; 12 items give exactly 2; 5 items give page 0
				// and yu 5, so 1 page; 0 items give 0 pages.
				int page = productsData.size() / 6;
				int yu = productsData.size() % 6;
				if (yu > 0) {
					if (page > 0) {
						pageCount = page + 1;
					} else {
						pageCount = 1;
					}
				} else {
					pageCount = page;
				}
				pointerview = new CommonPointer(context, pageCount,
						0, R.drawable.spec_point_chose,
						R.drawable.spec_point, false);
				mViewPagerCount.addView(pointerview.getPointView());
				ArrayList<View> views = new ArrayList<View>();
				// Only the last page can be short, and it is built last. So lineNum stays 2 for
				// every full page of six and changes just before the short page's mathView call.
				for (int i = 0; i < pageCount; i++) {
					if (yu > 0) {
						ArrayList<ProductDetailItem> arrayD = new ArrayList<ProductDetailItem>();
						if (i == pageCount - 1) {
							// On the short last page, yu (1 to 5) is split into num full rows plus
							// a new yu of 0 to 2, which mathView reads as the size of a partial
							// last row. With 5 items this gives num 1 and yu 2, so two rows; 2
							// items give num 0, yu 2 and one short row; 3 items give one full row.
							int num = yu / 3;
							yu = yu % 3;
							if (yu == 0) {
								for (int j = 0; j < num * 3; j++) {
									arrayD.add(productsData.get(i * 6 + j));
								}
								lineNum = num;
							} else if (num > 0) {
								for (int j = 0; j < num * 3 + yu; j++) {
									arrayD.add(productsData.get(i * 6 + j));
								}
								lineNum = num + 1;
							} else {
								for (int j = 0; j < yu; j++) {
									arrayD.add(productsData.get(i * 6 + j));
								}
								lineNum = 1;
							}
							views.add(mathView(yu, arrayD));
						} else {
							for (int j = 0; j < 6; j++) {
								arrayD.add(productsData.get(i * 6 + j));
							}
							views.add(mathView(0, arrayD));
						}
					} else {
						ArrayList<ProductDetailItem> arrayD = new ArrayList<ProductDetailItem>();
						for (int j = 0; j < 6; j++) {
							arrayD.add(productsData.get(i * 6 + j));
						}
						views.add(mathView(0, arrayD));
					}
				}
				mAdapter = new SpecViewPageAdapter(views);
				mViewPager.setAdapter(mAdapter);
				// Reopens the page of the last tapped item instead of the first page. For example,
				// position 7 gives page 1.
				mViewPager.setCurrentItem(currentPage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Stacks lineNum rows vertically for one page, where yu is the size of a partial last row (0
	 * when every row holds three). For 5 items, with lineNum 2 and yu 2, row 0 gets items 0 to 2
	 * and row 1 gets items 3 and 4.
	 */
	private View mathView(int yu, ArrayList<ProductDetailItem> arryData) {
		LinearLayout line = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		line.setOrientation(LinearLayout.VERTICAL);
		line.setGravity(Gravity.CENTER);
		for (int i = 0; i < lineNum; i++) {
			ArrayList<ProductDetailItem> data = new ArrayList<ProductDetailItem>();
			View view;
			if (i == 0) {

				if (yu == 0) {
					data.add(arryData.get(0));
					data.add(arryData.get(1));
					data.add(arryData.get(2));
					view = createView(0, data);
				} else {
					// When yu is set, the first row is full only if another row follows it. A
					// one-row page holds just the yu items.
					if (lineNum > 1) {
						for (int j = 0; j < 3; j++) {
							data.add(arryData.get(j));
						}
						view = createView(0, data);
					} else {
						for (int j = 0; j < yu; j++) {
							data.add(arryData.get(j));
						}
						view = createView(yu, data);
					}
				}
			} else {
				// Rows after the first take their items starting at i*3. Only the last of them may
				// be short, with 1 or 2 items.
				if (yu > 0 && i == lineNum - 1) {
					switch (yu) {
					case 1:
						data.add(arryData.get(i * 3 + 0));
						break;
					case 2:
						data.add(arryData.get(i * 3 + 0));
						data.add(arryData.get(i * 3 + 1));
						break;

					}
					view = createView(yu, data);
				} else {
					data.add(arryData.get(i * 3 + 0));
					data.add(arryData.get(i * 3 + 1));
					data.add(arryData.get(i * 3 + 2));
					view = createView(0, data);
				}
				// Rows below the first get vertical spacing: 10 on top and bottom on screens at
				// most 480 wide. Otherwise the row gets 35 on top and view.getHeight() at the
				// bottom, which is 0 for a row that has not been laid out yet.
				if (lineNum > 1) {
					if (HiGoApplication.getInstance().getScreenWidth() <= 480) {
						LogUtils.hwp_e("hwp", "1");
						view.setPadding(0, 10, 0, 10);
					} else {
						LogUtils.hwp_e("hwp", "2");
						view.setPadding(0, 35, 0, view.getHeight());
					}
				}

			}
			line.addView(view);
		}
		return line;
	}

	/**
	 * Inflates one row of three cells and fills it from up to three items, with yu 1 or 2 hiding
	 * the unused cells. Each call overwrites the row fields, so setListener at the end binds the
	 * click listeners to this row's cells before the next row replaces them.
	 */
	public View createView(int yu, ArrayList<ProductDetailItem> products) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.specition_view_item, null);
		mSpecImage1 = (ImageView) view.findViewById(R.id.spec_image1);
		mSpecImage2 = (ImageView) view.findViewById(R.id.spec_image2);
		mSpecImage3 = (ImageView) view.findViewById(R.id.spec_image3);
		mSpecLayout1 = (RelativeLayout) view
				.findViewById(R.id.spec_image_layout1);
		mSpecLayout2 = (RelativeLayout) view
				.findViewById(R.id.spec_image_layout2);
		mSpecLayout3 = (RelativeLayout) view
				.findViewById(R.id.spec_image_layout3);
		mSpecText1 = (TextView) view.findViewById(R.id.spec_text1);
		mSpecText2 = (TextView) view.findViewById(R.id.spec_text2);
		mSpecText3 = (TextView) view.findViewById(R.id.spec_text3);
		mBg1 = (ImageView) view.findViewById(R.id.bg1);
		mBg2 = (ImageView) view.findViewById(R.id.bg2);
		mBg3 = (ImageView) view.findViewById(R.id.bg3);
		soldOut1 = (ImageView) view.findViewById(R.id.sold_out1);
		soldOut2 = (ImageView) view.findViewById(R.id.sold_out2);
		soldOut3 = (ImageView) view.findViewById(R.id.sold_out3);
		image = (ImageView) view.findViewById(R.id.image);
		soldOut1.setVisibility(GONE);
		soldOut2.setVisibility(GONE);
		soldOut3.setVisibility(GONE);
		// The tags come from the running counter, not from products. They match productsData
		// indexes only because rows are built in list order with three slots each, and only the
		// last row is short. For example, the second page's first row gets 6, 7 and 8.
		mSpecLayout1.setTag(currentPostion);
		mSpecLayout2.setTag(currentPostion + 1);
		mSpecLayout3.setTag(currentPostion + 2);
		currentPostion += 3;
		// With the presale flag set and a single item, the cells are hidden and the item's first
		// image, if it is present and not blank, is shown large. The hidden first cell, tagged 0,
		// still becomes currentSelectView, so the quantity buttons work.
		if(fromPreSail&&productsData.size()==1){
			mSpecLayout1.setVisibility(GONE);
			mSpecLayout2.setVisibility(GONE);
			mSpecLayout3.setVisibility(GONE);
			image.setVisibility(VISIBLE);
			if(products.get(0).getImgList()!=null && !products.get(0).getImgList().isEmpty() && specImg(products.get(0).getImgList().get(0))){
				ImageLoader.getInstance().displayImage(products.get(0).getImgList().get(0),
						image, new DisplayImageOptionsUtil().getRoundedImage(10));				
			}
			currentSelectView = mSpecLayout1;
		}else{
			mSpecLayout1.setVisibility(VISIBLE);
			mSpecLayout2.setVisibility(VISIBLE);
			mSpecLayout3.setVisibility(VISIBLE);
			image.setVisibility(GONE);
			switch (yu) {
			case 0:
				mSpecText1.setText(products.get(0).getSpecifications());
				mSpecText2.setText(products.get(1).getSpecifications());
				mSpecText3.setText(products.get(2).getSpecifications());
				break;
			case 1:
				mSpecLayout2.setVisibility(GONE);
				mSpecLayout3.setVisibility(GONE);
				mSpecText1.setText(products.get(0).getSpecifications());
				break;
			case 2:
				mSpecLayout3.setVisibility(GONE);
				mSpecText1.setText(products.get(0).getSpecifications());
				mSpecText2.setText(products.get(1).getSpecifications());
				break;
			}
			
			// Only the current item's cell loads a picture. It uses the item's own spec picture,
			// or the first item's picture when its own is blank, and the cell is highlighted and
			// becomes currentSelectView.
			for (int i = 0; i < products.size(); i++) {
				if (products.get(i).isCurrentProduct()) {
					switch (i) {
					case 0:
						if (specImg(products.get(0).getSpecpic())) {
							loadImage(products.get(0).getSpecpic(), mSpecImage1);
						} else {
							loadImage(productsData.get(0).getSpecpic(),
									mSpecImage1);
						}
						mSpecText1.setTextColor(context.getResources().getColor(
								(R.color.c6)));
						mSpecText1.setShadowLayer(3f, 2f, 2f,
								context.getResources().getColor(R.color.c2));
						mBg1.setImageResource(R.drawable.spec_press);
						currentSelectView = mSpecLayout1;
						break;
					case 1:
						if (specImg(products.get(1).getSpecpic())) {
							loadImage(products.get(1).getSpecpic(), mSpecImage2);
						} else {
							loadImage(productsData.get(0).getSpecpic(),
									mSpecImage2);
						}
						mSpecText2.setTextColor(context.getResources().getColor(
								(R.color.c6)));
						mSpecText2.setShadowLayer(3f, 2f, 2f,
								context.getResources().getColor(R.color.c2));
						mBg2.setImageResource(R.drawable.spec_press);
						currentSelectView = mSpecLayout2;
						break;
					case 2:
						if (specImg(products.get(2).getSpecpic())) {
							loadImage(products.get(2).getSpecpic(), mSpecImage3);
						} else {
							loadImage(productsData.get(0).getSpecpic(),
									mSpecImage3);
						}
						mSpecText3.setTextColor(context.getResources().getColor(
								(R.color.c6)));
						mSpecText3.setShadowLayer(3f, 2f, 2f,
								context.getResources().getColor(R.color.c2));
						mBg3.setImageResource(R.drawable.spec_press);
						currentSelectView = mSpecLayout3;
						break;
					}
				}else{
					// Other items whose trimmed stock is "0" are dimmed: background alpha 102 of
					// 255 matches the 0.4 text alpha. This only happens when
					// Utils.hasIcecreamSandwich() is true.
					if(Utils.hasIcecreamSandwich()){
						switch (i) {
						case 0:
							if(products.get(0).getStock()!=null&&products.get(0).getStock().trim().equals("0")){
								mBg1.setAlpha(102);
								mSpecText1.setAlpha(0.4f);
							}
							break;
						case 1:
							if(products.get(1).getStock()!=null&&products.get(1).getStock().trim().equals("0")){
								mBg2.setAlpha(102);
								mSpecText2.setAlpha(0.4f);
							}
							break;
						case 2:
							if(products.get(2).getStock()!=null&&products.get(2).getStock().trim().equals("0")){
								mBg3.setAlpha(102);
								mSpecText3.setAlpha(0.4f);
							}
							break;				
						}
					}
				}
			}
		}
		setListener();
		return view;

	}

	private boolean specImg(String spec) {
		if (spec != null && !spec.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}

	public void setOnTouchListener(IOnProductTouch ontouch) {
		this.listener = ontouch;
	}

	/**
	 * Maximum quantity for the item at tag. An empty stock gives the limit count; otherwise the
	 * result is the smaller of stock and limit, so stock 3 and limit 5 give 3. A null stock, a
	 * non-numeric value or a bad index gives 0, and the add button then refuses every press.
	 */
	private int checkLimitCount(ArrayList<ProductDetailItem> prods,int tag){
		int counts = 0;
		try{
			if(prods!=null){
				if(prods.get(tag).getStock()!=null&&prods.get(tag).getStock().equals("")){
					counts = Integer.parseInt(prods.get(tag).getLimitCount().trim());
				}else if(prods.get(tag).getStock()!=null&&!prods.get(tag).getStock().equals("")){
					int stock = Integer.parseInt(prods.get(tag).getStock().trim());
					int limitCount = Integer.parseInt(prods.get(tag).getLimitCount().trim());
					counts = limitCount>stock?stock:limitCount;
				}
			}				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return counts;
	}
	
	public void setListener() {
		mSpecLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onImpListener((Integer) v.getTag());
			}
		});
		mSpecLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onImpListener((Integer) v.getTag());
			}
		});
		mSpecLayout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onImpListener((Integer) v.getTag());
			}
		});
		mAddCount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The quantity buttons do nothing until a cell is current. With a limit of 3, the
				// count goes 1, 2, 3, and the next press shows the toast. Each new count is stored
				// on the selected item as a string.
				if (currentSelectView != null) {
					int tag = (Integer) currentSelectView.getTag();
					int stock = checkLimitCount(productsData,tag);
					if (count >= stock)
						ToastUtils.showToast(R.string.product_limit_sale_count);
					else {
						count++;
						productsData.get(tag).setCounts("" + count);
						mCountNum.setText(count + "");
					}
				}
			}
		});
		mRedCount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentSelectView != null) {
					int tag = (Integer) currentSelectView.getTag();
					if (count > 1) {
						count--;
						productsData.get(tag).setCounts("" + count);
						mCountNum.setText(count + "");
					}
				}
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				pointerview.movetoIndex(index);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Marks only the item at position as current and passes it to the listener, clearing the flag
	 * on all the others. It then rebuilds on that item's page, which also resets the quantity to
	 * 1. A position outside the list clears every item and makes no listener call.
	 */
	public void onImpListener(int position) {
		for (int i = 0; i < productsData.size(); i++) {
			if (i == position) {
				productsData.get(i).setCurrentProduct(true);
				listener.onTouchProduct(productsData.get(i));
			} else {
				productsData.get(i).setCurrentProduct(false);
			}
		}
		currentPage = position/6;
		setViewData(productsData);
	}

	public void loadImage(String url, ImageView target) {
		ImageLoader.getInstance().displayImage(url, target,
				new DisplayImageOptionsUtil().getRoundedImage(100));
	}

	/**
	 * Serves the prebuilt page views in order. instantiateItem adds the stored view and returns
	 * that same view as the page key, so isViewFromObject compares by identity and destroyItem
	 * removes it again.
	 */
	private class SpecViewPageAdapter extends PagerAdapter {

		private ArrayList<ProductDetailItem> specs;
		private ArrayList<View> view;

		public SpecViewPageAdapter(ArrayList<View> specs) {
			this.view = specs;
		}

		@Override
		public int getCount() {
			return view.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(view.get(position));

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(view.get(position), 0);
			return view.get(position);

		}

	}
}
