/*
 * Mutable point with public coordinates, title, description and id, plus book, chapter and verse
 * numbers defaulting to 1.
 */
package br.com.vallerio.models;

public class SimplePlace implements GooglePlaceBase {
	
	public double lat;
	
	public double lng;
	
	public String title;
		
	public String description;
	
	public int id;
	
	public int bookId = 1;
	
	public int chapterNumber = 1;
	
	public int verseNumber = 1;
	
	public String verseDescription = "";
	
	public SimplePlace(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

}
