package ej.microui.display.transform;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

import ej.microui.display.GraphicsContext;
import ej.microui.display.Image;

/**
 * A rotation is the movement of an image around a center. The amount of the
 * rotation is represented with an angle measured in degrees.
 * <p>
 * The center of the rotation can be translated. Note that it is not necessary
 * the center of the image: the center of the drawing can be outside.
 * <p>
 * The rotation drawing can be done with nearest neighbor drawing or bilinear
 * drawing.
 * 
 */
public class ImageRotation extends AbstractTransform {
	/**
	 * A default ImageRotation. Because this object is not thread safe
	 * (different threads could modify its parameters), there should be only
	 * few instances of this object.
	 * <p>
	 * This singleton can be used by one thread at a time.
	 * <p>
	 * For advanced use, create your own ImageRotation (do not forget to
	 * retrieve the default values to set it if sharing it between threads).
	 */
	public static ImageRotation Singleton = new ImageRotation();

	/**
	 * Rotation centre, in the same coordinates as x and y; both default to 0.
	 */
	private int rx = 0; // rotation x
	private int ry = 0; // rotation y
	/**
	 * Stored as given in degrees; values outside 0 to 359 are not normalised here.
	 */
	private int angle;

	/**
	 * Gets the current rotation angle.
	 * 
	 * @return the current angle.
	 */
	public int getAngle() {
		return angle;
	}

	/**
	 * Sets the rotation angle property.
	 * 
	 * @param angle
	 *            the angle to set in degrees.
	 */
	public void setAngle(int angle) {
		this.angle = angle;
	}

	/**
	 * Sets the rotation center, translated like the drawing coordinates.
	 * <p>
	 * A basic image rotation is defined with the center at (0,0).
	 * 
	 * @param x
	 *            x-coordinate of the rotation's center.
	 * @param y
	 *            y-coordinate of the rotation's center.
	 */
	public void setRotationCenter(int x, int y) {
		// The centre is not moved by the anchor, only by the transform and gc translations at draw
		// time.
		rx = x;
		ry = y;
	}

	/**
	 * Gets the current drawing's rotation center abscissa. By default, this is
	 * equals to zero.
	 * 
	 * @return the x-coordinate.
	 */
	public int getRotationX() {
		return rx;
	}

	/**
	 * Gets the current drawing's rotation center ordinate. By default, this is
	 * equals to zero.
	 * 
	 * @return the y-coordinate.
	 */
	public int getRotationY() {
		return ry;
	}

	/**
	 * Draws the whole image 'image' onto the GraphicsContext 'gc' at ('x', 'y')
	 * with the given 'anchor' point and from the given angle, with a bilinear
	 * drawing.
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
	 *             if BASELINE is set in the anchor.
	 * @see #getX(GraphicsContext, int)
	 * @see #getY(GraphicsContext, int)
	 */
	public void drawBilinear(GraphicsContext gc, Image image, int x, int y, int anchor) {
		checkAnchor(anchor);
		x = getAnchorX(image, x, anchor);
		y = getAnchorY(image, y, anchor);
		// The centre goes through getX/getY like the image position, so both translations move it
		// too.
		NSystemDisplay.drawImageWithRotation(image.getGraphicalEngineData(), getX(gc, x), getY(gc, y), gc.getGraphicalEngineMetadata(),
				getX(gc, rx), getY(gc, ry), angle, alpha, false, mirror, true);
	}

	/**
	 * Draws the whole image 'image' onto the GraphicsContext 'gc' at ('x', 'y')
	 * with the given 'anchor' point and from the given angle, with a nearest
	 * neighbor drawing.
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
	 *             if BASELINE is set in the anchor.
	 * @see #getX(GraphicsContext, int)
	 * @see #getY(GraphicsContext, int)
	 */
	public void drawNearestNeighbor(GraphicsContext gc, Image image, int x, int y, int anchor) {
		checkAnchor(anchor);
		x = getAnchorX(image, x, anchor);
		y = getAnchorY(image, y, anchor);
		// Identical to drawBilinear except for the boolean after alpha, which selects
		// nearest-neighbour drawing.
		NSystemDisplay.drawImageWithRotation(image.getGraphicalEngineData(), getX(gc, x), getY(gc, y), gc.getGraphicalEngineMetadata(),
				getX(gc, rx), getY(gc, ry), angle, alpha, true, mirror, true);
	}
}
