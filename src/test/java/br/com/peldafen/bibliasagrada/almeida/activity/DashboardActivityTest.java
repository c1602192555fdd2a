/*
 * A Robolectric check that the tap on each dashboard icon starts a screen, using the shared
 * tapDashboardIcon helper to click every grid item by its label.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.DashboardIcon;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** Each icon's tap starts a screen that the manifest declares (a device throws otherwise). */
    @Test
    public void everyIconOpensADeclaredScreen() {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        new SharedPreferencesUtils(dashboard).putString("tableNameStringDictionary", "dicionario"); // no download
        GridView grid = dashboard.findViewById(R.id.dashboard_grid);
        // The count comes from the grid, so every icon it shows is tapped, whatever the number.
        for (int i = 0; i < grid.getCount(); i++) {
            VerseOfTheDayActivityTest.tapDashboardIcon(((DashboardIcon) grid.getItemAtPosition(i)).getLabel());
        }
    }
}
