package ej.microui;

import java.util.ArrayList;

/**
 * The system pool: the pumps that MicroUI.start and MicroUI.stop go through.
 */
public class PumpsPool {

	private static final ArrayList<MicroUIPump> SystemPool = new ArrayList<MicroUIPump>();

	/**
	 * Locked like startAll and stopAll, so a pump added meanwhile waits for the pass to end.
	 */
	public static synchronized void addToSystemPool(MicroUIPump pump) {
		SystemPool.add(pump);
	}

	static synchronized void startAll() {
		// Pumps start in the order they were added.
		for (MicroUIPump pump : SystemPool) {
			pump.start();
		}
	}

	static synchronized void stopAll() {
		for (MicroUIPump pump : SystemPool) {
			pump.stop();
		}
	}
}
