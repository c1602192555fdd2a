/*
 * Collects a query's parameters by name and turns them, together with the URL the Query supplies,
 * into a GET request. The request comes from one factory that every builder shares.
 */
package br.com.vallerio.query;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the parameters of a query and builds its GET request; the JSON answer is parsed into the
 * result classes by their @Key fields.
 */
public class QueryBuilder {

	/**
	 * Built once, when the class loads. Its initializer gives each request a Gson JSON parser,
	 * which lets callers use parseAs on the response.
	 */
	private static final HttpRequestFactory REQUEST_FACTORY = new NetHttpTransport()
			.createRequestFactory(new HttpRequestInitializer() {
				@Override
				public void initialize(HttpRequest request) {
					request.setParser(new JsonObjectParser(GsonFactory.getDefaultInstance()));
				}
			});

	/**
	 * Insertion order is kept, so parameters appear in the URL in the order they were first added;
	 * adding a name again replaces its value in the same place.
	 */
	private Map<String, String> parameters = new LinkedHashMap<String, String>();

	public void addParameter(String name, String value) {
		parameters.put(name, value);
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public HttpRequest generateRequest(Query query) {
		GenericUrl url = new GenericUrl(query.getUrl());
		url.putAll(parameters);
		try {
			return REQUEST_FACTORY.buildGetRequest(url);
		} catch (IOException e) {
			// The checked IOException becomes an unchecked IllegalStateException, so callers need
			// no throws clause.
			throw new IllegalStateException(e);
		}
	}

}
