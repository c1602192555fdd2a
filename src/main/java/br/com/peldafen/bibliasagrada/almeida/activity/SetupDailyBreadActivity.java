/*
 * Switches a daily bread reminder on or off and sets its time, saving both under
 * DAILY_BREAD_NOTIFICATION, DAILY_BREAD_HOUR and DAILY_BREAD_MINUTE. onCreate paints the title bar
 * with the saved theme colour and loads the saved values into the widgets, and only then attaches
 * the listeners. Each later change is saved and passed to applyReminder. That method either
 * schedules through NotificationHelper at the next occurrence of the picked time, computed by
 * SetupVerseOfTheDayActivity.nextTime, or cancels the alarm.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.DailyBreadNotificationPublisher;
import br.com.peldafen.bibliasagrada.almeida.helper.NotificationHelper;

/**
 * Switches the daily bread reminder on or off and picks its time. Switched on, NotificationHelper
 * schedules it at the picked time; switched off, its alarm is cancelled.
 */
public class SetupDailyBreadActivity extends AppCompatActivity {

    private SharedPreferencesUtils sharedPreferencesUtil;
    private SwitchCompat reminderSwitch;
    private TimePicker reminderTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_daily_bread);
        sharedPreferencesUtil = new SharedPreferencesUtils(this);
        // A value of 0 means no colour is saved, and then the theme colour from resources is used.
        int themeColor = sharedPreferencesUtil.getInt("THEME_COLOR", 0);
        ((LinearLayout) findViewById(R.id.dailyBreadTitleContainer))
                .setBackgroundColor(themeColor != 0 ? themeColor : getResources().getColor(R.color.theme));

        reminderSwitch = (SwitchCompat) findViewById(R.id.reminderSwitch);
        reminderTime = (TimePicker) findViewById(R.id.reminderTime);
        reminderTime.setIs24HourView(DateFormat.is24HourFormat(this));
        // The picker shows 8:00 when no time has been saved.
        reminderTime.setCurrentHour(sharedPreferencesUtil.getInt("DAILY_BREAD_HOUR", 8));
        reminderTime.setCurrentMinute(sharedPreferencesUtil.getInt("DAILY_BREAD_MINUTE", 0));
        reminderSwitch.setChecked(sharedPreferencesUtil.getBoolean("DAILY_BREAD_NOTIFICATION", false));

        // Attached after the widgets get their saved values, so loading them neither saves nor
        // reschedules anything.
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferencesUtil.putBoolean("DAILY_BREAD_NOTIFICATION", isChecked);
                applyReminder();
            }
        });
        reminderTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // The time is saved even while the reminder is off; in that case applyReminder
                // just cancels again.
                sharedPreferencesUtil.putInt("DAILY_BREAD_HOUR", hourOfDay);
                sharedPreferencesUtil.putInt("DAILY_BREAD_MINUTE", minute);
                applyReminder();
            }
        });
    }

    private void applyReminder() {
        if (reminderSwitch.isChecked()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // POST_NOTIFICATIONS is a runtime permission from API 33 on. The request is
                // asynchronous, so the scheduling below goes ahead without waiting for the answer.
                requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
            }
            // Runs on every switch-on and every time change, each time setting the alarm from the
            // picker's current hour and minute.
            NotificationHelper.scheduleDailyBreadNotification(this,
                    NotificationHelper.createDailyBreadNotification(this,
                            getString(R.string.daily_bread_reminder_text), getString(R.string.daily_bread)),
                    SetupVerseOfTheDayActivity.nextTime(reminderTime.getCurrentHour(), reminderTime.getCurrentMinute()));
        } else {
            // AlarmManager.cancel removes only an alarm whose PendingIntent matches this one, with
            // request code 2 and an Intent for the same receiver.
            Intent intent = new Intent(this, DailyBreadNotificationPublisher.class);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this, 2, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }
}
