package ej.microui.display;

import ej.microui.MicroUI;

/**
 * Small piece of code to execute inside a Displayable's event thread: notify
 * the event thread that the execution is finished.
 */
public class WaitForEventRunnable implements Runnable {

	/**
	 * If the event thread has to wait for the execution of this object, this
	 * boolean is used to avoid wake up problems.
	 */
	protected volatile boolean isFinished;

	@Override
	public void run() {
		// The flag is set and the notify sent under the lock that waitForExecution holds, so a
		// waiter cannot miss the wake-up between its check and wait().
		synchronized (this) {
			isFinished = true;
			notifyWaitingThread();
		}
	}

	/**
	 * This method is invoked when run() is ending. Nothing is assumed about
	 * the event thread: we do not know if it is waiting to be notified or not.
	 * Override this method when necessary.
	 */
	protected void notifyWaitingThread() {
		// notify() wakes a single thread waiting on this object.
		notify();
	}

	/**
	 * Waits for this Runnable to be ended.
	 */
	public void waitForExecution() {
		// Wait while MicroUI is running.
		synchronized (this) {
			// Rechecked after every wake-up or interrupt; the loop also ends once MicroUI stops
			// running, even if run() never executed.
			while (!isFinished && MicroUI.MicroUI.isRunning) {
				try {
					wait();
				} catch (InterruptedException ie) {
				}
			}
		}
	}
}
