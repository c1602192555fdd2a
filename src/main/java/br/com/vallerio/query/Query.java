/*
 * Base for API requests that gather parameters in a shared QueryBuilder. The constructor always
 * adds the key and sensor=true, subclasses add more and supply getUrl, and getRequest turns the
 * builder into an HTTP request.
 */
package br.com.vallerio.query;

import com.google.api.client.http.HttpRequest;

/**
 * Abstract Query class.
 */
public abstract class Query {

	protected QueryBuilder queryBuilder = new QueryBuilder();

	protected static int DEFAULT_RADIUS = 2500;

	public Query(String key) {
		setKey(key);
		setSensor(true);
	}

	private Query setKey(String key) {
		queryBuilder.addParameter("key", key);
		return this;
	}

	public Query setSensor(boolean value) {
		queryBuilder.addParameter("sensor", Boolean.toString(value));
		return this;
	}

	public HttpRequest getRequest() {
		return queryBuilder.generateRequest(this);
	}

	public abstract String getUrl();

}
