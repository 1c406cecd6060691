package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;

import org.taptwo.android.widget.ViewFlow;

/**
 * Banner ViewFlow that takes its item count through setCount.
 */
public class UIViewFlow extends ViewFlow {

	public UIViewFlow(Context context) {
		super(context);
	}

	public UIViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * With more than one item the pages loop: the adapter folds each position with a modulo.
	 */
	public void setCount(int count) {
		setListSizeAdapter(count);
	}
}
