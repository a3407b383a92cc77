/*
 * Checks the LED count read from the device.leds property, and that intensities are kept per LED,
 * with unset ones reading 0.
 */
package com.fenreren.microbsp.microui.natives;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The LEDs' count and intensities.
 */
class LedsTest {

	@Test
	void setsAndGetsIntensities() {
		System.setProperty("device.leds", "3");
		assertEquals(3, NSystemLedsImpl.getNbLeds());
		// The arguments are the intensity, then the LED's index.
		NSystemLedsImpl.setLedIntensityNative(200, 2);
		NSystemLedsImpl.setLedIntensityNative(7, 0);
		assertEquals(200, NSystemLedsImpl.getLedIntensityNative(2));
		assertEquals(7, NSystemLedsImpl.getLedIntensityNative(0));
		assertEquals(0, NSystemLedsImpl.getLedIntensityNative(1));
	}
}
