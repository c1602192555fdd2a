package br.com.vallerio.result;

import br.com.vallerio.models.Place;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * Result of an API call which returns a list of places.
 */
public class PlacesResult extends Result {

	@Key
	public List<Place> results;

	public List<Place> getResults() {
		return results;
	}

}
