/*
 * Applies the typeface named by the "FONT_TYPE" preference to a TextView. Four names map to
 * Android's built-in Typeface constants, and six others load a TTF file from the app's fonts asset
 * folder.
 */
package br.com.peldafen.bibliasagrada.almeida.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import br.com.lanlelin.utils.AssetUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

public class FontFaceUtils {
    /**
     * @param context context
     * @param view    view
     * @param spUtil  sharedpreferences
     */
    public static void setFontFace(Context context, TextView view, SharedPreferencesUtils spUtil) {
        // A null value or "Typeface.DEFAULT" gives the default face. A value matching none of the
        // names leaves the view's current typeface unchanged. The checks are separate ifs, but the
        // names are distinct, so at most one branch applies. Each asset branch creates a new
        // Typeface on every call.
        String fontFam = spUtil.getString("FONT_TYPE", null);
        if (fontFam == null || fontFam.equals("Typeface.DEFAULT")) {
            view.setTypeface(Typeface.DEFAULT);
        }
        if (fontFam != null && fontFam.equals("Typeface.MONOSPACE")) {
            view.setTypeface(Typeface.MONOSPACE);
        }
        if (fontFam != null && fontFam.equals("Typeface.SANS_SERIF")) {
            view.setTypeface(Typeface.SANS_SERIF);
        }
        if (fontFam != null && fontFam.equals("Typeface.SERIF")) {
            view.setTypeface(Typeface.SERIF);
        }
        if (fontFam != null && fontFam.equals("Palatino Linotype")) {
            view.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(context), "fonts/PalatinoLinotype.ttf"));
        }
        if (fontFam != null && fontFam.equals("Goudy Old Style")) {
            view.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(context), "fonts/GoudyOldStyle.ttf"));
        }
        if (fontFam != null && fontFam.equals("Georgia")) {
            view.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(context), "fonts/Georgia.ttf"));
        }
        if (fontFam != null && fontFam.equals("Century Schoolbook")) {
            view.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(context), "fonts/CenturySchoolbook.ttf"));
        }
        if (fontFam != null && fontFam.equals("Bookman Old Style")) {
            view.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(context), "fonts/BookmanOldStyle.ttf"));
        }
        if (fontFam != null && fontFam.equals("Book Antiqua")) {
            view.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(context), "fonts/BookAntiqua.ttf"));
        }
    }

}
