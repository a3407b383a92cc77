package com.fenreren.microbsp.microui.geg.multitouch;

import com.fenreren.microbsp.microui.geg.SystemPointer;
import com.fenreren.pump._int.IntPump;

import ej.microui.display.Display;
import ej.microui.display.FlyingImage;
import ej.microui.display.Image;
import ej.microui.event.generator.Pointer;
import ej.microui.util.EventHandler;

/**
 * Multitouch is an {@link SystemPointer} that manage multitouch platforms.
 *
 */
public class Multitouch extends SystemPointer {

	/**
	 * Guarded by this monitor: pointers, enabledPointers and enabledPointersPtr. Slots
	 * 0..enabledPointersPtr hold the enabled pointers, in order, and enabledPointers[i] is the
	 * native id of pointers[i].
	 */
	protected Object pointersMonitor;
	/**
	 * Created entries always form a prefix with no gaps. Past enabledPointersPtr they are disabled
	 * instances kept for reuse, so loops may stop at the first null.
	 */
	protected TouchPointer[] pointers;
	protected int[] enabledPointers;
	protected int enabledPointersPtr;
	
	protected Image currentImage;
	private final Display display;

	public Multitouch(Display display, int maxAllowedPointers) {
		super(maxAllowedPointers, display.getWidth(), display.getHeight());
		this.display = display;
		this.pointersMonitor = new Object();
		this.pointers = new TouchPointer[maxAllowedPointers];
		this.enabledPointers = new int[maxAllowedPointers];
		// -1 means no pointer is enabled.
		this.enabledPointersPtr = -1;
	}

	@Override
	public void setEventHandler(EventHandler eventHandler) throws SecurityException {
		super.setEventHandler(eventHandler);
		synchronized(this.pointersMonitor) {
			for (Pointer p:this.pointers) {
				if (p == null) {
					break;
				}
				p.setEventHandler(eventHandler);
			}
		}
	}

	@Override
	public void setFlyingImage(FlyingImage flyingImage, int anchorX, int anchorY) {
		setCursorImage(flyingImage.getImage(), anchorX, anchorY);
	}

	/**
	 * Sets the image drawn for every pointer, created or to be created.
	 */
	public void setCursorImage(Image image, int anchorX, int anchorY) {
		this.currentImage = image;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		synchronized(this.pointersMonitor) {
			for (Pointer p:this.pointers) {
				if (p == null) {
					break;
				}
				// Each pointer gets its own FlyingImage over the shared image.
				p.setFlyingImage(new FlyingImage(image), anchorX, anchorY);
			}
		}
	}

	/**
	 * @param inputEvent
	 *        The event to convert.
	 * @param pump
	 *        The pump used to get extra data from event like coordinates 
	 */
	@Override
	public void convert(IntPump pump, int inputEvent) throws InterruptedException {
		// First word: bits 0-15 hold x, and bit 16 set means x and y are relative to the last
		// absolute position.
		int x = inputEvent & 0xFFFF;
		boolean absolute = ((inputEvent & 0x10000) >>> 16) == 0;
		if (!absolute) {
			x += this.lastAbsoluteX;
		}
		inputEvent = pump.read();
		int y = inputEvent & 0xFFFF;
		if (!absolute) {
			y += this.lastAbsoluteY;
		}
		// Second word: bits 0-15 hold y, bits 16-23 the native pointer id and bits 24-27 the
		// action. For example 0x01030064 is a press of native id 3 at y=100.
		int action = (inputEvent & 0xF000000) >>> 24;
		int data = (inputEvent & 0xFF0000) >>> 16;
		switch(action) {
			case 0: // moved
				try {
					int pointerId = nativePointerIdToPointerIndex(data);
					this.pointers[pointerId].move(x, y);
					// Only slot 0 drives the system pointer position. After a disable, slot 0 can
					// hold a different native pointer.
					if (pointerId==0){
						this.update(x, y); // update if the move is on first pointer
					}
				} catch (IllegalArgumentException e) {
					// pointer not found: skip the event.
				}
				break;
			case 1: // pressed
				try {
					int pointerId = nativePointerIdToPointerIndex(data);
					Pointer pointer = this.pointers[pointerId];
					pointer.reset(x, y);
					pointer.send(Pointer.PRESSED, 0);
					if (pointerId==0){
						this.update(x, y); // update if the press is on first pointer
					}
				} catch (IllegalArgumentException e) {
					// pointer not found: skip the event.
				}
				break;
			case 2: // released
				try {
					int pointerId = nativePointerIdToPointerIndex(data);
					Pointer pointer = this.pointers[pointerId];
					pointer.reset(x, y);
					pointer.send(Pointer.RELEASED, 0);
					if (pointerId==0){
						this.update(x, y); // update if the release is on first pointer
					}
				} catch (IllegalArgumentException e) {
					// pointer not found: skip the event.
				}
				break;
			case 5: // pointer enabled
				try {
					enablePointer(data);
				} catch (TooManyAlivePointersException e) {
					// no more pointer available: ignore the event
				}
				break;
			case 6: // pointer disabled
				try {
					disablePointer(data);
				} catch (IllegalArgumentException e) {
					// pointer not found: skip the event.
				}
				break;
			case 7: // screen size
				this.width = x;
				this.driverWidth = x;
				this.height = y;
				this.driverHeight = y;
				// The loop ends on an exception: NullPointerException at the first uncreated slot,
				// or ArrayIndexOutOfBoundsException when all slots are filled.
				try {
					int i = 0;
					while (true) {
						this.pointers[i].width = x;
						this.pointers[i].driverWidth = x;
						this.pointers[i].height = y;
						this.pointers[i].driverHeight = y;
						i++;
					}
				} catch (Exception e) {
					// stops at the first missing pointer or at the end of the array
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Enables the next free slot, reusing a previously created instance if there is one. The
	 * native id is not checked for duplicates. Throws TooManyAlivePointersException when all
	 * maxAllowedPointers slots are enabled.
	 */
	public void enablePointer(int nativePointerId) {
		synchronized(this.pointersMonitor) {
			TouchPointer pointer;
			try {
				// Pre-increment; it is rolled back on overflow so the counter stays at the last
				// valid index.
				pointer = this.pointers[++this.enabledPointersPtr];
			} catch (ArrayIndexOutOfBoundsException e) {
				this.enabledPointersPtr--;
				throw new TooManyAlivePointersException();
			}
			int index = this.enabledPointersPtr;
			if (pointer == null) {
				// New pointers take the current size, cursor image and handler, so they match
				// pointers created earlier.
				pointer = new TouchPointer(this.width, this.height, index);
				pointer.setScale(this.display);
				pointer.addToSystemPool();
				this.pointers[index] = pointer;
				if (this.currentImage != null) {
					pointer.setFlyingImage(new FlyingImage(this.currentImage), this.anchorX, this.anchorY);
				}
				EventHandler handler = getEventHandler();
				if (handler != null) {
					pointer.setEventHandler(handler);
				}
			}
			pointer.enable();
			this.enabledPointers[index] = nativePointerId;
		}
	}

	/**
	 * Throws IllegalArgumentException if the id is not enabled. Shifts later entries down and
	 * parks the disabled instance in the first free slot. For example, with ids [5,7,9], disabling
	 * 7 gives ids [5,9,-1], pointers [p0,p2,p1] and enabledPointersPtr 1.
	 */
	public void disablePointer(int nativePointerId) {
		synchronized(this.pointersMonitor) {
			int pointerIndex = nativePointerIdToPointerIndex(nativePointerId);		
			TouchPointer pointer = this.pointers[pointerIndex];
			if (pointerIndex < this.enabledPointersPtr) {
				int length = this.enabledPointersPtr - pointerIndex;
				System.arraycopy(this.enabledPointers, pointerIndex+1, this.enabledPointers, pointerIndex, length);
				System.arraycopy(this.pointers, pointerIndex+1, this.pointers, pointerIndex, length);
			}
			this.enabledPointers[this.enabledPointersPtr] = -1;
			this.pointers[this.enabledPointersPtr] = pointer;
			pointer.disable();
			this.enabledPointersPtr--;
		}
	}

	/**
	 * Scans from the highest enabled slot, so a duplicate native id resolves to the latest one
	 * enabled.
	 */
	protected int nativePointerIdToPointerIndex(int nativePointerId) {
		synchronized(this.pointersMonitor) {
			for (int i = this.enabledPointersPtr+1; --i >= 0;) {
				if (this.enabledPointers[i] == nativePointerId) {
					return i;
				}
			}
			throw new IllegalArgumentException();
		}
	}

}
