package ej.microui.util;

/**
 * The caller's handler of the events of an event generator.
 */
public interface EventHandler {

	/**
	 * @param event
	 *            the event, laid out as its generator says.
	 * @return true when the event was used.
	 */
	boolean handleEvent(int event);
}
