package cn.mivabex.higo.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.main.PreSaleActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Helpers for the product tests: open a product link as the app does.
 */
final class ProductScreens {

	private ProductScreens() {
	}

	/** Follows link from host as the app does and shows the product screen it opens. */
	static ActivityController<PreSaleActivity> open(Activity host, String link) {
		ProtocolUtil.jumpOperate(host, link, null, 1);
		Intent intent = nextStarted();
		if (intent == null || !PreSaleActivity.class.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError(link + " opened " + intent);
		}
		return Robolectric.buildActivity(PreSaleActivity.class, intent).setup().visible();
	}

	/** Opens link from a plain screen. */
	static ActivityController<PreSaleActivity> open(String link) {
		return open(Robolectric.buildActivity(Activity.class).setup().get(), link);
	}

	/**
	 * The next screen the app started, its extras copied through a Parcel as the system does (so
	 * the new screen doesn't share objects with the one that started it).
	 */
	static Intent nextStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}
}
