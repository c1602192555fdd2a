package br.com.peldafen.bibliasagrada.almeida.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.lanlelin.utils.DateUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.Dictionary;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleRepositoryHelper;
import br.com.peldafen.bibliasagrada.almeida.repository.DailyBreadRepository;
import br.com.peldafen.bibliasagrada.almeida.util.AlertDialogUtil;

/**
 * One day's daily bread: the day given by the extra ID (from the reminder), else the one the list
 * stored in DAILY_BREAD_PK, else today. Offers the daily reminder while it is off.
 */
public class DailyBreadActivity extends AppCompatActivity {

    /** The daily bread file under dataDir/mp3, as the daily bread archive holds it. */
    public static final String DAILY_BREAD_FILE = "pao_diario.mp3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_bread);
        SharedPreferencesUtils sharedPreferencesUtil = new SharedPreferencesUtils(this);
        int id = getIntent().getIntExtra("ID", sharedPreferencesUtil.getInt("DAILY_BREAD_PK", DateUtils.getDayOfYear()));
        ((TextView) findViewById(R.id.dailyBreadDate)).setText(
                sharedPreferencesUtil.getString("DAILY_BREAD_TITLE", DateUtils.getExtendedDate((Context) this)));

        Dictionary dailyBread = new DailyBreadRepository(this, BibleRepositoryHelper.zipedFileName, DAILY_BREAD_FILE)
                .getDailyBreadItem(id);
        if (dailyBread != null && dailyBread.getTitle() != null) {
            ((TextView) findViewById(R.id.dailyBreadWord)).setText(dailyBread.getTitle());
            ((TextView) findViewById(R.id.dailyBreadText)).setText(dailyBread.getDescription());
        } else {
            ((TextView) findViewById(R.id.dailyBreadText)).setText(R.string.daily_bread_not_available);
        }

        if (!sharedPreferencesUtil.getBoolean("DAILY_BREAD_NOTIFICATION", false)) {
            AlertDialogUtil.showDailyBreadAlertDialog(this);
        }
    }
}
