package br.com.peldafen.bibliasagrada.almeida.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings screen of the daily bread reminder, opened from AlertDialogUtil's offer.
 */
public class SetupDailyBreadActivity extends AppCompatActivity {
}
