package br.com.peldafen.bibliasagrada.almeida.activity;

import androidx.appcompat.app.AppCompatActivity;

import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;

/**
 * Base of the app's AppCompat screens: the package preferences helper, the saved theme color,
 * the user's language, and Back routed to onMyBackPressed, which a screen may override.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    private SharedPreferencesUtils sharedPreferencesUtil;

    public SharedPreferencesUtils getSpUtil() {
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtils(this);
        }
        return sharedPreferencesUtil;
    }

    public int getSavedThemeColor() {
        int themeColor = getSpUtil().getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = getResources().getColor(R.color.theme);
        }
        return themeColor;
    }

    /**
     * Language code of the configuration's primary locale, e.g. "pt".
     */
    public String getUserLocale() {
        return LocaleUtils.getCurrentLanguageCode(this);
    }

    @Override
    public void onBackPressed() {
        onMyBackPressed();
    }

    public void onMyBackPressed() {
        super.onBackPressed();
    }
}
