package ej.microui.display;

/**
 * An image drawn above the display's content, at a position of its own, such as a pointer's
 * cursor. Shown, it is redrawn by {@link FlyingImageManager#changeBackground}.
 */
public class FlyingImage {

	private final Image image;
	/**
	 * Read by FlyingImageManager when it redraws.
	 */
	int x;
	int y;

	public FlyingImage(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return this.image;
	}

	/**
	 * Sets the position of the image's top-left corner on the display.
	 */
	public void setPosition(int x, int y) {
		// Nothing is redrawn here; the new place shows at the next changeBackground.
		this.x = x;
		this.y = y;
	}

	public void show() {
		FlyingImageManager.show(this);
	}

	public void hide() {
		FlyingImageManager.hide(this);
	}
}
