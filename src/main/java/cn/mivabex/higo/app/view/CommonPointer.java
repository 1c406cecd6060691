/*
 * Builds a row of page-indicator ImageViews inside an inflated LinearLayout and changes which one
 * looks selected. In coloured mode (isCaise) each position has its own drawable, taken from
 * pointers, with its "pre" variant from currentPointer for the current position. In plain mode
 * every position shares one selected and one unselected drawable, and -1 picks the built-in
 * defaults. The two static lists are shared by all instances and are filled by init() on every
 * construction. movetoIndex() repaints the row the same way the constructor first paints it.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mivabex.higo.R;

import java.util.ArrayList;
import java.util.List;

public class CommonPointer {

    /**
     * Shared by all instances; each construction appends 10 more entries, and only indexes below
     * sum are read.
     */
    public static List<Integer> pointers = new ArrayList<Integer>();
    public static List<Integer> currentPointer = new ArrayList<Integer>();
    private int selectbitmap;
    private int unselectbitmap;
    /**
     * Holds the indicator views in display order; its index is the page position passed to
     * movetoIndex().
     */
    public ArrayList<ImageView> poinerList = new ArrayList<ImageView>(10);
    private LayoutInflater mInfalter;
    private Context mContext;
    private LinearLayout mRootView;
    private int pointSum = 1;
    private boolean isCaise = false;
    /**
     * Becomes true only when the coloured branch builds the images, which requires sum != 1.
     */
    private boolean isAdd = false;

    public CommonPointer(Context c, int sum, int defaultpos, int selectBitmap,
                         int unselecBitmap, boolean iscaise) {
        mContext = c;
        pointSum = sum;
        isCaise = iscaise;
        init();
        mInfalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = (LinearLayout) mInfalter.inflate(
                R.layout.common_point_layout, null);
        // With sum 1 no images are created, so a single page shows no indicator; otherwise
        // defaultpos must be below sum.
        if (sum != 1) {
            if (iscaise) {
                int i = 0;
                while (i < sum) {
                    ImageView image = new ImageView(mContext);
                    poinerList.add(image);
                    // The view has not been measured yet, so getMeasuredHeight() is 0 here and the
                    // padding only adds 5 px on the right.
                    image.setPadding(0, 0, 5,
                            image.getMeasuredHeight());
                    mRootView.addView(image);
                    i++;
                }
                poinerList.get(defaultpos).setImageResource(
                        currentPointer.get(defaultpos));
                setOtherImageColor(defaultpos);
                isAdd = true;
            } else {
                if (selectBitmap == -1)
                    selectbitmap = R.drawable.share_pop_next_page;
                else
                    selectbitmap = selectBitmap;
                if (unselecBitmap == -1)
                    unselectbitmap = R.drawable.share_pop_curent_page;
                else
                    unselectbitmap = unselecBitmap;
                int i = 0;
                while (i < sum) {
                    ImageView img = new ImageView(mContext);
                    poinerList.add(img);
                    img.setPadding(0, 0, 10, img.getMeasuredHeight());
                    mRootView.addView(img);
                    i++;
                }
                // 默认
                poinerList.get(defaultpos).setImageResource(this.selectbitmap);
                setDefaultWithOut(defaultpos);
            }
        }
    }

    private void init() {
        // Position i takes entry i of a fixed reordering of these drawables, for example position
        // 1 shows point_5_v1 and position 2 shows point_2_v1; currentPointer uses the same order
        // so each position's two drawables match.
        int[] images = new int[]{R.drawable.point_1_v1,
                R.drawable.point_2_v1, R.drawable.point_3_v1,
                R.drawable.point_4_v1, R.drawable.point_5_v1,
                R.drawable.point_6_v1, R.drawable.point_7_v1,
                R.drawable.point_8_v1, R.drawable.point_9_v1,
                R.drawable.point_10_v1};
        int[] images_current = new int[]{R.drawable.point_1_pre_v1,
                R.drawable.point_2_pre_v1, R.drawable.point_3_pre_v1,
                R.drawable.point_4_pre_v1, R.drawable.point_5_pre_v1,
                R.drawable.point_6_pre_v1, R.drawable.point_7_pre_v1,
                R.drawable.point_8_pre_v1, R.drawable.point_9_pre_v1,
                R.drawable.point_10_pre_v1};

        pointers.add(images[0]);
        pointers.add(images[4]);
        pointers.add(images[1]);

        pointers.add(images[6]);
        pointers.add(images[3]);
        pointers.add(images[2]);

        pointers.add(images[8]);
        pointers.add(images[5]);
        pointers.add(images[9]);
        pointers.add(images[7]);

        currentPointer.add(images_current[0]);
        currentPointer.add(images_current[4]);
        currentPointer.add(images_current[1]);

        currentPointer.add(images_current[6]);
        currentPointer.add(images_current[3]);
        currentPointer.add(images_current[2]);

        currentPointer.add(images_current[8]);
        currentPointer.add(images_current[5]);
        currentPointer.add(images_current[9]);
        currentPointer.add(images_current[7]);
    }

    /**
     * The delegated six-argument constructor already sets isCaise, so movetoIndex() uses the
     * coloured drawables when it is true.
     */
    public CommonPointer(Context c, int sum, boolean iscaise) {
        // Starts at page 0 and passes -1 for both drawables, so plain mode uses the default
        // share_pop drawables.
        this(c, sum, 0, -1, -1, iscaise);
        isCaise = iscaise;
    }

    /**
     * Repaints every position except pos as unselected, using that position's coloured drawable in
     * coloured mode or unselectbitmap otherwise.
     */
    private void setDefaultWithOut(int pos) {
        int i = 0;
        while (i < poinerList.size()) {
            if (pos != i) {
                if (isCaise) {
                    poinerList.get(i).setImageResource(pointers.get(i));
                } else {
                    poinerList.get(i).setImageResource(unselectbitmap);
                }
            }
            i++;
        }
    }

    private void setOtherImageColor(int pos) {
        int i = 0;
        while (i < poinerList.size()) {
            if (pos != i) {
                poinerList.get(i).setImageResource(pointers.get(i));
            }
            i++;
        }
    }

    /**
     * A pos at or beyond the number of indicators is ignored; a negative pos makes get() throw,
     * and the exception is caught and printed.
     */
    public void movetoIndex(int pos) {
        try {
            if (poinerList.size() > pos) {
                if (isCaise) {
                    poinerList.get(pos).setImageResource(
                            currentPointer.get(pos));
                    setOtherImageColor(pos);
                } else {
                    // Every other indicator is reset before the selected one is set; the reset
                    // skips pos, so it would not undo the selection in either order.
                    setDefaultWithOut(pos);
                    poinerList.get(pos).setImageResource(selectbitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public LinearLayout getPointView() {
        return mRootView;
    }

    public int getPointSum() {
        return pointSum;
    }

    public boolean getIsAdd() {
        return isAdd;
    }
}
