package com.fenreren.microbsp.microui.io;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

import ej.bon.Immortals;
import ej.microui.MicroUIFactory;
import ej.microui.PumpsPool;
import ej.microui.display.Display;
import ej.microui.display.SImageMetadata;

/**
 * class used to link a Display instance to native hardware.
 *
 */
public class SystemDisplay extends Display {

	/**
	 *  ID of itself in the DisplayPool
	 */
	public final int arrayIndex;

	/**
	 * @deprecated the maximum size is ignored
	 * @param id
	 * @param maxSize ignored parameter
	 */
	@Deprecated
	public SystemDisplay(int id, int maxSize){
		this(id);
	}
	
	/**
	 * Creates a System Display instance which will be used as Display context for Graphics instance.
	 * Returned Display instance is binded with the underlying graphics engine library.
	 * @param bufferId
	 * 		not used
	 */
	public SystemDisplay(int bufferId) {
		// the graphics context metadata must be immortal as it is shared with the native side
		byte[] imetadata = SImageMetadata.allocate(true);
		// The returned reference is the one used from here on.
		imetadata = (byte[]) Immortals.setImmortal(imetadata);
		
		// 0 is success and -2 is allocation failure. Any other value raises a RuntimeException.
		switch(NSystemDisplay.initAndGetNextGraphicsContextId(imetadata, imetadata.length)) {
			case 0:
				break;

			case -2: // allocation failure
				throw new OutOfMemoryError();
			default:
				throw new RuntimeException(); // should never happen
		}
			
		MicroUIFactory factory = MicroUIFactory.getInstance();
		this.graphics = factory.newGraphicsContext(this, imetadata);

		
		int dpSize = NSystemDisplay.getDisplayPumpSize();
		// A non-positive size from the native side falls back to 100.
		if (dpSize <= 0) {
			dpSize = 100;
		}
		this.initializePump(factory.newDisplayPump(this, dpSize));

		PumpsPool.addToSystemPool(this.pump);
		// This index is what setDefaultDisplay stores as the default display id.
		this.arrayIndex = addDisplay(this);

		Immortals.setImmortal(this.graphics);
		Immortals.setImmortal(this.pump);
	}

	/**
	 * Name of the Java system property listing the system fonts.
	 */
	public static final String MICROUI_SYSTEMFONTS = "ej.microui.system.fonts";
	
		/**
		 * Sets this Display as the default Display
		 * 
		 * @param sysdisp
		 * 		The SystemDisplay instance to set as default
		 */
	public static void setDefaultDisplay(SystemDisplay sysdisp) {		
		// A null argument throws NullPointerException.
		Display.DefaultDisplayId = sysdisp.arrayIndex;
	}

}
