package ej.microui.display;

import ej.microui.Immortal;

/**
 * A RenderableString is an immutable array of characters associated with a
 * {@link Font} instance.
 * 
 * A RenderableString object stores an array of indexes to speed up advanced
 * drawings.
 * 
 * A RenderableString can be seen as a String that is drawn upon {@link #draw}
 * method call: it is a drawable string.
 * 
 * Note: creating a RenderableString can use some time. We recommend doing it
 * before using it in the display (e.g. in a constructor).
 * 
 * 
 * @see GraphicsContext#drawChars(char[], int, int, int, int, int, int[], int)
 * @see GraphicsContext#drawString(String, int, int, int)
 */
public class RenderableString {
	/**
	 * Value when invalid index.
	 */
	private static final int INVALID_INDEX = -1;
	/**
	 * The character source for drawChars and for font.getWidth; never changed after construction.
	 */
	private final String string;
	/**
	 * One slot per character of the string, handed to the font when measuring and again to
	 * drawChars on each draw.
	 */
	private final int[] indexes;
	private final Font font;
	private final int widthWithoutRatio;
	/**
	 * Cached width for the xRatio stored next to it; getWidth recomputes it when the font's ratio
	 * has changed.
	 */
	private int width;
	private float xRatio;

	/**
	 * Creates a RenderableString with the given 'string' and 'font'.
	 * 
	 * @param string
	 *            the string to initialize.
	 * @param font
	 *            font to draw the string.
	 * @throws NullPointerException
	 *             if the 'string' or the 'font' is null.
	 * @throws IllegalArgumentException
	 *             if the 'string' is empty.
	 */
	public RenderableString(String string, Font font) {
		if (string == null || font == null)
			throw new NullPointerException();
		// An empty string is rejected, so the index array always has at least one slot.
		if (string.length() == 0)
			throw new IllegalArgumentException();
		this.string = string;
		this.font = font;

		int l = string.length();
		indexes = new int[l];
		// Every slot starts at INVALID_INDEX before the font measures the string; the loop runs
		// from l-1 down to 0.
		for (int i = l; --i >= 0;) {
			indexes[i] = INVALID_INDEX;
		}

		widthWithoutRatio = font.getWidth(Immortal.getStringChars(string, 0, l), Immortal.getStringOffset(string), l, indexes);
		updateWidthWithRatio();
	}

	/**
	 * Gets the String of this RenderableString.
	 * 
	 * @return the string.
	 */
	public String getString() {
		return string;
	}

	/**
	 * Gets the Font of this RenderableString.
	 * 
	 * @see #RenderableString(String, Font)
	 * @return the font.
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * Gets this RenderableString's width.
	 * <p>
	 * The width depends on the characters of the string and on the Font instance
	 * used to build the RenderableString.
	 * <p>
	 * If the font has a non-zero xRatio, then the returned width is the width if
	 * displayed with the font's xRatio.
	 * 
	 * @return the width.
	 */
	public int getWidth() {
		// The font's xRatio can change after construction, so the cached width is recomputed
		// whenever it differs from the ratio it was built with.
		if (font.getXRatio() != xRatio)
			updateWidthWithRatio();
		return width;
	}

	/**
	 * Gets this RenderableString's height.
	 * <p>
	 * The height depends on the Font instance used to build the
	 * RenderableString.
	 * 
	 * @return the height.
	 */
	public int getHeight() {
		return font.getHeight();
	}

	/**
	 * Draws this RenderableString with a 'gc' upon a 'anchor' anchor point.
	 * 
	 * @param gc
	 *            GraphicsContext to draw the RenderableString.
	 * @param x
	 *            x-coordinate of the anchor point.
	 * @param y
	 *            y-coordinate of the anchor point.
	 * @param anchor
	 *            anchor point to draw the string.
	 */
	public void draw(GraphicsContext gc, int x, int y, int anchor) {
		gc.setFont(font);
		// getWidth() rather than the field, so the width passed matches the font's current xRatio.
		int l = string.length();
		gc.drawChars(Immortal.getStringChars(string, 0, l), Immortal.getStringOffset(string), l, x, y, anchor, indexes, getWidth());
	}

	private void updateWidthWithRatio() {
		xRatio = font.getXRatio();
		// Truncates toward zero: a raw width of 100 with xRatio 1.5 gives 150, and with 0.33 gives
		// 33.
		width = (int) (widthWithoutRatio * xRatio);
	}
}
