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

    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        grid = (GridView) findViewById(R.id.dashboard_grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(((DashboardIcon) parent.getItemAtPosition(position)).getId());
            }
        });
        refreshContent();
    }

    /**
     * Rebuilds the grid, for example after a download changed what the app holds.
     */
    public void refreshContent() {
        List<DashboardIcon> icons = new ArrayList<DashboardIcon>();
        icons.add(new DashboardIcon(R.string.read_bible, R.drawable.ic_read_bible, getString(R.string.read_bible)));
        icons.add(new DashboardIcon(R.string.consent_title, R.drawable.ic_consent, getString(R.string.consent_title)));
        int themeColor = new SharedPreferencesUtils(this).getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = getResources().getColor(R.color.theme);
        }
        icons.add(new DashboardIcon(R.drawable.ic_search, R.drawable.ic_search, getString(R.string.search)));
        icons.add(new DashboardIcon(R.drawable.ic_marks, R.drawable.ic_marks, getString(R.string.mark)));
        icons.add(new DashboardIcon(R.drawable.ic_favorites, R.drawable.ic_favorites, getString(R.string.favorites)));
        icons.add(new DashboardIcon(R.drawable.ic_notes, R.drawable.ic_notes, getString(R.string.annotations)));
        icons.add(new DashboardIcon(R.drawable.ic_history, R.drawable.ic_history, getString(R.string.history)));
        grid.setAdapter(new DashboardAdapter(this, icons, grid.getNumColumns(), themeColor));
    }

    private void open(int iconId) {
        Class<?> screen = null;
        switch (iconId) {
            case R.string.read_bible:
                screen = SelectBookChapterVerseTabActivity.class;
                break;
            case R.string.consent_title:
                screen = GdprConsentFormActivity.class;
                break;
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
            default:
                break;
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
    }
}
