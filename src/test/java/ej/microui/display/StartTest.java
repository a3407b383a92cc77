/*
 * Starts MicroUI once for the class on a SystemDisplay made the default display, and stops it
 * after all tests. The tests check the display's size and running pump, that callSerially runs
 * code on the display's event thread while the caller waits, and that image metadata yields the
 * same fields whether written in the platform's own byte order or big-endian.
 */
package ej.microui.display;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fenreren.microbsp.microui.io.SystemDisplay;

import ej.microui.MicroUI;

/**
 * Start with a system display, code run in the display's event thread, image metadata.
 */
class StartTest {

	static SystemDisplay display;

	@BeforeAll
	static void start() {
		System.setProperty("device.width", "480");
		display = new SystemDisplay(0);
		SystemDisplay.setDefaultDisplay(display);
		// Before MicroUI.start no default font is available, so the lookup fails with
		// IllegalStateException.
		assertThrows(IllegalStateException.class, Font::getDefaultFont);
		MicroUI.start();
	}

	@AfterAll
	static void stop() {
		MicroUI.stop();
	}

	@Test
	void startsWithTheSystemDisplay() {
		assertSame(display, Display.getDefaultDisplay());
		assertEquals(480, display.getWidth());
		// No height property is set, so the device's default of 240 applies.
		assertEquals(240, display.getHeight());
		assertFalse(display.pump.isDone());
	}

	@Test
	void runsCodeInTheEventThreadAndWaitsForIt() {
		Thread[] ranIn = new Thread[1];
		WaitForEventRunnable runnable = new WaitForEventRunnable() {
			@Override
			public void run() {
				ranIn[0] = Thread.currentThread();
				super.run();
			}
		};
		Display.getDefaultDisplay().callSerially(runnable);
		// Returns once the runnable has run, so ranIn[0] is filled before it is checked.
		runnable.waitForExecution();
		assertEquals("DISPpmp", ranIn[0].getName());
	}

	@Test
	void readsTheMetadataInEitherByteOrder() throws Exception {
		byte[] metadata = display.graphics.getGraphicalEngineMetadata();
		assertEquals(480, new SImageMetadata(metadata).getWidth());
		String onS3 = ConstantKeys.find(SImageMetadata.class, "onS3");
		try {
			for (ByteOrder order : new ByteOrder[] { ByteOrder.nativeOrder(), ByteOrder.BIG_ENDIAN }) {
				// The constant is true only on the pass that writes in the non-native order, so
				// each pass expects SImageMetadata to read in the order that constant selects.
				System.setProperty(onS3, String.valueOf(order != ByteOrder.nativeOrder()));
				byte[] bytes = SImageMetadata.allocate(true);
				ByteBuffer.wrap(bytes).order(order).putInt(16, 0x11223344).putShort(20, (short) -2)
						.putShort(22, (short) 3).putShort(24, (short) 7).putShort(26, (short) 12).put(11, (byte) 0x22);
				SImageMetadata image = new SImageMetadata(bytes);
				image.setForegroundColor(0x123456);
				assertEquals(0xFF123456, image.getForegroundColor());
				assertEquals(0x11223344, image.getBackgroundColor());
				assertEquals(-2, image.getClipX1());
				assertEquals(3, image.getClipY1());
				// Clip corners (-2, 3) and (7, 12) are inclusive: width 7 - (-2) + 1 = 10, height
				// 12 - 3 + 1 = 10.
				assertEquals(10, image.getClipWidth());
				assertEquals(10, image.getClipHeight());
				assertTrue(image.isFreed());
				assertTrue(image.hasBackgroundColor());
				assertFalse(image.hasEllipsis());
			}
		} finally {
			// Cleared so that later code reads the metadata in the default order again.
			System.clearProperty(onS3);
		}
	}
}
