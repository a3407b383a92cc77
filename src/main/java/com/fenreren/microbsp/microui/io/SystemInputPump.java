package com.fenreren.microbsp.microui.io;

import com.fenreren.microbsp.microui.natives.NSystemInputPump;
import com.fenreren.pump._int.IntPump;

import ej.error.Message;
import ej.microui.MicroUI;
import ej.microui.MicroUIPump;
import ej.microui.PumpsPool;
import ej.microui.err.MicroUIErrorMessages;
import ej.microui.event.EventGenerator;

/**
 * Generic Default java InputPump implementation.
 * The application can create a custom SystemInputPump extending this class.
 *
 */
public class SystemInputPump extends IntPump implements MicroUIPump {
		
	/** 
	 * Reference to the ONLY InputPump running.
	 */
	public static SystemInputPump InputPump;
	
	// thread for this pump
	private final Thread thread;

	/**
	 * Sets the priority of the pump thread.
	 */
	@Override
	public void setPriority(int newPriority) {
		this.thread.setPriority(newPriority);
	}
	
	@Override
	public int getPriority() {
		return thread.getPriority();
	}
	
	public void addToSystemPool() {
		PumpsPool.addToSystemPool(this);
	}
	
	/**
	 * Only one instance can be created !
	 */
	public SystemInputPump() {
		// InputPump is set only when native initialization succeeds, so after a failed initialize
		// another instance can still be created.
		if (InputPump != null)
			throw new RuntimeException(Message.at(new MicroUIErrorMessages(), -3));
		if (NSystemInputPump.initialize()) {
			InputPump = this;
		}
		
		// isDone() is true until start() runs and again once this thread has ended.
		this.thread = new Thread(this, "SYSINpmp");
	}
	
	@Override
	public void start() {
		this.thread.start();
	}
	
	@Override
	public void stop() {
		super.stop();
		// Marks the pump stopped, then interrupts the native event read so the pump thread can
		// observe it.
		NSystemInputPump.interrupt();
	}
	
	@Override
	public boolean isDone() {
		return !thread.isAlive();
	}
	
	/**
	 * -1 is the null event and is skipped. The top 8 bits select the generator, so 0x02xxxxxx goes
	 * to generator 2. Converters may read further words from this pump, as Multitouch reads its
	 * second word.
	 */
	public final void execute(int event) throws InterruptedException {
		try {
			// NullEvent
			if (event != -1) {
				// get the right EventGenerator
				EventGenerator converter = EventGenerator.get(event >>> 24);
				converter.convert(this,event);
			}
		}
		catch (IndexOutOfBoundsException i) {
			// that means that the read value does not exists as EventGenerator
			// so just skip that value and don't call an EventGenerator
		}
		catch (RuntimeException e) {
			// An unknown generator id is dropped silently; any other runtime failure is logged,
			// and the pump keeps running.
			MicroUI.MicroUI.errorLog(e);
		}
	}

	@Override
	public int read() throws InterruptedException {
		return NSystemInputPump.getEvent();
	}

	
	protected void crash(Throwable t) {
		MicroUI.MicroUI.errorLog(t);
	}

}
