package br.com.vallerio;

import br.com.vallerio.query.SearchQuery;
import br.com.vallerio.result.PlacesResult;

import java.io.IOException;

/**
 * Client of the places search web API. Requests go to the address held by the system property
 * "places.base.url" (for example http://127.0.0.1:8080/), or to Google's when it is unset.
 */
public class GooglePlaces {

	private static final String DEFAULT_BASE_URL = "https://maps.googleapis.com/";

	private String apiKey;

	public GooglePlaces(String apiKey) {
		this.apiKey = apiKey;
	}

	/**
	 * Places of the given type that match the keyword, within radius meters of the point.
	 */
	public PlacesResult getNearbyPlaces(String type, String keyword, int radius, double latitude,
			double longitude) throws IOException {
		NearbySearchQuery query = new NearbySearchQuery(apiKey);
		query.setLocation(latitude, longitude);
		query.setRadius(radius);
		query.addType(type);
		query.setKeyword(keyword);
		return query.getRequest().execute().parseAs(PlacesResult.class);
	}

	private static class NearbySearchQuery extends SearchQuery {

		public NearbySearchQuery(String key) {
			super(key);
		}

		public void setKeyword(String keyword) {
			queryBuilder.addParameter("keyword", keyword);
		}

		@Override
		public String getUrl() {
			return System.getProperty("places.base.url", DEFAULT_BASE_URL) + "maps/api/place/nearbysearch/json";
		}
	}

}
