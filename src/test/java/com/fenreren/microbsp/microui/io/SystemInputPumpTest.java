/*
 * Puts two test generators in the pool, starts the one input pump and checks how it routes device
 * words, skips unknown ones, survives failing generators, refuses a second pump and stops.
 */
package com.fenreren.microbsp.microui.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.fenreren.pump._int.IntPump;

import ej.microui.MicroUI;
import ej.microui.event.EventGenerator;
import standin.Device;

/**
 * The input pump hands each device event to the generator named in its top 8 bits.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SystemInputPumpTest {

	static final BlockingQueue<Integer> received = new ArrayBlockingQueue<>(16);
	static SystemInputPump pump;
	static EventGenerator recorder = new EventGenerator() {
		@Override
		public void convert(IntPump pump, int event) throws InterruptedException {
			received.add(event);
			// Reads the next device word itself, showing that a generator may take more words than
			// the one that named it.
			received.add(pump.read());
		}
	};
	static EventGenerator failing = new EventGenerator() {
		@Override
		public void convert(IntPump pump, int event) {
			throw new IllegalStateException("failing generator");
		}
	};

	@BeforeAll
	static void start() {
		recorder.addToSystemPool();
		failing.addToSystemPool();
		pump = new SystemInputPump();
		pump.addToSystemPool();
		// The pump's thread does not run before MicroUI.start.
		assertTrue(pump.isDone());
		MicroUI.start();
	}

	@Test
	void handsEventsToTheirGenerator() throws InterruptedException {
		Device.post(0x00000012, 34);
		assertEquals(0x00000012, received.poll(5, TimeUnit.SECONDS));
		assertEquals(34, received.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void skipsUnknownEventsAndLogsGeneratorFailures() throws InterruptedException {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			// -1 and 0x7F000000 name generators 255 and 127, which are absent and are skipped one
			// word each; 0x01000000 reaches failing, whose exception is logged; then 5 and 6 go to
			// recorder.
			Device.post(-1, 0x7F000000, 0x01000000, 0x00000005, 6);
			assertEquals(5, received.poll(5, TimeUnit.SECONDS));
			assertEquals(6, received.poll(5, TimeUnit.SECONDS));
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("failing generator"), log.toString());
		// The pump's thread outlives the generator's exception.
		assertFalse(pump.isDone());
	}

	@Test
	void allowsOnlyOnePump() {
		assertThrows(RuntimeException.class, SystemInputPump::new);
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void stopEndsThePumpsThread() throws InterruptedException {
		pump.stop();
		for (int i = 0; i < 500 && !pump.isDone(); i++) {
			Thread.sleep(10);
		}
		assertTrue(pump.isDone());
	}
}
