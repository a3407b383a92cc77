package ej.microui;

/**
 * Shared buffers, and access to the chars of a String.
 */
public class Immortal {

	/**
	 * A shared buffer of 8 ints; users lock it while they fill and use it.
	 */
	public static final int[] Ints = new int[8];

	/**
	 * @return an array holding the string's chars from {@link #getStringOffset(String)} on, so
	 *         that the chars offset to offset + length - 1 of the string are among them.
	 */
	public static char[] getStringChars(String string, int offset, int length) {
		// The whole string comes back, so any offset and length fall inside it.
		return string.toCharArray();
	}

	/**
	 * @return the index of the string's first char in the array of getStringChars.
	 */
	public static int getStringOffset(String string) {
		// toCharArray puts the first char at index 0.
		return 0;
	}
}
