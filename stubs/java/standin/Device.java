// Stand-in for the device: its display engine, input device and LEDs (see the class comment).
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the device: the Java side of the natives of NSystemDisplay, NSystemInputPump and
 * NSystemLedsImpl, which stubs/native/device.c forwards here by name. It renders nothing: each
 * drawing call is recorded as one line in {@link #CALLS}.
 * <p>
 * Settings (system properties): <code>device.width</code> and <code>device.height</code>, the
 * display size (320 x 240); <code>device.pump</code>, the display pump size (0: the display's
 * own); <code>device.leds</code>, the number of LEDs (4).
 * <p>
 * Fonts are classpath resources in a plain properties format: <code>height</code>,
 * <code>baseline</code>, <code>advance</code> (of every char), <code>styles</code> and
 * <code>filters</code> (bits: 1 bold, 2 italic, 4 underlined), <code>monospace</code>,
 * <code>identifiers</code> (comma separated), <code>descriptor</code> and <code>heap</code> (the
 * external heap size).
 */
public class Device {

	/**
	 * The drawing calls, one line each: the name and the arguments, a byte array shown by the id
	 * in its metadata.
	 */
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

	private static final List<Properties> Fonts = new ArrayList<>();
	private static final ArrayDeque<Integer> Events = new ArrayDeque<>();
	private static boolean Interrupted;
	private static int[] Leds;
	private static int NextImageId = 1;

	// Font descriptor indexes, as Font reads them
	private static final int ID = 0, FLAGS = 1, ID_SIZE = 2, DESC_SIZE = 3, HEIGHT = 4, BASELINE = 5, HEAP = 6;

	private static void record(String name, Object... args) {
		CALLS.add(name + Stream.of(args).map(Device::show).collect(Collectors.joining(", ", "(", ")")));
	}

	private static String show(Object arg) {
		if (arg instanceof byte[] && ((byte[]) arg).length >= 4) {
			return "#" + ByteBuffer.wrap((byte[]) arg).order(ByteOrder.nativeOrder()).getInt(0);
		} else if (arg instanceof byte[]) {
			return Arrays.toString((byte[]) arg);
		} else if (arg instanceof int[]) {
			return Arrays.toString((int[]) arg);
		} else if (arg instanceof char[]) {
			return String.valueOf((char[]) arg);
		}
		return String.valueOf(arg);
	}

	private static void writeSize(byte[] metadata, int width, int height) {
		ByteBuffer.wrap(metadata).order(ByteOrder.nativeOrder()).putChar(4, (char) width).putChar(6, (char) height);
	}

	// display

	public static int initAndGetNextGraphicsContextId(byte[] metadata, int length) {
		writeSize(metadata, Integer.getInteger("device.width", 320), Integer.getInteger("device.height", 240));
		return 0;
	}

	public static int getDisplayPumpSize() {
		return Integer.getInteger("device.pump", 0);
	}

	public static synchronized int openOffScreen(int width, int height, int bpp, byte[] metadata) {
		int id = NextImageId++;
		ByteBuffer.wrap(metadata).order(ByteOrder.nativeOrder()).putInt(0, id);
		writeSize(metadata, width, height);
		return id;
	}

	public static void drawAAPoint(byte[] gc, int thickness, int fade, int x, int y) {
		record("drawAAPoint", gc, thickness, fade, x, y);
	}

	public static void drawAALine(byte[] gc, int thickness, int fade, int x1, int y1, int x2, int y2, int capStart,
			int capEnd) {
		record("drawAALine", gc, thickness, fade, x1, y1, x2, y2, capStart, capEnd);
	}

	public static void drawAACircleArc(byte[] gc, int thickness, int fade, int x, int y, int diameter, int startAngle,
			int arcAngle, int capStart, int capEnd) {
		record("drawAACircleArc", gc, thickness, fade, x, y, diameter, startAngle, arcAngle, capStart, capEnd);
	}

	public static void drawAAEllipse(byte[] gc, int thickness, int fade, int x, int y, int width, int height) {
		record("drawAAEllipse", gc, thickness, fade, x, y, width, height);
	}

	public static void drawAACircle(byte[] gc, int thickness, int fade, int x, int y, int diameter) {
		record("drawAACircle", gc, thickness, fade, x, y, diameter);
	}

	public static void drawThickLine(byte[] gc, int thickness, int x1, int y1, int x2, int y2) {
		record("drawThickLine", gc, thickness, x1, y1, x2, y2);
	}

	public static void drawThickCircleArc(byte[] gc, int thickness, int x, int y, int diameter, int startAngle,
			int arcAngle) {
		record("drawThickCircleArc", gc, thickness, x, y, diameter, startAngle, arcAngle);
	}

	public static void drawThickCircle(byte[] gc, int thickness, int x, int y, int diameter) {
		record("drawThickCircle", gc, thickness, x, y, diameter);
	}

	public static int drawChars(byte[] gc, int font, byte style, int x, int y, char[] chars, int offset, int length,
			int width, int[] indexes, byte[] heap) {
		record("drawChars", gc, font, style, x, y, chars, offset, length, width, indexes, heap);
		return 0;
	}

	public static void drawRegion(byte[] gc, int xSrc, int ySrc, int width, int height, byte[] image, int xDst,
			int yDst, int anchor, boolean other) {
		record("drawRegion", gc, xSrc, ySrc, width, height, image, xDst, yDst, anchor, other);
	}

	public static void drawDeformedImage(byte[] image, byte[] gc, int[] xys, byte[] buffer) {
		record("drawDeformedImage", image, gc, xys, buffer);
	}

	public static void drawScaledImage(byte[] image, byte[] gc, int x, int y, float scaleX, float scaleY, int alpha,
			boolean nearestNeighbor, boolean mirror) {
		record("drawScaledImage", image, gc, x, y, scaleX, scaleY, alpha, nearestNeighbor, mirror);
	}

	public static void drawImageWithTransformation(byte[] image, byte[] gc, int sourceX, int sourceY,
			int sourceWidth, int sourceHeight, int dstX, int dstY, int transformation, int alpha, boolean resourc) {
		record("drawImageWithTransformation", image, gc, sourceX, sourceY, sourceWidth, sourceHeight, dstX, dstY,
				transformation, alpha, resourc);
	}

	public static void drawImageWithRotation(byte[] image, int x, int y, byte[] gc, int rotationX, int rotationY,
			int angle, int alpha, boolean nearestNeighbor, boolean mirror, boolean onADisplayPump) {
		record("drawImageWithRotation", image, x, y, gc, rotationX, rotationY, angle, alpha, nearestNeighbor, mirror,
				onADisplayPump);
	}

	// fonts

	/**
	 * @return the font's id; -4 when no resource has that path, -3 when it does not parse.
	 */
	public static synchronized int addInternalFont(byte[] path, int length, int[] descriptor) {
		String name = new String(path, 0, length, StandardCharsets.UTF_8);
		name = name.substring(0, name.indexOf('\0') < 0 ? name.length() : name.indexOf('\0'));
		try (InputStream in = Device.class.getResourceAsStream(name)) {
			if (in == null) {
				return -4;
			}
			Properties font = new Properties();
			font.load(in);
			int id = Fonts.size();
			descriptor[ID] = id;
			descriptor[FLAGS] = number(font, "styles") << 4 | number(font, "filters")
					| (Boolean.parseBoolean(font.getProperty("monospace")) ? 0x100 : 0);
			descriptor[ID_SIZE] = identifiers(font).length;
			descriptor[DESC_SIZE] = font.getProperty("descriptor", "").getBytes(StandardCharsets.UTF_8).length;
			descriptor[HEIGHT] = number(font, "height");
			descriptor[BASELINE] = number(font, "baseline");
			descriptor[HEAP] = number(font, "heap");
			number(font, "advance"); // parsed now, so that a bad advance fails the loading
			Fonts.add(font);
			return id;
		} catch (IOException | IllegalArgumentException e) {
			return -3;
		}
	}

	private static int number(Properties font, String key) {
		return Integer.parseInt(font.getProperty(key, "").trim());
	}

	private static int[] identifiers(Properties font) {
		return Stream.of(font.getProperty("identifiers", "").split(",")).map(String::trim).filter(s -> !s.isEmpty())
				.mapToInt(Integer::parseInt).toArray();
	}

	private static synchronized Properties font(int id) {
		return id >= 0 && id < Fonts.size() ? Fonts.get(id) : null;
	}

	public static int getFontIdentifiers(int id, int[] table, boolean minusThread) {
		int[] identifiers = identifiers(font(id));
		System.arraycopy(identifiers, 0, table, 0, identifiers.length);
		return identifiers.length;
	}

	public static int getFontDescriptor(int id, byte[] block, boolean minusThread) {
		byte[] descriptor = font(id).getProperty("descriptor", "").getBytes(StandardCharsets.UTF_8);
		System.arraycopy(descriptor, 0, block, 0, descriptor.length);
		return descriptor.length;
	}

	/**
	 * @return one advance a char; -3 for a font that was not loaded.
	 */
	public static int charsWidth(int id, byte style, char[] chars, int offset, int count, int[] advances,
			byte[] heap) {
		Properties font = font(id);
		if (font == null) {
			return -3;
		}
		int advance = number(font, "advance");
		for (int i = 0; advances != null && i < count; i++) {
			advances[i] = advance * (i + 1);
		}
		return advance * count;
	}

	// input

	public static boolean initialize() {
		return true;
	}

	/**
	 * Posts events, read in turn by getEvent.
	 */
	public static synchronized void post(int... events) {
		for (int event : events) {
			Events.add(event);
		}
		Device.class.notifyAll();
	}

	/**
	 * @return the next posted event, waiting for one; -1 when interrupt() is called first.
	 */
	public static synchronized int getEvent() throws InterruptedException {
		while (Events.isEmpty() && !Interrupted) {
			Device.class.wait();
		}
		if (Interrupted) {
			Interrupted = false;
			return -1;
		}
		return Events.remove();
	}

	public static synchronized void interrupt() {
		Interrupted = true;
		Device.class.notifyAll();
	}

	// LEDs

	private static synchronized int[] leds() {
		if (Leds == null) {
			Leds = new int[Integer.getInteger("device.leds", 4)];
		}
		return Leds;
	}

	public static int getNbLeds() {
		return leds().length;
	}

	public static void setLedIntensityNative(int intensity, int led) {
		leds()[led] = intensity;
	}

	public static int getLedIntensityNative(int led) {
		return leds()[led];
	}
}
