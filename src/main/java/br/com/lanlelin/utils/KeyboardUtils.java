/*
 * Hides the soft keyboard, either by setting the window's soft input mode to hidden or by asking
 * the InputMethodManager to hide it from the focused view's window.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

	public static void hideKeyboard(Activity ctx) {
		ctx.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	public static void hideSoftKeyboard(Activity mContext) {
		try {
			InputMethodManager inputManager = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view, getCurrentFocus returns null; the resulting exception is
			// swallowed and nothing happens.
			if (mContext.getCurrentFocus().getWindowToken() != null)
				inputManager.hideSoftInputFromWindow(mContext.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e) {
		}

	}
}
