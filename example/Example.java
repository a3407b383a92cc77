/*
 * Sets up a display, a Multitouch of two pointers and the input pump, starts the runtime, prints
 * the display size and fonts, draws text, shapes and a scaled image, then posts raw touch words
 * and prints the queued pointer events and the engine calls that Device recorded.
 */
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.fenreren.microbsp.microui.geg.multitouch.Multitouch;
import com.fenreren.microbsp.microui.io.SystemDisplay;
import com.fenreren.microbsp.microui.io.SystemInputPump;

import ej.microui.MicroUI;
import ej.microui.display.Display;
import ej.microui.display.Font;
import ej.microui.display.GraphicsContext;
import ej.microui.display.Image;
import ej.microui.display.RenderableString;
import ej.microui.display.shape.AntiAliasedShapes;
import ej.microui.display.shape.ThickShapes;
import ej.microui.display.transform.ImageScale;
import ej.microui.event.EventGenerator;
import ej.microui.event.generator.Pointer;
import standin.Device;

/**
 * Starts the runtime on the device stand-in, draws text and shapes, touches the screen and prints
 * what came back.
 */
public class Example {

	public static void main(String[] args) throws InterruptedException {
		// Font paths are read from these properties, so they are set before any Font call.
		System.setProperty("ej.microui.system.fonts", "/sans.font");
		System.setProperty("ej.microui.user.fonts", "/sans-bold.font");

		SystemDisplay display = new SystemDisplay(0);
		SystemDisplay.setDefaultDisplay(display);
		// 2 is the most pointers held at once; MultitouchTest shows that the events of a third
		// enabled pointer are dropped.
		Multitouch touch = new Multitouch(display, 2);
		// Added first, so its id is 0, the generator that touch() addresses through the zero top
		// byte of x's word.
		touch.addToSystemPool();
		ArrayBlockingQueue<String> touches = new ArrayBlockingQueue<>(16);
		touch.setEventHandler(event -> {
			// bits 24-31: the pointer that sent it, bits 16-23: the action
			Pointer pointer = (Pointer) EventGenerator.get(event >>> 24);
			// Indexed by Pointer's action codes (PRESSED 0, RELEASED 1, MOVED 2), which differ
			// from the native codes passed to touch().
			String[] actions = { "pressed", "released", "moved" };
			return touches.add("touch " + actions[(event >> 16) & 0xFF] + " at (" + pointer.getX() + ","
					+ pointer.getY() + ")");
		});
		// No device word is read until MicroUI.start starts this pump's thread.
		new SystemInputPump().addToSystemPool();
		MicroUI.start();
		System.out.println("display " + display.getWidth() + "x" + display.getHeight());

		for (Font font : Font.getAllFonts()) {
			System.out.println("font " + font.getDescriptor() + ", height " + font.getHeight() + ", style "
					+ font.getStyle());
		}

		GraphicsContext gc = Display.getDefaultDisplay().graphics;
		// Adds to the shared context's translation, so every draw below lands 5 pixels right and 5
		// down.
		gc.translate(5, 5);
		RenderableString hello = new RenderableString("Hello", Font.getDefaultFont());
		System.out.println("\"Hello\" is " + hello.getWidth() + " pixels wide");
		hello.draw(gc, 100, 50, GraphicsContext.HCENTER | GraphicsContext.TOP);
		AntiAliasedShapes.Singleton.drawCircle(gc, 50, 50, 20);
		ThickShapes.Singleton.drawLine(gc, 0, 0, 30, 40);
		Image image = Image.createImage(16, 16);
		ImageScale.Singleton.setFactor(2);
		ImageScale.Singleton.drawBilinear(gc, image, 160, 120, GraphicsContext.HCENTER | GraphicsContext.VCENTER);

		// native pointer 3: enabled (5), pressed (1) at (10,20), moved (0) to (30,40), released (2)
		touch(5, 3, 0, 0);
		touch(1, 3, 10, 20);
		touch(0, 3, 30, 40);
		touch(2, 3, 30, 40);
		// The enable sends no event, so three strings come; poll prints null if one is not there
		// within 5 seconds.
		for (int i = 0; i < 3; i++) {
			System.out.println(touches.poll(5, TimeUnit.SECONDS));
		}
		for (String call : Device.CALLS) {
			System.out.println("engine " + call);
		}
		MicroUI.stop();
	}

	/**
	 * Posts a touch event of the Multitouch (generator 0) to the input device: x, then the
	 * action, the native pointer id and y.
	 */
	private static void touch(int action, int id, int x, int y) {
		// E.g. touch(1, 3, 10, 20) posts 10, then 0x01000000 | 0x30000 | 20 = 0x01030014; x and y
		// must stay under 0x10000, since in x's word bit 16 marks a relative move and the top byte
		// picks the generator, and in the second word higher y bits would reach the id.
		Device.post(x, action << 24 | id << 16 | y);
	}
}
