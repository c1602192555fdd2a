package br.com.vallerio.query;

/**
 * Parent Query class for queries that can be formed with a location and a
 * radius.
 */
public abstract class SearchQuery extends Query {

	public SearchQuery(String key) {
		super(key);
	}

	public SearchQuery setLocation(double latitude, double longitude) {
		// For example, setLocation(-23.5, -46.6) sends "-23.5,-46.6".
		String value = Double.toString(latitude) + "," + Double.toString(longitude);
		queryBuilder.addParameter("location", value);
		return this;
	}

	public SearchQuery setRadius(int radius) {
		queryBuilder.addParameter("radius", Integer.toString(radius));
		return this;
	}

	/**
	 * Appends the given type to the "types" parameter; every added type is
	 * followed by a |.
	 */
	public void addType(String type) {
		// For example, adding "cafe" then "bar" gives "cafe|bar|", keeping the trailing separator.
		StringBuilder paramTypes = new StringBuilder();
		String currentParamTypes = queryBuilder.getParameter("types");
		if (currentParamTypes != null) {
			paramTypes.append(currentParamTypes);
		}
		paramTypes.append(type).append("|");
		queryBuilder.addParameter("types", paramTypes.toString());
	}

}
