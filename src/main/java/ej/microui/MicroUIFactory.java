package ej.microui;

import ej.microui.display.Display;
import ej.microui.display.DisplayPump;
import ej.microui.display.GraphicsContext;

/**
 * Creates the graphics context and the display pump of a display.
 */
public class MicroUIFactory {

	private static final MicroUIFactory Instance = new MicroUIFactory();

	public static MicroUIFactory getInstance() {
		return Instance;
	}

	/**
	 * @param metadata
	 *            the graphics context's metadata, as the engine filled it.
	 */
	public GraphicsContext newGraphicsContext(Display display, byte[] metadata) {
		// The array is kept, not copied, so the context and the engine share it.
		return new GraphicsContext(metadata);
	}

	/**
	 * @param size
	 *            the number of runnables that the pump holds at most.
	 */
	public DisplayPump newDisplayPump(Display display, int size) {
		// callSerially waits while size runnables are queued.
		return new DisplayPump(size);
	}
}
