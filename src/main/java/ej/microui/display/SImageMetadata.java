package ej.microui.display;

import ej.bon.ByteArray;
import ej.bon.Constants;

/**
 * Reads and writes the graphical engine metadata of an image. The byte order
 * depends on the "com.microej.library.microui.onS3" constant.
 * 
 */
public class SImageMetadata {

	/**
	 * Byte layout: int at 0, chars at 4, 6 and 8, bytes at 10 and 11 end the 12-byte immutable
	 * block; two colour ints and four clip shorts extend a mutable block to 28 bytes.
	 */
	private static final int OFFSET_I_OFFSCREEN_ID = 0;
	private static final int OFFSET_C_WIDTH = 4;
	private static final int OFFSET_C_HEIGHT = 6;
	private static final int OFFSET_C_MEMWH = 8;
	private static final int OFFSET_B_FORMAT = 10;
	private static final int OFFSET_B_FLAGS = 11;
	/**
	 * Equal to the first mutable offset, so colours and clip exist only in arrays allocated with
	 * mutable set to true.
	 */
	private static final int SD_IMMUTABLE_SIZE = 12;
	private static final int OFFSET_I_FOREGROUND_COLOR = 12;
	private static final int OFFSET_I_BACKGROUND_COLOR = 16;
	private static final int OFFSET_S_CLIPX1 = 20;
	private static final int OFFSET_S_CLIPY1 = 22;
	private static final int OFFSET_S_CLIPX2 = 24;
	private static final int OFFSET_S_CLIPY2 = 26;
	private static final int SD_MUTABLE_SIZE = 28;
	/**
	 * Single bits within the flags byte at offset 11, so several can be set at once.
	 */
	private static final int FLAG_MUTABLE = 1;
	private static final int FLAG_FREED = 2;
	private static final int FLAG_MAIN_SCREEN = 4;
	private static final int FLAG_ALWAYS_FLUSH = 8;
	private static final int FLAG_ELLIPSIS = 16;
	private static final int FLAG_BACKCOLOR = 32;

	private final byte[] graphicalEngineMetadata;

	public final int imageReference;

	/**
	 * Allocates the byte array holding the graphical engine metadata of an
	 * image.
	 *
	 * @param mutable
	 *            true if image can be mutable, false otherwise.
	 * @return the allocated byte array.
	 */
	public static byte[] allocate(boolean mutable) {
		final int size = mutable ? SD_MUTABLE_SIZE : SD_IMMUTABLE_SIZE;
		return new byte[size];
	}

	/**
	 * Constructs a SImageMetadata with the graphical engine metadata of the displayer.
	 *
	 * @param graphicalEngineMetadata
	 *            the graphical engine metadata.
	 */
	public SImageMetadata(byte[] graphicalEngineMetadata) {
		this.graphicalEngineMetadata = graphicalEngineMetadata;
		// Read once here; later changes to bytes 0 to 3 are not reflected in imageReference.
		this.imageReference = getInt(graphicalEngineMetadata, OFFSET_I_OFFSCREEN_ID);
	}

	/**
	 * Gets the graphical engine data associated to this image. This can be used
	 * for NSystemDisplay methods.
	 *
	 * @return The graphical engine data associated to this image.
	 */
	public byte[] getGraphicalEngineData() {
		return graphicalEngineMetadata;
	}

	/**
	 * Indicates if the image is in a freed state.
	 *
	 * @return true if freed, false otherwise.
	 */
	public boolean isFreed() {
		return isFlagSet(FLAG_FREED);
	}

	/**
	 * Indicates if the image has an associated background color.
	 *
	 * @return true if has associated background color , false otherwise.
	 */
	public boolean hasBackgroundColor() {
		return isFlagSet(FLAG_BACKCOLOR);
	}

	/**
	 * Indicates if the image has an associated ellipsis.
	 *
	 * @return true if has associated ellipsis , false otherwise.
	 */
	public boolean hasEllipsis() {
		return isFlagSet(FLAG_ELLIPSIS);
	}

	/**
	 * Gets the image width from the graphical engine metadata.
	 *
	 * @return image width.
	 */
	public int getWidth() {
		// Width and height are read as unsigned chars, range 0 to 65535.
		return getChar(this.graphicalEngineMetadata, OFFSET_C_WIDTH);
	}

	/**
	 * Gets the image height from the graphical engine metadata.
	 *
	 * @return image height.
	 */
	public int getHeight() {
		return getChar(this.graphicalEngineMetadata, OFFSET_C_HEIGHT);
	}

	/**
	 * Sets the color of the image for a mutable image. The alpha is forced to
	 * fully opaque.
	 *
	 * @param color
	 *            the color to set.
	 */
	public void setForegroundColor(int color) {
		// Alpha forced to fully opaque: 0x00123456 is stored as 0xFF123456.
		color |= 0xFF000000;
		setInt(this.graphicalEngineMetadata, OFFSET_I_FOREGROUND_COLOR, color);
	}

	/**
	 * Gets the color of the image for a mutable image.
	 *
	 * @return the color
	 */
	public int getForegroundColor() {
		return getInt(this.graphicalEngineMetadata, OFFSET_I_FOREGROUND_COLOR);
	}

	public int getBackgroundColor() {
		return getInt(this.graphicalEngineMetadata, OFFSET_I_BACKGROUND_COLOR);
	}

	public int getClipX1() {
		// Clip bounds are signed shorts, so they can be negative.
		return getShort(this.graphicalEngineMetadata, OFFSET_S_CLIPX1);
	}

	public int getClipY1() {
		return getShort(this.graphicalEngineMetadata, OFFSET_S_CLIPY1);
	}

	public int getClipX2() {
		return getShort(this.graphicalEngineMetadata, OFFSET_S_CLIPX2);
	}

	public int getClipY2() {
		return getShort(this.graphicalEngineMetadata, OFFSET_S_CLIPY2);

	}

	public int getClipWidth() {
		// Bounds are inclusive: x1 = 10 and x2 = 19 give a width of 10; x2 below x1 gives zero or
		// less.
		return getClipX2() - getClipX1() + 1;
	}

	public int getClipHeight() {
		return getClipY2() - getClipY1() + 1;
	}

	/**
	 * Writes a 32 bits integer into the graphical engine metadata.
	 *
	 * @param graphicalEngineMetadata
	 *            the metadata to write into.
	 * @param offset
	 *            the offset in the metadata.
	 * @param value
	 *            the value to write.
	 */
	private void setInt(final byte[] graphicalEngineMetadata, final int offset, final int value) {
		// Every accessor tests the same constant, so reads and writes use one byte order; a
		// mismatch would read values back byte-swapped.
		if (Constants.getBoolean("com.microej.library.microui.onS3")) {
			ByteArray.writeInt(graphicalEngineMetadata, offset, value, 1);
		} else {
			ByteArray.writeInt(graphicalEngineMetadata, offset, value);
		}
	}

	/**
	 * Reads a 32 bits integer from the graphical engine metadata.
	 *
	 * @param graphicalEngineMetadata
	 *            the metadata to read from.
	 * @param offset
	 *            the offset in the metadata.
	 *
	 * @return The integer read.
	 */
	private int getInt(final byte[] graphicalEngineMetadata, final int offset) {
		if (Constants.getBoolean("com.microej.library.microui.onS3")) {
			return ByteArray.readInt(graphicalEngineMetadata, offset, 1);
		}
		return ByteArray.readInt(graphicalEngineMetadata, offset);
	}

	/**
	 * Reads a short from the graphical engine metadata.
	 *
	 * @param graphicalEngineMetadata
	 *            the metadata to read from.
	 * @param offset
	 *            the offset in the metadata.
	 *
	 * @return the short read.
	 */
	private short getShort(final byte[] graphicalEngineMetadata, final int offset) {
		if (Constants.getBoolean("com.microej.library.microui.onS3")) {
			return ByteArray.readShort(graphicalEngineMetadata, offset, 1);
		}
		return ByteArray.readShort(graphicalEngineMetadata, offset);
	}

	/**
	 * Reads a char from the graphical engine metadata.
	 *
	 * @param graphicalEngineMetadata
	 *            the metadata to read from.
	 * @param offset
	 *            the offset in the metadata.
	 *
	 * @return the char read.
	 */
	private char getChar(final byte[] graphicalEngineMetadata, final int offset) {
		if (Constants.getBoolean("com.microej.library.microui.onS3")) {
			return ByteArray.readChar(graphicalEngineMetadata, offset, 1);
		}
		return ByteArray.readChar(graphicalEngineMetadata, offset);
	}

	private boolean isFlagSet(int flag) {
		// Tests that all bits of 'flag' are set; with the single-bit flags above this is the same
		// as testing for a non-zero result.
		return (this.getGraphicalEngineData()[OFFSET_B_FLAGS] & flag) == flag;
	}

}
