/*
 * An item view for a single product comment. initView inflates the comment layout and caches its
 * widgets in a Holder, and initData fills the name, content and avatar from a
 * ProductCommentEntity. Comments whose editor is "2" get the comment_name colour. All others get
 * the product_price_buy_des colour and a head background picked at random from bg.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductCommentEntity;
import cn.mivabex.higo.app.product.ProductEntity;

import java.util.Random;

public class ProductCommentView extends ProductViewItem 
{
	private Holder holder;
	/**
	 * Ten head backgrounds. getRandomBg indexes this array, so its length must cover the highest
	 * index it draws.
	 */
	private int[] bg = {R.drawable.head_1_v1,R.drawable.head_2_v1,R.drawable.head_3_v1,R.drawable.head_4_v1,
						R.drawable.head_5_v1,R.drawable.head_6_v1,R.drawable.head_7_v1,R.drawable.head_8_v1,
						R.drawable.head_9_v1,R.drawable.head_10_v1
						};
	
	public ProductCommentView(Context context)
	{
		super(context);
	}

	@Override
	public void initView()
	{
		holder = new Holder();
		mParentView = mInflater.inflate(R.layout.product_comment_view, null);
		holder.content = (TextView) mParentView.findViewById(R.id.comment_content);//内容
		holder.name = (TextView) mParentView.findViewById(R.id.name);//名字
		holder.date = (TextView) mParentView.findViewById(R.id.date);
		holder.nameIcon = (ImageView) mParentView.findViewById(R.id.nameIcon);
		holder.headBg = (ImageView) mParentView.findViewById(R.id.head_icon_bg);
	}

	@Override
	public void initData(ProductEntity itemBean) 
	{
		if(itemBean != null)
		{
			if(itemBean instanceof ProductCommentEntity)
			{
				ProductCommentEntity entity = (ProductCommentEntity) itemBean;
				holder.name.setText(entity.getNickname());
				// The avatar loads only for a non-empty icon string; otherwise nameIcon keeps the
				// image it already had.
				if(!TextUtils.isEmpty(entity.getHeadIcon()))
				{
					ImageLoader.getInstance().displayImage(entity.getHeadIcon(), holder.nameIcon);
				}
				holder.content.setText(entity.getContent());
				
				// The null check sends a null editor to the else branch. Only that branch sets
				// headBg, so editor "2" comments leave the background unchanged.
				if(entity.getEditor() != null && entity.getEditor().equals("2"))
				{
					holder.name.setTextColor(mContext.getResources().getColor(R.color.comment_name));
					holder.content.setTextColor(mContext.getResources().getColor(R.color.comment_name));
				}else 
				{
					holder.name.setTextColor(mContext.getResources().getColor(R.color.product_price_buy_des));
					holder.content.setTextColor(mContext.getResources().getColor(R.color.product_price_buy_des));
					holder.headBg.setImageResource(getRandomBg());
				}
			}
		}
	}

	@Override
	public void onDestoryItemView()
	{
		
	}
	
	public int getRandomBg()
	{
		int max = 10;
		int min = 1;
		// A fresh Random is made on each call. For example, nextInt(9) returning 4 gives s = 5 and
		// bg[5].
		Random random = new Random();
		// s runs 1 to 9, all equally likely. bg[0] is the layout's default, which editor "2"
		// comments keep, so it is not drawn here.
		int s = random.nextInt(max - min) + min;
		return bg[s];
	}
	private class Holder
	{
		TextView name,content,date;
		ImageView headBg,nameIcon;
	}
}
