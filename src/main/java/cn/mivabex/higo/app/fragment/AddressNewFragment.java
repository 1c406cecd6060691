/*
 * Drives a form for creating, editing or deleting a shipping address, with optional front and back
 * ID-card images. The host passes an action key and an entity through setData. initViewsValue
 * replays that key through runAction, which either fills the form through refreshUI or validates
 * the form and starts an HTTP task. Each task reports back to eventTaskListener under the same
 * key, which may chain a second task (the ID-card upload) or notify mListener. mEntity is the
 * shared working copy: setData, runCheckValue, runCheckIDCardValue and the city result all write
 * into it, and each image view keeps its picture path in its tag.
 */
package cn.mivabex.higo.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.AddressEntity;
import cn.mivabex.higo.app.entitys.CityEntity;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.impl.FAddressViewIn;
import cn.mivabex.higo.app.impl.FListViewOut;
import cn.mivabex.higo.app.parses.PAddress;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

import java.util.regex.Pattern;

/*
 * [新建地址/编辑地址]视图
 */
public class AddressNewFragment extends BaseHiGoFragment implements
		FAddressViewIn {

	private EditText vEdtConsignee;
	private EditText vEdtPhoneNum;
	private LinearLayout vLayoutCardId;
	private EditText vEdtCardId;
	private TextView vTxtArea;
	private EditText vEdtAddress;
	private TextView vTxtAddressDel;
	private LinearLayout vLayoutChoose;

	private ImageView vImgIDCardFront;// 身份证正面
	private ImageView vImgIDCardBehind;// 身份证反面
	private ImageView vImgIDCardFrontDel;
	private ImageView vImgIDCardBehindDel;

	/**
	 * Working copy of the address being edited. It is null after setData with a non-address
	 * object, and it is created on demand by runCheckValue or by a city result.
	 */
	private AddressEntity mEntity;
	private UserEntity mUserEntity;

	/**
	 * Receives onUIRefresh events (finish, delete done, upload done, show city list); each success
	 * branch in eventTaskListener checks it for null first.
	 */
	private FListViewOut mListener;

	/**
	 * Dispatches each finished task by its action key. A reply state of 1 is treated as success;
	 * anything else shows the failure toast for that action.
	 */
	private ITaskListener eventTaskListener = new ITaskListener() {
		@Override
		public void onTaskProgress(String action, Object outEntity) {

		}

		@Override
		public void onTaskFinished(String action, Object outEntity) {
			if (outEntity != null) {
				if ("cn.mivabex.KEY_ADDRESS_NEW".equals(action)
						&& outEntity instanceof AddressEntity) {// 新增地址
					AddressEntity tmp = (AddressEntity) outEntity;
					// The new id from the reply is copied into mEntity before the image check and
					// the upload, which both read mEntity.
					if (1 == tmp.getState() && mListener != null) {
						// 上传身份证
						mEntity.setId(tmp.getId());
						// runCheckIDCardValue returns true only when an image tag differs from the
						// stored path, so an unchanged pair of images finishes without a second
						// request.
						if (runCheckIDCardValue()) {
							runAction("cn.mivabex.KEY_ADDRESS_UPLOAD_IDCARD", null);
						} else {
							mListener.onUIRefresh("cn.mivabex.ACTION_FINISH", null);
						}
					} else {
						// 显示失败原因
						ToastUtils.showToast(R.string.address_new_failed);
					}
				} else if ("cn.mivabex.KEY_ADDRESS_EDIT".equals(action)
						&& outEntity instanceof StateEntity) {// 修改地址
					StateEntity state = (StateEntity) outEntity;
					if (1 == state.getState() && mListener != null) {
						// 上传身份证
						if (runCheckIDCardValue()) {
							runAction("cn.mivabex.KEY_ADDRESS_UPLOAD_IDCARD", null);
						} else {
							mListener.onUIRefresh("cn.mivabex.ACTION_FINISH", null);
						}
					} else {
						// 显示失败原因
						ToastUtils.showToast(R.string.address_edit_failed);
					}
				} else if ("cn.mivabex.KEY_ADDRESS_DEL".equals(action)
						&& outEntity instanceof StateEntity) {// 删除地址
					StateEntity state = (StateEntity) outEntity;
					if (1 == state.getState() && mListener != null) {
						mListener.onUIRefresh("cn.mivabex.KEY_ADDRESS_DEL", null);
					} else {
						// 显示失败原因
						ToastUtils.showToast(R.string.address_delete_failed);
					}
				} else if ("cn.mivabex.KEY_ADDRESS_EDIT_IDCARD".equals(action)
						&& outEntity instanceof StateEntity) {// 更新地址身份证
					StateEntity state = (StateEntity) outEntity;
					// On success the edited entity is stored as the selected address under
					// KEY_ADDRESS_SELECT before the screen is told to finish.
					if (1 == state.getState() && mListener != null) {
						// 更新默认地址为当前对象
						HiGoEntityUtils.setAddressEntity("cn.mivabex.KEY_ADDRESS_SELECT",
								mEntity);
						mListener.onUIRefresh("cn.mivabex.ACTION_FINISH", null);
					} else {
						// 显示失败原因
						ToastUtils.showToast(R.string.address_edit_failed);
					}
				} else if ("cn.mivabex.KEY_ADDRESS_NEW_SELECT".equals(action)
						&& outEntity instanceof AddressEntity) {// 新增地址-直接提交订单
					// Same reply type as KEY_ADDRESS_NEW, but no ID-card upload is tried: the new
					// id is stored and the address becomes the selected one straight away.
					AddressEntity state = (AddressEntity) outEntity;
					if (1 == state.getState() && mListener != null) {
						mEntity.setId(state.getId());
						// 更新默认地址为当前对象
						HiGoEntityUtils.setAddressEntity("cn.mivabex.KEY_ADDRESS_SELECT",
								mEntity);
						mListener.onUIRefresh("cn.mivabex.ACTION_FINISH", null);
					} else {
						// 显示失败原因
						ToastUtils.showToast(R.string.address_new_failed);
					}
				} else if ("cn.mivabex.KEY_ADDRESS_UPLOAD_IDCARD".equals(action)) {// 更新身份证
					// The loading dialog opened by runAction for the upload is closed first,
					// whatever the reply says.
					DialogUtils.dismiss();
					StateEntity state = (StateEntity) outEntity;
					if (1 == state.getState() && mListener != null) {
						mListener.onUIRefresh("cn.mivabex.KEY_ADDRESS_UPLOAD_IDCARD", null);
					} else {
						// 显示失败原因
						ToastUtils.showToast(R.string.upload_idcard_failed);
					}
				}
			}
		}

		@Override
		public void onTaskError(String action, int state) {
			// Only the upload shows a loading dialog, so only its error closes one; every failed
			// action shows the same network toast.
			if ("cn.mivabex.KEY_ADDRESS_UPLOAD_IDCARD".equals(action)) {
				DialogUtils.dismiss();
			}
			// 显示错误提示
			ToastUtils.showToast(R.string.net_exception);
		}

		@Override
		public void onTaskBegin(String action) {

		}

	};

	/**
	 * The layout id goes to the base class, which inflates it and serves the findViewById lookups
	 * below.
	 */
	public AddressNewFragment() {
		super(R.layout.fragment_address_new);
	}

	@Override
	public void initFindViews() {
		vEdtConsignee = (EditText) findViewById(R.id.addressnew_consignee);
		vEdtPhoneNum = (EditText) findViewById(R.id.addressnew_phonenum);
		vLayoutCardId = (LinearLayout) findViewById(R.id.addressnew_cardid_layout);
		vEdtCardId = (EditText) findViewById(R.id.addressnew_cardid);
		vTxtArea = (TextView) findViewById(R.id.addressnew_area);
		vEdtAddress = (EditText) findViewById(R.id.addressnew_address);
		vTxtAddressDel = (TextView) findViewById(R.id.addressnew_delete);
		vLayoutChoose = (LinearLayout) findViewById(R.id.addressnew_right);

		vImgIDCardFront = (ImageView) findViewById(R.id.addressnew_idcard_leftimg);
		vImgIDCardBehind = (ImageView) findViewById(R.id.addressnew_idcard_rightimg);
		vImgIDCardFrontDel = (ImageView) findViewById(R.id.addressnew_idcard_leftimg_del);
		vImgIDCardBehindDel = (ImageView) findViewById(R.id.addressnew_idcard_rightimg_del);
	}

	@Override
	public void initViewsValue() {
		// mAction and mEntity come from setData; with "cn.mivabex.KEY_ADDRESS" this fills the form.
		runAction(mAction, mEntity);
	}

	@Override
	public void initViewsEvent() {

		// 删除
		vTxtAddressDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion runs only after the user confirms, and runAction still requires a
				// non-null mEntity before it sends the request.
				DialogUtils.showOkCancel(getActivity(),
						R.string.dialog_delete_address, new OnClickListener() {
							@Override
							public void onClick(View v) {
								runAction("cn.mivabex.KEY_ADDRESS_DEL", null);
							}
						});
			}
		});

		// 选择地址
		vTxtArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 去除键盘
				InputMethodManager imm = (InputMethodManager) vEdtCardId
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden through the card-id field's window token, which belongs
				// to the same window as every other field here.
				imm.hideSoftInputFromWindow(vEdtCardId.getWindowToken(), 0);

				// 默认显示现有地址
				// 显示选择城市列表
				if (mListener != null) {
					// Passes the current area code, or 0 when there is no entity. A picked city is
					// applied by the KEY_CITY branch of refreshUI.
					mListener
							.onUIRefresh(
									"cn.mivabex.KEY_SHOW_UICITY",
									mEntity != null ? mEntity.getAreaCode()
											: 0);
				}
			}
		});

		// 选择联系人
		vLayoutChoose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				// Request code 1 is the code that onActivityResult matches to read the picked
				// contact.
				startActivityForResult(intent, 1);
			}
		});

		vEdtAddress
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the Done action is consumed. Returning false for any other action
						// leaves the editor's default handling in place.
						boolean handled = false;
						if (EditorInfo.IME_ACTION_DONE == actionId) {
							// 去除键盘
							InputMethodManager imm = (InputMethodManager) vEdtCardId
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									vEdtCardId.getWindowToken(), 0);

							handled = true;
						}
						return handled;
					}
				});

		// 点击身份证正面
		vImgIDCardFront.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 明确告知该跳转操作需要返回
				Bundle params = new Bundle();
				params.putBoolean("startActity_for_result", true);
				// Request code 204 marks the front image; the album branch of refreshUI treats 204
				// as front and any other code as back.
				params.putInt("requestCode", 204);

				params.putInt("ALBUM_MODE", 1);
				params.putInt("ALBUM_LIMITCOUNT", 2);
				ProtocolUtil.jumpOperate(getActivity(),
						ProtocolList.ACTIVITY_ALBUM_CAMERA, params, 1);
			}
		});

		// 点击身份证反面
		vImgIDCardBehind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 明确告知该跳转操作需要返回
				Bundle params = new Bundle();
				params.putBoolean("startActity_for_result", true);
				// Request code 205 reaches the back-image branch, because that branch takes every
				// code other than 204.
				params.putInt("requestCode", 205);

				params.putInt("ALBUM_MODE", 0);
				ProtocolUtil.jumpOperate(getActivity(),
						ProtocolList.ACTIVITY_ALBUM_CAMERA, params, 1);
			}
		});

		// 删除身份证正面
		vImgIDCardFrontDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the tag is what marks this side as empty, since runCheckValue and
				// runCheckIDCardValue read the tag, not the drawable.
				vImgIDCardFrontDel.setVisibility(View.GONE);
				vImgIDCardFront.setTag(null);
				vImgIDCardFront.setImageDrawable(null);
			}
		});

		// 删除身份证反面
		vImgIDCardBehindDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vImgIDCardBehindDel.setVisibility(View.GONE);
				vImgIDCardBehind.setTag(null);
				vImgIDCardBehind.setImageDrawable(null);
			}
		});
	}

	@Override
	public boolean isShow() {
		return isShow;
	}

	@Override
	public void setData(String action, Object obj) {
		// Stored so that initViewsValue can replay the same key when the views are set up.
		mAction = action;

		if (obj instanceof AddressEntity) {
			AddressEntity tmp = (AddressEntity) obj;

			// 更换引用，避免编辑操作影响数据显示
			mEntity = new AddressEntity();
			mEntity.setId(tmp.getId());
			mEntity.setName(tmp.getName());
			mEntity.setCardId(tmp.getCardId());
			mEntity.setPhone(tmp.getPhone());
			mEntity.setProvince(tmp.getProvince());
			mEntity.setAddress(tmp.getAddress());
			mEntity.setPostcode(tmp.getPostcode());
			mEntity.setAreaCode(tmp.getAreaCode());

			mEntity.setImgpath(tmp.getImgpath());
			mEntity.setSecondimgpath(tmp.getSecondimgpath());
		} else {
			// A non-address object means a new address: with mEntity null, refreshUI blanks the
			// text fields and hides the delete button.
			mEntity = null;
		}
	}

	@Override
	public void runAction(String key, Object obj) {
		// Every request key except delete must first pass runCheckValue, so a failed check shows
		// its toast and sends nothing. Delete needs only a non-null mEntity.
		if ("cn.mivabex.KEY_ADDRESS".equals(key)) {
			// 显示地址信息
			refreshUI("cn.mivabex.KEY_ADDRESS", 0, null);
		} else if ("cn.mivabex.KEY_ADDRESS_NEW".equals(key) && runCheckValue()) {// 新增收货地址
			TaskUtils.getInstance().runHttpClientPostUrl("cn.mivabex.KEY_ADDRESS_NEW",
					HiGoUrl.URL_ADDRESS_NEW,
					StringUtils.getAddressNewParams(mEntity), eventTaskListener,
					null, new PAddress());
		} else if ("cn.mivabex.KEY_ADDRESS_NEW_SELECT".equals(key) && runCheckValue()) {// 新增收货地址-直接提交订单
			// Posts the same URL and parameters as KEY_ADDRESS_NEW; only the handling of the reply
			// in eventTaskListener differs.
			TaskUtils.getInstance().runHttpClientPostUrl(
					"cn.mivabex.KEY_ADDRESS_NEW_SELECT", HiGoUrl.URL_ADDRESS_NEW,
					StringUtils.getAddressNewParams(mEntity), eventTaskListener,
					null, new PAddress());
		} else if ("cn.mivabex.KEY_ADDRESS_EDIT".equals(key) && runCheckValue()) {// 编辑收货地址
			TaskUtils.getInstance().runHttpClientPostUrl("cn.mivabex.KEY_ADDRESS_EDIT",
					HiGoUrl.URL_ADDRESS_EDIT,
					StringUtils.getAddressNewParams(mEntity), eventTaskListener,
					null, new PState());
		} else if ("cn.mivabex.KEY_ADDRESS_DEL".equals(key) && mEntity != null) {// 删除收货地址
			TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_ADDRESS_DEL",
					StringUtils.getAddressDelUrl(mEntity), eventTaskListener,
					null, new PState());
		} else if ("cn.mivabex.KEY_ADDRESS_EDIT_IDCARD".equals(key) && runCheckValue()) {// 编辑收货地址的身份证
			// Same request as KEY_ADDRESS_EDIT, sent under its own key so the reply reaches the
			// branch that stores the selected address.
			TaskUtils.getInstance().runHttpClientPostUrl(
					"cn.mivabex.KEY_ADDRESS_EDIT_IDCARD", HiGoUrl.URL_ADDRESS_EDIT,
					StringUtils.getAddressNewParams(mEntity), eventTaskListener,
					null, new PState());
		} else if ("cn.mivabex.KEY_ADDRESS_UPLOAD_IDCARD".equals(key)) {// 上传身份证（先显示LoadingDialog）
			// 显示加载对话框
			DialogUtils.showLoading2_v4(getActivity(), new OnClickListener() {
				@Override
				public void onClick(View view) {
					DialogUtils.dismiss();
				}
			}, false);

			// The upload call starts on a new thread. The loading dialog stays open until
			// eventTaskListener dismisses it, or until the listener passed to the dialog does.
			new Thread(new Runnable() {
				@Override
				public void run() {
					TaskUtils.getInstance().runHttpClientUpload(
							"cn.mivabex.KEY_ADDRESS_UPLOAD_IDCARD",
							HiGoUrl.URL_ADDRESS_UPLOAD_IDCARD,
							StringUtils.getAddressIDCardParams(mEntity),
							eventTaskListener, null, new PState());
				}
			}).start();
		}

	}

	/**
	 * Checks the fields in order and stops at the first failure with its toast. Only when all
	 * checks pass does it write the trimmed values into mEntity, creating it if needed, and return
	 * true. The area code is not set here; it comes from the city choice.
	 */
	private boolean runCheckValue() {
		boolean valid = false;
		String consignee = vEdtConsignee.getText().toString();
		String phonenum = vEdtPhoneNum.getText().toString();
		String cardid = vEdtCardId.getText().toString();
		String area = vTxtArea.getText().toString();
		String address = vEdtAddress.getText().toString();

		Object idcardfront = vImgIDCardFront.getTag();
		Object idcardbehind = vImgIDCardBehind.getTag();

		// isEmpty catches empty text, and the trim test catches text made only of whitespace, such
		// as three spaces.
		if (TextUtils.isEmpty(consignee) || consignee.trim().length() == 0) {
			ToastUtils.showToast(R.string.nullconsignee);
		} else if (TextUtils.isEmpty(phonenum)
				|| phonenum.trim().length() == 0) {
			ToastUtils.showToast(R.string.nullphonenum);
		} else if (!Pattern.matches("(^(\\d{3,4}-)?\\d{7,8})$|(1[0-9]{10})",
				phonenum)) {
			// Pattern.matches needs the whole string to match either an optional 3-4 digit code
			// plus dash followed by 7-8 digits, e.g. "010-12345678", or a 1 followed by ten
			// digits. "12345" gets this toast.
			ToastUtils.showToast(R.string.wrongphonenum);
		} else if (!TextUtils.isEmpty(cardid) && cardid.length() != 15
				&& cardid.length() != 18) {
			// An empty card number is allowed; otherwise only lengths 15 and 18 pass, so 16
			// characters land here. The length is taken before trimming.
			ToastUtils.showToast(R.string.wrongcardid2);
		} else if (TextUtils.isEmpty(area) || area.trim().length() == 0) {
			ToastUtils.showToast(R.string.nullarea);
		} else if (TextUtils.isEmpty(address) || address.trim().length() == 0) {
			ToastUtils.showToast(R.string.nulladdress);
		} else if ((!((idcardfront == null) && (idcardbehind == null)))
				&& (!((idcardfront != null) && (idcardbehind != null)))) {
			// Images must come in pairs. Both tags null, or both set, pass. With the front set and
			// the back null, both negated tests are true and this toast shows.
			ToastUtils.showToast(R.string.nullidcard);
		} else {
			valid = true;
			// 构造服务器参数
			if (mEntity == null) {
				mEntity = new AddressEntity();
			}

			mEntity.setName(consignee.trim());
			mEntity.setPhone(phonenum.trim());
			mEntity.setCardId(cardid == null ? "" : cardid.trim());
			// The area text is what gets saved as the province.
			mEntity.setProvince(area.trim());
			mEntity.setAddress(address.trim());
		}

		return valid;
	}

	/**
	 * Copies each image tag into mEntity's paths and reports whether either path changed, which
	 * decides whether an upload is needed. It needs a non-null mEntity, which holds after
	 * runCheckValue has passed.
	 */
	private boolean runCheckIDCardValue() {
		boolean upload = false;
		Object front = vImgIDCardFront.getTag();
		Object behind = vImgIDCardBehind.getTag();
		if (front instanceof String) {
			String idcardFront = (String) front;
			// A tag equal to the stored path changes nothing. A stored front path with a null tag
			// is cleared to "" and still returns true, so the removal gets uploaded.
			if (!idcardFront.equals(mEntity.getImgpath())) {
				mEntity.setImgpath(idcardFront);
				upload = true;
			}
		} else if ((front == null)
				&& !TextUtils.isEmpty(mEntity.getImgpath())) {
			// 如果原来存在图片，则要清空
			mEntity.setImgpath("");
			upload = true;
		}
		// The back image follows the same rules as the front, using secondimgpath.
		if (behind instanceof String) {
			String idcardBehind = (String) behind;
			if (!idcardBehind.equals(mEntity.getSecondimgpath())) {
				mEntity.setSecondimgpath(idcardBehind);
				upload = true;
			}
		} else if ((behind == null)
				&& !TextUtils.isEmpty(mEntity.getSecondimgpath())) {
			// 如果原来存在图片，则要清空
			mEntity.setSecondimgpath("");
			upload = true;
		}
		return upload;
	}

	@Override
	public void refreshTheme(String action) {

	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
		if ("cn.mivabex.KEY_ADDRESS".equals(action)) {
			// No entity means a new address: the text fields are blanked and the delete button is
			// hidden.
			if (mEntity == null) {
				vTxtAddressDel.setVisibility(View.GONE);
				vEdtConsignee.setText("");
				vEdtPhoneNum.setText("");
				vEdtCardId.setText("");
				vTxtArea.setText("");
				vEdtAddress.setText("");
			} else {
				vTxtAddressDel.setVisibility(View.VISIBLE);
				vEdtConsignee.setText(mEntity.getName());
				vEdtPhoneNum.setText(mEntity.getPhone());
				vEdtCardId.setText(mEntity.getCardId());
				vTxtArea.setText(mEntity.getProvince());
				vEdtAddress.setText(mEntity.getAddress());

				// Places the cursor after the filled-in name.
				vEdtConsignee.setSelection(vEdtConsignee.getText().length());

				// 显示身份证正面
				if (!TextUtils.isEmpty(mEntity.getImgpath())) {
					vImgIDCardFrontDel.setVisibility(View.VISIBLE);
					// The stored path goes into the tag, so runCheckIDCardValue sees no change
					// unless the user picks or deletes an image.
					vImgIDCardFront.setTag(mEntity.getImgpath());
					ImageLoader.getInstance().displayImage(
							mEntity.getImgpath(), vImgIDCardFront,
							new DisplayImageOptionsUtil()
									.getOptionsRGB565(0));
				}

				// 显示身份证反面
				if (!TextUtils.isEmpty(mEntity.getSecondimgpath())) {
					vImgIDCardBehindDel.setVisibility(View.VISIBLE);
					vImgIDCardBehind.setTag(mEntity.getSecondimgpath());
					ImageLoader.getInstance().displayImage(
							mEntity.getSecondimgpath(), vImgIDCardBehind,
							new DisplayImageOptionsUtil()
									.getOptionsRGB565(0));
				}
			}
		} else if ("cn.mivabex.KEY_CITY".equals(action) && obj instanceof CityEntity) {
			// 显示地址
			CityEntity tmp = (CityEntity) obj;
			// The area name goes into the visible text, which runCheckValue later saves as
			// province; the area id goes into mEntity at once.
			vTxtArea.setText(tmp.getAreaName());

			// 更新地址编码
			if (mEntity == null) {
				// Choosing a city before any save creates the working entity, so the area code is
				// not lost.
				mEntity = new AddressEntity();
			}
			mEntity.setAreaCode(tmp.getAreaId());
		} else if ("cn.mivabex.ACTION_FINISH".equals(action)
				&& vEdtCardId != null) {
			// 去除键盘
			InputMethodManager imm = (InputMethodManager) vEdtCardId
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// Only hides the keyboard. The null check on the field skips this when the views have
			// not been looked up yet.
			imm.hideSoftInputFromWindow(vEdtCardId.getWindowToken(), 0);
		} else if ("cn.mivabex.KEY_ALBUM_RESULT".equals(action)) {
			// what carries the request code: 204 is the front, and anything else is the back. A
			// result that is not a String clears that side.
			if (204 == what) {
				// 图库或相机返回(身份证正面)
				if (obj instanceof String) {
					vImgIDCardFrontDel.setVisibility(View.VISIBLE);
					String url = (String) obj;
					vImgIDCardFront.setTag(url);
					ImageLoader.getInstance().displayImage(
							"file:///" + url,
							vImgIDCardFront,
							new DisplayImageOptionsUtil()
									.getOptionsRGB565(0));
				} else {
					// 清空数据
					vImgIDCardFrontDel.setVisibility(View.GONE);
					vImgIDCardFront.setTag(null);
					vImgIDCardFront.setImageDrawable(null);
				}
			} else {
				// 图库或相机返回(身份证反面)
				if (obj instanceof String) {
					vImgIDCardBehindDel.setVisibility(View.VISIBLE);
					String url = (String) obj;
					vImgIDCardBehind.setTag(url);
					ImageLoader.getInstance().displayImage(
							"file:///" + url,
							vImgIDCardBehind,
							new DisplayImageOptionsUtil()
									.getOptionsRGB565(0));
				} else {
					// 清空数据
					vImgIDCardBehindDel.setVisibility(View.GONE);
					vImgIDCardBehind.setTag(null);
					vImgIDCardBehind.setImageDrawable(null);
				}
			}
		}
	}

	@Override
	public void setListener(FListViewOut listener) {
		mListener = listener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the contact pick started with request code 1 is handled; other codes are ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cursor = getActivity().managedQuery(contactData, null,
						null, null, null);
				// A null or empty cursor leaves the form untouched.
				if (null != cursor && cursor.getCount() > 0) {
					cursor.moveToFirst();
					getContactPhone(cursor);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 处理选中手机通讯录条目
	 * 
	 * @param cursor
	 */
	private void getContactPhone(Cursor cursor) {
		// HAS_PHONE_NUMBER is read from the picked contact's row. A contact without a number
		// changes nothing.
		int phoneColumn = cursor
				.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
			// The contact id selects rows of the phone table; only the first matching row supplies
			// the number and the name.
			String contactId = cursor.getString(idColumn);
			// 获得联系人phone 的cursor
			Cursor phone = getActivity()
					.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
									+ contactId, null, null);

			if (null != phone && phone.getCount() > 0
					&& phone.moveToNext()) {
				int index = phone
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				int typeindex = phone
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
				phone.getInt(typeindex);
				// 手机号码
				String phoneNumber = phone.getString(index);
				if (!TextUtils.isEmpty(phoneNumber)) {
					// Dashes and spaces are stripped, e.g. "138-0000 0000" becomes "13800000000",
					// so the number can match the phone pattern in runCheckValue.
					phoneNumber = phoneNumber.replaceAll("-", "");
					phoneNumber = phoneNumber.replaceAll(" ", "");
				}
				// 手机联系人
				String name = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

				vEdtConsignee.setText(name);
				vEdtPhoneNum.setText(phoneNumber);
			}
			if (null != phone) {
				// The phone cursor is closed whether or not a row was read.
				phone.close();
			}

		}
	}

	@Override
	public void onDestroyView() {
		// mAction and mEntity are cleared so that a reused fragment starts again from setData;
		// only the consignee field is blanked here.
		super.onDestroyView();

		mAction = null;
		mEntity = null;

		vEdtConsignee.setText("");
	}

}
