package ej.microui.display;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;

/**
 * The data of one loaded font file, shared by the Fonts made from it.
 */
class DisplayFontsData {

	/**
	 * The engine's id of the font.
	 */
	final int identifier;
	/**
	 * The scripts (Font.LATIN...) that the font supports.
	 */
	final int[] identifiers;
	final String descriptor;
	final int height;
	final int baseline;
	private final int flags;
	private final int externalHeapSize;

	/**
	 * @param path
	 *            the font's path.
	 * @param properties
	 *            the descriptor array that the engine filled, at Font's LOAD_OFFSET_* indexes.
	 */
	DisplayFontsData(String path, int[] properties) {
		this.identifier = properties[Font.LOAD_OFFSET_ID];
		this.flags = properties[Font.LOAD_OFFSET_FLAGS];
		// The engine fills arrays sized by the counts it gave in properties.
		this.identifiers = new int[properties[Font.LOAD_OFFSET_ARRAY_ID_SIZE]];
		NSystemDisplay.getFontIdentifiers(this.identifier, this.identifiers, false);
		byte[] descriptor = new byte[properties[Font.LOAD_OFFSET_ARRAY_DESC_SIZE]];
		NSystemDisplay.getFontDescriptor(this.identifier, descriptor, false);
		// Decoded with the platform's default charset.
		this.descriptor = new String(descriptor);
		this.height = properties[Font.LOAD_OFFSET_HEIGHT];
		this.baseline = properties[Font.LOAD_OFFSET_BASELINE];
		this.externalHeapSize = properties[Font.LOAD_OFFSET_EXTERNAL_HEAP_SIZE];
	}

	boolean isMonospace() {
		return (this.flags & Font.FONT_MASK_MONO) != 0;
	}

	/**
	 * @return a buffer for the engine's work on this font, null when it needs none.
	 */
	byte[] mallocExternalFontHeap() {
		// A new buffer on every call; drawChars asks for one on each draw, and FontTest's plain12
		// gets null.
		return this.externalHeapSize == 0 ? null : new byte[this.externalHeapSize];
	}
}
