/*
 * Copies text to the system clipboard and then confirms with a short top Flashbar carrying
 * messageDisplay. Below Honeycomb it uses the android.text ClipboardManager. From Honeycomb on it
 * stores a plain-text ClipData.
 */
package br.com.lanlelin.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

public class ClipboardHelper {

    @SuppressLint({"NewApi", "NewApi", "NewApi", "NewApi"})
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("deprecation")
    public static void copyToClipboard(Activity activity, String text, String messageDisplay) {

        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            // "text" is only the clip's label. The copied content is the text argument.
            android.content.ClipData clip = android.content.ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
        }

        // Runs after either branch, so the confirmation appears on every API level.
        FlashBarHelper.showTopFlashbar(activity, messageDisplay);
    }
}
