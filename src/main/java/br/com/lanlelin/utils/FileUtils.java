package br.com.lanlelin.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

	/**
	 * Deletes the file at the given path; false when it was not there or could not be deleted.
	 */
	public static boolean delete(String path) {
		return new File(path).delete();
	}
}
