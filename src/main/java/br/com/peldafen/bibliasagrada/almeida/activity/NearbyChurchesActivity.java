/*
 * Shows a map of churches near the device with a list of them, and turns on banner and
 * interstitial ads when the SHOW_ADS preference allows. Each resume asks for the map
 * asynchronously and recomputes the user position from last known location fixes. onMapReady then
 * configures the map and calls loadChurches, which centres the camera and starts a GetNearbyPlaces
 * task with the saved or default search text. showChurches draws a marker per place it is given
 * and fills the list, whose rows stay index-aligned with the markers list. Location permission is
 * requested in onCreate, and a grant reruns loadChurches.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import br.com.peldafen.bibliasagrada.almeida.adapter.NearbyChurchesAdapter;
import br.com.peldafen.bibliasagrada.almeida.async.GetNearbyPlaces;
import br.com.vallerio.models.Place;
import br.com.vallerio.result.PlacesResult;
import br.com.lanlelin.util.AdmobUtil;
import br.com.lanlelin.util.GoogleAnalyticsUtil;
import br.com.lanlelin.utils.ActivityUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.lanlelin.utils.NetworkUtils;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class NearbyChurchesActivity extends AppCompatActivity implements
        OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback {

    private AdmobUtil adManager;
    public int selectedIndex = 0;
    /**
     * Created in onCreate and refilled by showChurches; entry i belongs to the i-th place passed
     * to showChurches and to the i-th list row.
     */
    public List<Marker> markers = null;
    /**
     * Set by onMapReady; loadChurches skips the map setup and the search while it is null.
     */
    public GoogleMap googleMap = null;
    /**
     * Recomputed on each resume by getCurrentLatLng, which returns (0,0) when it finds no fix.
     */
    private LatLng userLocation;
    private ListView churchListView = null;
    /**
     * Zoom used for the first camera move and again when a list row is tapped.
     */
    private float mapZoom = 13;
    /**
     * Set to this activity in onMapReady and passed to the list adapter.
     */
    private Context mapContext;


    private SharedPreferencesUtils prefs = null;
    private boolean showNotRelevantAds = false;


    /**
     * Shown when the GPS provider is off. "Yes" reruns onMapReady on the current map, repeating
     * the setup and the search; "No" only closes the dialog.
     */
    private void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        if (googleMap != null) {
                            onMapReady(googleMap);
                        }

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void initSdk() {

        MobileAds.initialize(NearbyChurchesActivity.this);

    }


    private SharedPreferencesUtils getPrefs() {
        if (prefs == null)
            prefs = new SharedPreferencesUtils(this);
        return prefs;
    }

    /**
     * Colours the title bar from THEME_COLOR, where 0 means unset and falls back to R.color.theme,
     * and sets the title text even offline or without a map. The map setup and the search run only
     * when online and the map is ready.
     */
    private void loadChurches() {

        LinearLayout missionTitleLayout = (LinearLayout) findViewById(R.id.missionTitleLayout);
        int themeColor = getPrefs().getInt("THEME_COLOR", 0);
        missionTitleLayout.setBackgroundColor(themeColor == 0 ? getResources().getColor(R.color.theme) : themeColor);
        if (NetworkUtils.isOnline(this)) {

            if (googleMap != null) {

                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // From Android 6 (M) location permission is granted at run time, so the
                // my-location layer is enabled only once fine location is granted; older versions
                // grant it at install.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                        googleMap.setMyLocationEnabled(true);
                    }
                } else{
                    googleMap.setMyLocationEnabled(true);
                }
                googleMap.getUiSettings().setZoomControlsEnabled(true);

                CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(userLocation, mapZoom);
                googleMap.animateCamera(zoom);


                AsyncTask<String, Void, PlacesResult> task = new GetNearbyPlaces(NearbyChurchesActivity.this, googleMap);
                // The saved churchName is searched when it is non-null, not blank and at least 3
                // characters long before trimming; e.g. "ab" falls back to the
                // google_places_search_criteria string.
                String placeSearchString = getPrefs().getString("churchName", getString(R.string.google_places_search_criteria));

                if (placeSearchString != null && !placeSearchString.trim().equals("") && placeSearchString.length() >= 3) {
                    task.execute(new String[]{placeSearchString});
                } else {
                    task.execute(new String[]{getString(R.string.google_places_search_criteria)});
                }

            }

        }
        TextView missionTitleTextView = (TextView) findViewById(R.id.missionTitle);
        missionTitleTextView.setText(getString(R.string.closest_church));

    }

    /**
     * Defaults to true, so ads show until SHOW_ADS is stored as false.
     */
    private boolean shouldShowAds() {

        return getPrefs().getBoolean("SHOW_ADS", true);

    }

    /**
     * getLastKnownLocation returns a cached fix or null; it does not wait for a new one.
     */
    public Location getLocationFromProvider(LocationManager locationManager, String providerName) {

        return locationManager.getLastKnownLocation(providerName);
    }

    /**
     * Resolves the position from last known fixes only: the network fix first, then the GPS fix,
     * and (0,0) when no provider is enabled, no fix exists or anything throws.
     */
    public LatLng getCurrentLatLng(Context activity) {
        LatLng currentLocation = null;
        try {
            // Getting LocationManager object from System Service LOCATION_SERVICE
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            // Creating a criteria object to retrieve provider
            final Criteria criteria = new Criteria();

            // Getting the name of the best provider
            String provider = locationManager.getBestProvider(criteria, false);

            // Getting Current Location
            Location location = getLocationFromProvider(locationManager, provider);

            // getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both the GPS and network providers off, even the best provider's fix read above
            // is discarded.
            if (!isGPSEnabled && !isNetworkEnabled) {
                currentLocation = new LatLng(0, 0);
                return currentLocation;
            }

            // The network fix replaces the best provider's fix; if it is null, location becomes
            // null and the GPS branch reads its own fix.
            if (isNetworkEnabled) {
                if (locationManager != null) {
                    location = getLocationFromProvider(locationManager, LocationManager.NETWORK_PROVIDER);
                }
                if (location != null) {
                    currentLocation = new LatLng(location.getLatitude(), location.getLongitude());

                    return currentLocation;
                }
            }

            // location is still non-null here only when the network provider is off, and then the
            // best provider's fix is returned without a GPS read.
            if (isGPSEnabled) {
                if (location == null) {
                    if (locationManager != null) {
                        location = getLocationFromProvider(locationManager, LocationManager.GPS_PROVIDER);
                    }
                }
                if (location != null) {
                    currentLocation = new LatLng(location.getLatitude(), location.getLongitude());

                    return currentLocation;
                }
            }
            if (location != null) {
                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());

            } else {
                currentLocation = new LatLng(0, 0);
            }
        } catch (NullPointerException e) {
            Log.e("Current Location", "Current Lat Lng is Null");
            currentLocation = new LatLng(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            currentLocation = new LatLng(0, 0);
        }
        return currentLocation;
    }

    /**
     * Needs googleMap set. A null list changes nothing; an empty one clears the map but leaves the
     * list view as it was; otherwise a row tap opens its marker's info window and centres the
     * camera on it at mapZoom.
     */
    public void showChurches(List<Place> churchList) {
        if (churchList != null) {
            // A new search replaces the markers of the one before (each resume searches again).
            googleMap.clear();
            markers.clear();
            final String[] markerTitles = new String[churchList.size()];

            PolylineOptions polylineOption = new PolylineOptions();

            int i = 0;


            for (Place church : churchList) {

                BitmapDescriptor defaultMarker = BitmapDescriptorFactory.fromResource(R.drawable.church);

                // The marker position comes from the place geometry's lat and lng, and its title
                // is the place name.
                LatLng position = new LatLng(church.getGeometry().location.lat, church.getGeometry().location.lng);

                Marker marker = googleMap.addMarker(new MarkerOptions().position(position).title(church.getName()).icon(defaultMarker));
                markers.add(marker);
                markerTitles[i] = church.getName() + "\n" + church.getVicinity();
                i++;
            }
            polylineOption.color(Color.RED).width(20);

            googleMap.addPolyline(polylineOption);

            // The adapter gets the places, the map, the markers list and userLocation; the markers
            // were added in churchList order.
            NearbyChurchesAdapter adapter = new NearbyChurchesAdapter(mapContext, R.layout.nearby_church_map_row, R.id.churchName, churchList, googleMap, markers, userLocation);

            if (churchList != null && churchList.size() > 0) {
                this.churchListView = (ListView) findViewById(R.id.listViewMap);
                this.churchListView.setAdapter(adapter);
                this.churchListView.setVisibility(View.VISIBLE);
                this.churchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // position indexes markers directly, which holds because markers and the
                        // list rows both follow churchList order from the loop above.
                        Marker marker = markers.get(position);
                        marker.showInfoWindow();
                        CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), mapZoom);
                        googleMap.animateCamera(zoom);
                    }
                });
            }
        }
    }

    /**
     * Clears the map, opens the dashboard explicitly with a closing animation, then finishes this
     * activity.
     */
    @Override
    public void onBackPressed() {
        System.gc();
        try {
            if (googleMap != null)
                googleMap.clear();
        } catch (Exception e) {
        }
        ActivityUtils.callActivityWithNoFlags(this, DashboardActivity.class);
        overridePendingTransition(0, R.anim.play_panel_close_background);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so nothing uses a map before onMapReady supplies one.
        googleMap = null;
        setContentView(R.layout.nearby_churches);

        // Created before any map callback, since showChurches clears and fills it.
        this.markers = new ArrayList<Marker>();
        initSdk();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is the one onRequestPermissionsResult handles; the map is still
            // requested in onResume whether or not this is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        try {
            if (googleMap != null)
                googleMap.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Receives the map from getMapAsync on each resume and enables zoom controls and the
     * my-location layer (from Android 6 with fine or coarse permission). It then runs loadChurches
     * and recentres on userLocation when that is set.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        googleMap.getUiSettings().setZoomControlsEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                googleMap.setMyLocationEnabled(true);
            }
        } else {
            googleMap.setMyLocationEnabled(true);
        }
        mapContext = this;
        if (googleMap != null) {


            loadChurches();

        }

        if (userLocation != null) {
            CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(userLocation, mapZoom);
            googleMap.animateCamera(zoom);
        }

    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        switch (requestCode) {
            // Matches the code 0 used in onCreate; only the first entry, fine location, is
            // checked. If the map is not ready yet, loadChurches only sets the title.
            case 0: {


                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadChurches();

                }


            }
        }
    }


    /**
     * Map and position are refreshed on every resume, so onMapReady and a new search run each
     * time. The GPS dialog shows whenever the GPS provider is off, even if network location works.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map));
        mapFragment.getMapAsync(this);

        this.userLocation = getCurrentLatLng(this);
        if (!((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDialog();
        }

        GoogleAnalyticsUtil.sendGoogleAnalyticsEvent(getString(R.string.TRACK_ID), this);
        // The consent form writes this flag; it reads false when nothing was stored.
        showNotRelevantAds = getPrefs().getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
        if (shouldShowAds()) {

            adManager = new AdmobUtil(getString(R.string.BANNER_ID), getString(R.string.INTERSTITIAL_ID),
                    (LinearLayout) findViewById(R.id.iadLayout), this, showNotRelevantAds);
            adManager.initBanner(showNotRelevantAds);
            adManager.initInterstitial(showNotRelevantAds);


        }

    }

    public String getTranslationLocale() {
        // Stored translation locale code, or "pt" when none is saved.
        return getPrefs().getString("TRANSLATION_LOCALE_CODE", "pt");

    }
}
