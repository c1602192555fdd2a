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
        int themeColor = new SharedPreferencesUtils(this).getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = getResources().getColor(R.color.theme);
        }
        icons.add(new DashboardIcon(R.string.menu_dashboard_item_daily_prayer, R.drawable.ic_dashboard_daily_prayer, getString(R.string.menu_dashboard_item_daily_prayer)));
        icons.add(new DashboardIcon(R.string.menu_dashboard_item_motivation, R.drawable.ic_dashboard_motivation, getString(R.string.menu_dashboard_item_motivation)));
        grid.setAdapter(new DashboardAdapter(this, icons, grid.getNumColumns(), themeColor));
    }

    private void open(int iconId) {
        Class<?> screen = null;
        switch (iconId) {
            case R.string.menu_dashboard_item_daily_prayer:
                screen = DailyPrayerActivity.class;
                break;
            case R.string.menu_dashboard_item_motivation:
                screen = MotivationActivity.class;
                break;
            default:
                break;
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
    }
}
