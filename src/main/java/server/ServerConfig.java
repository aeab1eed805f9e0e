/*
 * Three static URLs, built once when the class loads, from the mall.server property. Changing
 * server later does not update baseUrl or requestUrl; tests set requestUrl directly.
 */
package server;

/**
 * Where the mall server is. One setting, the system property "mall.server", gives its root; the
 * default is this machine.
 */
public class ServerConfig {
	public static String server = System.getProperty("mall.server", "http://127.0.0.1:8080/");
	/** The graphic details page of a goods item is baseUrl + uid + "/id/" + id. */
	public static String baseUrl = server + "detail/";
	/** Every request is posted here as JSON. */
	public static String requestUrl = server + "api";
}
