/*
 * Lists suggested apps, each row showing a network thumbnail, a name, a description and a button
 * that reads Open or Install depending on whether the package is already on the device. The
 * inflater and the Volley image loader are created lazily and reused, recycled rows are reused,
 * and one cached preferences helper supplies the theme color and screen mode. Clicking the button
 * hands the package name to ApkUtils.lauchOrRequestInstall. Every bind reapplies the day/night
 * screen mode to the list's grandparent view.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.async.VolleyUtil;
import br.com.peldafen.bibliasagrada.almeida.model.Suggestion;
import br.com.peldafen.bibliasagrada.almeida.util.ScreenModeUtils;
import br.com.lanlelin.utils.ApkUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * Sugestões de outros aplicativos para instalar...
 */
public class SuggestionAdapter extends BaseAdapter {

	/** Activity or Context */
	private Activity activity;

	/** Object responsible to load Thumbnail Images */
	ImageLoader imageLoader;

	/** List of Suggestions */
	private List<Suggestion> suggestionItems;

	/** Inflate an XML to load all data */
	private LayoutInflater inflater;

	/** SharedPreference Utility */
	private SharedPreferencesUtils sharedPreferencesUtil;

	/**
	 * Default constructor
	 *
	 * @param activity         Current Activity or Context
	 * @param suggestionItems  List of Suggestions
	 */
	public SuggestionAdapter(Activity activity,  List<Suggestion> suggestionItems) {

		this.activity = activity;
		this.suggestionItems = suggestionItems;
		// The image loader comes from the shared VolleyUtil instance for this activity.
		imageLoader = VolleyUtil.getInstance(activity).getImageLoader();
	}

	/**
	 * Returns Instance of SharedPreferences (Cached)
	 *
	 * @return  SharedPreferenceUtils instance (cached)
	 */
	private SharedPreferencesUtils getSPUtil() {

		// Creates the preferences helper on first use and reuses it afterwards.
		if (this.sharedPreferencesUtil == null) {

			this.sharedPreferencesUtil = new SharedPreferencesUtils(this.activity);
		}

		return this.sharedPreferencesUtil;
	}

	@Override
	public int getCount() {
		return suggestionItems.size();
	}

	@Override
	public Object getItem(int location) {
		return suggestionItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	/**
	 * Retorna a sigla do idioma (local) usado
	 *
	 * @return String mostrando a sigla do idioma, como "pt"
	 */
	public String getLocaleCode() {
		return this.getSPUtil().getString("TRANSLATION_LOCALE_CODE", "pt");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is fetched from the activity on the first bind and kept.
		if (inflater == null) {

			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.more_apps_list_row, null);
		}

		// Fetched again only if it is still unset.
		if (imageLoader == null) {

			imageLoader = VolleyUtil.getInstance(activity).getImageLoader();
		}

		TextView advertisement = (TextView) convertView.findViewById(R.id.advertisement);
		advertisement.setText(this.activity.getString(R.string.advertisement));

		NetworkImageView thumbNail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
		TextView appName = (TextView) convertView.findViewById(R.id.app_name);
		TextView appDescription = (TextView) convertView.findViewById(R.id.app_description);
		Button rewardButton = (Button) convertView.findViewById(R.id.rewardButton);

		// getting suggestion data for the row
		final Suggestion suggestion = suggestionItems.get(position);

		// thumbnail image
		thumbNail.setImageUrl(suggestion.getThumbnailUrl(), imageLoader);

		// setting name
		appName.setText(suggestion.getAppName());

		// setting description
		appDescription.setText(suggestion.getAppDescription());

		// Checks if the application is already installed...
		PackageManager pm = this.activity.getPackageManager();
		String appPackageName = suggestion.getAppPackage();

		String localeCode = this.getLocaleCode();

		boolean appInstalled = false;
		// Installation is tested by asking PackageManager for the package's info: a result means
		// installed, NameNotFoundException means not.
		try {

			pm.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
			appInstalled = true;

		} catch (PackageManager.NameNotFoundException e) {

			appInstalled = false;
		}

		if (appInstalled) {

			// Installed apps get a dark gray Open button.
			rewardButton.setBackgroundColor(Color.DKGRAY);
			rewardButton.setText(this.activity.getString(R.string.open));

		} else {

			// A saved theme color of 0 means none is set, so the theme resource color is used for
			// the Install button.
			int themeColor = getSPUtil().getInt("THEME_COLOR", 0);

			if (themeColor == 0) {

				themeColor = this.activity.getResources().getColor(R.color.theme);
			}

			rewardButton.setBackgroundColor(themeColor);
			rewardButton.setText(this.activity.getString(R.string.install));
		}

		rewardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The same call serves both button states; the package name comes from the
				// suggestion captured when the row was bound.
				ApkUtils.lauchOrRequestInstall(activity, suggestion.getAppPackage());
			}
		});

		// Change according to screen mode (Day/Night)
		ScreenModeUtils.setScreenModeInAllBackgroundsAndViews(ScreenModeUtils.getScreenMode(getSPUtil()),
				(ViewGroup) parent.getParent());

		return convertView;
	}
}
