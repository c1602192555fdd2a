/*
 * Builds a grid of DashboardIcon items in refreshContent and sends each tap through open, which
 * maps the icon's id to a screen. Each id is a resource id used only as a unique key, so the ids
 * in the list and the cases in open's switch must match. Most cases start a plain Intent, while
 * the dictionary and the four verse lists go through their own static open methods. The theme
 * colour from preferences goes to the adapter, with R.color.theme as the fallback.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.DashboardAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.DashboardIcon;

/**
 * The hub of the app: a grid with one icon for each feature screen; a tap opens it.
 */
public class DashboardActivity extends AppCompatActivity {

    /**
     * Kept as a field so refreshContent can replace the adapter and read the column count.
     */
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        grid = findViewById(R.id.dashboard_grid);
        // getItemAtPosition returns the adapter's DashboardIcon, whose id selects the screen.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(((DashboardIcon) parent.getItemAtPosition(position)).getId());
            }
        });
        // Runs after the listener is set; the grid is filled once on each creation and again
        // whenever refreshContent is called.
        refreshContent();
    }

    /**
     * Rebuilds the grid, for example after a download changed what the app holds.
     */
    public void refreshContent() {
        // 0 means no colour was saved; a saved 0 (fully transparent black) cannot be told apart
        // from none and also falls back to the theme resource.
        int themeColor = new SharedPreferencesUtils(this).getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = getResources().getColor(R.color.theme);
        }
        // The order of the adds is the order of the grid.
        List<DashboardIcon> icons = new ArrayList<DashboardIcon>();
        icons.add(new DashboardIcon(R.string.read_bible, R.drawable.ic_read_bible, getString(R.string.read_bible)));
        icons.add(new DashboardIcon(R.string.consent_title, R.drawable.ic_consent, getString(R.string.consent_title)));
        // This id is a layout resource while others are strings or drawables; any resource id
        // serves, as long as it differs from the rest and matches a case in open.
        icons.add(new DashboardIcon(R.layout.nearby_churches, R.drawable.church, getString(R.string.closest_church)));
        icons.add(new DashboardIcon(R.string.dictionary, R.drawable.ic_dictionary, getString(R.string.dictionary)));
        icons.add(new DashboardIcon(R.string.topics, R.drawable.ic_topics, getString(R.string.topics)));
        // Where no separate key is used, the icon's own drawable doubles as its id.
        icons.add(new DashboardIcon(R.drawable.daily_bread, R.drawable.daily_bread, getString(R.string.daily_bread)));
        icons.add(new DashboardIcon(R.drawable.verse_of_the_day, R.drawable.verse_of_the_day, getString(R.string.verse_of_the_day)));
        icons.add(new DashboardIcon(R.string.reading_plans, R.drawable.ic_reading_plans, getString(R.string.reading_plans)));
        icons.add(new DashboardIcon(R.string.missions, R.drawable.ic_missions, getString(R.string.missions)));
        icons.add(new DashboardIcon(R.string.versions, R.drawable.ic_dashboard_translations, getString(R.string.versions)));
        icons.add(new DashboardIcon(R.drawable.ic_search, R.drawable.ic_search, getString(R.string.search)));
        icons.add(new DashboardIcon(R.drawable.ic_marks, R.drawable.ic_marks, getString(R.string.mark)));
        icons.add(new DashboardIcon(R.drawable.ic_favorites, R.drawable.ic_favorites, getString(R.string.favorites)));
        icons.add(new DashboardIcon(R.drawable.ic_notes, R.drawable.ic_notes, getString(R.string.annotations)));
        icons.add(new DashboardIcon(R.drawable.ic_history, R.drawable.ic_history, getString(R.string.history)));
        icons.add(new DashboardIcon(R.string.menu_dashboard_item_daily_prayer, R.drawable.ic_dashboard_daily_prayer, getString(R.string.menu_dashboard_item_daily_prayer)));
        icons.add(new DashboardIcon(R.string.menu_dashboard_item_motivation, R.drawable.ic_dashboard_motivation, getString(R.string.menu_dashboard_item_motivation)));
        grid.setAdapter(new DashboardAdapter(this, icons, grid.getNumColumns(), themeColor));
    }

    /**
     * Cases that need extra setup call a screen's own open method and leave screen null; the
     * others set screen, which is started with a plain Intent at the end. An id with no case does
     * nothing.
     */
    private void open(int iconId) {
        Class<?> screen = null;
        switch (iconId) {
            case R.drawable.daily_bread:
                screen = DailyBreadListActivity.class;
                break;
            case R.drawable.verse_of_the_day:
                screen = VerseOfTheDayActivity.class;
                break;
            case R.string.read_bible:
                screen = SelectBookChapterVerseTabActivity.class;
                break;
            case R.string.consent_title:
                screen = GdprConsentFormActivity.class;
                break;
            case R.layout.nearby_churches:
                screen = NearbyChurchesActivity.class;
                break;
            // DictionaryActivity.open may download the dictionary first, so it starts its screen
            // itself.
            case R.string.dictionary:
                DictionaryActivity.open(this);
                break;
            case R.string.topics:
                screen = ListOfListActivity.class;
                break;
            case R.string.reading_plans:
                screen = ReadingPlansActivity.class;
                break;
            case R.string.missions:
                screen = MissionActivity.class;
                break;
            case R.string.versions:
                screen = SelectTranslationTabActivity.class;
                break;
            // The four verse list modes share one screen and differ only in the constant passed.
            case R.drawable.ic_search:
                VerseListActivity.open(this, VerseListActivity.SEARCH);
                break;
            case R.drawable.ic_marks:
                VerseListActivity.open(this, VerseListActivity.MARKS);
                break;
            case R.drawable.ic_favorites:
                VerseListActivity.open(this, VerseListActivity.FAVORITES);
                break;
            case R.drawable.ic_notes:
                VerseListActivity.open(this, VerseListActivity.ANNOTATIONS);
                break;
            case R.drawable.ic_history:
                screen = HistoryActivity.class;
                break;
            case R.string.menu_dashboard_item_daily_prayer:
                screen = DailyPrayerActivity.class;
                break;
            case R.string.menu_dashboard_item_motivation:
                screen = MotivationActivity.class;
                break;
            default:
                break;
        }
        // Null for the cases that already started their screen and for unknown ids.
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
    }
}
