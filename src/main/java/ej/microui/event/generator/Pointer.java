package ej.microui.event.generator;

import ej.microui.display.Display;
import ej.microui.display.FlyingImage;
import ej.microui.event.EventGenerator;

/**
 * A pointer: a position and buttons.
 * <p>
 * An event reaches the handler as one int: bits 24-31 hold the id of the pointer that sent it
 * ({@link EventGenerator#get(int)} gives the pointer back, whose {@link #getX()} and
 * {@link #getY()} tell where it was), bits 16-23 the action ({@link #PRESSED},
 * {@link #RELEASED} or {@link #MOVED}) and bits 0-15 the button.
 */
public class Pointer extends EventGenerator {

	public static final int PRESSED = 0;
	public static final int RELEASED = 1;
	public static final int MOVED = 2;

	/**
	 * The pointer's area, in its own coordinates.
	 */
	public int width;
	public int height;
	/**
	 * The size of the device's area, in which positions are given.
	 */
	public int driverWidth;
	public int driverHeight;

	/**
	 * The image shown at the pointer, less the anchor.
	 */
	protected FlyingImage image;
	protected int anchorX;
	protected int anchorY;

	private Display scale;
	private int x;
	private int y;

	/**
	 * @param nbButtons
	 *            the number of buttons, 0 to nbButtons - 1.
	 */
	public Pointer(int nbButtons, int width, int height) {
		this.width = width;
		// The device area starts as the pointer's own, so positions map 1:1 until it changes.
		this.driverWidth = width;
		this.height = height;
		this.driverHeight = height;
	}

	/**
	 * Shows the image at the pointer less the anchor, instead of the image shown before.
	 */
	public void setFlyingImage(FlyingImage flyingImage, int anchorX, int anchorY) {
		// The previous image is hidden first; passing null only hides it.
		if (this.image != null) {
			this.image.hide();
		}
		this.image = flyingImage;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		if (flyingImage != null) {
			// A cursor anchored at (2, 3) with the pointer at (40, 50) is drawn at (38, 47).
			flyingImage.setPosition(this.x - anchorX, this.y - anchorY);
			flyingImage.show();
		}
	}

	/**
	 * After this, positions given in the device's coordinates come out in the display's pixels.
	 */
	public void setScale(Display display) {
		this.scale = display;
	}

	/**
	 * Moves the pointer without an event.
	 */
	public void reset(int x, int y) {
		if (this.scale != null) {
			// Multiplies before dividing, and integer division truncates: 100 on a 640-wide device
			// becomes 50 on a 320-wide display. A zero driverWidth throws ArithmeticException.
			x = x * this.scale.getWidth() / this.driverWidth;
			y = y * this.scale.getHeight() / this.driverHeight;
		}
		this.x = x;
		this.y = y;
		if (this.image != null) {
			this.image.setPosition(x - this.anchorX, y - this.anchorY);
		}
	}

	/**
	 * Moves the pointer and sends a moved event.
	 */
	public void move(int x, int y) {
		reset(x, y);
		send(MOVED, 0);
	}

	/**
	 * Sends the action ({@link #PRESSED} or {@link #RELEASED}) of the button.
	 */
	public void send(int action, int button) {
		// Before addToSystemPool the id is -1, which fills bits 24-31 with ones; an action above
		// 0xFF or a button above 0xFFFF spills into the next field.
		sendEvent(getId() << 24 | action << 16 | button);
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}
}
