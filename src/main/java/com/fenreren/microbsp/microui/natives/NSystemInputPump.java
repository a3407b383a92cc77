package com.fenreren.microbsp.microui.natives;

/**
 * Native interface linked with the InputPump class.<br>
 */

public abstract class NSystemInputPump {

	/** Initializes the native input pump */
	public static native boolean initialize();
	
	public static native int setTraceGroupID(int mode, int properties);
	
	/**
	 * Returns the next native event. It is consumed by SystemInputPump.execute: -1 means no event,
	 * and the top 8 bits pick the EventGenerator.
	 */
	public static native int getEvent();
	
	// interrupts the reading of native events
	public static native void interrupt();
	
}
