/*
 * Value for one share target holding an icon, a description and a package name, which
 * ShareArrayAdapter reads to fill each row.
 */
package br.com.lanlelin.utils.model;

import android.graphics.drawable.Drawable;

public class ShareItem {
	
	private Drawable icon;

	private String description;    
	
	private String packageName;
	
	/**
	 * Leaves all three fields null; no setters exist, so they stay null.
	 */
	public ShareItem () { }
	
	public ShareItem(Drawable icon, String description, String packageName) {
		this.icon = icon;
		this.description = description;
		this.packageName = packageName;
	}

	public String getDescription() {
		return description;
	}	
	
	public Drawable getIcon() {
		return icon;
	}
	
	public String getPackageName() {
		return packageName;
	}

}
