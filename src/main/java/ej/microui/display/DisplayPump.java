package ej.microui.display;

import java.util.concurrent.ArrayBlockingQueue;

import ej.microui.MicroUI;
import ej.microui.MicroUIPump;

/**
 * The display's event thread: runs the queued runnables in turn.
 */
public class DisplayPump implements MicroUIPump, Runnable {

	private final ArrayBlockingQueue<Runnable> queue;
	private final Thread thread;

	/**
	 * @param size
	 *            the number of runnables held at most; callSerially waits while it is full.
	 */
	public DisplayPump(int size) {
		this.queue = new ArrayBlockingQueue<Runnable>(size);
		// Created here and started once by start(); a Thread cannot be restarted.
		this.thread = new Thread(this, "DISPpmp");
	}

	void callSerially(Runnable runnable) {
		try {
			// Blocks while full; if interrupted, the runnable is dropped and the interrupt flag is
			// restored for the caller.
			this.queue.put(runnable);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				try {
					// A RuntimeException is logged and the loop goes on; an Error ends the thread.
					this.queue.take().run();
				} catch (RuntimeException e) {
					MicroUI.MicroUI.errorLog(e);
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}

	@Override
	public void start() {
		this.thread.start();
	}

	@Override
	public void stop() {
		// If a runnable is running, the flag stays set and the next take ends the thread; queued
		// runnables are never run.
		this.thread.interrupt();
	}

	@Override
	public boolean isDone() {
		// Also true before start.
		return !this.thread.isAlive();
	}

	@Override
	public void setPriority(int priority) {
		this.thread.setPriority(priority);
	}

	@Override
	public int getPriority() {
		return this.thread.getPriority();
	}
}
