/*
 * Drives one Multitouch of two pointers through raw device words and checks what its handler
 * receives: which pointer object each event comes from, its action and its position, plus relative
 * moves, dropped pointers, screen size changes and cursor drawing. All tests share the one
 * Multitouch, handler and queue set up once, so each test disables the pointers it enabled before
 * it ends.
 */
package com.fenreren.microbsp.microui.geg.multitouch;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fenreren.microbsp.microui.io.SystemDisplay;
import com.fenreren.microbsp.microui.io.SystemInputPump;
import com.fenreren.microbsp.microui.natives.NSystemDisplay;

import ej.microui.MicroUI;
import ej.microui.display.Image;
import ej.microui.display.SImageMetadata;
import ej.microui.event.EventGenerator;
import ej.microui.event.generator.Pointer;
import standin.Device;

/**
 * Multitouch through the input pump, the pointers' flying images.
 */
class MultitouchTest {

	/**
	 * Native action codes of the device words, unlike Pointer's PRESSED 0, RELEASED 1 and MOVED 2
	 * that the handler sees.
	 */
	static final int MOVED = 0, PRESSED = 1, RELEASED = 2, ENABLED = 5, DISABLED = 6, SIZE = 7;

	/** One event as the handler received it. */
	record Touch(TouchPointer pointer, int action, int x, int y) {
	}

	static final BlockingQueue<Touch> touches = new ArrayBlockingQueue<>(32);
	static Multitouch multitouch;

	@BeforeAll
	static void start() {
		SystemDisplay display = new SystemDisplay(0);
		SystemDisplay.setDefaultDisplay(display);
		multitouch = new Multitouch(display, 2);
		multitouch.addToSystemPool();
		multitouch.setEventHandler(event -> {
			// The event's top byte is the sending pointer's generator id, so the pointer itself is
			// fetched and its position is read while the handler runs.
			Pointer pointer = (Pointer) EventGenerator.get(event >>> 24);
			return touches.add(new Touch((TouchPointer) pointer, (event >> 16) & 0xFF, pointer.getX(), pointer.getY()));
		});
		new SystemInputPump().addToSystemPool();
		MicroUI.start();
	}

	/** Posts a Multitouch event: x, then the action, the native pointer id and y. */
	static void post(int action, int id, int x, int y) {
		Device.post(x, action << 24 | id << 16 | y);
	}

	static Touch next() throws InterruptedException {
		return touches.poll(5, TimeUnit.SECONDS);
	}

	static void assertTouch(Touch touch, TouchPointer pointer, int action, int x, int y) {
		assertEquals(new Touch(pointer, action, x, y), touch);
	}

	@Test
	void reachesTheHandlerFromOnePointerEach() throws InterruptedException {
		post(ENABLED, 3, 0, 0);
		post(ENABLED, 7, 0, 0);
		post(PRESSED, 3, 10, 20);
		post(MOVED, 7, 30, 40);
		post(RELEASED, 3, 11, 21);
		post(DISABLED, 3, 0, 0);
		post(MOVED, 7, 50, 60);
		post(ENABLED, 3, 0, 0);
		post(PRESSED, 3, 1, 2);
		Touch pressed = next();
		Touch moved = next();
		// The press of 3 and the move of 7 come from two distinct pointer objects; the events of 3
		// after its disable and re-enable still come from the same object as before.
		assertNotSame(pressed.pointer(), moved.pointer());
		assertTouch(pressed, pressed.pointer(), Pointer.PRESSED, 10, 20);
		assertTouch(moved, moved.pointer(), Pointer.MOVED, 30, 40);
		assertTouch(next(), pressed.pointer(), Pointer.RELEASED, 11, 21);
		assertTouch(next(), moved.pointer(), Pointer.MOVED, 50, 60);
		assertTouch(next(), pressed.pointer(), Pointer.PRESSED, 1, 2);
		// 7 moved in slot 0, 3 pressed in slot 1
		assertEquals(List.of(50, 60), List.of(multitouch.getX(), multitouch.getY()));
		post(DISABLED, 3, 0, 0);
		post(DISABLED, 7, 0, 0);
	}

	@Test
	void addsTheLastAbsolutePositionToARelativeEvent() throws InterruptedException {
		post(ENABLED, 5, 0, 0);
		post(PRESSED, 5, 100, 90);
		// Bit 16 of the first word marks a relative move: 5 and 6 are added to the last absolute
		// 100 and 90, giving 105 and 96.
		Device.post(0x10000 | 5, MOVED << 24 | 5 << 16 | 6);
		post(DISABLED, 5, 0, 0);
		Touch pressed = next();
		assertTouch(next(), pressed.pointer(), Pointer.MOVED, 105, 96);
	}

	@Test
	void dropsPointersPastTheMaximumAndUnknownIds() throws InterruptedException {
		post(ENABLED, 1, 0, 0);
		post(ENABLED, 2, 0, 0);
		post(ENABLED, 3, 0, 0);
		post(PRESSED, 3, 1, 1);
		post(PRESSED, 9, 1, 1);
		post(DISABLED, 9, 0, 0);
		post(PRESSED, 2, 2, 2);
		post(DISABLED, 1, 0, 0);
		post(DISABLED, 2, 0, 0);
		// Ids 1 and 2 took the two slots, so the presses of 3 and of the unknown 9 are dropped,
		// only the press of 2 arrives, and the 200 ms poll confirms that nothing else does.
		Touch pressed = next();
		assertTouch(pressed, pressed.pointer(), Pointer.PRESSED, 2, 2);
		assertNull(touches.poll(200, TimeUnit.MILLISECONDS));
	}

	@Test
	void setsTheScreenSizeOfEveryPointer() throws InterruptedException {
		post(ENABLED, 4, 0, 0);
		post(ENABLED, 8, 0, 0);
		post(SIZE, 0, 640, 480);
		post(PRESSED, 4, 100, 60);
		Touch pressed = next();
		// 100 * 320 / 640 = 50 and 60 * 240 / 480 = 30: positions are scaled from the 640 by 480
		// device area to the 320 by 240 display.
		assertTouch(pressed, pressed.pointer(), Pointer.PRESSED, 50, 30);
		assertEquals(List.of(640, 480), List.of(multitouch.width, multitouch.driverHeight));
		for (TouchPointer pointer : multitouch.pointers) {
			assertEquals(List.of(640, 480), List.of(pointer.driverWidth, pointer.height));
		}
		// Puts the device area back to the display's size so that positions come out unscaled
		// again.
		post(SIZE, 0, 320, 240);
		post(DISABLED, 4, 0, 0);
		post(DISABLED, 8, 0, 0);
	}

	@Test
	void drawsTheCursorOfEnabledPointersOnly() throws InterruptedException {
		Image cursor = Image.createImage(8, 6);
		String drawn = "drawRegion(#0, 0, 0, 8, 6, #" + new SImageMetadata(cursor.getGraphicalEngineData()).imageReference;
		post(ENABLED, 4, 0, 0);
		post(PRESSED, 4, 40, 50);
		next();
		multitouch.setCursorImage(cursor, 2, 3);
		Device.CALLS.clear();
		NSystemDisplay.changeBackground(0, true);
		// The cursor is drawn at the pointer less the anchor, 40 - 2 and 50 - 3, with anchor 20 =
		// TOP | LEFT.
		assertEquals(List.of(drawn + ", 38, 47, 20, false)"), Device.CALLS);

		post(DISABLED, 4, 0, 0);
		post(ENABLED, 6, 0, 0);
		post(PRESSED, 6, 70, 80);
		next();
		Device.CALLS.clear();
		NSystemDisplay.changeBackground(0, true);
		// Only the cursor of pointer 6 is drawn; the disabled pointer 4 no longer shows one.
		assertEquals(List.of(drawn + ", 68, 77, 20, false)"), Device.CALLS);
		post(DISABLED, 6, 0, 0);
	}
}
