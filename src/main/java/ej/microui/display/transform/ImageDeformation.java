package ej.microui.display.transform;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

import ej.error.Message;
import ej.microui.Immortal;
import ej.microui.display.GraphicsContext;
import ej.microui.display.Image;
import ej.microui.err.MicroUIErrorMessages;

/**
 * An Image deformation draws an image so that its four corners are moved to
 * four given points: the image looks deformed (warped).
 */
public class ImageDeformation extends AbstractTransform {
	/**
	 * A default ImageDeformation. Because this object is not thread safe
	 * (different threads could modify its parameters), there should be only
	 * few instances of this object.
	 * <p>
	 * This singleton can be used by one thread at a time.
	 * <p>
	 * For advanced use, create your own ImageDeformation (do not forget to
	 * retrieve the default values to set it if sharing it between threads).
	 */
	public static ImageDeformation Singleton = new ImageDeformation();

	/**
	 * Draws the image 'image' onto the GraphicsContext gc, with the given
	 * coordinates 'xys', at the anchor point ('x', 'y') with an anchor
	 * 'anchor'.
	 * <p>
	 * 'xys' defines the points where the image's corners are drawn, relatively
	 * to the anchor point.
	 * <p>
	 * The array 'xys' must have a size of 8 since it contains the coordinates of
	 * 4 points. The order is the following: x1, y1, x2, y2, x3, y3, x4, y4.
	 * 
	 * @param gc
	 *            GraphicsContext to draw upon.
	 * @param image
	 *            Image to be drawn.
	 * @param xys
	 *            array of integer containing the relative points defining how to
	 *            warp the image.
	 * @param x
	 *            x-coordinate of the anchor point.
	 * @param y
	 *            y-coordinate of the anchor point.
	 * @param anchor
	 *            anchor point to draw the deformation.
	 * @throws IllegalArgumentException
	 *             if the anchor is not valid or if the xys array is not 8 long.
	 * @see #getX(GraphicsContext, int)
	 * @see #getY(GraphicsContext, int)
	 */
	public void draw(GraphicsContext gc, Image image, int[] xys, int x, int y, int anchor) {
		checkAnchor(anchor);
		// Anchoring uses the whole image size, not the extent of the deformed corners.
		x = getAnchorX(image, x, anchor);
		y = getAnchorY(image, y, anchor);

		// A null 'xys' throws NullPointerException here; the length check comes after the anchor
		// computation.
		final int count = xys.length;
		if (count != 8)
			throw new IllegalArgumentException();
		// Shared buffer: the lock stops concurrent draws from overwriting each other's points
		// before the native call reads them.
		int[] xy = Immortal.Ints;
		synchronized (xy) {
			// Walks pairs from the end: i = 7 writes y4, then --i makes 6 for x4. The index on the
			// left is taken before the right side is read, so both sides of that line use the
			// decremented i.
			for (int i = count; --i >= 0;) {
				xy[i] = getY(gc, xys[i]) + y;
				xy[--i] = getX(gc, xys[i]) + x;
			}
			// Mirror: swap the first two points and the last two points.
			if (mirror) {
				// Swapping x and y of points 1 and 2, then of points 3 and 4, mirrors the corner
				// order.
				swap(xy, 0, 2);
				swap(xy, 1, 3);
				swap(xy, 4, 6);
				swap(xy, 5, 7);
			}
			try {
				// Polygon buffer sized for the 4 corners; running out of memory is reported as a
				// RuntimeException instead of an Error.
				byte[] workingBuffer = gc.getPolygonWorkingBuffer(4);
				NSystemDisplay.drawDeformedImage(image.getGraphicalEngineData(), gc.getGraphicalEngineMetadata(), xy, workingBuffer);
			} catch (OutOfMemoryError error) {
				throw new RuntimeException(Message.at(new MicroUIErrorMessages(), 4));
			}
		}
	}

	private void swap(int[] xy, int a, int b) {
		final int t = xy[a];
		xy[a] = xy[b];
		xy[b] = t;
	}
}
