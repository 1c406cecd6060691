/*
 * Drives the screen's header bar, which switches between a default row, a channel title with a
 * position bar, and a search input, and forwards taps and searches to an FSearchUserCenterOut
 * listener. mSearchState moves through three states: runOpen enters history, runSearchWord enters
 * result and moves the word to the front of the history list, and the back key steps from result
 * to history and then to closed. runClose restores the default row, writes the history list back
 * to storage and hides the keyboard. onChannelAnim is fed AnimEntity states 0 to 4, which swap the
 * logo for the channel title and update the title text and the position bar. SearchHistoryFragment
 * reads and writes the same stored history key.
 */
package cn.mivabex.higo.app.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.evnofen.framework.utils.EventUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.entitys.AnimEntity;
import cn.mivabex.higo.app.entitys.ChannelEntity;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.impl.FSearchUserCenterIn;
import cn.mivabex.higo.app.impl.FSearchUserCenterOut;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.utils.AnimUtils;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedList;

/**
 * Header bar with three layouts: the default row (logo, search icon, user), the channel title with
 * its position bar, and the search input. It also keeps the search history list, which is stored
 * under "cn.mivabex.KEY_SEARCH_HISTORY" and saved on close.
 */
public class SearchAndUserFragment extends BaseHiGoFragment implements
		FSearchUserCenterIn, View.OnClickListener, ViewSwitcher.ViewFactory {
	/**
	 * The order of these values matters: the back-key handler compares STATE_OPEN_HISTORY <
	 * mSearchState, and only STATE_OPEN_RESULT is greater.
	 */
	private static final int STATE_CLOSE = 0;
	private static final int STATE_OPEN_HISTORY = 1;
	private static final int STATE_OPEN_RESULT = 2;

	/**
	 * True while the logo is shown and the channel title is hidden; only onChannelAnim states 0
	 * and 1 flip it, and states 2 to 4 act only while it is false.
	 */
	private boolean isShowChannel = true;
	/**
	 * Counts KEY_LOGO_TIPS_SHOW refreshes while the tips preference is unset; the pre-increment
	 * makes the third call (tipsCount becomes 3, 3 > 2) set the preference.
	 */
	private int tipsCount;
	/**
	 * The last submitted word, already trimmed; it is passed back to the listener when the user
	 * returns from results to history.
	 */
	private String mWord;
	private int mSearchState;
	private FSearchUserCenterOut mListener;

	private RelativeLayout vLayoutChannel;
	private RelativeLayout vLayoutDefault;
	private RelativeLayout vLayoutSearch;

	private ImageView vIcon;
	private ImageView vLogo;
	private TextView vTips;
	private ImageView vUser;
	private SeekBar vChannelPoint;
	private TextSwitcher vChannelTitle;
	private TextView vSearch;
	private EditText vEdit;
	private ImageView vClear;
	private ImageView vBack;

	/**
	 * Search history whose product list is kept newest first; each entry's stxt holds the word.
	 */
	private ChannelEntity mChannelEntity;
	/**
	 * Layout params of the position bar, taken and resized in onChannelAnim state 1.
	 */
	private ViewGroup.LayoutParams mChannelWidth;

	public SearchAndUserFragment() {
		super(R.layout.fragment_searchanduser);
	}

	@Override
	public void initFindViews() {
		vLayoutDefault = (RelativeLayout) findViewById(R.id.searchanduser_defalutlayout);
		vIcon = (ImageView) findViewById(R.id.searchanduser_icon);
		vLogo = (ImageView) findViewById(R.id.searchanduser_logo);
		vTips = (TextView) findViewById(R.id.searchanduser_tips);
		vUser = (ImageView) findViewById(R.id.searchanduser_user);

		vLayoutChannel = (RelativeLayout) findViewById(R.id.searchanduser_channel_layout);
		vChannelTitle = (TextSwitcher) findViewById(R.id.searchanduser_channel_title);
		vChannelPoint = (SeekBar) findViewById(R.id.searchanduser_channel_point);

		vLayoutSearch = (RelativeLayout) findViewById(R.id.searchanduser_searchlayout);
		vBack = (ImageView) findViewById(R.id.searchanduser_back);
		vEdit = (EditText) findViewById(R.id.searchanduser_edit);
		vClear = (ImageView) findViewById(R.id.searchanduser_clear);
		vSearch = (TextView) findViewById(R.id.searchanduser_search);
	}

	@Override
	public void initViewsValue() {
		// The factory must be set before any setText call on the TextSwitcher, because makeView
		// supplies the child views it swaps between.
		vChannelTitle.setFactory(this);
		// Disabled so the bar cannot be dragged; it only shows the channel position.
		vChannelPoint.setEnabled(false);
		// setData may already have supplied an entity; otherwise the history is loaded from
		// storage.
		if (mChannelEntity == null) {
			mChannelEntity = HiGoEntityUtils.getChannleEntity(
					"cn.mivabex.KEY_SEARCH_HISTORY", 0);
		}
		// Guarantees a non-null list, which runSearchWord and runClose rely on.
		if (mChannelEntity.getProductList() == null) {
			mChannelEntity.setProductList(new LinkedList<ProductListEntity>());
		}
	}

	@Override
	public void initViewsEvent() {
		vIcon.setOnClickListener(this);
		vLogo.setOnClickListener(this);
		vIcon.setOnClickListener(this);
		vTips.setOnClickListener(this);
		vUser.setOnClickListener(this);
		vLayoutChannel.setOnClickListener(this);

		vBack.setOnClickListener(this);
		vEdit.setOnClickListener(this);
		vClear.setOnClickListener(this);
		vSearch.setOnClickListener(this);

		// 检测回退
		vEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isEvent = false;
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					// Back presses are acted on only when getClickInterval(800) returns false.
					if (!EventUtils.getClickInterval(800)) {
						// From results, back returns to history and asks the listener to reset
						// with the last word; from history or closed, it closes the search.
						if (STATE_OPEN_HISTORY < mSearchState) {
							mSearchState = STATE_OPEN_HISTORY;
							mListener.onSearchWordReset(mWord);
						} else {
							if (mSearchState > 0) {
							}
							runClose();
						}
					}
					// The back key is consumed even when the interval check skips it, so it never
					// reaches the activity while the edit box has focus.
					isEvent = true;
				}
				return isEvent;
			}
		});
		// 监听回车
		vEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean isBack = false;
				// Only the IME search action submits the trimmed text; other actions return false
				// and keep their default handling.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					runSearchWord(vEdit.getText().toString().trim());
					isBack = true;
				}
				return isBack;
			}
		});

		vEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is visible only while the edit box has text.
				if (s != null && s.length() > 0) {
					vClear.setVisibility(View.VISIBLE);
				} else {
					vClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == vIcon) {
			TCAgent.onEvent(getActivity(), "主界面（频道列表）", "点击搜索按钮 PUUV");
			runOpen();
		} else if (v == vUser) {
			TCAgent.onEvent(getActivity(), "主界面（频道列表）", "点击用户中心 PVUV");
			// Closing first saves the history and hides the keyboard before the user center is
			// opened.
			runClose();
			if (mListener != null) {
				mListener.onSearchOpenUserCenter();
			}
		} else if (v == vBack) {
			// 回退
			runClose();
		} else if (v == vClear) {
			// 清除
			InputMethodManager imManager = (InputMethodManager) vEdit
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// runOpen toggles the keyboard only from STATE_CLOSE, so when search is already open
			// this toggle is the only one.
			imManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			vEdit.setText("");
			vEdit.requestFocus();
			runOpen();
		} else if (v == vSearch) {
			// 搜索
			runSearchWord(vEdit.getText().toString().trim());
		} else if (v == vLogo || v == vTips) {
			if (mListener != null) {
				mListener.onLogoClick();
			}
		} else if (v == vLayoutChannel) {
			// 频道点击
			if (mListener != null) {
				mListener.onChannelClick();
			}
		} else if (v == vEdit) {
			// 头部打开
			if (mListener != null) {
				// Tapping the edit box while results are shown returns to the history state;
				// without a listener the state is left unchanged.
				mSearchState = STATE_OPEN_HISTORY;
				mListener.onSearchWordReset(mWord);
			}
		}
	}

	/**
	 * Blank input only shows a toast. Otherwise the word is moved to the front of the history
	 * without duplicates: with history [b, a, c], searching "a" removes index 1 and inserts it at
	 * 0, giving [a, b, c]; an unseen word gets a new entry of layout type SEARCH_LIST[1].
	 */
	private void runSearchWord(String word) {
		// isEmpty covers null and "", and the trim check also rejects input made only of spaces.
		if (TextUtils.isEmpty(word) || word.trim().length() == 0) {
			ToastUtils.showToast(R.string.search_word_null);
		} else {
			mWord = word.trim();
			mSearchState = STATE_OPEN_RESULT;
			// Writes the trimmed word back and puts the cursor at its end, so a word sent in
			// through onSearchWord also shows in the box.
			vEdit.setText(mWord);
			vEdit.setSelection(vEdit.getText().length());
			ProductListEntity entity = null;
			int c = mChannelEntity.getProductList().size();
			for (int i = 0; i < c; i++) {
				if (mWord.equals(mChannelEntity.getProductList().get(i)
						.getStxt())) {
					// The loop breaks right after the removal, so the size c read before the loop
					// is never used on the shortened list.
					entity = mChannelEntity.getProductList().remove(i);
					break;
				}
			}
			if (entity == null) {
				entity = new ProductListEntity();
				entity.setLayoutType(ILayoutType.SEARCH_LIST[1]);
				entity.setStxt(mWord);
			}
			mChannelEntity.getProductList().add(0, entity);
			if (mListener != null) {
				mListener.onSearchWord(mWord);
			}
			// 隐藏键盘
			InputMethodManager imManager = (InputMethodManager) vEdit
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imManager.hideSoftInputFromWindow(vEdit.getWindowToken(), 0);

			// 统计
			TCAgent.onEvent(getActivity(), "搜索界面", "点击", HiGoStatistics.getMap(
					HiGoStatistics.addKey("搜索关键字",
							mWord.substring(0,
									mWord.length() > 10 ? 10 : mWord.length()))));
		}
	}

	/**
	 * 搜索 - 打开
	 */
	private void runOpen() {
		// 切换键盘
		if (mSearchState == STATE_CLOSE) {
			// The keyboard is toggled only when opening from closed, so reopening from history or
			// results does not toggle it again.
			InputMethodManager imManager = (InputMethodManager) vEdit
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}			
		// 显示历史记录
		mSearchState = STATE_OPEN_HISTORY;
		vLayoutDefault.setVisibility(View.GONE);
		vLayoutSearch.setVisibility(View.VISIBLE);
		// INVISIBLE, unlike GONE, keeps the user icon's space in the layout.
		vUser.setVisibility(View.INVISIBLE);
		vSearch.setVisibility(View.VISIBLE);

		if (mListener != null) {
			mListener.onSearchOpen();
		}

		vEdit.setHint(R.string.search_product);
		vEdit.requestFocus();

		// 统计
		TCAgent.onEvent(getActivity(), "搜索界面", "显示");
	}

	/**
	 * 搜索 - 关闭
	 */
	private void runClose() {
		// The history is written to storage before onSearchClose fires, so the listener runs after
		// the save.
		mSearchState = STATE_CLOSE;
		vEdit.setText("");
		vEdit.clearFocus();
		vLayoutDefault.setVisibility(View.VISIBLE);
		vLayoutSearch.setVisibility(View.GONE);
		vUser.setVisibility(View.VISIBLE);
		vSearch.setVisibility(View.GONE);
		// 保存历史记录
		HiGoEntityUtils.setChannelEntity("cn.mivabex.KEY_SEARCH_HISTORY", 0,
				mChannelEntity);
		if (mListener != null) {
			mListener.onSearchClose();
		}
		// 隐藏键盘
		InputMethodManager imManager = (InputMethodManager) vEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imManager.hideSoftInputFromWindow(vEdit.getWindowToken(), 0);
	}

	@Override
	public boolean isShow() {
		// Returns the isShow flag inherited from BaseHiGoFragment.
		return isShow;
	}

	@Override
	public void setData(String action, Object obj) {
		// Any obj that is not a ChannelEntity, null included, reloads the history from storage and
		// replaces the list held in memory.
		mAction = action;
		if (obj instanceof ChannelEntity) {
			mChannelEntity = (ChannelEntity) obj;
		} else {
			mChannelEntity = HiGoEntityUtils.getChannleEntity(
					"cn.mivabex.KEY_SEARCH_HISTORY", 0);
		}
	}

	@Override
	public void runAction(String key, Object obj) {
	}

	@Override
	public void refreshTheme(String action) {
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
		// Until the tips preference is set, each show hides the logo, search icon and user icon
		// and shows the tip text.
		if ("cn.mivabex.KEY_LOGO_TIPS_SHOW".equals(action)) {
			// 提示首页访问次数
			boolean isTips = HiGoSharePerference.getInstance().getLogoTips();
			if (!isTips) {
				if (++tipsCount > 2) {
					HiGoSharePerference.getInstance().setLogoTips(true);
				}
				vLogo.setVisibility(View.GONE);
				vIcon.setVisibility(View.GONE);
				vUser.setVisibility(View.GONE);
				vTips.setText(R.string.search_tips);
			}
		} else if ("cn.mivabex.KEY_LOGO_TIPS_HIDE".equals(action)) {
			// Restores the three icons and clears the tip text that KEY_LOGO_TIPS_SHOW set.
			vLogo.setVisibility(View.VISIBLE);
			vIcon.setVisibility(View.VISIBLE);
			vUser.setVisibility(View.VISIBLE);
			vTips.setText("");
		} else if ("cn.mivabex.ACTION_MAIN_USERICON".equals(action)) {
			String iconUrl = HiGoSharePerference.getInstance()
					.getAuthHeadImg();
			// No stored avatar URL gives the default drawable with no padding; otherwise the image
			// loads as a circle inset by 5 dp on every side (density 3 gives 15 px).
			if (TextUtils.isEmpty(iconUrl)) {
				vUser.setPadding(0, 0, 0, 0);
				vUser.setImageResource(R.drawable.selector_su_user);
			} else {
				int p = (int) (5 * DeviceUtils.getInstance(getActivity())
						.getScreenDensity());
				vUser.setPadding(p, p, p, p);
				ImageLoader.getInstance().displayImage(
						iconUrl,
						vUser,
						new DisplayImageOptionsUtil()
								.getCircleImage(getActivity()));
			}
		}else if("cn.mivabex.KEY_HIDE_HINT".equals(action)){
			// runOpen sets the hint again the next time search opens.
			vEdit.setHint("");
		}
	}

	@Override
	public void setListener(FSearchUserCenterOut listener) {
		mListener = listener;
	}

	@Override
	public void onSearchWord(String word) {
		// Lets the listener submit a word, such as a tapped history entry, through the same path
		// as a typed search, so it is also moved to the front.
		runSearchWord(word);
	}

	@Override
	public void onChannelAnim(Object obj) {
		if (obj instanceof AnimEntity) {

			AnimEntity entity = (AnimEntity) obj;
			// State 0 switches back from the channel title to the logo, but only if the title is
			// showing.
			if (entity.getState() == 0) {
				if (!isShowChannel) {
					isShowChannel = true;
					AnimUtils
							.animChannelTitleShow(getActivity(), vLogo,
									vLayoutChannel, isShowChannel);

				}
			} else if (entity.getState() == 1) {
				// State 1 switches from the logo to the channel title, sets the title and sizes
				// and fills the position bar.
				if (isShowChannel) {
					isShowChannel = false;
					AnimUtils
							.animChannelTitleShow(getActivity(), vLogo,
									vLayoutChannel, isShowChannel);

					vChannelTitle.setInAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.anim_show));
					vChannelTitle.setOutAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.anim_hide));
					vChannelTitle.setText(entity.getTitle());

					// Each channel gets 10 progress steps plus one extra block: index 2, percent 5
					// and count 4 give progress 35 of max 50. The bar is 5 dp wide per slot, so
					// count 4 at density 2 is 50 px.
					int p1 = (entity.getIndex() + 1) * 10 + entity.getPercent();
					int p2 = (entity.getCount() + 1) * 10;

					mChannelWidth = vChannelPoint.getLayoutParams();
					if (mChannelWidth != null) {
						mChannelWidth.width = (int) (5 * DeviceUtils
								.getInstance(getActivity()).getScreenDensity() * (entity
								.getCount() + 1));
					}

					vChannelPoint.setMax(p2);
					vChannelPoint.setProgress(p1);

				}
			} else if (entity.getState() == 2) {
				// States 2 and 3 change only the title, with animations for the two directions,
				// and only while the channel title is shown.
				if (!isShowChannel) {
					vChannelTitle.setInAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.anim_left_in_show));
					vChannelTitle
							.setOutAnimation(AnimationUtils.loadAnimation(
									getActivity(), R.anim.anim_right_out_hide));
					vChannelTitle.setText(entity.getTitle());
				}
			} else if (entity.getState() == 3) {
				if (!isShowChannel) {
					vChannelTitle.setInAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.anim_right_in_show));
					vChannelTitle
							.setOutAnimation(AnimationUtils.loadAnimation(
									getActivity(), R.anim.anim_left_out_hide));
					vChannelTitle.setText(entity.getTitle());
				}
			} else if (entity.getState() == 4) {
				if (!isShowChannel) {
					// State 4 moves only the bar, using the same formula as state 1.
					int p1 = (entity.getIndex() + 1) * 10 + entity.getPercent();
					int p2 = (entity.getCount() + 1) * 10;
					vChannelPoint.setMax(p2);
					vChannelPoint.setProgress(p1);
				}
			}
		}
	}

	@Override
	public View makeView() {
		// Builds each child of the title switcher: centered text, colour c6, 22 sp.
		TextView ts = new TextView(getActivity());
		ts.setGravity(Gravity.CENTER);
		ts.setTextColor(getResources().getColor(R.color.c6));
		ts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		return ts;
	}

}
