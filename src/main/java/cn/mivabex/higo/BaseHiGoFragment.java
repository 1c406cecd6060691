package cn.mivabex.higo;

import cn.evnofen.framework.fragment.BaseFragment;

/**
 * App fragment base: the framework BaseFragment (layout id, mAction, isShow).
 */
public abstract class BaseHiGoFragment extends BaseFragment {

	public BaseHiGoFragment() {
		super();
	}

	public BaseHiGoFragment(int layoutResID) {
		super(layoutResID);
	}
}
