package ej.microui;

/**
 * A pump of the runtime, with a thread of its own, started and stopped through the system pool.
 */
public interface MicroUIPump {

	/**
	 * Called by MicroUI.start; DisplayPump's thread cannot be started a second time.
	 */
	void start();

	void stop();

	/**
	 * @return true when the pump's thread is not running.
	 */
	boolean isDone();

	void setPriority(int priority);

	int getPriority();
}
