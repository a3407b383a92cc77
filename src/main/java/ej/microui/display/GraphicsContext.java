package ej.microui.display;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

/**
 * Draws through the graphics engine onto a display or an image, with a translation.
 */
public class GraphicsContext {

	/**
	 * Anchor bits: one horizontal (LEFT, HCENTER, RIGHT) and one vertical (TOP, VCENTER, BOTTOM,
	 * BASELINE for text); none is LEFT and TOP.
	 */
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final byte[] metadata;
	private int translateX;
	private int translateY;
	private Font font;

	/**
	 * @param metadata
	 *            the graphics engine's metadata of what is drawn on.
	 */
	public GraphicsContext(byte[] metadata) {
		this.metadata = metadata;
	}

	public byte[] getGraphicalEngineMetadata() {
		return this.metadata;
	}

	/**
	 * Adds (x, y) to the translation.
	 */
	public void translate(int x, int y) {
		this.translateX += x;
		this.translateY += y;
	}

	public int getTranslateX() {
		return this.translateX;
	}

	public int getTranslateY() {
		return this.translateY;
	}

	public static int computeXTopLeftCorner(int x, int width, int anchor) {
		// HCENTER wins over RIGHT when both are set; >> 1 floors, so width 31 at x 100 gives 85.
		if ((anchor & HCENTER) != 0) {
			return x - (width >> 1);
		} else if ((anchor & RIGHT) != 0) {
			return x - width;
		}
		return x;
	}

	public static int computeYTopLeftCorner(int y, int height, int anchor) {
		// BASELINE is not handled here and counts as TOP, so drawChars deals with it first.
		if ((anchor & VCENTER) != 0) {
			return y - (height >> 1);
		} else if ((anchor & BOTTOM) != 0) {
			return y - height;
		}
		return y;
	}

	/**
	 * @return a buffer in which the engine works on a polygon of that many points.
	 * @throws OutOfMemoryError
	 *             if there is no room for it.
	 */
	public byte[] getPolygonWorkingBuffer(int points) {
		// 8 bytes per point; points * 8 overflows above 268435455 points, and the array size turns
		// negative.
		return new byte[points * 8];
	}

	/**
	 * Sets the font of drawChars.
	 */
	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * Draws the chars with the font, at the anchor point translated.
	 *
	 * @param indexes
	 *            the advance after each char, as the font measured it.
	 * @param width
	 *            the width of the chars.
	 */
	public void drawChars(char[] chars, int offset, int length, int x, int y, int anchor, int[] indexes, int width) {
		// The anchor is applied before the translation: width 30 at 100 with HCENTER and
		// translation 3 gives 88.
		x = computeXTopLeftCorner(x, width, anchor);
		// Needs setFont first; with no font set this throws NullPointerException.
		if ((anchor & BASELINE) != 0) {
			y -= this.font.getBaselinePosition();
		} else {
			y = computeYTopLeftCorner(y, this.font.getHeight(), anchor);
		}
		DisplayFontsData data = this.font.data;
		// A fresh heap buffer on each draw, from mallocExternalFontHeap.
		NSystemDisplay.drawChars(this.metadata, data.identifier, this.font.privateStyle, x + this.translateX,
				y + this.translateY, chars, offset, length, width, indexes, data.mallocExternalFontHeap());
	}
}
