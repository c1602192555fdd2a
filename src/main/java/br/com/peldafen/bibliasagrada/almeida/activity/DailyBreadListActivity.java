/*
 * Adds the day list fragment, then looks for the daily bread file under the app's data directory.
 * When it is absent, shows a progress dialog and starts AudioDownloadTask on an archive URL built
 * from the stored server base. The list is added whether or not the file exists yet.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.async.AudioDownloadTask;
import br.com.peldafen.bibliasagrada.almeida.fragment.DailyBreadDictionaryItemListFragment;

/**
 * Hosts the list of the year's days. While the daily bread file is not on the device, it downloads
 * the daily bread archive from the content server first.
 */
public class DailyBreadListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_bread_list);
        // Only on first creation; after a rotation the fragment manager restores the fragment, and
        // adding it again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dailyBreadListContainer, new DailyBreadDictionaryItemListFragment()).commit();
        }

        // The path is dataDir + "/mp3/" + DAILY_BREAD_FILE, the same name DailyBreadActivity hands
        // to its repository.
        if (!new File(getApplicationInfo().dataDir + "/mp3/" + DailyBreadActivity.DAILY_BREAD_FILE).isFile()) {
            ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.downloading_daily_bread));
            // The dialog cannot be dismissed by the user; it is handed to the task together with
            // the URL and the archive name.
            progress.setCancelable(false);
            progress.show();
            // A stored server_base_url overrides the built-in base_url_server; the company folder
            // and the fixed path are appended, giving base + folder +
            // "/daily-bread/pao_diario.zip".
            String url = new SharedPreferencesUtils(this).getString("server_base_url", getString(R.string.base_url_server))
                    .concat(getString(R.string.company_url_folder)).concat("/daily-bread/pao_diario.zip");
            new AudioDownloadTask(this, url, progress, "pao_diario.zip").execute();
        }
    }
}
