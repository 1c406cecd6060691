/*
 * Binds each AlbumEntity in AlbumData's album list to a row of layout_iconlist, which shows a
 * cover image, the album name and its count. Rows are recycled through a ViewHolder stored as the
 * view's tag, so findViewById runs only when a row is first inflated. The shared ImageLoader loads
 * the cover from the entity's path as a file URI.
 */
package cn.mivabex.higo.app.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.impl.ILayoutType;

public class AlbumListAdapter extends BaseAdapter implements ILayoutType
{
	private Context mContext;
	private AlbumData mData;

	public AlbumListAdapter(Context context)
	{
		this.mContext = context;
	}

	public void setData(AlbumData data)
	{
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
		// Requires setData to have supplied a non-null AlbumData; a null album list from it counts
		// as empty.
		return mData.getAlbumList() == null ? 0 : mData.getAlbumList().size();
	}

	@Override
	public Object getItem(int position)
	{
		return mData.getAlbumList().get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AlbumEntity entity = mData.getAlbumList().get(position);
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_iconlist, parent,
					false);
			holder.img = (ImageView) convertView.findViewById(R.id.iconlist_img);
			holder.title = (TextView) convertView.findViewById(R.id.iconlist_title);
			holder.info = (TextView) convertView.findViewById(R.id.iconlist_info);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		DisplayImageOptions option = new DisplayImageOptionsUtil()
				.getLocationOptionsRGB565(R.drawable.bg_higo_metro2);
		ImageLoader.getInstance().displayImage("file:///" + entity.getPath(), holder.img, option);
		holder.title.setText(entity.getName());
		// The count is turned into a string first because TextView.setText(int) treats an int as a
		// string resource id.
		holder.info.setText(""+entity.getCount());
		return convertView;
	}

	public class ViewHolder
	{
		private ImageView img;
		private TextView title;
		private TextView info;
	}
}
