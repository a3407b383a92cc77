package ej.microui.event;

import java.util.ArrayList;

import com.fenreren.pump._int.IntPump;

import ej.microui.util.EventHandler;

/**
 * Turns device events into the events that its handler receives. Once in the system pool, its
 * id is its place there, and device events whose top 8 bits hold that id are handed to it.
 */
public abstract class EventGenerator {

	private static final ArrayList<EventGenerator> SystemPool = new ArrayList<EventGenerator>();

	private int id = -1;
	private EventHandler eventHandler;

	/**
	 * Registers this generator; its id is its place in the pool.
	 */
	public void addToSystemPool() {
		synchronized (SystemPool) {
			// The size before adding, taken under the lock, gives ids 0, 1, 2 in adding order; an
			// id above 255 cannot fit the 8-bit field.
			this.id = SystemPool.size();
			SystemPool.add(this);
		}
	}

	/**
	 * @throws IndexOutOfBoundsException
	 *             if no generator has that id.
	 */
	public static EventGenerator get(int id) {
		synchronized (SystemPool) {
			// A negative or unused id throws, as does -1 before addToSystemPool.
			return SystemPool.get(id);
		}
	}

	/**
	 * @return this generator's id, -1 until it is added to the system pool.
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * Converts a device event read by the pump, which may read more words. This generator has no
	 * device events of its own and ignores it.
	 */
	public void convert(IntPump pump, int event) throws InterruptedException {
	}

	public void setEventHandler(EventHandler eventHandler) {
		this.eventHandler = eventHandler;
	}

	public EventHandler getEventHandler() {
		return this.eventHandler;
	}

	/**
	 * Hands the event to the handler, if there is one.
	 */
	protected void sendEvent(int event) {
		// Read once, so a handler cleared meanwhile is not called as null; its return value is
		// ignored.
		EventHandler handler = this.eventHandler;
		if (handler != null) {
			handler.handleEvent(event);
		}
	}
}
