/*
 * One comment row, with two shapes chosen by the entity's type. For type "2" it shows the user
 * nickname and description, a tag image, an arrow and up to three square photos, and a tap opens
 * the entity's link. Any other type shows a plain nickname, content and avatar, and a tap does
 * nothing. setViewData stores the entity in mCommentEntity, which the click listener set up in
 * initFindViews reads later. An editor value of "2" changes the text colour independently of the
 * type.
 */
package cn.mivabex.higo.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.product.ProductCommentEntity;
import cn.mivabex.higo.app.user.CircleImageView;
import cn.mivabex.higo.app.utils.ToastUtils;

import java.util.List;

/**
 * Description: <br>
 * 商品评论view<br>
 */
public class UIProductCommentItem extends UILayout {

  private CircleImageView vImgIcon;

  private TextView vTxtName;

  private TextView vTxtContent;

  private LinearLayout vTaLayout;

  private ImageView vTaTag;
  
  private ImageView vTaArrow;

  /**
   * Written by setViewData and read on click. It stays null until the first valid entity arrives,
   * so taps before that do nothing.
   */
  private ProductCommentEntity mCommentEntity;
  
  /**
   * Upper bound on photos in a type-2 row; any further URLs in the list are not shown.
   */
  private final int MAX_TA_IMAGE_NUM = 3;

  public UIProductCommentItem(Context context) {
    super(context);
  }

  public UIProductCommentItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  @SuppressLint("InflateParams")
  public void initFindViews() {
    mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_product_comment_item, null);
    vImgIcon = mView.findViewById(R.id.ui_comment_icon);
    vTxtName = mView.findViewById(R.id.ui_comment_name);
    vTxtContent = mView.findViewById(R.id.ui_comment_content);
    vTaLayout = mView.findViewById(R.id.ui_comment_ta);
    vTaTag = mView.findViewById(R.id.ui_comment_ta_tag);
    vTaArrow = mView.findViewById(R.id.ui_comment_arrow);
    this.addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // The whole row is the click target, not just the photo strip or arrow.
    this.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mCommentEntity != null && "2".equals(mCommentEntity.getType())) {
          if (TextUtils.isEmpty(mCommentEntity.getLinkUrl())) {//商品不存在或者下架
              ToastUtils.showToast(R.string.ta_endorsement_no_product);
          return ;
          }
          ProtocolUtil.jumpOperate(getContext(), mCommentEntity.getLinkUrl(), null, 23);
        }
        
      }
    });
  }

  @Override
  public void setViewData(LayoutEntity entity, int position) {

    if (entity == null || !(entity instanceof ProductCommentEntity)) {
      return;
    }
    ProductCommentEntity tmp = (ProductCommentEntity) entity;
    mCommentEntity = tmp;
    // Both the name and the content take the editor colour. The else branch resets them, so a
    // rebound row does not keep the wrong colour.
    if ("2".equals(tmp.getEditor())){//小编
      vTxtName.setTextColor(getResources().getColor(R.color.comment_name));
      vTxtContent.setTextColor(getResources().getColor(R.color.comment_name));
    } else {
      vTxtName.setTextColor(getResources().getColor(R.color.c3));
      vTxtContent.setTextColor(getResources().getColor(R.color.c3));
    }
    if ("2".equals(tmp.getType())) {
      vTxtName.setText(tmp.getUserNickName());
      vTxtContent.setText(tmp.getUserDescription());
      vTaLayout.setVisibility(View.VISIBLE);
      vTaTag.setVisibility(View.VISIBLE);
      vTaArrow.setVisibility(View.VISIBLE);
      // Only this branch supplies a placeholder drawable; the plain branch below loads the avatar
      // with default options.
      ImageLoader.getInstance().displayImage(tmp.getUserHeadIcon(), this.vImgIcon, 
              new DisplayImageOptionsUtil().getDisplayImageOption(R.drawable.bg_headicon_girl));
      ImageLoader.getInstance().displayImage(tmp.getEndorTagImgUrl(), this.vTaTag);
      // Photos from an earlier binding are cleared before new ones are added.
      vTaLayout.removeAllViews();
      List<String> imgList = tmp.getImgList();
      int screenWidth = DeviceUtils.getInstance(getContext()).getScreenWidthPixels();
      // Square size is the screen width minus two dp_22 margins and the two dp_10 gaps between
      // images, split three ways. For example, a 1080px screen with dp_22 at 66px and dp_10 at
      // 30px gives (1080 - 132 - 60) / 3 = 296px.
      int itemWidth = (int) ((screenWidth 
              - getContext().getResources().getDimension(R.dimen.dp_22)*2
              - getContext().getResources().getDimension(R.dimen.dp_10)*2)/3);
      int count = ListUtils.getCount(imgList);
      // Example: 5 URLs show 3 photos, and 2 URLs show 2.
      count = Math.min(MAX_TA_IMAGE_NUM, count);
      for(int index=0;index<count;index++) {
        ImageView imageView = new ImageView(getContext());
        // FIT_XY stretches each photo to fill its square, whatever its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // Only photos after the first get the dp_10 left gap, which matches the two gaps
        // subtracted in the width formula.
        if (index>0) {
          params.leftMargin = (int)getContext().getResources().getDimension(R.dimen.dp_10);
        }
        vTaLayout.addView(imageView,params);
        ImageLoader.getInstance().displayImage(imgList.get(index), imageView);
      }
    } else {
      // Hiding these is needed because a row rebound from a type-2 entity would otherwise keep the
      // tag, arrow and photos visible.
      vTaLayout.setVisibility(View.GONE);
      vTaTag.setVisibility(View.GONE);
      vTaArrow.setVisibility(View.GONE);
      vTxtName.setText(tmp.getNickname());
      vTxtContent.setText(tmp.getContent());
      ImageLoader.getInstance().displayImage(tmp.getHeadIcon(), this.vImgIcon);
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

}
