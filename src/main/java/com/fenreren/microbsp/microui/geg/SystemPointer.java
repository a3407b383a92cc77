package com.fenreren.microbsp.microui.geg;

import ej.microui.event.generator.Pointer;

/**
 * The system pointer: the pointer that the device's events drive.
 */
public class SystemPointer extends Pointer {

	/**
	 * The last absolute position, which relative events are added to.
	 */
	protected int lastAbsoluteX;
	protected int lastAbsoluteY;

	public SystemPointer(int nbButtons, int width, int height) {
		super(nbButtons, width, height);
	}

	/**
	 * Sets the position and the last absolute position; sends nothing.
	 */
	public void update(int x, int y) {
		// reset scales to the display when a scale is set, but the unscaled values are kept below,
		// so relative offsets add in device coordinates.
		reset(x, y);
		this.lastAbsoluteX = x;
		this.lastAbsoluteY = y;
	}
}
