/*
 * Lets the user pick one local album from a list and returns it to the calling activity. An
 * AlbumData built from the launching intent loads the album list, and this activity, as its
 * listener, receives onDataAlbumList. AlbumListAdapter reads the list straight from that same
 * AlbumData. Tapping a row finishes with RESULT_OK and the entity under "ALBUM_ENTITY"; the cancel
 * text in the title bar finishes with result code 100.
 */
package cn.mivabex.higo.app.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.mivabex.higo.BaseHiGoActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.layoutui.UITitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 本地相册列表
 * 
 */
public class AlbumListActivity extends BaseHiGoActivity implements AlbumData.IAlbumDataListener
{
	private UITitleBar uiTitleBar;
	private ListView vListView;

	private AlbumListAdapter mAdapter;
	private AlbumData mData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albumlist);
	}

	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.act_half_right_in, R.anim.act_left_out);
	}

	private void getInentParams(Intent intent)
	{
		// AlbumData is built only once, so repeated calls keep the same instance and its loaded
		// list.
		if (mData == null)
		{
			mData = new AlbumData(this, this, intent);
		}
	}

	@Override
	public void initFindViews()
	{
		uiTitleBar = (UITitleBar) findViewById(R.id.ui_titlebar);

		vListView = (ListView) findViewById(R.id.listview);

	}

	@Override
	public void initViewsValue()
	{
		getInentParams(getIntent());

		mAdapter = new AlbumListAdapter(this);
		// The adapter is given mData before it is attached to the ListView, because its getCount
		// reads from mData without a null check.
		mAdapter.setData(mData);
		vListView.setAdapter(mAdapter);
		mData.runGetAlbumList();
	}

	@Override
	public void initViewsEvent()
	{
		uiTitleBar.setTitle(R.string.album, null, R.color.c6, null);
		uiTitleBar.setRightTxt(R.string.cancel, null, R.color.c6, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				setResult(100);
				finish();
			}
		});
		vListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions at or past the list size are ignored, so a click that matches no
				// loaded album returns nothing.
				if (position < mData.getAlbumList().size())
				{
					AlbumEntity tmp = mData.getAlbumList().get(position);
					Intent intent = new Intent();
					intent.putExtra("ALBUM_ENTITY", tmp);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void refreshUI(String action, int what, Object obj)
	{

	}

	@Override
	public void onDataAlbumList(String action, List<AlbumEntity> list)
	{
		// A null list leaves the display as it was. Otherwise, re-setting the same AlbumData makes
		// the adapter notify and re-read the list.
		if (list != null)
		{
			mAdapter.setData(mData);
		}
	}

	@Override
	public void onDataAlbum(String action, List<AlbumEntity> list)
	{

	}

	@Override
	public void onAlbumSingleClick(ArrayList<String> list)
	{

	}

	@Override
	public void onAlbumMultipleClick(AlbumEntity entity, boolean isCheck, int count)
	{

	}

	@Override
	public void onAlbumCropperSelected(String path)
	{

	}

}
