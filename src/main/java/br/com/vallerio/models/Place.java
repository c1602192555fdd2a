package br.com.vallerio.models;

import com.google.api.client.util.Key;

/**
 * A place found by a places search: its name, the address around it (vicinity) and its position.
 */
public class Place implements GooglePlaceBase {

	@Key
	private String name;

	@Key
	private String vicinity;

	@Key
	private Geometry geometry;

	public String getName() {
		return name;
	}

	public String getVicinity() {
		return vicinity;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public static class Geometry {

		@Key
		public Location location;
	}

	public static class Location {

		@Key
		public double lat;

		@Key
		public double lng;
	}

}
