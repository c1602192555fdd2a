/*
 * Binds a list of Advertisement items to rows that show a network thumbnail, a name, a description
 * and a themed button that opens the ad's URL. Thumbnails load through the image loader of the
 * shared Volley request manager. The inflater and the preferences wrapper are created lazily on
 * first use and then kept. Each bind also reads the saved style and applies it to the list's
 * parent container.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.async.VolleyRequestManager;
import br.com.peldafen.bibliasagrada.almeida.model.Advertisement;
import br.com.peldafen.bibliasagrada.almeida.util.ViewUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.lanlelin.utils.ShareUtils;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class AdvertisementAdapter extends BaseAdapter {
    private Activity activity;

    private LayoutInflater inflater;
    private List<Advertisement> advertisements;
    private SharedPreferencesUtils preferences;
    /**
     * Set in the constructor and fetched again in getView if it is null, so a thumbnail is never
     * bound without a loader.
     */
    ImageLoader imageLoader;

    public AdvertisementAdapter(Activity activity, List<Advertisement> items) {
        this.activity = activity;
        this.advertisements = items;
        this.imageLoader = VolleyRequestManager.getInstance(activity).getImageLoader(activity);
    }

    /**
     * Builds the preferences wrapper on the first call and reuses it afterwards, so getView does
     * not create one per row.
     */
    private SharedPreferencesUtils preferences() {
        if (preferences == null) {
            preferences = new SharedPreferencesUtils(this.activity);
        }
        return preferences;
    }

    public String getTranslationLocale() {
        return preferences().getString("TRANSLATION_LOCALE_CODE", "pt");
    }

    /**
     * A stored THEME_COLOR of 0 counts as unset and falls back to the R.color.theme resource, so
     * fully transparent black can never be the theme color.
     */
    public int getThemeColor(Activity activity) {
        int themeColor = preferences().getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = ContextCompat.getColor(activity, R.color.theme);
        }
        return themeColor;
    }

    @Override
    public int getCount() {
        return advertisements.size();
    }

    @Override
    public Object getItem(int location) {
        return advertisements.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are inflated without a parent, and a recycled row is reused as it comes, with every
        // field below rebound for the new position.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.hotmart_list_row, null);

        if (imageLoader == null)
            imageLoader = VolleyRequestManager.getInstance(activity).getImageLoader(activity);

        TextView name = (TextView) convertView.findViewById(R.id.advertisement);
        name.setText(this.activity.getString(R.string.advertisement));

        NetworkImageView image = (NetworkImageView) convertView
                .findViewById(R.id.thumbnail);
        TextView title = (TextView) convertView.findViewById(R.id.app_name);
        TextView description = (TextView) convertView.findViewById(R.id.app_description);
        Button rewardButton = (Button) convertView.findViewById(R.id.rewardButton);

        // Captured by the click listener below. Because a new listener replaces the old one on
        // every bind, a recycled row opens the URL of the ad it currently shows.
        final Advertisement advertisement = advertisements.get(position);

        // thumbnail image
        image.setImageUrl(advertisement.getImageUrl(), imageLoader);

        // app_name
        title.setText(advertisement.getName());

        // app_description
        description.setText(advertisement.getDescription());

        getTranslationLocale();
        int themeColor = 0;

        // app_rewardButton - (Botão)
        try {
            // Any exception while reading the color or styling the button is swallowed, leaving
            // the button with its layout defaults, and the click listener below is still attached.
            themeColor = getThemeColor(this.activity);
            rewardButton.setBackgroundColor(themeColor);
            rewardButton.setText(this.activity.getString(R.string.ok));
        } catch (Exception ex) {
        }

        rewardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentLauncher.openUrl(activity, advertisement.getUrl());
            }
        });

        int style = ViewUtils.getStyle(preferences());
        // The style is applied to the list's parent, not to this row, and it is applied again each
        // time a row is bound.
        ViewUtils.applyStyle(style, (ViewGroup)parent.getParent());

        return convertView;
    }

    /**
     * When clicked, shares the URL of the advertisement it was built with through ShareUtils,
     * using the activity it holds.
     */
    private static class ShareClickListener implements View.OnClickListener {
        private Activity activity;
        private Advertisement advertisement;

        protected ShareClickListener(Activity activity, Advertisement advertisement){
            this.activity = activity;
            this.advertisement = advertisement;
        }

        @Override
        public void onClick(View v) {
            ShareUtils.share(activity, advertisement.getUrl());
        }
    }
}
