package ej.bon;

/**
 * Stand-in for the outside ej.bon library: a constant is the system property of that name.
 */
public class Constants {

	/**
	 * @return the system property of that name; absent is false.
	 */
	public static boolean getBoolean(String name) {
		return Boolean.getBoolean(name);
	}
}
