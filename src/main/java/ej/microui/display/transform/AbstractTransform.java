package ej.microui.display.transform;

import ej.microui.display.GraphicsContext;
import ej.microui.display.Image;

/**
 * A transformed drawing is a drawing that is drawn with one or several
 * transformations to generate the desired drawing.
 * <p>
 * E.g. a transformed drawing could be mirrored before being drawn. Several
 * transformations can be applied to a same drawing. Some of the general
 * transformations are : mirror, rotation and translation. Others are more
 * specific to an object like a scaling for an Image.
 * <p>
 * This Abstract class intends to define general methods used by several
 * transformations found in the display package.
 * 
 */
public abstract class AbstractTransform {

	/**
	 * The drawing's transparency. Bounded in [0;255]
	 */
	protected int alpha;
	/**
	 * Translation abscissa.
	 */
	protected int tx;

	/**
	 * Translation ordinate.
	 */
	protected int ty;

	/**
	 * Mirror attribute.
	 */
	protected boolean mirror;

	/**
	 * Creates a default AbstractTransform. The alpha, mirror and translation
	 * parameters are reset.
	 */
	public AbstractTransform() {
		// Runs the public, overridable setters, so a subclass override also runs during
		// construction.
		resetAlpha();
		resetTranslate();
		setMirror(false);
	}

	/**
	 * Sets how much the drawing will be transparent. Only the lowest 8 bits of
	 * alpha are kept.
	 * 
	 * @param alpha
	 *            transparency quantity.
	 */
	public void setAlpha(int alpha) {
		// Keeps the low 8 bits: 256 becomes 0, 300 becomes 44, and -1 becomes 255.
		this.alpha = alpha & 0xFF;
	}

	/**
	 * Resets the transparency to fully opaque.
	 */
	public void resetAlpha() {
		// 0xFF is the fully opaque value.
		setAlpha(0xFF);
	}

	/**
	 * Gets how much the drawing is transparent.
	 * 
	 * @return the transparency quantity.
	 */
	public int getAlpha() {
		return alpha;
	}

	/**
	 * Enables or disables an image mirroring.
	 * 
	 * @param applyMirror
	 *            true to mirror the image, false to disable it.
	 */
	public void setMirror(boolean applyMirror) {
		this.mirror = applyMirror;
	}

	/**
	 * Gets whether the image is mirrored.
	 * 
	 * @return true if image is mirrored, false otherwise.
	 */
	public boolean isMirrored() {
		return mirror;
	}

	/**
	 * Translates the drawing.
	 * 
	 * @param x
	 *            offset to translate the abscissa of the image.
	 * @param y
	 *            offset to translate the ordinate of the image.
	 */
	public void translate(int x, int y) {
		// Translations accumulate: translate(5, 0) called twice gives tx = 10.
		tx += x;
		ty += y;
	}

	/**
	 * Resets the translation of the image. Same as calling translate(-x, -y) where
	 * (x,y) is the previous vector translation.
	 */
	public void resetTranslate() {
		// Translating by the negated current offsets brings tx and ty back to 0; it goes through
		// translate(), so an override of translate also affects reset.
		translate(-this.tx, -this.ty);
	}

	/**
	 * Gets the abscissa translated of the image.
	 * 
	 * @return abscissa translation.
	 */
	public int getTranslateX() {
		return tx;
	}

	/**
	 * Gets the ordinate translation of the image.
	 * 
	 * @return the ordinate translation.
	 */
	public int getTranslateY() {
		return ty;
	}

	/**
	 * Gets the x-coordinate translated by this transform's translation and by
	 * the translation of 'gc'.
	 * 
	 * @param gc
	 *            graphic to get the correct reference.
	 * @param x
	 *            unclipped x-coordinate of the drawing.
	 * @return the translated x-coordinate.
	 */
	protected int getX(GraphicsContext gc, int x) {
		// Three offsets add up: x = 5, tx = 10 and a gc translation of 3 give 18.
		return x + tx + gc.getTranslateX();
	}

	/**
	 * Gets the y-coordinate translated by this transform's translation and by
	 * the translation of 'gc'.
	 * 
	 * @param gc
	 *            graphic to get the correct reference.
	 * @param y
	 *            unclipped y-coordinate of the drawing.
	 * @return the translated y-coordinate.
	 */
	protected int getY(GraphicsContext gc, int y) {
		return y + ty + gc.getTranslateY();
	}

	/**
	 * Checks if the anchor is valid.
	 * 
	 * @param anchor
	 *            anchor point.
	 * @throws IllegalArgumentException
	 *             if the anchor is not valid.
	 */
	protected void checkAnchor(int anchor) {
		// Rejects any anchor that contains all BASELINE bits; other anchor bits are not checked
		// here.
		if ((anchor & GraphicsContext.BASELINE) == GraphicsContext.BASELINE)
			throw new IllegalArgumentException();
	}

	/**
	 * Computes the x-coordinate of the top-left corner of the image from the
	 * anchor point.
	 * 
	 * @param image
	 *            image to be transformed.
	 * @param x
	 *            x-coordinate of the anchor point.
	 * @param anchor
	 *            anchor point.
	 * @return x-coordinate of the top-left corner of the image.
	 */
	protected int getAnchorX(Image image, int x, int anchor) {
		// Uses the full image width even when only a region of the image is drawn.
		return GraphicsContext.computeXTopLeftCorner(x, image.getWidth(), anchor);
	}

	/**
	 * Computes the y-coordinate of the top-left corner of the image from the
	 * anchor point.
	 * 
	 * @param image
	 *            image to be transformed.
	 * @param y
	 *            y-coordinate of the anchor point.
	 * @param anchor
	 *            anchor point.
	 * @return y-coordinate of the top-left corner of the image.
	 */
	protected int getAnchorY(Image image, int y, int anchor) {
		return GraphicsContext.computeYTopLeftCorner(y, image.getHeight(), anchor);
	}
}
