/*
 * Holds fixed map camera positions as Google Maps LatLng values, one per mission named in each
 * field, shared as static final references.
 */
package br.com.peldafen.bibliasagrada.almeida.constants;

import com.google.android.gms.maps.model.LatLng;

public class MissionConstants {

	public final static LatLng cameraFirstMissionLatLng = new LatLng(36.515,
			33.389);

	public final static LatLng cameraSeccondMissionLatLng = new LatLng(37.515,
			29.389);

	public final static LatLng cameraThirdMissionLatLng = new LatLng(36.515,
			29.389);

	public final static LatLng cameraMissionToRomeLatLng = new LatLng(36.515,
			24.389);

}
