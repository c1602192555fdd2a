/*
 * Formats the current or a given date for display. The named styles take their locale from the
 * resources' configuration, the epoch-millisecond form uses the default locale, and
 * getStringFromDate uses a fixed day/month/year pattern.
 */
package br.com.lanlelin.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static int getDayOfYear() {
		return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Overloads are chosen by the argument's static type: an Activity gets the FULL style here,
	 * while a value typed as Context gets the MEDIUM style below.
	 */
	public static String getExtendedDate(Activity activity) {
		Date currentLocalTime = new Date();
		DateFormat currentDate = DateFormat.getDateInstance(DateFormat.FULL,
				activity.getResources().getConfiguration().locale);
		String dateToDisplay = currentDate.format(currentLocalTime);
		return dateToDisplay;
	}

	public static String getExtendedDate(Context ctx) {
		Date currentLocalTime = new Date();
		DateFormat currentDate = DateFormat.getDateInstance(DateFormat.MEDIUM,
				ctx.getResources().getConfiguration().locale);
		String dateToDisplay = currentDate.format(currentLocalTime);
		return dateToDisplay;
	}

	public static String getExtendedDate(Activity activity, Date date) {
		String dateToDisplay = "";
		DateFormat currentDate;			
		currentDate = DateFormat.getDateInstance(DateFormat.MEDIUM,
				activity.getResources().getConfiguration().locale);
		dateToDisplay = currentDate.format(date);
		return dateToDisplay;
	}

	public static String getLocalizedDateTimeFromTimeLong(
			final long timeInMilliseconds) {
		Date date = new Date(timeInMilliseconds);
		// An empty SimpleDateFormat uses the default locale's short date-and-time pattern; it is
		// read back with toPattern and reused in the device's time zone.
		String localizedDatePattern = (new SimpleDateFormat())
				.toPattern();
		String dateString = (new SimpleDateFormat(localizedDatePattern))
				.format(date);
		return dateString;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getStringFromDate(Date date) {
		// Day and month are padded to two digits and the year to four.
		String pattern = "dd/MM/yyyy";
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}
}
