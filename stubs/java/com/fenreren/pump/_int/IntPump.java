package com.fenreren.pump._int;

/**
 * Stand-in for the outside int pump library: a Runnable that reads ints and executes each one
 * until it is stopped.
 */
public abstract class IntPump implements Runnable {

	private volatile boolean stopped;

	/**
	 * @return the next int, blocking until there is one.
	 */
	public abstract int read() throws InterruptedException;

	public abstract void execute(int value) throws InterruptedException;

	/**
	 * Called with what ended the pump, other than an interruption.
	 */
	protected abstract void crash(Throwable t);

	/**
	 * Calls execute(read()) until stop(); an InterruptedException ends the loop, any other
	 * Throwable ends it through crash.
	 */
	@Override
	public void run() {
		try {
			while (!stopped) {
				execute(read());
			}
		} catch (InterruptedException e) {
			// stopped by an interruption
		} catch (Throwable t) {
			crash(t);
		}
	}

	/**
	 * Ends the loop once the current read returns.
	 */
	public void stop() {
		stopped = true;
	}
}
