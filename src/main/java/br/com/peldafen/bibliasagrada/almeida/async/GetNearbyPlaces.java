/*
 * Looks up places near the device on a background thread and hands them to NearbyChurchesActivity
 * on the UI thread. doInBackground takes the current position, builds a GooglePlaces client with
 * the API key from a string resource and passes the first execute argument twice, with a radius
 * argument of 1500, to getNearbyPlaces. Any failure leaves the result null, and onPostExecute then
 * leaves the activity unchanged.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.activity.NearbyChurchesActivity;
import br.com.vallerio.GooglePlaces;
import br.com.vallerio.result.PlacesResult;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

public class GetNearbyPlaces extends AsyncTask<String,Void,PlacesResult>{
	
	private GoogleMap googleMap;
	private NearbyChurchesActivity activity;
	
	public GetNearbyPlaces(NearbyChurchesActivity nearby,GoogleMap googleMap) {
		this.activity = nearby;
		this.googleMap = googleMap;
	}
	
	@Override
	protected PlacesResult doInBackground(String... params) {
		PlacesResult nearbyPlaces = null;
		try{
			// A null location here, returned when both providers are disabled, throws when it is
			// read and is caught by the outer handler, so the result stays null.
			LatLng location = getCurrentLocation(activity);
			
			double latitude = location.latitude;
			double longitude = location.longitude;
			
			GooglePlaces places = new GooglePlaces(activity.getString(R.string.google_places_api_key));
			
			try {
				// An IOException is only printed; the result stays null.
				nearbyPlaces = places.getNearbyPlaces(params[0], params[0], 1500, latitude, longitude);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}catch(Exception e){	
		}
		return nearbyPlaces;
	}
	
	
	/**
	 * Starts from the last known fix of the best provider, replaces it with the network fix when
	 * that provider is enabled, and asks GPS only if there is still no fix. It returns null when
	 * both providers are disabled and (0.0, 0.0) when no fix exists or any exception occurs.
	 */
	public LatLng getCurrentLocation(Context context){
		try{
		    
			LocationManager locationManager = (LocationManager) context
		            .getSystemService(Context.LOCATION_SERVICE);
		
		    // Passing false to getBestProvider lets a disabled provider be chosen too.
		    Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), false));
		    
			boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// Getting GPS status
			// getting network status
		    if (isGPSEnabled == false && isNetworkEnabled == false) {
		        return null;
		        
		    } else {
		        if (isNetworkEnabled) {
		            if (locationManager != null) {
		            	location = locationManager
		                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		            }

		        }
		        
		        // if GPS Enabled get lat/long using GPS Services
		        if (isGPSEnabled) {
		            if (location == null) {
		                if (locationManager != null) {
		                	location = locationManager
		                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
		                }
		            }
		        }
		    }
		    // A still-null location throws a NullPointerException here, which the handler below
		    // turns into (0.0, 0.0).
		    return new LatLng(location.getLatitude(), location.getLongitude());
		}catch(NullPointerException e){
			Log.e("Current Location", "Current" +
					" Lat Lng is Null");
			return new LatLng(0.0,0.0);
		}catch(Exception e){
			e.printStackTrace();
			return new LatLng(0.0,0.0);
		}
	}
	
	@Override
	protected void onPostExecute(PlacesResult result) {
		super.onPostExecute(result);
		// A null result means the lookup failed, so the activity is not updated.
		if(result!=null){
			activity.showChurches(result.getResults());
		}
	}
}
