package cn.mivabex.higo.app.ta;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.imageloader.core.assist.FailReason;
import cn.evnofen.framework.imageloader.core.listener.ImageLoadingListener;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.layoutui.UIImageDelete;

import java.util.ArrayList;
import java.util.List;

public class TaGridAdapter extends BaseAdapter implements ILayoutType {
	private Context mContext;
	private List<TaProductEntity> mList;
	private View.OnClickListener mDeleteClick;
	private AbsListView.LayoutParams mParams;
	private int mWidth;
	private int mMargin;
	
	public TaGridAdapter(Context context) {
		mContext = context;
		// Cell width is a quarter of the screen after subtracting dp_20; for example, a 1080 px
		// screen with dp_20 at 60 px gives (1080 - 60) / 4 = 255 px square params.
		mWidth = (DeviceUtils.getInstance(context).getScreenWidthPixels() 
				- context.getResources().getDimensionPixelSize(R.dimen.dp_20))/4;
		mMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
		mParams = new AbsListView.LayoutParams(mWidth,mWidth);
		mList = new ArrayList<TaProductEntity>();
	}
	
	/**
	 * A null list is ignored and keeps both the old items and the old listener. Otherwise the
	 * items are copied into the adapter's own list, so later changes to the caller's list do not
	 * show until setData runs again.
	 */
	public void setData(List<TaProductEntity> list,View.OnClickListener deleteClick){
		if(list != null){
			mList.clear();
			mList.addAll(list);
			mDeleteClick = deleteClick;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList == null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaProductEntity entity = mList.get(position);
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.layout_imagedelete, parent, false);
			holder.vImg = (ImageView)convertView.findViewById(R.id.ui_img);
			holder.vImgDel = (ImageView)convertView.findViewById(R.id.ui_del);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Items of this show type get a fixed placeholder. Their tag is cleared so that a late
		// load started for an earlier binding of this recycled view does not put its bitmap here.
		if(SHOW_TA[1] == entity.getShowType()){
			holder.vImg.setTag(null);
			holder.vImg.setImageResource(R.drawable.bg_album);
		}else{
			// The tag records which URI this view now expects; recycled views can be rebound
			// before an earlier load finishes.
			holder.vImg.setTag("file:///"+entity.getListpic());
			ImageLoader.getInstance().displayImage("file:///"
					+entity.getListpic(), holder.vImg, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
							if(view instanceof ImageView){
								ImageView v = (ImageView)view;
								Object obj = view.getTag();
								if(obj instanceof String){
									// The bitmap is applied only if the view's tag still equals
									// the loaded URI; a mismatch or missing tag clears the image
									// instead of showing a picture that belongs to another
									// position.
									if((!TextUtils.isEmpty(imageUri) && imageUri.equals(obj))){
										v.setImageBitmap(loadedImage);							
									}else{
										v.setImageDrawable(null);
									}
								}else{
									v.setImageDrawable(null);
								}
							}
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {}
			});

		}
		// The position travels on the delete button's tag so the shared listener can tell which
		// item was tapped.
		holder.vImgDel.setTag(position);
		holder.vImgDel.setOnClickListener(mDeleteClick);
		return convertView;
	}
	class ViewHolder{
		ImageView vImg;
		ImageView vImgDel;
	}
	
	private View runGetView(TaProductEntity entity, int position){
		UIImageDelete v = new UIImageDelete(mContext, mWidth, mMargin);
		v.setViewsValue(entity, null, mDeleteClick, position);
		v.setLayoutParams(mParams);
		return v;
	}
}
