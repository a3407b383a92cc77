package ej.microui.err;

import ej.error.Message;

/**
 * The runtime's error messages: numbers in the MICROUI category.
 */
public class MicroUIErrorMessages extends Message {

	@Override
	public String getCategory() {
		// Printed before the number, as in MICROUI:E=10 in FontTest's log.
		return "MICROUI";
	}
}
