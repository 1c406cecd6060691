/*
 * Draws a metro tile grid from a ProductListEntity: an optional section bar above a GridLayout of
 * image tiles placed by cell coordinates. setViewData reads a "rows*columns" struct string and
 * sizes square cells from the screen width. It then clears the grid and adds one ImageView per
 * list item through runAddGridView. Tiles load their images through FinalBitmap and share one
 * click listener that opens the tile's link and records an analytics event. Detaching clears tile
 * drawables and backgrounds, and onDestory removes the tiles and drops the bar reference.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.view.UIListBar;

import com.tendcloud.tenddata.TCAgent;

import net.tsz.afinal.FinalBitmap;

/**
 * @ClassName: UIMetro
 */
public class UIMetro extends UILayout {

	private FinalBitmap mFB;
	private UIListBar vUIListBar;
	private GridLayout vGrdMetro;

	public UIMetro(Context context, ViewGroup parent) {
		super(context, parent);
	}

	public UIMetro(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public UIMetro(Context context) {
		super(context);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_metro, null);
		vUIListBar = (UIListBar) mView.findViewById(R.id.ui_listbar);
		vGrdMetro = (GridLayout) mView.findViewById(R.id.metro_grid);
		addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// One FinalBitmap instance is created here and used by every tile this view adds.
		mFB = FinalBitmap.create(getContext());
	}

	@Override
	public void setFrom(int from) {

	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		if (entity != null && entity instanceof ProductListEntity) {
			// Failures such as a null struct, a struct without '*', or a list item of the wrong
			// type are caught and printed. The grid then keeps whatever tiles were added before
			// the failure.
			try {
				ProductListEntity tmpEntity = (ProductListEntity) entity;
				// The bar's setViewValue returns whether it had something to show, and that result
				// alone decides its visibility.
				if (vUIListBar.setViewValue(tmpEntity.getSectionPic(), tmpEntity.getStxt(), tmpEntity.getSdate(), position))
					vUIListBar.setVisibility(View.VISIBLE);
				else
					vUIListBar.setVisibility(View.GONE);

				if (tmpEntity.getList() != null && tmpEntity.getList().size() > 0) {
					// struct has the form "rows*columns"
					String struct = tmpEntity.getStruct();
					// The regex escapes the asterisk, so "2*4" splits into "2" and "4".
					String[] grid = struct.split("\\*");
					// Applying 0 dp yields 0 pixels, so tmpWidth equals the full screen width in
					// pixels.
					int tmpWidth = DeviceUtils.getInstance(getContext()).getScreenWidthPixels() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0F, DeviceUtils
							.getInstance(getContext()).getScreenMetrics());
					// unitSize stays 0, so tiles get no margins and no inset from their cell size.
					int unitSize = 0;
					// runGetInt returns -1 for a non-numeric part, which the row/col check below
					// rejects.
					int row = runGetInt(grid[0]);
					int col = runGetInt(grid[1]);
					// Cells are square, with the side taken from the width. For example, a 1080 px
					// screen and "2*4" give minSize 270 and a grid height of 540.
					int minSize = tmpWidth / col;
					if (row > 0 && col > 0) {
						// Old tiles go before the counts change, so binding again does not stack
						// new tiles on old ones.
						vGrdMetro.removeAllViews();
						vGrdMetro.setRowCount(row);
						vGrdMetro.setColumnCount(col);
						// Only the height is changed, on the existing params object; the width
						// stays as the layout declares it.
						ViewGroup.LayoutParams p = vGrdMetro.getLayoutParams();
						p.height = minSize * row;
						int c = tmpEntity.getList().size();
						for (int i = 0; i < c; i++) {
							// Every list item is cast to ProductMetroEntity. A different type
							// throws, and the catch above stops the remaining tiles.
							ProductMetroEntity tmp = (ProductMetroEntity) tmpEntity.getList().get(i);
							runAddGridView(vGrdMetro, i, tmp, minSize, unitSize);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (vGrdMetro != null) {
			int c = vGrdMetro.getChildCount();
			for (int i = 0; i < c; i++) {
				// The cast holds because runAddGridView adds only ImageViews to this grid.
				ImageView iv = (ImageView) vGrdMetro.getChildAt(i);
				if (iv != null) {
					iv.setImageDrawable(null);
					// setBackground exists from Jelly Bean on, so older versions use
					// setBackgroundDrawable to clear the background.
					if (AndroidVersionUtils.hasJellyBean())
						iv.setBackground(null);
					else
						iv.setBackgroundDrawable(null);
				}
			}
		}
	}

	@Override
	public void onDestory() {
		if (vGrdMetro != null)
			vGrdMetro.removeAllViews();
		vUIListBar = null;
	}

	@Override
	public void refreshTheme(String action) {
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
	}

	/**
	 * loc_s and loc_e hold start and end coordinates as strings. Index 1 picks the grid row and
	 * index 0 the grid column, and each end is exclusive. For example, loc_s ["0","1"] and loc_e
	 * ["2","2"] give row 1 with span 1 and column 0 with span 2, so the tile is 2*minSize wide and
	 * minSize tall. A negative or unparsable coordinate skips the tile.
	 */
	private void runAddGridView(GridLayout view, int i, ProductMetroEntity entity, int minSize, int unitSize) {
		if (entity != null) {
			int r1 = runGetInt(entity.getLoc_s()[0]);
			int r2 = runGetInt(entity.getLoc_e()[0]);
			int c1 = runGetInt(entity.getLoc_s()[1]);
			int c2 = runGetInt(entity.getLoc_e()[1]);
			if (r1 >= 0 && r2 >= 0 && c1 >= 0 && c2 >= 0) {
				// rowSize is the span in grid rows (from index 1), and colSize is the span in grid
				// columns (from index 0).
				int rowSize = c2 - c1;
				int colSize = r2 - r1;
				ImageView iv = new ImageView(getContext());
				GridLayout.Spec rowSpec = GridLayout.spec(c1, c2 - c1);
				GridLayout.Spec colSpec = GridLayout.spec(r1, r2 - r1);
				GridLayout.LayoutParams p = new GridLayout.LayoutParams(rowSpec, colSpec);
				// Tile size is the cell size times its span minus both margins. With unitSize 0,
				// that is just minSize times the span.
				p.width = minSize * colSize - unitSize * 2;
				p.height = minSize * rowSize - unitSize * 2;
				p.leftMargin = unitSize;
				p.topMargin = unitSize;
				p.rightMargin = unitSize;
				p.bottomMargin = unitSize;
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The tag carries the entity so the shared click listener can read it back.
				iv.setTag(entity);
				iv.setOnClickListener(eventOnClick);
				// Tiles spanning more than one grid row get the bg_higo_metro2 background, and all
				// others get bg_higo_metro.
				if (rowSize > 1)
					iv.setBackgroundResource(R.drawable.bg_higo_metro2);
				else
					iv.setBackgroundResource(R.drawable.bg_higo_metro);

				mFB.display(iv, entity.getImg());
				view.addView(iv, p);
			}
		}
	}

	/**
	 * All tiles share this listener. It ignores views whose tag is not a ProductMetroEntity.
	 * Otherwise it hands the link and source to ProtocolUtil.jumpOperate, then sends a TCAgent
	 * analytics event keyed by the tile's pid.
	 */
	private OnClickListener eventOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj instanceof ProductMetroEntity) {
				ProductMetroEntity entity = (ProductMetroEntity) obj;
				ProtocolUtil.jumpOperate(getContext(), entity.getLinkurl(), null,entity.getFromWhere());
				TCAgent.onEvent(getContext(), "主界面（频道列表）", "点击", HiGoStatistics.getMap(new String[][] { HiGoStatistics.addKey("Metro模版", entity.getPid()) }));
			}
		}
	};

	/**
	 * Returns -1 for null or non-numeric input instead of throwing. Both callers treat a negative
	 * result as invalid.
	 */
	private int runGetInt(String s) {
		int result;
		try {
			result = Integer.parseInt(s);
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}

		return result;
	}
}
