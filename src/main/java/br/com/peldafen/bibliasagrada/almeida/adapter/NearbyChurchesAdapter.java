/*
 * Fills a list of nearby places, each row showing a name, an address and a routes button, and ties
 * each row to the map marker at the same index. getView reads screen mode, theme color and locale
 * from SharedPreferencesUtils on every call. The button's listener calls showRoutes with the row
 * position, which reads markerList at that index, so the place list and the marker list must keep
 * the same order. showRoutes adjusts the shared GoogleMap and then, when a current location is
 * known, opens a directions URL through an ACTION_VIEW intent.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.vallerio.models.Place;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class NearbyChurchesAdapter extends ArrayAdapter<Place> {

    /** Preference Utility */
    private SharedPreferencesUtils pref = null;

    /** Text size of list item */
    private float textSize = 20f;

    /** Selected (by user) indexes */
    private List<Integer> selectedIndexes = new ArrayList<>();

    /**
     * Map whose type, my-location layer and zoom controls showRoutes changes; when it is null, a
     * route click does nothing.
     */
    public GoogleMap googleMap = null;

    private Button goBtn;

    private ListView listViewMap = null;

    /**
     * Markers indexed like the adapter's items; showRoutes calls markerList.get(position), so a
     * list shorter than the items throws IndexOutOfBoundsException for the later rows.
     */
    public List<Marker> markerList = null;

    private int savedThemeColor;

    private Context context;

    /**
     * Start point of every route URL; when null, a click still changes the map settings but opens
     * nothing.
     */
    private LatLng currentLocation;

    /**
     * Default Constructor
     *
     * @param context              Current Activity
     * @param resource             the resource ID for a layout file containing a TextView to use when instantiating views.
     * @param textViewResourceId   the id of the TextView within the layout resource to be populated
     * @param objects              The objects to represent in the ListView
     * @param googleMap            Google Maps
     * @param markerList           List of Markers to show in interface
     * @param currentLocation      Current Location to Showing Marker
     */
    public NearbyChurchesAdapter(Context context, int resource, int textViewResourceId, List<Place> objects,
                                 GoogleMap googleMap, List<Marker> markerList, final LatLng currentLocation) {
        super(context, resource, textViewResourceId, objects);

        this.googleMap = googleMap;
        this.markerList = markerList;
        this.context = context;
        this.currentLocation = currentLocation;
    }

    /**
     * Creates the preferences helper on first use and reuses it afterwards.
     */
    private SharedPreferencesUtils getSpUtil() {
        if (pref == null) {
            pref = new SharedPreferencesUtils(context);
        }

        return pref;
    }

    /**
     * Prepara e executa os trajetos
     *
     * @param localeCode
     *            Idioma padrão a ser executado
     * @param position
     *            Posição do marcador
     */
    private void showRoutes(String localeCode, int position) {

        // The device must be online and a map must be set; otherwise the click has no effect at
        // all.
        if (NetworkUtils.isOnline(context) && googleMap != null) {

            Marker marker = markerList.get(position);

            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // The my-location layer is turned on only when fine or coarse location permission is
            // granted, since setMyLocationEnabled needs one of them.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                googleMap.setMyLocationEnabled(true);
            }

            googleMap.getUiSettings().setZoomControlsEnabled(true);

            if (this.currentLocation != null) {
                // The device location goes into the saddr parameter and the marker position into
                // daddr, each as "lat, lng" text, so a location of (-23.5, -46.6) becomes "-23.5,
                // -46.6".
                String daddr = this.currentLocation.latitude + ", " + this.currentLocation.longitude;
                String saddr = marker.getPosition().latitude + ", " + marker.getPosition().longitude;

                StringBuilder urlAddr = new StringBuilder();
                // With localeCode "pt" the URL ends in "&hl=pt"; a null code leaves the hl
                // parameter empty.
                urlAddr.append("http://maps.google.com/maps?f=d&").append("saddr=").append(daddr).append("&").append("daddr=")
                        .append(saddr).append("&hl=");
                if (localeCode != null) {
                    urlAddr.append(localeCode);
                }

                String url = urlAddr.toString();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The directions open in whichever app handles the http URL.
                context.startActivity(intent);
            }
        }
    }

    /**
     * @return Locale code (language) which is set
     */
    public String getLocaleCode() {
        // Saved translation locale, "pt" when none is stored; it feeds both the button label and
        // the URL's hl parameter.
        return getSpUtil().getString("TRANSLATION_LOCALE_CODE", "pt");
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Screen mode defaults to 1 (day) when nothing is saved.
        int currentScreenMode = getSpUtil().getInt("SCREEN_MODE", 1);

        // Compraring the old view with the new, if the old != null we reuse the
        // old View (better performance)
        LayoutInflater mInflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = null;
        // A recycled row is reused as is; only when there is none is a new row inflated, without a
        // parent.
        if (convertView == null) {
            v = mInflater.inflate(R.layout.nearby_church_map_row, null);
        } else {
            v = convertView;
        }

        Place place = super.getItem(position);

        TextView churchName = (TextView) v.findViewById(R.id.churchName);
        churchName.setTypeface(null, Typeface.BOLD);
        TextView churchAddress = (TextView) v.findViewById(R.id.churchAddress);
        // A saved THEME_COLOR of 0 means none is stored, so the theme resource color is used
        // instead.
        savedThemeColor = getSpUtil().getInt("THEME_COLOR", 0);
        if (savedThemeColor == 0) {
            savedThemeColor = context.getResources().getColor(R.color.theme);
        }
        goBtn = (Button) v.findViewById(R.id.routes);
        goBtn.setBackgroundColor(savedThemeColor);
        goBtn.setTextColor(Color.WHITE);
        // The routes string resource is formatted with the locale code as its argument.
        goBtn.setText(context.getString(R.string.routes, getLocaleCode()));
        // A new listener is set on every bind, so a recycled button always targets the position it
        // is now showing.
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String localeCode = getLocaleCode();
                // Perform action on click

                if(Build.VERSION.SDK_INT >= 23) {

                    // From API 23 a route needs fine location permission granted at runtime and
                    // the click is ignored without it; older versions call showRoutes directly.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED){
                        showRoutes(localeCode, position);
                    }
                }
                else {

                    showRoutes(localeCode, position);
                }
            }
        });

        String strChurchName = place.getName();

        // Each " - " separator becomes a line break, so "Church A - Downtown" shows as two lines.
        if(strChurchName.contains(" - ")) {

            strChurchName = strChurchName.replace(" - ", "\n");
        }

        churchName.setText(strChurchName);

        String strChurchAddress = place.getVicinity();

        // The vicinity may be null. Every hyphen, even inside a word, becomes a line break, so
        // "Main St, 10 - Centre" shows "Main St, 10 " and " Centre" on separate lines.
        if(strChurchAddress != null &&strChurchAddress.contains("-")) {

            strChurchAddress = strChurchAddress.replace("-", "\n");
        }

        churchAddress.setText(strChurchAddress);

        // The fixed 16sp size replaces any text size set in the layout.
        churchName.setTextSize(16f);
        churchAddress.setTextSize(16f);

        // Fill the background according to screen mode (0 = night, 1 = default)
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.nearbyChurchLayout);
        // Only modes 0 and 1 set colors; any other value leaves the colors the recycled row
        // already had.
        switch (currentScreenMode) {

            case 0: {

                layout.setBackgroundColor(Color.DKGRAY);
                churchName.setTextColor(Color.WHITE);
                churchAddress.setTextColor(Color.WHITE);

                break;
            }

            case 1: {

                layout.setBackgroundColor(Color.WHITE);
                churchName.setTextColor(Color.BLACK);
                churchAddress.setTextColor(Color.BLACK);

                break;
            }
        }

        return v;
    }
}
