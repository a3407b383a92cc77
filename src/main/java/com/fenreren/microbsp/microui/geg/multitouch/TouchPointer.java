/*
 * A single-button Pointer that Multitouch creates lazily, one per slot, and that shows or hides
 * its flying image according to an enabled flag. Multitouch calls enable when a native pointer
 * appears and disable when it goes away.
 */
package com.fenreren.microbsp.microui.geg.multitouch;

import ej.microui.display.FlyingImage;
import ej.microui.event.generator.Pointer;

/**
 * Class used by {@link Multitouch} to manage its pointers.
 *
 */
public class TouchPointer extends Pointer {

	/**
	 * Fixed at creation, while Multitouch.disablePointer shifts pointers within its array, so this
	 * can differ from the pointer's current position there.
	 */
	private final int index;
	private boolean enabled;

	public TouchPointer(int width, int height, int index) {
		super(1, width, height);
		this.index = index;
	}

	@Override
	public void setFlyingImage(FlyingImage fi, int anchorX, int anchorY) {
		super.setFlyingImage(fi, anchorX, anchorY);
		// An image set while disabled is hidden at once; Multitouch.enablePointer sets the image
		// first and then calls enable, which shows it.
		if (fi != null && !this.enabled) {
			fi.hide();
		}
	}
	
	public int getIndex() {
		return this.index;
	}
	
	protected void enable() {
		this.enabled = true;
		if(this.image != null) {
			this.image.show();
		}
	}
	
	protected void disable() {
		this.enabled = false;
		if(this.image != null) {
			this.image.hide();
		}
	}

}
