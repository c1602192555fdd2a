/*
 * Shows a welcome dialog once per app name, remembered through SharedPreferencesUtils. The
 * constructor passes this object into a new AppCampaignUtils and ApkUtils, which keep a reference
 * back to it, and stores the app name and a preferences helper.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lanlelin.utils.widget.CustomDialog;

public class DialogUtils {

	private ApkUtils apkUtil;
	private String appName;
	private AppCampaignUtils appCampaignUtil = null;
	private SharedPreferencesUtils prefsUtil;

	private DialogUtils() {
	}

	public DialogUtils(Activity activity, String appName) {
		appCampaignUtil = new AppCampaignUtils(this);
		apkUtil = new ApkUtils(activity, this);
		this.appName = appName;
		prefsUtil = new SharedPreferencesUtils(activity);
	}

	public void showWelcomeDialog(final String appName,
			final Activity activity, final int icon, String title,
			String message, String buttonTitle, int colorTitlebar) {

		final SharedPreferencesUtils prefs = new SharedPreferencesUtils(activity);
		// The key is the appName argument, not the field, and it defaults to true, so the dialog
		// shows until the flag is written.
		final boolean showWelcomeDialog = prefs.getBoolean(appName, true);

		if (showWelcomeDialog) {
			final CustomDialog dialog = new CustomDialog(activity, 1, false);

			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.custom_dialog_title, null);

			LinearLayout background = (LinearLayout) view
					.findViewById(R.id.dialogTitleBackground);
			background.setBackgroundColor(colorTitlebar);

			TextView welcomeTextView = (TextView) view
					.findViewById(R.id.dialogTitle);
			welcomeTextView.setText(activity.getString(R.string.welcome_title));

			dialog.setCustomTitle(view);
			dialog.setIcon(icon);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.getPositiveButton(buttonTitle).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is cleared only from this button, so the dialog returns on later
					// calls until the user presses it.
					prefs.putBoolean(appName, false);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
}
