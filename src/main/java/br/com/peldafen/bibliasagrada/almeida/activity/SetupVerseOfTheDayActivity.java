package br.com.peldafen.bibliasagrada.almeida.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings screen of the verse of the day reminder, opened from AlertDialogUtil's offer.
 */
public class SetupVerseOfTheDayActivity extends AppCompatActivity {
}
