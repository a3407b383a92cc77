package ej.microui;

/**
 * The runtime: started and stopped by the caller, once its pumps are in the system pool.
 */
public class MicroUI {

	/**
	 * The only instance.
	 */
	public static final MicroUI MicroUI = new MicroUI();

	/**
	 * True between start() and stop().
	 */
	public volatile boolean isRunning;

	private MicroUI() {
	}

	/**
	 * Starts every pump of the system pool.
	 */
	public static void start() {
		// Set before the pumps start, so code they run at once passes checkRunning.
		MicroUI.isRunning = true;
		PumpsPool.startAll();
	}

	/**
	 * Stops every pump of the system pool.
	 */
	public static void stop() {
		// This may return before a pump's thread ends; isDone tells when it has.
		PumpsPool.stopAll();
		MicroUI.isRunning = false;
	}

	/**
	 * @throws IllegalStateException
	 *             if the runtime is not started.
	 */
	public static void checkRunning() {
		if (!MicroUI.isRunning) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Logs an error that the runtime goes on after.
	 */
	public void errorLog(Throwable t) {
		// Goes to System.err, where the tests look for it.
		t.printStackTrace();
	}
}
