/*
 * Applies a dark or light colour scheme to Android views from an integer screen mode: 0 gives
 * dark-gray backgrounds with white text, 1 gives white backgrounds with black text, and any other
 * value leaves views unchanged. getScreenMode reads the mode from preferences.
 * setScreenModeInAllBackgroundsAndViews walks a view tree and passes each descendant to the
 * setScreenModeInView overloads that match its type. Several overloads skip views by resource id,
 * so those views keep their own colours.
 */
package br.com.peldafen.bibliasagrada.almeida.util;

import android.graphics.Color;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.lanlelin.utils.SharedPreferencesUtils;

public class ScreenModeUtils {

    /**
     * Returns 1 (light mode) when no "SCREEN_MODE" value has been stored.
     */
    public static int getScreenMode(SharedPreferencesUtils sharedPreferencesUtil) {
        return sharedPreferencesUtil.getInt("SCREEN_MODE", 1);
    }

    /**
     * Only the descendants of viewGroup are styled, not viewGroup itself. The checks are separate
     * ifs, so a view matching several types is styled by each matching overload in the order
     * written, and the last write wins. A Button is also a TextView, so in mode 1 it first gets
     * black text and then white. A SwitchCompat passes the TextView and Button checks too and ends
     * with the SwitchCompat colours.
     */
    public static void setScreenModeInAllBackgroundsAndViews(int screenMode, ViewGroup viewGroup) {

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);

            // Each cast selects the overload at compile time; without it the View overload would
            // be chosen.
            if (view instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) view;
                setScreenModeInView(screenMode, layout);
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                setScreenModeInView(screenMode, textView);
            }
            if (view instanceof Button) {
                Button button = (Button) view;
                setScreenModeInView(screenMode, button);
            }
            // An AutoCompleteTextView is also a TextView, so its text colour is already set by
            // this point, and this call adds only the hint colour.
            if (view instanceof AutoCompleteTextView) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view;
                setScreenModeInView(screenMode, autoCompleteTextView);
            }
            if (view instanceof TimePicker) {
                TimePicker timePicker = (TimePicker) view;
            }
            if (view instanceof SwitchCompat) {
                SwitchCompat switchCompat = (SwitchCompat) view;
                setScreenModeInView(screenMode, switchCompat);
            }

            // Recursion enters any container with children, including ones styled above such as a
            // LinearLayout; empty containers are skipped. A ListView is a ViewGroup, so its
            // current item views are reached here, although its own overload is not called.
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
                setScreenModeInAllBackgroundsAndViews(screenMode, (ViewGroup) view);
            }
        }
    }

    /**
     * Sets the background and hint colour but, unlike the TextView overload, not the text colour.
     */
    public static void setScreenModeInView(int screenMode, EditText editText) {
        if (editText==null) {
            return;
        }
        switch (screenMode) {
            case 0:
                editText.setBackgroundColor(Color.DKGRAY);
                editText.setHintTextColor(Color.WHITE);
                break;
            case 1:
                editText.setBackgroundColor(Color.WHITE);
                editText.setHintTextColor(Color.BLACK);
                break;
            default: break;
        }
    }

    /**
     * When reached through the tree walk this runs last for a switch, so its colours replace those
     * set by the TextView and Button overloads.
     */
    public static void setScreenModeInView(int screenMode, SwitchCompat switchCompat) {
        if (switchCompat==null) {
            return;
        }
        switch (screenMode) {
            case 0:
                switchCompat.setBackgroundColor(Color.DKGRAY);
                switchCompat.setTextColor(Color.WHITE);
                break;
            case 1:
                switchCompat.setBackgroundColor(Color.WHITE);
                switchCompat.setTextColor(Color.BLACK);
                break;
            default: break;
        }
    }

    /**
     * Views whose id is in this list keep their background in every mode; other views get only a
     * background change.
     */
    public static void setScreenModeInView(int screenMode, View view) {
        if (view==null
                || view.getId()==R.id.dailyBreadTitleContainer
                || view.getId()==R.id.wordOfDayTitleContainer
                || view.getId()==R.id.fontSizeTitleContainer
                || view.getId()==R.id.searchTitleContainer
                || view.getId()==R.id.linearlayoutx
                || view.getId()==R.id.readinPlanTitleLayout) {
            //dont do anything!
            return;
        }
        switch (screenMode) {
            case 0: view.setBackgroundColor(Color.DKGRAY); break;
            case 1: view.setBackgroundColor(Color.WHITE); break;
            default: break;
        }
    }

    /**
     * Uses the same id exclusions as the View overload, so a listed container is skipped whichever
     * overload is chosen.
     */
    public static void setScreenModeInView(int screenMode, LinearLayout layout) {
        if (layout==null
                || layout.getId()==R.id.dailyBreadTitleContainer
                || layout.getId()==R.id.wordOfDayTitleContainer
                || layout.getId()==R.id.fontSizeTitleContainer
                || layout.getId()==R.id.searchTitleContainer
                || layout.getId()==R.id.linearlayoutx
                || layout.getId()==R.id.readinPlanTitleLayout) {
            //dont do anything!
            return;
        }
        switch (screenMode) {
            case 0: layout.setBackgroundColor(Color.DKGRAY); break;
            case 1: layout.setBackgroundColor(Color.WHITE); break;
            default: break;
        }
    }

    public static void setScreenModeInView(int screenMode, ListView listView) {
        if (listView==null) {
            return;
        }
        switch (screenMode) {
            case 0: listView.setBackgroundColor(Color.DKGRAY); break;
            case 1: listView.setBackgroundColor(Color.WHITE); break;
            default: break;
        }
    }

    /**
     * Only the text colour changes; views with the listed ids are skipped and keep their own
     * colour.
     */
    public static void setScreenModeInView(int screenMode, TextView textView) {
        if (textView==null
                || textView.getId()==R.id.missionTitle
                || textView.getId()==R.id.title
                || textView.getId()==R.id.setupDailyBreadTitle
                || textView.getId()==R.id.setupVerseOfDayTitle
                || textView.getId()==R.id.readingPlanTitle
                || textView.getId()==R.id.abbreviation_translation
                || textView.getId()==R.id.dialogTitle
                ) {
            //dont do anything!
            return;
        }
        switch (screenMode) {
            case 0: textView.setTextColor(Color.WHITE); break;
            case 1: textView.setTextColor(Color.BLACK); break;
            default: break;
        }
    }

    /**
     * Both modes give white text, so buttons look the same in light and dark mode.
     */
    public static void setScreenModeInView(int screenMode, Button button) {
        if (button==null) {
            return;
        }
        switch (screenMode) {
            case 0:
            case 1:
                button.setTextColor(Color.WHITE);
                break;
            default: break;
        }
    }

    /**
     * In light mode the text takes savedColor instead of black, while dark mode still forces
     * white. readingPlanTitle is missing from this exclusion list, so that view is recoloured
     * here.
     */
    public static void setScreenModeInViewWithSavedThemeColor(int screenMode, TextView textView, int savedColor) {
        if (textView==null
                || textView.getId()==R.id.missionTitle
                || textView.getId()==R.id.title
                || textView.getId()==R.id.setupDailyBreadTitle
                || textView.getId()==R.id.setupVerseOfDayTitle
                || textView.getId()==R.id.abbreviation_translation
                || textView.getId()==R.id.dialogTitle
                ) {
            //dont do anything!
            return;
        }
        switch (screenMode) {
            case 0: textView.setTextColor(Color.WHITE); break;
            case 1: textView.setTextColor(savedColor); break;
            default: break;
        }
    }

    /**
     * Only the hint colour changes.
     */
    public static void setScreenModeInView(int screenMode, AutoCompleteTextView autoCompleteTextView) {
        if (autoCompleteTextView==null) {
            return;
        }
        switch (screenMode) {
            case 0: autoCompleteTextView.setHintTextColor(Color.WHITE); break;
            case 1: autoCompleteTextView.setHintTextColor(Color.BLACK); break;
            default: break;
        }
    }

}
