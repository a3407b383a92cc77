package com.fenreren.microbsp.microui.natives;

/**
 * Only static natives; the private constructor prevents instances.
 */
public class NSystemLedsImpl{

	/**
	 * No creation allowed;
	 */
	private NSystemLedsImpl(){
		
	}
	
	/**
	 * Sets the group ID
	 * @param mistraceTag not used here
	 * @param nativeGroupID
	 */
	public static native int setTraceGroupID(int mistraceTag, int nativeGroupID);
	
	/*
	 * Gets the number of leds
	 */
	public static native int getNbLeds();
	
	/*
	 * Native method : set the intensity of the led 'nativeledID'
	 */
	public static native void setLedIntensityNative(int intensity, int nativeLedID);
	
	/*
	 * Native method : get the intensity of the led 'nativeledID'
	 */
	public static native int getLedIntensityNative(int nativeLedID);


}
