/*
 * Product comment section: a title carrying the total comment count, a list of comment rows, a
 * view-all link with its divider line, and the signed-in user's avatar beside a comment entry
 * view. initFindViews sets the title to a count of 0 and loads the avatar URL stored in
 * HiGoSharePerference. setViewData later fills the rows from a ProductDetailItem and takes the
 * total count from the first comment. Callers wire the send-comment and view-all clicks through
 * the two listener setters, and updateHeader repeats the avatar load.
 */
package cn.mivabex.higo.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.product.ProductCommentEntity;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.user.CircleImageView;

import java.util.ArrayList;

/**
 * Description: <br>
 * 商品评论view<br>
 */
public class UIProductComment extends UILayout {

    private TextView vTxtTitle;

    private LinearLayout vLayoutList;

    private TextView vTxtAllComment;
    
    private TextView vTxtAllCommentLine;

    private TextView vEditCommnet;

    private CircleImageView vHeaderView;

    public UIProductComment(Context context) {
        super(context);
    }

    public UIProductComment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("InflateParams")
    public void initFindViews() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_product_comment, null);
        vTxtTitle = mView.findViewById(R.id.ui_comment_title);
        vLayoutList = mView.findViewById(R.id.ui_comment_list);
        vTxtAllComment = mView.findViewById(R.id.ui_comment_all);
        vTxtAllCommentLine = mView.findViewById(R.id.all_comment_line);
        vEditCommnet = mView.findViewById(R.id.ui_comment_edit);
        vHeaderView = mView.findViewById(R.id.ui_comment_icon);
        // The title reads a count of 0 until setViewData supplies comments.
        vTxtTitle.setText(getContext().getString(R.string.product_comment_ta, 0));
        String headUrl = HiGoSharePerference.getInstance().getAuthHeadImg();
        // With no stored avatar URL nothing is loaded, and the view keeps its layout default.
        if (!TextUtils.isEmpty(headUrl)) {
          ImageLoader.getInstance().displayImage(headUrl, this.vHeaderView,
                  new DisplayImageOptionsUtil().getDisplayImageOption());
        }
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setViewData(LayoutEntity entity, int position) {
        if (entity == null || !(entity instanceof ProductDetailItem)) {
            return;
        }
        ProductDetailItem tmp = (ProductDetailItem) entity;
        ArrayList<ProductCommentEntity> commentList =tmp.getCommentList();
        // With no comments, only the view-all link and its divider are hidden; the title and any
        // rows from an earlier call are left as they were.
        if (ListUtils.isEmpty(commentList)) {
          vTxtAllComment.setVisibility(View.GONE);
          vTxtAllCommentLine.setVisibility(View.GONE);
          return ;
        }
        // The total count travels as a string on the first comment, not on the detail item.
        // Copying into an array and reading index 0 yields the same entry as commentList.get(0).
        String allCount = commentList.toArray(new ProductCommentEntity[] {})[0].getEcount();
        vTxtTitle.setText(getContext().getString(R.string.product_comment_ta, allCount));
        // Old rows are removed first, so calling setViewData again replaces the list instead of
        // appending duplicates.
        vLayoutList.removeAllViews();
        int count = ListUtils.getCount(commentList);
        for (int index = 0;index<count;index++) {
          UIProductCommentItem it = new UIProductCommentItem(getContext());
          // Each comment gets a fresh row view. The position argument is passed as 0 because the
          // row does not use it.
          it.setViewData(commentList.get(index), 0);
          vLayoutList.addView(it);
        }
        // The link shows only when the total exceeds the rows built: a total of "12" with 3 rows
        // shows it, and "3" with 3 rows hides it. A count that is not a plain integer throws
        // NumberFormatException here.
        if (Integer.parseInt(allCount) > count) {
          vTxtAllComment.setVisibility(View.VISIBLE);
          this.vTxtAllCommentLine.setVisibility(View.VISIBLE);
        } else {
          vTxtAllComment.setVisibility(View.GONE);
          this.vTxtAllCommentLine.setVisibility(View.GONE);
        }
    }

    public void updateHeader() {
      String headUrl = HiGoSharePerference.getInstance().getAuthHeadImg();
      if (!TextUtils.isEmpty(headUrl)) {
        ImageLoader.getInstance().displayImage(headUrl, this.vHeaderView,
                new DisplayImageOptionsUtil().getDisplayImageOption());
      }
    }

    @Override
    public void refreshTheme(String action) {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void refreshUI(String action, int what, Object obj) {

    }

    @Override
    public void setFrom(int from) {

    }

    /**
     * Only the click target is set. Sending the comment is left to the listener.
     */
    public void setOnSendComment(OnClickListener l) {
        this.vEditCommnet.setOnClickListener(l);
    }

    public void setAllCommentListener(OnClickListener l) {
      vTxtAllComment.setOnClickListener(l);
    }

  /**
   * Only the rows are cleared; the title, the link visibility and the avatar keep their last
   * state.
   */
  public void resetViews() {
    this.vLayoutList.removeAllViews();
    
  }

}
