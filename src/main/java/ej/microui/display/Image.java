package ej.microui.display;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

/**
 * An image that the graphics engine holds, told by its metadata.
 */
public class Image {

	/**
	 * The bits per pixel of a mutable image: ARGB.
	 */
	private static final int MUTABLE_BPP = 32;

	private final byte[] metadata;

	private Image(byte[] metadata) {
		this.metadata = metadata;
	}

	/**
	 * @return a mutable image of that size, opened by the engine.
	 */
	public static Image createImage(int width, int height) {
		byte[] metadata = SImageMetadata.allocate(true);
		// The engine fills the metadata, size included, and getWidth and getHeight read it back.
		NSystemDisplay.openOffScreen(width, height, MUTABLE_BPP, metadata);
		return new Image(metadata);
	}

	public int getWidth() {
		return new SImageMetadata(this.metadata).getWidth();
	}

	public int getHeight() {
		return new SImageMetadata(this.metadata).getHeight();
	}

	/**
	 * @return the engine's metadata of this image, for NSystemDisplay.
	 */
	public byte[] getGraphicalEngineData() {
		return this.metadata;
	}
}
