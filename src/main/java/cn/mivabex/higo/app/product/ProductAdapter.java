/*
 * List adapter for the product page. Each ProductEntity's layoutType chooses its view type.
 * setData copies the rows and inserts extra rows: a comment header (type 3) at position 1, a
 * send-comment row (type 4) after the last comment row (type 2 or 15), and a drag row (type 6) at
 * the end. getView builds rows through ProductViewFactory and binds each row through the
 * ProductViewItem stored in the view's tag.
 */
package cn.mivabex.higo.app.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.mivabex.higo.app.product.view.ProductCommentView;
import cn.mivabex.higo.app.product.view.ProductRecommentView;
import cn.mivabex.higo.app.product.view.ProductViewItem;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 产品页adapter
 */
public class ProductAdapter extends BaseAdapter {

	// 数据
	private ArrayList<ProductEntity> mData;
	/**
	 * Set to the same list as mData, so removals made through it change the adapter's rows.
	 */
	private ArrayList<ProductEntity> mTempData;
	private LayoutInflater inflater;
	/**
	 * Set once the drag row is removed. After that, neither adding nor removing the drag row does
	 * anything, even after a new setData.
	 */
	private boolean isDragViewShow = false;
	// context
	private Context mContext;
	private IListViewClickListener listener;

	private View rootView;
	
	/**
	 * Holder of the most recently bound row; onDestory destroys only this one.
	 */
	private ProductViewItem itemView = null;
	
	/**
	 * Reset by setData so the comment-exposure event fires once per data set.
	 */
	private boolean isShowComment;

	public ProductAdapter(Context context) {
		mData = new ArrayList<ProductEntity>();
		mContext = context;
	}
	
	public void setRootView(View view){
		this.rootView = view;
	}

	public void setData(ArrayList<ProductEntity> data) {
		if (data != null) {
			// Copies the list but shares its entities. A null argument keeps the current rows.
			mData = (ArrayList<ProductEntity>) data.clone();
		}
		isShowComment = false;
		setComponentView();
	}
	
	/**
	 * 添加评论标题栏，拖动回购详情
	 */
	public void setComponentView(){
		try{
			// With fewer than two rows, no extra rows are added.
			if(mData!=null&&mData.size()>1){
				
				//添加评论标题栏（类型3）
				for(int i= 0 ; i<mData.size(); i++){
					// Only the first comment entity with a name produces a header, which carries
					// that entity's total and goes directly after row 0.
					if(mData.get(i) instanceof ProductCommentEntity){
						if(((ProductCommentEntity)mData.get(i)).getName()!=null){
							ProductCommentEntity ecTemp = new ProductCommentEntity();
							ecTemp.setLayoutType(3);
							ecTemp.setCommentNum(((ProductCommentEntity)mData.get(i)).getTotal());
							mData.add(1,ecTemp);
							break;
						}
					}
				}
				
				//添加 发表评论栏 ，拖动回购详情双向箭头
				addSendCommentView();
				// Appended last, after the send-comment row has been placed.
				addDragView();
			}
		}catch(Exception e){
			// Failures are printed and swallowed, which can leave only some of the extra rows
			// added.
			e.printStackTrace();
		}
	}
	
	// 拖动栏（类型6）
	public void addDragView(){
		if(!isDragViewShow){
				ProductEntity dragView = new ProductEntity();
				dragView.setLayoutType(6);
				mData.add(dragView);
		}
		
	}
	
	public void removewDragView(){
		if(!isDragViewShow){
			// Removes the row only if the last row is the drag row.
			if(mData.get(mData.size()-1).getLayoutType()==6){
				mData.remove(mData.size()-1);
				isDragViewShow = true;
				notifyDataSetChanged();
			}
		}
	}
	
	// 发表评论栏（类型4）
	public void removeSendCommentView(){
		// Removes only the last type-4 row and does not notify the list; the caller must do that.
		for(int i = mData.size()-1; i>=0;i--){
			if(mData.get(i).getLayoutType()==4){
				mData.remove(i);
				break;
			}
		}
	}
	
	/**
	 * 添加发送评论框，放在最后一条评论（类型2或15）之后
	 */
	public void addSendCommentView(){
		// Row 0 is never checked. Example: types [1,3,2,2,5] give a new type-4 row at index 4.
		for(int i = mData.size()-1;i>0;i--){
			if(mData.get(i).getLayoutType()==2||mData.get(i).getLayoutType()==15){
				ProductEntity commentView = new ProductEntity();
				commentView.setLayoutType(4);
				mData.add(i+1,commentView);
				break;
			}
		}
	}
	
	/**
	 * 删除发表评论栏及其后的所有项，返回剩余最后一项的位置
	 */
	public int setScrollListView(){
		mTempData = mData;
		// Removes rows from the end up to and including the type-4 row. Example: size 7 with type
		// 4 at index 5 removes 6 and 5 and returns 4. With no type-4 row the list empties and the
		// method returns -1. It does not notify the list.
		for(int i = mTempData.size()-1;i>=0;i--){
			 if(mTempData.get(i).getLayoutType()==4){
				 mTempData.remove(i);
				 break;
			 }
			 mTempData.remove(i);
		 }
		return mTempData.size()-1;
	}
	
	public void setPriseAction(int isLike){
		// Assumes at least one row.
		mData.get(0).setIsLike(isLike);
	}

	// 获取内容长度
	@Override
	public int getCount() {
		return mData.size();
	}

	// 获取当个item
	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	// 获取item id
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return mData.get(position).getLayoutType();
	}

	/**
	 * 获取viewType的总数
	 */
	@Override
	public int getViewTypeCount() {
		// Every layoutType must be below 20, because ListView needs each view type to be less than
		// this count.
		return 20;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取 layout 种类
		int layoutType = getItemViewType(position);
		// 获取表格内容
		final ProductEntity pe = (ProductEntity) getItem(position);

		if (convertView == null) {
			// Views are only created here, so a recommendation row is sized from the list size it
			// had when first built, and a reused view keeps that size.
			convertView = ProductViewFactory.getContentView(layoutType,
					mContext);
			if (convertView != null&& convertView.getTag() instanceof ProductRecommentView) {

				ProductRecommentItem ri = (ProductRecommentItem) pe;
				if (((ProductRecommentView) convertView.getTag()) != null
						&& ri != null && ri.getRecommList() != null) {
					((ProductRecommentView) convertView.getTag())
							.initRecommentSize(ri.getRecommList().size());
				}

			}
		}

		if (convertView != null) {
			if(!isShowComment && convertView.getTag() instanceof ProductCommentView){
				isShowComment = true;
				// Sent the first time a comment view is bound after setData.
				TCAgent.onEvent(mContext, "1.1.0+评论列表曝光PVUV", null);
			}
			((ProductViewItem) convertView.getTag()).setRootView(rootView);
			((ProductViewItem) convertView.getTag()).setListItemClickListener(listener);
			((ProductViewItem) convertView.getTag()).appData(pe);
			
			itemView = (ProductViewItem) convertView.getTag();
		}
		return convertView;
	}

	public void setListItemClick(IListViewClickListener listener) {
		this.listener = listener;
	}

	public void onDestory() {
		if(itemView!=null) itemView.onDestory();
	}

}
