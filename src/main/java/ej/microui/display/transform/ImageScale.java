package ej.microui.display.transform;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

import ej.microui.display.GraphicsContext;
import ej.microui.display.Image;

/**
 * An image scaling allows you to draw an image with an horizontal and/or a vertical
 * factor: it is a 2D image scaling.
 * <p>
 * A scaling factor between 0.0 and 1.0 will divide the size of the image.
 * A scaling factor between 1.0 and +INFINITY will multiply the size of the
 * image.
 * 
 */
public class ImageScale extends AbstractTransform {
	/**
	 * A default ImageScale. Because this object is not thread safe
	 * (different threads could modify its parameters), there should be only
	 * few instances of this object.
	 * <p>
	 * This singleton can be used by one thread at a time.
	 * <p>
	 * For advanced use, create your own ImageScale (do not forget to
	 * retrieve the default values to set it if sharing it between threads).
	 */
	public static ImageScale Singleton = new ImageScale();

	/**
	 * 1.0 on both axes draws the image at its original size.
	 */
	private float factorX = 1.0f;
	private float factorY = 1.0f;

	/**
	 * Gets the x scaling factor.
	 * 
	 * @return horizontal scaling factor.
	 * @deprecated replaced by {@link ImageScale#getFactorX()}
	 */
	@Deprecated
	public float getFactor() {
		// Returns only the x factor, even after the two factors have been set to different values.
		return getFactorX();
	}

	/**
	 * Gets the x scaling factor.
	 * 
	 * @return horizontal scaling factor.
	 * @see #setFactorX(float)
	 */
	public float getFactorX() {
		return factorX;
	}

	/**
	 * Gets the y scaling factor.
	 * 
	 * @return vertical scaling factor.
	 * @see #setFactorY(float)
	 */
	public float getFactorY() {
		return factorY;
	}

	/**
	 * Sets the both x and y scaling factor.
	 * 
	 * @param factor
	 *            the scaling factorX and factorY.
	 * @throws IllegalArgumentException
	 *             if factor&lt;=0.
	 */
	public void setFactor(float factor) {
		// Both setters check the same value, so an invalid factor throws before either field
		// changes.
		setFactorX(factor);
		setFactorY(factor);
	}

	/**
	 * Sets the x scaling factor.
	 * 
	 * @param factorX
	 *            horizontal scaling factor.
	 * @throws IllegalArgumentException
	 *             if 'factorX' is not positive.
	 */
	public void setFactorX(float factorX) {
		// Zero and negative factors are rejected; NaN passes, since any comparison with NaN is
		// false.
		if (factorX <= 0) {
			throw new IllegalArgumentException();
		}
		this.factorX = factorX;
	}

	/**
	 * Sets the y scaling factor.
	 * 
	 * @param factorY
	 *            vertical scaling factor.
	 * @throws IllegalArgumentException
	 *             if factorY is not positive.
	 */
	public void setFactorY(float factorY) {
		// Same rule as setFactorX: zero and negatives rejected, NaN accepted.
		if (factorY <= 0) {
			throw new IllegalArgumentException();
		}
		this.factorY = factorY;
	}

	/**
	 * Draws the whole image onto the GraphicsContext 'gc' at ('x', 'y') with the
	 * given 'anchor' point and 'factor' using a nearest neighbor drawing.
	 * <p>
	 * Nearest neighbor: Nearest-neighbor interpolation (also known as proximal
	 * interpolation) is a multivariate interpolation in one or more dimensions when
	 * interpolating a function. It is a simple method that often performs poorly.
	 * When the points are on a regular grid, and when interpolating between two
	 * points, one can use nearest neighbor interpolation and substitute the closest
	 * value for the function with value at the nearest point. In image processing,
	 * zooming of images uses nearest-neighbor interpolation with integral zoom
	 * factors as well.
	 * 
	 * @param gc
	 *            GraphicsContext to draw upon.
	 * @param image
	 *            Image to be drawn.
	 * @param x
	 *            x-coordinate of the anchor point.
	 * @param y
	 *            y-coordinate of the anchor point.
	 * @param anchor
	 *            anchor point.
	 * @throws IllegalArgumentException
	 *             if the anchor is not valid.
	 * 
	 * @see #getX(GraphicsContext, int)
	 * @see #getY(GraphicsContext, int)
	 * @deprecated replaced by {@link ImageScale#drawNearestNeighbor(GraphicsContext, Image, int, int, int)}.
	 */
	@Deprecated
	public void draw(GraphicsContext gc, Image image, int x, int y, int anchor) {
		// Kept for older callers; behaves exactly as drawNearestNeighbor.
		drawNearestNeighbor(gc, image, x, y, anchor);
	}

	/**
	 * Draws the whole image onto the GraphicsContext 'gc' at ('x', 'y') with the
	 * given 'anchor' point and 'factor' using a bilinear drawing.
	 * 
	 * @param gc
	 *            GraphicsContext to draw upon.
	 * @param image
	 *            Image to be drawn.
	 * @param x
	 *            x-coordinate of the anchor point.
	 * @param y
	 *            y-coordinate of the anchor point.
	 * @param anchor
	 *            anchor point.
	 * @throws IllegalArgumentException
	 *             if the anchor is not valid.
	 * 
	 * @see #getX(GraphicsContext, int)
	 * @see #getY(GraphicsContext, int)
	 */
	public void drawBilinear(GraphicsContext gc, Image image, int x, int y, int anchor) {
		checkAnchor(anchor);
		// The anchor uses the scaled image size: a width of 100 is anchored as 200 pixels when
		// factorX is 2.
		x = GraphicsContext.computeXTopLeftCorner(x, (int) (image.getWidth() * factorX), anchor);
		y = GraphicsContext.computeYTopLeftCorner(y, (int) (image.getHeight() * factorY), anchor);
		// False selects bilinear drawing; drawNearestNeighbor passes true instead.
		NSystemDisplay.drawScaledImage(image.getGraphicalEngineData(), gc.getGraphicalEngineMetadata(), getX(gc, x), getY(gc, y), factorX, factorY,
				alpha, false, mirror);
	}

	/**
	 * Draws the whole image onto the GraphicsContext 'gc' at ('x', 'y') with the
	 * given 'anchor' point and 'factor' using a nearest neighbor drawing.
	 * <p>
	 * Nearest neighbor: Nearest-neighbor interpolation (also known as proximal
	 * interpolation) is a multivariate interpolation in one or more dimensions when
	 * interpolating a function. It is a simple method that often performs poorly.
	 * When the points are on a regular grid, and when interpolating between two
	 * points, one can use nearest neighbor interpolation and substitute the closest
	 * value for the function with value at the nearest point. In image processing,
	 * zooming of images uses nearest-neighbor interpolation with integral zoom
	 * factors as well.
	 * 
	 * @param gc
	 *            GraphicsContext to draw upon.
	 * @param image
	 *            Image to be drawn.
	 * @param x
	 *            x-coordinate of the anchor point.
	 * @param y
	 *            y-coordinate of the anchor point.
	 * @param anchor
	 *            anchor point.
	 * @throws IllegalArgumentException
	 *             if the anchor is not valid.
	 * 
	 * @see #getX(GraphicsContext, int)
	 * @see #getY(GraphicsContext, int)
	 */
	public void drawNearestNeighbor(GraphicsContext gc, Image image, int x, int y, int anchor) {
		checkAnchor(anchor);
		x = GraphicsContext.computeXTopLeftCorner(x, (int) (image.getWidth() * factorX), anchor);
		y = GraphicsContext.computeYTopLeftCorner(y, (int) (image.getHeight() * factorY), anchor);
		// Same call as drawBilinear with the interpolation flag set to true.
		NSystemDisplay.drawScaledImage(image.getGraphicalEngineData(), gc.getGraphicalEngineMetadata(), getX(gc, x), getY(gc, y), factorX, factorY,
				alpha, true, mirror);
	}
}
