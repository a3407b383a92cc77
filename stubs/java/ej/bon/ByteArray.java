package ej.bon;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the outside ej.bon library: reads and writes numbers in a byte array. Without an
 * order argument the platform's own order is used; the order 1 is big-endian, any other
 * little-endian.
 */
public class ByteArray {

	private static ByteBuffer wrap(byte[] bytes, ByteOrder order) {
		return ByteBuffer.wrap(bytes).order(order);
	}

	private static ByteBuffer wrap(byte[] bytes, int order) {
		return wrap(bytes, order == 1 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
	}

	public static int readInt(byte[] bytes, int offset) {
		return wrap(bytes, ByteOrder.nativeOrder()).getInt(offset);
	}

	public static int readInt(byte[] bytes, int offset, int order) {
		return wrap(bytes, order).getInt(offset);
	}

	public static short readShort(byte[] bytes, int offset) {
		return wrap(bytes, ByteOrder.nativeOrder()).getShort(offset);
	}

	public static short readShort(byte[] bytes, int offset, int order) {
		return wrap(bytes, order).getShort(offset);
	}

	public static char readChar(byte[] bytes, int offset) {
		return wrap(bytes, ByteOrder.nativeOrder()).getChar(offset);
	}

	public static char readChar(byte[] bytes, int offset, int order) {
		return wrap(bytes, order).getChar(offset);
	}

	public static void writeInt(byte[] bytes, int offset, int value) {
		wrap(bytes, ByteOrder.nativeOrder()).putInt(offset, value);
	}

	public static void writeInt(byte[] bytes, int offset, int value, int order) {
		wrap(bytes, order).putInt(offset, value);
	}
}
