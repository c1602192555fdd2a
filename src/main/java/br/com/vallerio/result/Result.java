package br.com.vallerio.result;

import com.google.api.client.util.Key;

/**
 * Parent class for all Result classes, responsible for containing the status of
 * the result.
 */
public abstract class Result {

	/**
	 * Filled from the response's "status" key; empty until parsed.
	 */
	@Key
	private String status = "";

	public String getStatus() {
		return status;
	}

}
