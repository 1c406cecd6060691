/*
 * Shows a test screen whose CoverWrappedListView wraps a ListView fed with twenty rows: one cover
 * image row, then nineteen text rows. onCreate inflates the layout, takes the inner ListView out
 * of the cover view, registers the activity as refresh listener and attaches the adapter. The
 * adapter picks a row type from the position, inflates that type's layout only when no view is
 * recycled, and keeps the row's widgets in a Holder stored as the view's tag.
 */
package cn.mivabex.higo.app.product;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.view.CoverWrappedListView;
import cn.mivabex.higo.app.view.OnRefreshListener;

import java.util.ArrayList;

public class TestActivity extends Activity implements OnRefreshListener
{
	private CoverWrappedAdapter mAdapter;
	private ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.test_cover_layout);
		mAdapter = new CoverWrappedAdapter();
		CoverWrappedListView coverListView = (CoverWrappedListView) findViewById(R.id.cover_listview);
		coverListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mListView = coverListView.getListView();
		coverListView.setOnRefreshListener(this);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	private class CoverWrappedAdapter extends BaseAdapter
	{	
		private String imageUrl = "http://h.hiphotos.baidu.com/image/pic/item/cefc1e178a82b90115ae574d708da9773912ef49.jpg";
		private ArrayList<String> data = new ArrayList<String>();
		private LayoutInflater inflater;
		private final static int TYPE_COVER_IMAGE = 0;	
		private final static int TYPE_COVER_TEXT = 1;	
		
		public CoverWrappedAdapter()
		{
			// Index 0 holds the image string and indices 1 to 19 hold text, so getCount returns 20
			// and position 0 is the only cover row.
			data.add(imageUrl);
			for(int i=0;i<19;i++)
			{
				data.add("数据项==="+i);
			}
			// This resolves to the enclosing Activity's getSystemService, which only a non-static
			// inner class can call this way.
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Position 0 gives 0 and, for example, position 5 gives 1. ListView uses these values
			// as recycler indexes, so they must stay below getViewTypeCount's 2.
			int type = position == 0 ? TYPE_COVER_IMAGE : TYPE_COVER_TEXT;
			return type;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		/**
		 * Fills in only the Holder field that matches the type and leaves the other null;
		 * setContentView later tells the row kinds apart by that null. Any other type returns a
		 * null view.
		 */
		private View getConvertView(Holder holder,int viewType)
		{
			View convertView = null; 
			switch (viewType) 
			{
			case TYPE_COVER_IMAGE:
				convertView = inflater.inflate(R.layout.cover_listview_head,null);
				holder.imageview = (ImageView) convertView.findViewById(R.id.cover_image);
				break;
			case TYPE_COVER_TEXT:
				convertView = inflater.inflate(R.layout.cover_listview_item,null);
				holder.textview = (TextView) convertView.findViewById(R.id.cover_listview_text);
				break;
			default:
				break;
			}
			return convertView;
		}
		
		/**
		 * Text rows show their own data string, so position 3 shows data.get(3); the cover row is
		 * only logged.
		 */
		private void setContentView(Holder holder,View convertView,int position)
		{
			if(position == 0 && holder.imageview != null)
			{
				Log.v("hwp","======"+position);
				
			}else if(holder.textview != null && position > 0)
			{
				Log.v("hwp","******"+position);
				holder.textview.setText(data.get(position));
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// The type is read before recycling so a new view gets the right layout. ListView only
			// hands back a convertView of the same type, so the tag cast finds a matching Holder.
			int viewType = getItemViewType(position);
			Holder holder = null;
			if(convertView == null)
			{
				holder = new Holder();
				convertView = getConvertView(holder, viewType);
				convertView.setTag(holder);
			}else 
			{
				holder = (Holder) convertView.getTag();
			}
			if(convertView != null)
			{
				setContentView(holder, convertView, position);
			}
			return convertView;
		}
	}
	private class Holder
	{
		public ImageView imageview;
		public TextView textview;
	}
	
	@Override
	public void onRefreshUI() {
	}
	@Override
	public void onRefreshData() {
	}
	@Override
	public void onPreRefresh() {
	}
}
