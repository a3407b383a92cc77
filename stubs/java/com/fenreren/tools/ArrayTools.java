package com.fenreren.tools;

/**
 * Stand-in for the outside tools library: array range checks.
 */
public class ArrayTools {

	/**
	 * @throws ArrayIndexOutOfBoundsException
	 *             when offset or count is negative or offset + count is past length.
	 */
	public static void checkArrayBounds(int length, int offset, int count) {
		if (offset < 0 || count < 0 || offset > length - count) {
			throw new ArrayIndexOutOfBoundsException();
		}
	}
}
