/*
 * Lets the user pick front and back identity card photos from an album, preview them and upload
 * them for one address. Each ImageView's tag holds its current photo path: initViewsValue seeds
 * the tags from the address read by IDCardData, album results replace them through refreshUI, and
 * the delete buttons clear them. Submitting needs both tags, hands the paths to IDCardData and
 * starts the upload behind a loading dialog. The upload callbacks close the dialog, show a message
 * and finish the activity, returning RESULT_OK only on success.
 */
package cn.mivabex.higo.app.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.mivabex.higo.BaseHiGoActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

import java.util.ArrayList;

public class IDCardImageActivity extends BaseHiGoActivity implements IDCardData.IIDCardDataListener {
	private ImageView vImgBack, vImgIDCardFront, vImgIDCardBehind, vImgIDCardFrontDel, vImgIDCardBehindDel, vImgOk;
	private TextView vTxtTitle, vTxtInfo;
	/**
	 * Created lazily from the intent in initViewsValue and dropped in onDestroy.
	 */
	private IDCardData mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idcard_image);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mData = null;
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so this exit animation replaces the default one on every exit
		// path: the back button and both upload results.
		overridePendingTransition(0, R.anim.act_bottom_out_half_hide);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 204 comes from the front photo, which allows picking up to two images: the first
		// fills the front and a second, if present, fills the back. For example, a result of [x,
		// y] sets the front tag to x and the back tag to y. Request 205 only fills the back.
		if (204 == requestCode) {
			if (Activity.RESULT_OK == resultCode && null != data) {
				ArrayList<String> imgPath = data.getStringArrayListExtra("ALBUM_DATA");
				if (null != imgPath) {
					if (imgPath.size() > 0) {
						refreshUI("cn.mivabex.KEY_ALBUM_RESULT", 204, imgPath.get(0));
					}
					if (imgPath.size() > 1) {
						refreshUI("cn.mivabex.KEY_ALBUM_RESULT", 205, imgPath.get(1));
					}
				}
			}
		} else if (205 == requestCode) {
			if (Activity.RESULT_OK == resultCode && null != data) {
				ArrayList<String> imgPath = data.getStringArrayListExtra("ALBUM_DATA");
				if (null != imgPath && imgPath.size() > 0) {
					refreshUI("cn.mivabex.KEY_ALBUM_RESULT", 205, imgPath.get(0));
				}
			}
		}
	}

	private void getInentParams(final Intent extra) {
		// Reuses an existing IDCardData, so a second call only reloads the intent.
		if (null == mData) {
			mData = new IDCardData(this, this);
		}
		mData.setIntentParams(extra);
	}

	@Override
	public void initFindViews() {
		vImgBack = (ImageView) findViewById(R.id.idcard_back);
		vTxtTitle = (TextView) findViewById(R.id.idcard_title);
		vTxtInfo = (TextView) findViewById(R.id.idcard_info);
		vImgIDCardFront = (ImageView) findViewById(R.id.idcard_leftimg);
		vImgIDCardBehind = (ImageView) findViewById(R.id.idcard_rightimg);
		vImgIDCardFrontDel = (ImageView) findViewById(R.id.idcard_leftimg_del);
		vImgIDCardBehindDel = (ImageView) findViewById(R.id.idcard_rightimg_del);
		vImgOk = (ImageView) findViewById(R.id.idcard_ok);
	}

	@Override
	public void initViewsValue() {
		getInentParams(getIntent());
		// Stored paths are shown as given, without the file prefix added for album picks, and a
		// delete button becomes visible only for a photo that exists.
		if (!TextUtils.isEmpty(mData.getAddressEntity().getImgpath())) {
			vImgIDCardFrontDel.setVisibility(View.VISIBLE);
			vImgIDCardFront.setTag(mData.getAddressEntity().getImgpath());
			ImageLoader.getInstance().displayImage(mData.getAddressEntity().getImgpath(), vImgIDCardFront, new DisplayImageOptionsUtil().getOptionsRGB565(0));
		}
		if (!TextUtils.isEmpty(mData.getAddressEntity().getSecondimgpath())) {
			vImgIDCardBehindDel.setVisibility(View.VISIBLE);
			vImgIDCardBehind.setTag(mData.getAddressEntity().getSecondimgpath());
			ImageLoader.getInstance().displayImage(mData.getAddressEntity().getSecondimgpath(), vImgIDCardBehind, new DisplayImageOptionsUtil().getOptionsRGB565(0));
		}
	}

	@Override
	public void initViewsEvent() {
		vImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 选中身份证正面照
		vImgIDCardFront.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				// These extras open the album for a result under request code 204, which
				// onActivityResult matches; mode 1 with a limit of 2 lets one visit cover both
				// sides.
				b.putBoolean("startActity_for_result", true);
				b.putInt("requestCode", 204);
				b.putInt("ALBUM_MODE", 1);
				b.putInt("ALBUM_LIMITCOUNT", 2);
				ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_ALBUM_CAMERA, b, 1);
			}
		});
		// 选中身份证反面照
		vImgIDCardBehind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putBoolean("startActity_for_result", true);
				// The back photo uses request 205 and mode 0, and sets no limit.
				b.putInt("requestCode", 205);
				b.putInt("ALBUM_MODE", 0);
				ProtocolUtil.jumpOperate(mContext, ProtocolList.ACTIVITY_ALBUM_CAMERA, b, 1);
			}
		});
		// 删除正面照
		vImgIDCardFrontDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting clears only the preview and its tag; the path held by mData stays until
				// the next submit overwrites it.
				vImgIDCardFrontDel.setVisibility(View.GONE);
				vImgIDCardFront.setTag(null);
				vImgIDCardFront.setImageDrawable(null);
			}
		});
		// 删除反面照
		vImgIDCardBehindDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vImgIDCardBehindDel.setVisibility(View.GONE);
				vImgIDCardBehind.setTag(null);
				vImgIDCardBehind.setImageDrawable(null);
			}
		});
		// 提交结果
		vImgOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object objFront = vImgIDCardFront.getTag();
				Object objBehind = vImgIDCardBehind.getTag();
				// Both sides must have a path; if either is missing, a toast is shown and nothing
				// is sent. runUploadIDCardImage(null) uploads the address held by mData, and the
				// dialog's button only dismisses the dialog.
				if (objFront instanceof String && objBehind instanceof String) {
					mData.setIDCardValue((String) objFront, (String) objBehind);
					mData.runUploadIDCardImage(null);
					DialogUtils.showLoading2_v4(mContext, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtils.dismiss();
						}
					}, false);
				} else {
					ToastUtils.showToast(R.string.nullidcard);
				}
			}
		});
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
		if ("cn.mivabex.KEY_ALBUM_RESULT".equals(action)) {
			if (204 == what) {
				if (obj instanceof String) {
					vImgIDCardFrontDel.setVisibility(View.VISIBLE);
					String newUri = (String) obj;
					vImgIDCardFront.setTag(newUri);
					ImageLoader.getInstance().displayImage("file:///" + newUri, vImgIDCardFront, new DisplayImageOptionsUtil().getOptionsRGB565(0));
				} else {
					vImgIDCardFrontDel.setVisibility(View.GONE);
					vImgIDCardFront.setTag(null);
					vImgIDCardFront.setImageDrawable(null);
				}
			} else {
				if (obj instanceof String) {
					vImgIDCardBehindDel.setVisibility(View.VISIBLE);
					String newUri = (String) obj;
					vImgIDCardBehind.setTag(newUri);
					ImageLoader.getInstance().displayImage("file:///" + newUri, vImgIDCardBehind, new DisplayImageOptionsUtil().getOptionsRGB565(0));
				} else {
					vImgIDCardBehindDel.setVisibility(View.GONE);
					vImgIDCardBehind.setTag(null);
					vImgIDCardBehind.setImageDrawable(null);
				}
			}
		}
	}

	@Override
	public void onIDCardImageUploadSuccessfull(String action, StateEntity entity, String msg) {
		DialogUtils.dismiss();
		String print = msg;
		// The server's message, when present, replaces the local fallback text.
		if (null != entity) {
			if (null != entity.getMsg()) {
				print = entity.getMsg();
			}
		}
		ToastUtils.showToast(print).keepShowTime();
		// RESULT_OK is set only here; the failure path finishes without setting a result.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onIDCardImageUploadFailed(String action, StateEntity entity, String msg) {
		DialogUtils.dismiss();
		String print = msg;
		if (null != entity) {
			if (null != entity.getMsg()) {
				print = entity.getMsg();
			}
		}
		ToastUtils.showToast(print).keepShowTime();
		finish();
	}
}
