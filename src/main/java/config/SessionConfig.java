/*
 * Static session values shared across screens: the mall id and the current store's uid.
 */
package config;

public class SessionConfig {
	/** The mall this app belongs to. */
	public static String mallId = "7420";
	/** The uid of the store HomeStoreActivity shows: set before it opens. */
	public static String userId = "";
}
