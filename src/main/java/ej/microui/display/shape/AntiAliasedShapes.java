package ej.microui.display.shape;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

import ej.microui.display.GraphicsContext;

/**
 * Anti-Aliasing your drawings means to make the edges of the shapes softer and
 * thus, look more natural. The result depends on properties like the fade
 * between the background and the current drawing or the end points of a line /
 * arcs / ... The AntiAliasedShapes class can be set with different properties
 * by the user and draw shapes with these properties.
 * 
 */
public class AntiAliasedShapes {
	/**
	 * A default AntiAliasedShapes. Because this object is not thread safe
	 * (different threads could modify its parameters), there should be only
	 * few instances of this object.
	 * <p>
	 * This singleton can be used by one thread at a time.
	 * <p>
	 * For advanced use, create your own AntiAliasedShapes (do not forget to
	 * retrieve the default values to set it if sharing it between threads).
	 */
	public static AntiAliasedShapes Singleton = new AntiAliasedShapes();

	/**
	 * Different end point configuration for AA drawing.
	 * Reminder : AA = Anti Aliasing
	 */
	public static enum Cap {
		/** No special end point treatment. */
		NONE(0),
		/** Rounded ended points. */
		ROUNDED(1),
		/** Perpendicular to the drawn AA line. */
		PERPENDICULAR(2),
		/** Horizontal end point for the drawn AA line. */
		HORIZONTAL(3),
		/** Vertical end point for the drawn AA line. */
		VERTICAL(4);

		/**
		 * Code handed to the native drawing calls as the cap style; it must stay in step with what
		 * the native side expects.
		 */
		private int val;

		private Cap(int val) {
			this.val = val;
		}
	}

	/**
	 * Drawing parameters shared by every draw call on this instance, which is why one instance
	 * must not be modified by two threads at once.
	 */
	private int fade;
	private int thickness;
	private Cap capStart;
	private Cap capEnd;

	/**
	 * Creates an AntiAliasedShapes with default values (e.g. the same values
	 * used at the start-up of a MicroUI application).
	 */
	public AntiAliasedShapes() {
		reset();
	}

	/**
	 * Resets this AntiAliasedShapes to default values (e.g. the same values used
	 * at the start-up of a MicroUI application).
	 */
	public void reset() {
		// Defaults: fade 1, thickness 0, rounded caps at both ends.
		setFade(1);
		setThickness(0);
		setStartCap(Cap.ROUNDED);
		setEndCap(Cap.ROUNDED);
	}

	/**
	 * Gets the fade used at the border of the drawing.
	 * 
	 * @return the fade quantity.
	 */
	public int getFade() {
		return fade;
	}

	/**
	 * Sets the fade used at the border of the drawing. The more the fade is, the
	 * more transparent the drawing is.
	 * 
	 * @param fade
	 *            quantity of fade.
	 * @throws IllegalArgumentException
	 *             if the fade is negative.
	 */
	public void setFade(int fade) {
		// Zero is accepted; only negative fades are rejected.
		if (fade < 0)
			throw new IllegalArgumentException();
		this.fade = fade;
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
	 * AntiAliasedShapes.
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
	 * Gets the first/start point style. By default, the cap style is set to
	 * ROUNDED.
	 * 
	 * @return first point style.
	 */
	public Cap getStartCap() {
		return capStart;
	}

	/**
	 * Sets the starting point style.
	 * 
	 * <p>
	 * It can be either :
	 * <ul>
	 * <li>{@link Cap#NONE}</li>
	 * <li>{@link Cap#ROUNDED}</li>
	 * <li>{@link Cap#VERTICAL}</li>
	 * <li>{@link Cap#HORIZONTAL}</li>
	 * <li>{@link Cap#PERPENDICULAR}</li>
	 * </ul>
	 * 
	 * @param cap
	 *            first point style.
	 * @see #setEndCap(Cap)
	 * @see #setCaps(Cap, Cap)
	 */
	public void setStartCap(Cap cap) {
		// No null check: a null cap is stored, and drawLine and drawCircleArc then throw
		// NullPointerException when reading its val.
		capStart = cap;
	}

	/**
	 * Gets the last point style property.
	 * 
	 * @return current last point style.
	 */
	public Cap getEndCap() {
		return capEnd;
	}

	/**
	 * Sets the end point style.<br>
	 * It can be either :
	 * <ul>
	 * <li>{@link Cap#NONE}</li>
	 * <li>{@link Cap#ROUNDED}</li>
	 * <li>{@link Cap#VERTICAL}</li>
	 * <li>{@link Cap#HORIZONTAL}</li>
	 * <li>{@link Cap#PERPENDICULAR}</li>
	 * </ul>
	 * 
	 * @param cap
	 *            end point style
	 * @see #setStartCap(Cap)
	 * @see #setCaps(Cap, Cap)
	 */
	public void setEndCap(Cap cap) {
		// Same rule as setStartCap: null is stored and fails only at the next line or arc drawing.
		capEnd = cap;
	}

	/**
	 * Sets both the starting and ending points style.
	 * 
	 * <p>
	 * They can be either :
	 * <ul>
	 * <li>{@link Cap#NONE}</li>
	 * <li>{@link Cap#ROUNDED}</li>
	 * <li>{@link Cap#VERTICAL}</li>
	 * <li>{@link Cap#HORIZONTAL}</li>
	 * <li>{@link Cap#PERPENDICULAR}</li>
	 * </ul>
	 * 
	 * @param start
	 *            starting point style.
	 * @param end
	 *            ending point style.
	 * @see #setStartCap(Cap)
	 * @see #setEndCap(Cap)
	 */
	public void setCaps(Cap start, Cap end) {
		setStartCap(start);
		setEndCap(end);
	}

	/**
	 * Draws a point at (x,y) coordinates using the translation and clipping
	 * set in gc.
	 * 
	 * @param gc
	 *            GraphicsContext to draw into.
	 * @param x
	 *            x-coordinate of the point.
	 * @param y
	 *            y-coordinate of the point.
	 */
	public void drawPoint(GraphicsContext gc, int x, int y) {
		// The native call expects coordinates already translated by gc: a translation of (10, 20)
		// moves point (5, 5) to (15, 25).
		int translateX = gc.getTranslateX();
		int translateY = gc.getTranslateY();
		// Points use thickness and fade only; the caps play no part.
		NSystemDisplay.drawAAPoint(gc.getGraphicalEngineMetadata(), thickness, fade, x + translateX, y + translateY);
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
		// Both endpoints are translated by the same gc offset; caps are passed as their native
		// codes.
		NSystemDisplay.drawAALine(gc.getGraphicalEngineMetadata(), thickness, fade, x1 + translateX, y1 + translateY,
				x2 + translateX, y2 + translateY, capStart.val, capEnd.val);
	}

	/**
	 * Draws a circle arc centered at (x,y) with the given 'diameter' using
	 * the translation and clipping set in gc. An arc is drawn along a circle
	 * between 'arcAngle + startAngle'.
	 * <p>
	 * 'startAngle' and 'arcAngle' are defined in degrees (0-360). Start angle
	 * is relatively to the horizontal axis of the circle. Arc angle is
	 * relatively to the start angle: arc angle can be seen as an extra angle to
	 * the start angle.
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
	 *            angle completing the start angle, defining the angle 'portion'
	 *            to draw.
	 */
	public final void drawCircleArc(GraphicsContext gc, int x, int y, int diameter, int startAngle, int arcAngle) {
		// Avoid negative diameter and zero-angle arc
		if (diameter < 0 || arcAngle == 0)
			return;
		// A zero diameter and a negative arcAngle are still passed to the native call.
		int translateX = gc.getTranslateX();
		int translateY = gc.getTranslateY();
		NSystemDisplay.drawAACircleArc(gc.getGraphicalEngineMetadata(), thickness, fade, translateX + x, translateY + y, diameter,
				startAngle, arcAngle, capStart.val, capEnd.val);
	}

	/**
	 * Draws a circle centered at (x,y) with the given 'diameter' using the
	 * translation and clipping set in gc.
	 * <P>
	 * Draws a circle similar to the <i>Bresenham</i> algorithm for circles, i.e.
	 * the lines is as close as possible to the pixels around it and being as
	 * 'fine' as possible.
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
		// A negative diameter draws nothing; zero is still passed on. A full circle uses no caps.
		if (diameter < 0)
			return;
		int translateX = gc.getTranslateX();
		int translateY = gc.getTranslateY();
		NSystemDisplay.drawAACircle(gc.getGraphicalEngineMetadata(), thickness, fade, translateX + x, translateY + y, diameter);
	}

	/**
	 * Draws an ellipse centered at (x,y) with the given 'width' and 'height'
	 * (along the two principal axes of the ellipse) using the translation and
	 * clipping set in gc.
	 * <P>
	 * Draws an ellipse similar to the <i>Bresenham</i> algorithm for ellipses,
	 * i.e. the lines is as close as possible to the pixels around it and being
	 * as 'fine' as possible.
	 * 
	 * @param gc
	 *            GraphicsContext to draw into.
	 * @param x
	 *            x-coordinate of the center of the ellipse.
	 * @param y
	 *            y-coordinate of the center of the ellipse.
	 * @param width
	 *            width of the ellipse.
	 * @param height
	 *            height of the ellipse.
	 */
	public void drawEllipse(GraphicsContext gc, int x, int y, int width, int height) {
		// Either dimension negative draws nothing; zero sizes are still passed on.
		if (width < 0 || height < 0)
			return;
		int translateX = gc.getTranslateX();
		int translateY = gc.getTranslateY();
		// Ellipses, like circles, use thickness and fade but no caps.
		NSystemDisplay.drawAAEllipse(gc.getGraphicalEngineMetadata(), thickness, fade, translateX + x, translateY + y, width, height);
	}
}
