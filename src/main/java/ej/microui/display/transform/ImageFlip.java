package ej.microui.display.transform;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

import ej.microui.display.GraphicsContext;
import ej.microui.display.Image;

/**
 * A flipped image is an image that can be reflected about an axis so that it
 * looks like it has been reflected in a mirror. Horizontal and vertical axes
 * are handled with a rotation.
 * 
 * Only an object that supports being flipped should use this transformation.
 * 
 */
public class ImageFlip extends AbstractTransform {
	/**
	 * A default ImageFlip. Because this object is not thread safe
	 * (different threads could modify its parameters), there should be only
	 * few instances of this object.
	 * <p>
	 * This singleton can be used by one thread at a time.
	 * <p>
	 * For advanced use, create your own ImageFlip (do not forget to
	 * retrieve the default values to set it if sharing it between threads).
	 */
	public static ImageFlip Singleton = new ImageFlip();

	/**
	 * Possible flip actions. FLIP_270 and FLIP_90 corresponds to a rotation of
	 * the image with an angle of respectively 270 and 90 degrees.
	 */
	public static enum Action {
		/** Image not rotated. */
		FLIP_NONE(0),
		/** 90 degrees rotation. */
		FLIP_90(7),
		/** 180 degrees rotation. */
		FLIP_180(4),
		/** 270 degrees rotation. */
		FLIP_270(2);

		/**
		 * Native transformation code used when mirror is off; get() substitutes another code when
		 * mirror is on.
		 */
		private int val;

		private Action(int val) {
			this.val = val;
		}

		// Returns the native transformation value, taking the mirror into account.
		private int get(boolean mirror) {
			// Each action has a distinct mirrored code: NONE 3, 90 1, 180 6, 270 5.
			if (!mirror) return val;
			switch (this) {
				case FLIP_NONE:
					return 3;
				case FLIP_90:
					return 1;
				case FLIP_180:
					return 6;
				case FLIP_270:
					return 5;
			}
			// should not happen
			throw new RuntimeException();
		}
	}

	private Action action;

	/**
	 * Creates a default ImageFlip with no action (it does nothing).
	 */
	public ImageFlip() {
		setAction(Action.FLIP_NONE);
	}

	/**
	 * Gets the current action applied to an image.
	 * 
	 * @return the current action.
	 */
	public Action getAction() {
		return action;
	}

	/**
	 * Sets the appropriate action when drawing an image.
	 * 
	 * @param action
	 *            the action to apply.
	 * @see Action
	 */
	public void setAction(Action action) {
		// No null check: a null action makes the next draw throw NullPointerException in
		// action.get.
		this.action = action;
	}

	/**
	 * Draws the whole image onto the gc, upon the anchor point ('x', 'y') with an
	 * anchor that is 'anchor'.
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
	 *            the anchor point.
	 * @throws IllegalArgumentException
	 *             if the anchor is not valid.
	 * @see #getX(GraphicsContext, int)
	 * @see #getY(GraphicsContext, int)
	 */
	public void draw(GraphicsContext gc, Image image, int x, int y, int anchor) {
		// The source region is the whole image.
		draw(gc, image, 0, 0, image.getWidth(), image.getHeight(), x, y, anchor);
	}

	/**
	 * Draws a region of the image onto the gc, upon the anchor point ('x', 'y')
	 * with an anchor that is 'anchor'.
	 * 
	 * @param gc
	 *            GraphicsContext to draw upon.
	 * @param image
	 *            Image to be drawn.
	 * @param srcX
	 *            x-coordinate of the region in the image.
	 * @param srcY
	 *            y-coordinate of the region in the image.
	 * @param srcWidth
	 *            source width.
	 * @param srcHeight
	 *            source height.
	 * @param x
	 *            x-coordinate of the anchor point.
	 * @param y
	 *            y-coordinate of the anchor point.
	 * @param anchor
	 *            anchor point.
	 * @throws IllegalArgumentException
	 *             if the anchor is not valid.
	 */
	public void draw(GraphicsContext gc, Image image, int srcX, int srcY, int srcWidth, int srcHeight, int x, int y,
			int anchor) {
		checkAnchor(anchor);
		// The anchor is computed from the full image size even when only a region of srcWidth by
		// srcHeight is drawn.
		x = getAnchorX(image, x, anchor);
		y = getAnchorY(image, y, anchor);
		// The anchored corner is then offset by the transform and gc translations; mirror is
		// applied through the action code, not a separate flag.
		NSystemDisplay.drawImageWithTransformation(image.getGraphicalEngineData(), gc.getGraphicalEngineMetadata(), srcX, srcY, srcWidth,
				srcHeight, getX(gc, x), getY(gc, y), action.get(mirror), alpha, true);
	}
}
