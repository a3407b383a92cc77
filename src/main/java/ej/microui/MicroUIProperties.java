package ej.microui;

/**
 * The runtime's properties: the system properties.
 */
public class MicroUIProperties {

	/**
	 * @return the system property of that name, or null.
	 */
	public static String getProperty(String key) {
		// Callers must allow for null when the property is unset.
		return System.getProperty(key);
	}
}
