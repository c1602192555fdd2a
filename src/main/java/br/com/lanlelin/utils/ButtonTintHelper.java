/*
 * Recolors a button's background, its top compound drawable, or an ImageButton's image by applying
 * a SRC_ATOP color filter. On Android Q and later each method uses BlendModeColorFilter, and on
 * earlier levels it uses the PorterDuff overload. Every method calls mutate first, so the filter
 * goes on that drawable's own state instead of state shared with other views drawn from the same
 * resource. A null button is skipped. Any exception, such as a missing drawable, falls into an
 * empty catch, so the call then does nothing.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

public class ButtonTintHelper {

    /**
     * colorRes is a color resource id, not a color value. It is resolved through the activity's
     * resources before Q and through ContextCompat from Q on.
     */
    public static void tintButtonBackgroundRes(Activity activity, Button button, int colorRes) {
        if (button != null) {
            try {
                Drawable background = button.getBackground();

                // BlendModeColorFilter only exists from Q on. Older levels take the PorterDuff
                // mode, which has the same SRC_ATOP meaning.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    background.mutate().setColorFilter(activity.getResources().getColor(colorRes), PorterDuff.Mode.SRC_ATOP);
                } else {
                    BlendModeColorFilter colorFilter = new BlendModeColorFilter(ContextCompat.getColor(activity, colorRes), BlendMode.SRC_ATOP);
                    background.mutate().setColorFilter(colorFilter);
                }

            } catch (Exception ignored) {

            }
        }
    }

    public static void tintButtonIcon(Activity activity, Button button, int color) {
        if (button != null) {
            try {
                // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top
                // drawable. If the button has none it is null, and the next line throws into the
                // empty catch.
                Drawable icon = button.getCompoundDrawables()[1];

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    icon.mutate().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                } else {
                    BlendModeColorFilter colorFilter = new BlendModeColorFilter(color, BlendMode.SRC_ATOP);
                    icon.mutate().mutate().setColorFilter(colorFilter);
                }

            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Works like tintButtonBackgroundRes but takes a resolved color int, so no Activity is needed.
     */
    public static void tintButtonBackground(Button button, int color) {
        if (button != null) {
            try {
                Drawable background = button.getBackground();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                } else {
                    BlendModeColorFilter colorFilter = new BlendModeColorFilter(color, BlendMode.SRC_ATOP);
                    background.mutate().setColorFilter(colorFilter);
                }

            } catch (Exception ignored) {

            }
        }
    }

    public static void tintImageButton(Activity activity, ImageButton imageButton, int color) {
        if (imageButton != null) {
            try {

                // Tints the image set as the ImageButton's content, not its background.
                Drawable drawable = imageButton.getDrawable();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                 drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                } else {
                    BlendModeColorFilter colorFilter = new BlendModeColorFilter(color, BlendMode.SRC_ATOP);
                    drawable.mutate().setColorFilter(colorFilter);
                }

            } catch (Exception ignored) {

            }
        }
    }
}
