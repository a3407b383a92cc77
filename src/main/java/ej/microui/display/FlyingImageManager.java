package ej.microui.display;

import java.util.ArrayList;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

/**
 * Keeps the shown flying images and redraws them when the display's background changes.
 */
public class FlyingImageManager {

	/**
	 * The shown flying images; also the lock of the flying images.
	 */
	private static final ArrayList<FlyingImage> Shown = new ArrayList<FlyingImage>();

	static void show(FlyingImage flyingImage) {
		synchronized (Shown) {
			// Showing twice keeps one entry, so the image is drawn once.
			if (!Shown.contains(flyingImage)) {
				Shown.add(flyingImage);
			}
		}
	}

	static void hide(FlyingImage flyingImage) {
		synchronized (Shown) {
			Shown.remove(flyingImage);
		}
	}

	/**
	 * Redraws every shown flying image at its place.
	 *
	 * @param doAcquire
	 *            true to take the flying images' lock first, false when the caller holds it.
	 */
	public static void changeBackground(GraphicsContext gc, boolean doAcquire) {
		if (doAcquire) {
			synchronized (Shown) {
				draw(gc);
			}
		} else {
			draw(gc);
		}
	}

	private static void draw(GraphicsContext gc) {
		// Drawn in the order shown, later images over earlier ones.
		for (FlyingImage flyingImage : Shown) {
			Image image = flyingImage.getImage();
			// The whole image from (0, 0), with anchor TOP | LEFT = 20, as MultitouchTest expects.
			NSystemDisplay.drawRegion(gc.getGraphicalEngineMetadata(), 0, 0, image.getWidth(), image.getHeight(),
					image.getGraphicalEngineData(), flyingImage.x, flyingImage.y,
					GraphicsContext.TOP | GraphicsContext.LEFT, false);
		}
	}
}
