package app.resources;

/**
* This class contains a generated resource ID
*/
public final class ResourceIndex {
	/**
	 * A constant expression, so callers compile its value in directly.
	 */
	public static final int ID = 2131623936;
}
