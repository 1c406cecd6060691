/*
 * Shows a pre-sale product page. setData stores the action and product item, and initViewsValue
 * replays that action through runAction, which requests the product, its comments and its
 * recommendations through TaskUtils, all reporting to eventTaskListener. onTaskFinished sorts each
 * result by its action string, merges it into mProductDetailEntity and calls refreshUI, which
 * fills the banner, web view, comment view or recommendation view for that action. setData has to
 * run before initViewsValue, because runAction reads mProductDetailEntity.
 */
package cn.mivabex.higo.app.fragment;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.impl.FPreSaleIn;
import cn.mivabex.higo.app.impl.FPreSaleOut;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductParse;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.view.UIProductBanner;
import cn.mivabex.higo.app.view.UIProductComment;
import cn.mivabex.higo.app.view.UIProductDetail;
import cn.mivabex.higo.app.view.UIProductRecommend;
import cn.mivabex.higo.app.view.UIScrollView;
import cn.mivabex.higo.app.view.UIWebView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

//预售
public class PreSaleFragment extends BaseHiGoFragment implements FPreSaleIn,View.OnClickListener {

	private RelativeLayout vLayout;
	private RelativeLayout vLayoutTop;
	private TextView vTxtTitle;
	private TextView vTxtRight;
	private ImageView vImgLeft;
	private ImageView vImgRight;
	private ImageView vImgRight2;
	private UIScrollView vUIScrollView;
	
	private UIProductBanner vUIBanner;
	private UIProductDetail vUIDetail;
	private UIProductComment vUIComment;
	private UIProductRecommend vUIRecommend;
	private UIWebView vUIWebView;
	
	private int fromeWhere = 1;

	//自定义参数
	private FPreSaleOut mListener;
	/**
	 * Action passed to setData, replayed once the views have values.
	 */
	private String mAction;
	/**
	 * Starts as the item from setData. A successful product reply replaces it, while comment and
	 * recommendation replies are written into it.
	 */
	private ProductDetailItem mProductDetailEntity;
	/**
	 * Comment page sent with the comment URL. A full reload resets it to 0, and each comment reply
	 * increments it. For example, the first reply uses page 0, clears the old list, and leaves the
	 * value at 1.
	 */
	private int mCommentPage;
	/**
	 * Pid from setData. It is kept apart because the server reply replaces mProductDetailEntity,
	 * and refreshUI uses this value to pick the matching shopping-list entry.
	 */
	private String mPid;

	public PreSaleFragment() {
		super(R.layout.fragment_presale);
	}
	@Override
	public void initFindViews() {
		vLayout = (RelativeLayout)findViewById(R.id.presale_layout);
		vLayoutTop = (RelativeLayout)findViewById(R.id.presale_top);
		vImgLeft = (ImageView)findViewById(R.id.presale_top_left);
		vImgRight = (ImageView)findViewById(R.id.presale_top_right);
		vImgRight2 = (ImageView)findViewById(R.id.presale_top_right2);
		
				
		vUIScrollView = (UIScrollView)findViewById(R.id.presale_scrollview);
		vUIBanner = (UIProductBanner)findViewById(R.id.presale_banner);
		vUIDetail = (UIProductDetail)findViewById(R.id.presale_detail);
		vUIComment = (UIProductComment)findViewById(R.id.presale_comment);
		vUIRecommend = (UIProductRecommend)findViewById(R.id.presale_recommend);
		vUIWebView = (UIWebView)findViewById(R.id.ui_webview);
	}

	@Override
	public void initViewsValue() {
		// Relies on setData having run first; otherwise mProductDetailEntity is null when
		// runAction reads it.
		runAction(mAction, null);
	}

	@Override
	public void initViewsEvent() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void setListener(FPreSaleOut listener) {
		this.mListener = listener;
	}
	@Override
	public boolean isShow() {
		return isShow;
	}
	@Override
	public void setData(String action, Object obj) {
		this.mAction = action;
		if(obj instanceof ProductDetailItem){
			mProductDetailEntity = (ProductDetailItem) obj;
		}else{
			mProductDetailEntity = new ProductDetailItem();
		}
		mPid = mProductDetailEntity.getPid();
		
	}
	@Override
	public void runAction(String action, Object obj) {
		// Every branch needs a non-empty pid. The product action also starts the comment and
		// recommendation requests. Each reply returns to eventTaskListener under the same action
		// string.
		if("cn.mivabex.KEY_PRESALE".equals(action)&&!TextUtils.isEmpty(mProductDetailEntity.getPid())){
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PRESALE", StringUtils.getProductUrl(mProductDetailEntity.getPid()), eventTaskListener, new ProductParse());
			// Reset before the comment request so it asks for the first page, and its reply clears
			// the existing comments.
			mCommentPage = 0;
			runAction("cn.mivabex.KEY_PRESALE_COMMENT", obj);
			runAction("cn.mivabex.KEY_PRESALE_RECOMMEND", obj);
		}else if("cn.mivabex.KEY_PRESALE_COMMENT".equals(action)&&!TextUtils.isEmpty(mProductDetailEntity.getPid())){
			// Sends the current page, so running this action again after a reply fetches the next
			// page.
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PRESALE_COMMENT", StringUtils.getProductCommentUrl(mProductDetailEntity.getPid(),mCommentPage), eventTaskListener, new ProductParse());
		}else if("cn.mivabex.KEY_PRESALE_RECOMMEND".equals(action)&&!TextUtils.isEmpty(mProductDetailEntity.getPid())){
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_PRESALE_RECOMMEND", StringUtils.getProductRecommendUrl(mProductDetailEntity.getPid()), eventTaskListener, new ProductParse());
		}
		
	}

	@Override
	public void refreshTheme(String action) {
		
	}

	@Override
	public void refreshUI(String action,int what, Object obj) {
		if("cn.mivabex.KEY_PRESALE".equals(action)&&mProductDetailEntity!=null){
			ProductDetailItem item = null;
			// Picks the entry whose pid equals the one from setData. If none matches, or mPid is
			// empty, the page is left unchanged.
			ArrayList<ProductDetailItem> list = mProductDetailEntity.getShoppingList();
			for (int i = 0, c = list.size(); i < c; i++) {
				if(!TextUtils.isEmpty(mPid)&&mPid.equals(list.get(i).getPid())){
					item = list.get(i);
					break;
				}
			}
			
			if(item!=null){
				if(item.getImgList()!=null){
					// Wraps each image entry in a ProductMetroEntity so the banner can take them
					// as a ProductListEntity.
					List<ProductMetroEntity> imgList = new LinkedList<ProductMetroEntity>();
					for (int i = 0,c=item.getImgList().size(); i < c; i++) {
						ProductMetroEntity img = new ProductMetroEntity();
						img.setImg(item.getImgList().get(i));
						imgList.add(img);
					}
					
					ProductListEntity productList = new ProductListEntity();
					productList.setList(imgList);
					vUIBanner.setViewData(productList, 0);
				}
				// Loaded even when the entry has no image list.
				vUIWebView.loadUrl(item.getHtml5Url());
			}
		}else if("cn.mivabex.KEY_PRESALE_COMMENT".equals(action)&&mProductDetailEntity!=null){
			vUIComment.setViewData(mProductDetailEntity, 0);
		}else if("cn.mivabex.KEY_PRESALE_RECOMMEND".equals(action)&&mProductDetailEntity!=null){
			vUIRecommend.setViewData(mProductDetailEntity, 0);
		}
	}
	
	//自定义监听器和事件
	private ITaskListener eventTaskListener = new ITaskListener() {
		
		@Override
		public void onTaskProgress(String action, SparseArray<Object> list) {
			
		}
		
		@Override
		public void onTaskFinished(String action, SparseArray<Object> list) {
			// Only the first parsed object is used.
			if(list!=null&&list.size()>0){
				Object obj = list.get(0);
				if("cn.mivabex.KEY_PRESALE".equals(action)&&obj instanceof ProductDetailItem){
					ProductDetailItem tmp = (ProductDetailItem) obj;
					// Only status 1 is accepted; any other reply keeps the previous entity and
					// view.
					if(tmp!=null&&tmp.getStatus()==1){
						// Comments and recommendations already loaded are kept in the new entity.
						if(mProductDetailEntity!=null){
							if(mProductDetailEntity.getCommentList()!=null) tmp.setCommentList(mProductDetailEntity.getCommentList());
							if(mProductDetailEntity.getRecommList()!=null) tmp.setRecommList(mProductDetailEntity.getRecommList());
						}
						mProductDetailEntity = tmp;
						refreshUI(action, 0,null);
					}
				}else if("cn.mivabex.KEY_PRESALE_COMMENT".equals(action)&&obj instanceof ProductEntity){
					ProductEntity tmp = (ProductEntity) obj;
					if(tmp!=null&&mProductDetailEntity!=null){
						if(mProductDetailEntity.getCommentList()==null) mProductDetailEntity.setCommentList(new ArrayList<>());
						// Page 0 clears first so a reload replaces the comments instead of
						// appending duplicates; later pages append.
						if(mCommentPage==0) mProductDetailEntity.getCommentList().clear();
						mCommentPage++;
						mProductDetailEntity.getCommentList().addAll(tmp.getCommentList());
						refreshUI(action, 0,null);
					}
				}else if("cn.mivabex.KEY_PRESALE_RECOMMEND".equals(action)&&obj instanceof ProductDetailItem){
					ProductDetailItem tmp = (ProductDetailItem) obj;
					if(tmp!=null&&tmp.getStatus()==1&&mProductDetailEntity!=null){
						// Recommendations are replaced as a whole, not appended.
						mProductDetailEntity.setRecommList(tmp.getRecommList());
						refreshUI(action, 0,null);
					}
				}
			}
		}
		
		@Override
		public void onTaskError(String action, int errorno) {
			
		}
		
		@Override
		public void onTaskBegin(String action) {
			
		}
	};

}
