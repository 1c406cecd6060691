/*
 * Feeds a grid of album images, with one square UIImageChecked cell for each AlbumEntity in the
 * AlbumData passed to setData. The cell size is fixed once in the constructor, and every cell
 * shares a single LayoutParams instance. Taps on a cell or on its check mark go to
 * AlbumData.runAddOrDeleteAlbum, which holds the selection state. setData must be given a non-null
 * AlbumData before the grid queries the adapter.
 */
package cn.mivabex.higo.app.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.layoutui.UIImageChecked;

public class AlbumGridAdapter extends BaseAdapter implements ILayoutType
{
	private int mWidth;
	private int mMargin;
	private Context mContext;
	private AlbumData mData;
	private AbsListView.LayoutParams mParams;
	
	public AlbumGridAdapter(Context context)
	{
		this.mContext = context;
		// Four columns share the screen width minus the dp_20 dimension. With a 1080 px screen and
		// dp_20 at 40 px, each cell is 260 px square.
		mWidth = (DeviceUtils.getInstance(context).getScreenWidthPixels() - context.getResources()
				.getDimensionPixelSize(R.dimen.dp_20)) / 4;
		mMargin=context.getResources().getDimensionPixelSize(R.dimen.dp_4);
		mParams=new AbsListView.LayoutParams(mWidth, mWidth);
	}
	
	public void setData(AlbumData data)
	{
		// A null argument is ignored, so the previous data keeps backing the grid. Passing the
		// same instance still notifies, which is how a caller forces a redraw after the list
		// changes.
		if (data != null)
		{
			if (this.mData != data)
			{
				this.mData = data;
			}
			this.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public int getCount()
	{
		return mData.getAlbum() == null ? 0 : mData.getAlbum().size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return mData.getAlbum().get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AlbumEntity entity=mData.getAlbum().get(position);
		if (convertView == null)
		{
			convertView=runGetView(entity);
		}
		((UIImageChecked)convertView).setViewsValue(mData.getUIImageCheckedType(), entity, eventOnClick, eventOnCheck);
		return convertView;
	}
	
	private View runGetView(AlbumEntity entity)
	{
		UIImageChecked v = new UIImageChecked(mContext, mWidth,mMargin);
		v.setViewsValue(mData.getUIImageCheckedType(), entity, eventOnClick, eventOnCheck);
		v.setLayoutParams(mParams);
		return v;
	}
	
	private View.OnClickListener eventOnClick = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			Object obj=v.getTag();
			if (obj instanceof AlbumEntity)
			{
				mData.runAddOrDeleteAlbum((AlbumEntity) obj);
			}
		}
	};
	
	private View.OnClickListener eventOnCheck = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Object obj=v.getTag();
			if (obj instanceof AlbumEntity)
			{
				AlbumEntity tmp=(AlbumEntity) obj;
				mData.runAddOrDeleteAlbum(tmp);
				// The mark follows the entity's checked flag as read after runAddOrDeleteAlbum has
				// run, not the state before the tap.
				if (tmp.isChecked())
				{
					v.setBackgroundResource(R.drawable.ic_checked);
				}else {
					v.setBackgroundResource(R.drawable.ic_unchecked);
				}
			}
		}
	};
}
