/*
 * Plain mutable holder of text details about an app and its publisher: app name, platform
 * description, app URL, by, package name, publisher name and publisher URL.
 */
package br.com.lanlelin.utils.model;

public class AppInfo {
	
	/**
	 * All fields start null and change only through the setters, as no constructor assigns them.
	 */
	private String appName;
	
	private String appPlatformDescription;
	
	private String appUrl;
	
	private String by;
	
	private String packageName;
	
	private String publisherName;
	
	private String publisherUrl;

	public String getAppName() {
		return appName;
	}

	public String getAppPlatformDescription() {
		return appPlatformDescription;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getBy() {
		return by;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public String getPublisherUrl() {
		return publisherUrl;
	}

	/**
	 * Setters store the given reference without any check, so null or empty strings are kept as
	 * they are.
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppPlatformDescription(String appPlatformDescription) {
		this.appPlatformDescription = appPlatformDescription;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setBy(String by) {
		this.by = by;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}
	
	public void setPublisherUrl(String publisherUrl) {
		this.publisherUrl = publisherUrl;
	}
	
}
