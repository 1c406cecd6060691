/*
 * Renders a list row with an optional header and up to two product tiles. Each tile shows an
 * image, title, prices, badges, a discount text or sold-out image, and an optional mask overlay.
 * initFindViews must run first: it inflates the layout, caches the child views, reads four header
 * heights in pixels and creates the FinalBitmap loader. setViewData sets the header's visibility
 * and height from the entity and the row position, then fills the tiles from the first one or two
 * ProductMetroEntity items. Each item is stored as its tile's tag so the shared click listener can
 * open its link and log an analytics event.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.evnofen.framework.utils.OperatorUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;

import com.tendcloud.tenddata.TCAgent;

import net.tsz.afinal.FinalBitmap;

public class UIDoubleImage2 extends UILayout {
	
	private RelativeLayout vLayout1, vLayout2;
	private ImageView vImg1, vImg2;
	private TextView vTxtCover1, vTxtCover2;
	private ImageView vImageMask1, vImageMask2;
	private TextView vTxtTitle1, vTxtTitle2;
	private TextView vTxtRmbPrice1, vTxtRmbPrice2;
	private TextView vTxtListPrice1, vTxtListPrice2;
	private TextView vTxtListPriceDelete1, vTxtListPriceDelete2;
	private TextView vTxtDiscount1, vTxtDiscount2;
	private ImageView vTxtSoldOut1, vTxtSoldOut2;
	private ImageView vImgLeft1, vImgLeft2;
	private ImageView vImgRight1, vImgRight2;
	private RelativeLayout vLayoutTop;
	private TextView vTxtTopTitle, vTxtTopDate;
	private FinalBitmap mFB;
	
	/**
	 * Header heights in pixels, resolved once from dimension resources: mDP40 or mDP30 when only
	 * the title or only the date shows, mDP56 or mDP44 when both show; the larger of each pair is
	 * for position 0.
	 */
	private int mDP30, mDP40, mDP44, mDP56;
	
	public UIDoubleImage2(Context context, ViewGroup parent) {
		super(context, parent);
	}
	
	public UIDoubleImage2(Context context, AttributeSet set) {
		super(context, set);
	}

	@Override
	public void initFindViews() {
		// Inflated with a null parent, so the root's size comes from the addView call below rather
		// than from XML.
		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_doubleimage2, null);
		vLayoutTop = (RelativeLayout)mView.findViewById(R.id.doubleimage_top);
		vTxtTopTitle = (TextView)mView.findViewById(R.id.doubleimage_top_title);
		vTxtTopDate = (TextView)mView.findViewById(R.id.doubleimage_top_date);
		
		vLayout1 = (RelativeLayout)mView.findViewById(R.id.doubleimage_layout1);
		vImg1 = (ImageView)mView.findViewById(R.id.doubleimage_img1);
		vTxtCover1 = (TextView)mView.findViewById(R.id.doubleimage_img_cover1);
		vImgLeft1 = (ImageView)mView.findViewById(R.id.doubleimage_img_left1);
		vImgRight1 = (ImageView)mView.findViewById(R.id.doubleimage_img_right1);
		vTxtTitle1 = (TextView)mView.findViewById(R.id.doubleimage_title1);
		vTxtRmbPrice1 = (TextView)mView.findViewById(R.id.doubleimage_price1);
		vTxtListPrice1 = (TextView)mView.findViewById(R.id.doubleimage_list_price1);
		vTxtListPriceDelete1 = (TextView)mView.findViewById(R.id.doubleimage_list_price_delete1);
		vTxtDiscount1 = (TextView)mView.findViewById(R.id.doubleimage_discount1);
		vTxtSoldOut1 = (ImageView)mView.findViewById(R.id.doubleimage_soldout1);
		vImageMask1 = (ImageView)mView.findViewById(R.id.ui_image_mask1);
		
		vLayout2 = (RelativeLayout)mView.findViewById(R.id.doubleimage_layout2);
		vImg2 = (ImageView)mView.findViewById(R.id.doubleimage_img2);
		vTxtCover2 = (TextView)mView.findViewById(R.id.doubleimage_img_cover2);
		vImgLeft2 = (ImageView)mView.findViewById(R.id.doubleimage_img_left2);
		vImgRight2 = (ImageView)mView.findViewById(R.id.doubleimage_img_right2);
		vTxtTitle2 = (TextView)mView.findViewById(R.id.doubleimage_title2);
		vTxtRmbPrice2 = (TextView)mView.findViewById(R.id.doubleimage_price2);
		vTxtListPrice2 = (TextView)mView.findViewById(R.id.doubleimage_list_price2);
		vTxtListPriceDelete2 = (TextView)mView.findViewById(R.id.doubleimage_list_price_delete2);
		vTxtDiscount2 = (TextView)mView.findViewById(R.id.doubleimage_discount2);
		vTxtSoldOut2 = (ImageView)mView.findViewById(R.id.doubleimage_soldout2);
		vImageMask2 = (ImageView)mView.findViewById(R.id.ui_image_mask2);
		
		addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mDP30 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
		mDP40 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_40);
		mDP44 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_44);
		mDP56 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_56);
		
		mFB = FinalBitmap.create(getContext());
	}

	@Override
	public void setViewData(LayoutEntity layouttitle, int position) {
		if(layouttitle != null && layouttitle instanceof ProductListEntity) {
			ProductListEntity tmpEntity = (ProductListEntity) layouttitle;
			// The header starts GONE on every bind and is shown only if the title or date check
			// passes, so a reused row never keeps a header its new entity lacks.
			vLayoutTop.setVisibility(View.GONE);
			// p is the header's own LayoutParams, and its height is changed in place below; if
			// neither check passes, the old height stays but the header is GONE.
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) vLayoutTop.getLayoutParams();
			// The title check sets the height first, 40 at position 0 and 30 elsewhere, using the
			// dimension resources.
			if(OperatorUtils.checkAndValue(tmpEntity, 1)) {
				vLayoutTop.setVisibility(View.VISIBLE);
				vTxtTopTitle.setVisibility(View.VISIBLE);
				vTxtTopTitle.setText(tmpEntity.getStxt());
				if (0 == position){
					p.height = mDP40;
				}else{
					p.height = mDP30;
				}
			} else {
				vTxtTopTitle.setVisibility(View.GONE);
			}
			if(OperatorUtils.checkAndValue(tmpEntity, 2)) {
				vLayoutTop.setVisibility(View.VISIBLE);
				vTxtTopDate.setVisibility(View.VISIBLE);
				vTxtTopDate.setText(tmpEntity.getSdate());
				// When the date shows, this step overwrites the height from the title step:
				// position 0 with title and date ends at mDP56, position 3 with only a date ends
				// at mDP30.
				if(OperatorUtils.checkAndValue(tmpEntity, 1)){
					if (0 == position){
						p.height = mDP56;
					}else{
						p.height = mDP44;
					}
				}else{
					if (0 == position){
						p.height = mDP40;
					}else{
						p.height = mDP30;
					}
				}
			} else {
				vTxtTopDate.setVisibility(View.GONE);
			}
			
			// A null or empty list leaves both tiles untouched; items are cast without a check, so
			// indexes 0 and 1 must hold ProductMetroEntity objects.
			if(tmpEntity.getList() != null && tmpEntity.getList().size() > 0) {
				ProductMetroEntity tmp1 = (ProductMetroEntity)tmpEntity.getList().get(0);
				// Unlike the badge images, the main image gets bg_higo_double for both drawable
				// arguments of displayRes.
				mFB.displayRes(vImg1, tmp1.getImg(), R.drawable.bg_higo_double, R.drawable.bg_higo_double);
				vTxtTitle1.setText(tmp1.getTitle());
				vTxtRmbPrice1.setText(tmp1.getRmb_price());
				// Product type 3 puts the deposit in the list-price field and hides the
				// list_price_delete view; every other type shows the China price with that view
				// visible.
				if(3 == tmp1.getPtype()){
					vTxtListPrice1.setText(tmp1.getDeposit());
					vTxtListPriceDelete1.setVisibility(View.GONE);
				} else {
					vTxtListPrice1.setText(tmp1.getChinaprice());
					vTxtListPriceDelete1.setVisibility(View.VISIBLE);
				}
				// checkAndValue with 32 controls the left badge from getTypimg, and with 64 the
				// right badge from the national-flag image; each is loaded with null drawables and
				// hidden with GONE when its check fails.
				if(OperatorUtils.checkAndValue(tmp1, 32)){
					vImgLeft1.setVisibility(View.VISIBLE);
					mFB.display(vImgLeft1,tmp1.getTypimg(), null, null);
				} else {
					vImgLeft1.setVisibility(View.GONE);
				}
				if(OperatorUtils.checkAndValue(tmp1, 64)){
					vImgRight1.setVisibility(View.VISIBLE);
					mFB.display(vImgRight1,tmp1.getNationalFlagImg(), null, null);
				} else {
					vImgRight1.setVisibility(View.GONE);
				}
				// The 128 check comes first: when it holds, the sold-out image replaces the
				// discount text. Otherwise the 16 check decides whether discount text shows at
				// all, and the 8 check picks its source. For example, 8 and 16 both true show
				// getLovelydistinct followed by the product_discount string; 16 alone shows
				// getDiscount with that string.
				if(OperatorUtils.checkAndValue(tmp1, 128)){
					vTxtDiscount1.setVisibility(View.GONE);
					vTxtSoldOut1.setVisibility(View.VISIBLE);
					mFB.display(vTxtSoldOut1,tmp1.getPtypeImg());
				} else {
					vTxtSoldOut1.setVisibility(View.GONE);
					if(OperatorUtils.checkAndValue(tmp1, 8)) {
						if(OperatorUtils.checkAndValue(tmp1, 16)) {
							vTxtDiscount1.setVisibility(View.VISIBLE);
							vTxtDiscount1.setText(tmp1.getLovelydistinct() + getResources().getString(R.string.product_discount));
						} else {
							vTxtDiscount1.setVisibility(View.GONE);
						}
					} else {
						if(OperatorUtils.checkAndValue(tmp1, 16)) {
							vTxtDiscount1.setVisibility(View.VISIBLE);
							vTxtDiscount1.setText(tmp1.getDiscount() + getResources().getString(R.string.product_discount));
						} else {
							vTxtDiscount1.setVisibility(View.GONE);
						}
					}
				}
				
				// 遮罩图层
				if (TextUtils.isEmpty(tmp1.getCardMask())) {
					// TextUtils.isEmpty treats null and "" alike, so a missing mask URL hides the
					// overlay; otherwise the overlay is loaded and shown.
					vImageMask1.setVisibility(View.GONE);
				}else{
					mFB.display(vImageMask1,tmp1.getCardMask());
					vImageMask1.setVisibility(View.VISIBLE);
				}
				
				// The item rides on the tile as its tag; the click listener reads it from there.
				vLayout1.setTag(tmp1);
				vLayout1.setOnClickListener(eventOnClick);
				// The second tile repeats every step above for item 1, so a change to the first
				// tile's rules has to be mirrored here.
				if(tmpEntity.getList().size() > 1) {
					// A reused row that last had one item has its second tile INVISIBLE; it is
					// brought back here.
					if(vLayout2.getVisibility() != View.VISIBLE)
					vLayout2.setVisibility(View.VISIBLE);
					ProductMetroEntity tmp2 = (ProductMetroEntity)tmpEntity.getList().get(1);
					mFB.displayRes(vImg2, tmp2.getImg(), R.drawable.bg_higo_double, R.drawable.bg_higo_double);
					vTxtTitle2.setText(tmp2.getTitle());
					vTxtRmbPrice2.setText(tmp2.getRmb_price());
					if(3 == tmp2.getPtype()){
						vTxtListPrice2.setText(tmp2.getDeposit());
						vTxtListPriceDelete2.setVisibility(View.GONE);
					} else {
						vTxtListPrice2.setText(tmp2.getChinaprice());
						vTxtListPriceDelete2.setVisibility(View.VISIBLE);
					}
					if(OperatorUtils.checkAndValue(tmp2, 32)){
						vImgLeft2.setVisibility(View.VISIBLE);
						mFB.display(vImgLeft2,tmp2.getTypimg(), null, null);
					} else {
						vImgLeft2.setVisibility(View.GONE);
					}
					if(OperatorUtils.checkAndValue(tmp2, 64)){
						vImgRight2.setVisibility(View.VISIBLE);
						mFB.display(vImgRight2,tmp2.getNationalFlagImg(), null, null);
					} else {
						vImgRight2.setVisibility(View.GONE);
					}
					if(OperatorUtils.checkAndValue(tmp2, 128)){
						vTxtDiscount2.setVisibility(View.GONE);
						vTxtSoldOut2.setVisibility(View.VISIBLE);
						mFB.display(vTxtSoldOut2,tmp2.getPtypeImg());
					} else {
						vTxtSoldOut2.setVisibility(View.GONE);
						if(OperatorUtils.checkAndValue(tmp2, 8)) {
							if(OperatorUtils.checkAndValue(tmp2, 16)) {
								vTxtDiscount2.setVisibility(View.VISIBLE);
								vTxtDiscount2.setText(tmp2.getLovelydistinct() + getResources().getString(R.string.product_discount));
							} else {
								vTxtDiscount2.setVisibility(View.GONE);
							}
						} else {
							if(OperatorUtils.checkAndValue(tmp2, 16)) {
								vTxtDiscount2.setVisibility(View.VISIBLE);
								vTxtDiscount2.setText(tmp2.getDiscount() + getResources().getString(R.string.product_discount));
							} else {
								vTxtDiscount2.setVisibility(View.GONE);
							}
						}
					}
					
					// 遮罩图层
					if (TextUtils.isEmpty(tmp2.getCardMask())) {
						vImageMask2.setVisibility(View.GONE);
					}else{
						mFB.display(vImageMask2,tmp2.getCardMask());
						vImageMask2.setVisibility(View.VISIBLE);
					}
					
					vLayout2.setTag(tmp2);
					vLayout2.setOnClickListener(eventOnClick);
				} else {
					// With exactly one item the second tile becomes INVISIBLE rather than GONE, so
					// it still takes its space in the layout.
					if(View.INVISIBLE != vLayout2.getVisibility())
					vLayout2.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void setFrom(int from) {
	}

	@Override
	public void refreshTheme(String key) {
	}

	@Override
	public void refreshUI(String dataName, int userId, Object obj) {
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Detach clears the mask images along with the tile images.
		vImg1.setImageDrawable(null);
		vImg2.setImageDrawable(null);
		vImageMask1.setImageDrawable(null);
		vImageMask2.setImageDrawable(null);
		// setBackground exists from API 16 (Jelly Bean); the else branch uses
		// setBackgroundDrawable for earlier versions, with the same effect.
		if (AndroidVersionUtils.hasJellyBean()) {
			vImg1.setBackground(null);
			vImg2.setBackground(null);
			vTxtCover1.setBackground(null);
			vTxtCover2.setBackground(null);
		} else {
			vImg1.setBackgroundDrawable(null);
			vImg2.setBackgroundDrawable(null);
			vTxtCover1.setBackgroundDrawable(null);
			vTxtCover2.setBackgroundDrawable(null);
		}
	}
	
	@Override
	public void onDestory() {
		// Clears the tile images and backgrounds as on detach, but leaves the mask drawables and
		// every field reference in place.
		vImg1.setImageDrawable(null);
		vImg2.setImageDrawable(null);
		if (AndroidVersionUtils.hasJellyBean()) {
			vImg1.setBackground(null);
			vImg2.setBackground(null);
			vTxtCover1.setBackground(null);
			vTxtCover2.setBackground(null);
		} else {
			vImg1.setBackgroundDrawable(null);
			vImg2.setBackgroundDrawable(null);
			vTxtCover1.setBackgroundDrawable(null);
			vTxtCover2.setBackgroundDrawable(null);
		}
	}
	
	/**
	 * One listener serves both tiles and tells them apart only by the ProductMetroEntity in each
	 * tile's tag; clicks on a view with any other tag do nothing.
	 */
	private View.OnClickListener eventOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if(obj instanceof ProductMetroEntity){
				ProductMetroEntity entity = (ProductMetroEntity)obj;
				// Navigation goes through ProtocolUtil with the item's link and source value, then
				// an analytics event records the item's pid under fixed labels.
				ProtocolUtil.jumpOperate(UIDoubleImage2.this.getContext(), entity.getLinkurl(), null, entity.getFromWhere());
				TCAgent.onEvent(UIDoubleImage2.this.getContext(), "主界面（频道列表）", "点击", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("双图模版", entity.getPid())}));
			}
		}
	};

}
