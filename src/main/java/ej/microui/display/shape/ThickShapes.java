package ej.microui.display.shape;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

import ej.microui.display.GraphicsContext;

/**
 * Thick lines are useful to make a more visible / bold shape, with a certain
 * thickness around the shape.
 * 
 */
public class ThickShapes {
	/**
	 * A default ThickShapes. Because this object is not thread safe
	 * (different threads could modify its parameters), there should be only
	 * few instances of this object.
	 * <p>
	 * This singleton can be used by one thread at a time.
	 * <p>
	 * For advanced use, create your own ThickShapes (do not forget to
	 * retrieve the default values to set it if sharing it between threads).
	 */
	public static ThickShapes Singleton = new ThickShapes();

	/**
	 * Shared by every draw call on this instance; the default set by reset() is 1.
	 */
	private int thickness;

	/**
	 * Creates a ThickShapes with default values.
	 */
	public ThickShapes() {
		reset();
	}

	/**
	 * Resets this ThickShapes to default values.
	 */
	public void reset() {
		// The default is 1, whereas AntiAliasedShapes defaults to 0.
		thickness = 1;
	}

	/**
	 * Gets the thickness of the lines / curves.
	 * 
	 * @return the thickness of lines.
	 */
	public int getThickness() {
		return thickness;
	}

	/**
	 * Sets the thickness of the lines / curves drawn with an instance of
	 * ThickShapes.
	 * 
	 * @param thickness
	 *            thickness of the lines / curves.
	 * @throws IllegalArgumentException
	 *             if the thickness is negative.
	 */
	public void setThickness(int thickness) {
		// Zero is accepted; only negative thicknesses are rejected.
		if (thickness < 0) {
			throw new IllegalArgumentException();
		}
		this.thickness = thickness;
	}

	/**
	 * Draws a line between (x1,y1) and (x2,y2) with the given thickness using
	 * the translation and clipping set in gc.
	 * <P>
	 * Draws a line similar to the <i>Bresenham</i> algorithm, i.e. the lines is
	 * as close as possible to the pixels around it and being as 'fine' as
	 * possible.
	 * 
	 * @param gc
	 *            GraphicsContext to draw into.
	 * @param x1
	 *            x-coordinate of starting point.
	 * @param y1
	 *            y-coordinate of staring point.
	 * @param x2
	 *            x-coordinate of ending point.
	 * @param y2
	 *            y-coordinate of ending point.
	 */
	public void drawLine(GraphicsContext gc, int x1, int y1, int x2, int y2) {
		int translateX = gc.getTranslateX();
		int translateY = gc.getTranslateY();
		// Coordinates are translated by gc before the native call; no range check is made here.
		NSystemDisplay.drawThickLine(gc.getGraphicalEngineMetadata(), thickness, x1 + translateX, y1 + translateY,
				x2 + translateX, y2 + translateY);
	}

	/**
	 * Draws a circle arc centered at (x,y) with the given 'diameter' using the
	 * translation and clipping set in gc. An arc is drawn along a circle between
	 * 'arcAngle + startAngle'.
	 * <p>
	 * 'startAngle' and 'arcAngle' are defined in degrees (0-360). Start angle is
	 * relatively to the horizontal axis of the circle. Arc angle is relatively to
	 * the start angle: arc angle can be seen as an extra angle to the start
	 * angle.
	 * <P>
	 * Draws an arc similar to the <i>Bresenham</i> algorithm for circle arcs,
	 * i.e. the lines is as close as possible to the pixels around it and being
	 * as 'fine' as possible.
	 * 
	 * @param gc
	 *            GraphicsContext to draw into.
	 * @param x
	 *            x-coordinate of the center of the circle.
	 * @param y
	 *            y-coordinate of the center of the circle.
	 * @param diameter
	 *            diameter of the circle.
	 * @param startAngle
	 *            start angle relatively to the horizontal axis of the circle.
	 * @param arcAngle
	 *            angle completing the start angle, defining the angle 'portion' to
	 *            draw.
	 */
	public void drawCircleArc(GraphicsContext gc, int x, int y, int diameter, int startAngle, int arcAngle) {
		// No diameter or angle check here: negative diameters and zero arcs go to the native call
		// unchanged.
		int translateX = gc.getTranslateX();
		int translateY = gc.getTranslateY();
		NSystemDisplay.drawThickCircleArc(gc.getGraphicalEngineMetadata(), thickness, translateX + x, translateY + y, diameter,
				startAngle, arcAngle);
	}

	/**
	 * Draws a circle centered at (x,y) with the given 'diameter' using the
	 * translation and clipping set in gc.
	 * <P>
	 * Draws a circle similar to the <i>Bresenham</i> algorithm for circles,
	 * i.e. the lines is as close as possible to the pixels around it and being
	 * as 'fine' as possible.
	 * 
	 * @param gc
	 *            GraphicsContext to draw into.
	 * @param x
	 *            x-coordinate of the center of the circle.
	 * @param y
	 *            y-coordinate of the center of the circle.
	 * @param diameter
	 *            diameter of the circle.
	 */
	public void drawCircle(GraphicsContext gc, int x, int y, int diameter) {
		// A negative diameter is passed on unchanged, unlike AntiAliasedShapes.drawCircle.
		int translateX = gc.getTranslateX();
		int translateY = gc.getTranslateY();
		NSystemDisplay.drawThickCircle(gc.getGraphicalEngineMetadata(), thickness, translateX + x, translateY + y, diameter);
	}
}
