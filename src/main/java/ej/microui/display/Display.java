package ej.microui.display;

import java.util.ArrayList;

/**
 * A display: its graphics context, and the display pump that runs code in its event thread.
 */
public abstract class Display {

	private static final ArrayList<Display> Displays = new ArrayList<Display>();

	/**
	 * The index of the default display.
	 */
	protected static int DefaultDisplayId;

	/**
	 * The graphics context of the display.
	 */
	public GraphicsContext graphics;
	/**
	 * The pump of the display's event thread.
	 */
	protected DisplayPump pump;

	/**
	 * @return the index of the display.
	 */
	protected static int addDisplay(Display display) {
		synchronized (Displays) {
			Displays.add(display);
			// Taken under the lock, so displays added at once get distinct indexes.
			return Displays.size() - 1;
		}
	}

	/**
	 * @throws IndexOutOfBoundsException
	 *             if no display has been added.
	 */
	public static Display getDefaultDisplay() {
		synchronized (Displays) {
			// DefaultDisplayId starts at 0, so the first display added is the default until it is
			// changed.
			return Displays.get(DefaultDisplayId);
		}
	}

	protected void initializePump(DisplayPump pump) {
		this.pump = pump;
	}

	public int getWidth() {
		// Read anew from the engine's metadata on every call.
		return new SImageMetadata(this.graphics.getGraphicalEngineMetadata()).getWidth();
	}

	public int getHeight() {
		return new SImageMetadata(this.graphics.getGraphicalEngineMetadata()).getHeight();
	}

	/**
	 * Queues the runnable, to be run in the display's event thread.
	 */
	public void callSerially(Runnable runnable) {
		// Throws NullPointerException before initializePump, and waits while the pump's queue is
		// full.
		this.pump.callSerially(runnable);
	}
}
