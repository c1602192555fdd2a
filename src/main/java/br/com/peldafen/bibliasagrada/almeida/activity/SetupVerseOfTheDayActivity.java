/*
 * Switches the verse of the day reminder on or off and sets its time, saving both under
 * WORD_OF_DAY_NOTIFICATION, WORD_OF_DAY_HOUR and WORD_OF_DAY_MINUTE. onCreate colours the title
 * bar, loads the saved values into the widgets and then attaches the listeners, so only user
 * changes reach applyReminder. applyReminder either schedules through NotificationHelper or
 * cancels the alarm. nextTime turns the picked hour and minute into the next moment at that time,
 * and the daily bread screen uses it too.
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

import java.util.Calendar;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.VerseOfTheDayNotificationPublisher;
import br.com.peldafen.bibliasagrada.almeida.helper.NotificationHelper;

/**
 * Switches the verse of the day reminder on or off and picks its time. Switched on,
 * NotificationHelper schedules it at the picked time; switched off, its alarm is cancelled.
 */
public class SetupVerseOfTheDayActivity extends AppCompatActivity {

    private SharedPreferencesUtils sharedPreferencesUtil;
    private SwitchCompat reminderSwitch;
    private TimePicker reminderTime;

    /**
     * The next moment at the given time: today, or tomorrow when today's has passed.
     */
    static Calendar nextTime(int hourOfDay, int minute) {
        Calendar now = Calendar.getInstance();
        // Cloned so the target keeps today's date and time zone, while now stays unchanged for the
        // comparison below.
        Calendar calendar = (Calendar) now.clone();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Zeroing seconds and milliseconds puts the alarm exactly on the minute, so the comparison
        // depends only on hour and minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // "Not after" includes equal. At 09:30, asking for 08:00 gives tomorrow at 08:00 and
        // asking for 10:15 gives today at 10:15. At exactly 08:00:00.000, asking for 08:00 also
        // gives tomorrow.
        if (!calendar.after(now)) {
            // add rolls over month and year ends, so the day after 31 December becomes 1 January.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_verse_of_the_day);
        sharedPreferencesUtil = new SharedPreferencesUtils(this);
        // A value of 0 means no colour is saved, and then the theme colour from resources is used.
        int themeColor = sharedPreferencesUtil.getInt("THEME_COLOR", 0);
        ((LinearLayout) findViewById(R.id.wordOfDayTitleContainer))
                .setBackgroundColor(themeColor != 0 ? themeColor : getResources().getColor(R.color.theme));

        reminderSwitch = (SwitchCompat) findViewById(R.id.reminderSwitch);
        reminderTime = (TimePicker) findViewById(R.id.reminderTime);
        reminderTime.setIs24HourView(DateFormat.is24HourFormat(this));
        // The picker shows 8:00 when no time has been saved.
        reminderTime.setCurrentHour(sharedPreferencesUtil.getInt("WORD_OF_DAY_HOUR", 8));
        reminderTime.setCurrentMinute(sharedPreferencesUtil.getInt("WORD_OF_DAY_MINUTE", 0));
        reminderSwitch.setChecked(sharedPreferencesUtil.getBoolean("WORD_OF_DAY_NOTIFICATION", false));

        // Attached after the saved values are loaded, so opening the screen neither saves nor
        // reschedules anything.
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferencesUtil.putBoolean("WORD_OF_DAY_NOTIFICATION", isChecked);
                applyReminder();
            }
        });
        reminderTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // The time is saved even while the reminder is off; in that case applyReminder
                // just cancels again.
                sharedPreferencesUtil.putInt("WORD_OF_DAY_HOUR", hourOfDay);
                sharedPreferencesUtil.putInt("WORD_OF_DAY_MINUTE", minute);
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
            NotificationHelper.scheduleWordOfDayNotification(this,
                    NotificationHelper.createWordOfDayNotification(this,
                            getString(R.string.verse_of_the_day_reminder_text), getString(R.string.verse_of_the_day)),
                    nextTime(reminderTime.getCurrentHour(), reminderTime.getCurrentMinute()));
        } else {
            // AlarmManager.cancel removes only an alarm whose PendingIntent matches this one, with
            // request code 1 and an Intent for the same receiver.
            Intent intent = new Intent(this, VerseOfTheDayNotificationPublisher.class);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }
}
