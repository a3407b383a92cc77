package ej.bon;

/**
 * Stand-in for the outside ej.bon library: this heap has no immortal area, so every object stays
 * where it is.
 */
public class Immortals {

	/**
	 * Hands back the object given.
	 */
	public static Object setImmortal(Object o) {
		return o;
	}
}
