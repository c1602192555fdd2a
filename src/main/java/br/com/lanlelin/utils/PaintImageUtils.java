/*
 * Tints button and image-button drawables with a SRC_ATOP color filter, calling mutate first so
 * the tint does not spread to other views sharing the same drawable state. A null button is
 * ignored.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageButton;

public class PaintImageUtils {

	@SuppressWarnings("deprecation")
	public static void paintBackgroundResource(Activity ctx, Button button,
			int resId) {
		if (button != null) {
			Drawable btnCameraImg = button.getBackground();
			btnCameraImg.mutate().setColorFilter(Color.WHITE,
					PorterDuff.Mode.SRC_ATOP);
			// This filter replaces the white one set just before, so the resource color is what
			// shows.
			btnCameraImg.mutate().setColorFilter(
					ctx.getResources().getColor(resId),
					PorterDuff.Mode.SRC_ATOP);
		}
	}

	public static void paintButtonWithColor(Activity ctx, Button button,
			int color) {
		if (button != null) {
			// Index 1 is the top compound drawable; a button without one gives null and a
			// NullPointerException.
			Drawable buttonIcon = button.getCompoundDrawables()[1];
			buttonIcon.mutate().mutate()
					.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}

	public static void paintButtonWithColor(Button button, int color) {
		if (button != null) {
			Drawable buttonIcon = button.getBackground();
			buttonIcon.mutate().mutate()
					.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}

	public static void paintImageWithColor(Activity ctx, ImageButton imageButton,
			int color) {
		if (imageButton != null) {
			Drawable btnCameraImg = imageButton.getDrawable();
			btnCameraImg.mutate().setColorFilter(color,
					PorterDuff.Mode.SRC_ATOP);
		}
	}
}
