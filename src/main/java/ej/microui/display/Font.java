package ej.microui.display;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;
import com.fenreren.tools.ArrayTools;

import ej.bon.Constants;
import ej.bon.Immortals;
import ej.error.Message;
import ej.lang.ResourceManager;
import ej.microui.Immortal;
import ej.microui.MicroUI;
import ej.microui.MicroUIProperties;
import ej.microui.err.MicroUIErrorMessages;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A font used to measure and draw characters.
 *
 * <p>
 * The fonts are loaded from the paths listed in the
 * <code>ej.microui.system.fonts</code> and <code>ej.microui.user.fonts</code>
 * properties. Each list is made of font paths (starting with "/") separated by
 * {@link #USER_FONT_SEPARATOR}.
 */
public class Font {

	// Font style that allows to get a Font plain
	public static final int STYLE_PLAIN = 0;
	// Font style that allows to get a Font bold
	public static final int STYLE_BOLD = 1;
	// Font style that allows to get a Font italic
	public static final int STYLE_ITALIC = 2;
	// Font style that allows to get a Font underlined
	public static final int STYLE_UNDERLINED = 4;
	// Font style that scales the returned font to the requested height
	public static final int STYLE_RESIZED = 8;

	// filter that allows to get a Font in an Arabic script
	public static final int ARABIC = 1;
	// filter that allows to get a Font in an Armenian script
	public static final int ARMENIAN = 2;
	// filter that allows to get a Font in an Balinese script
	public static final int BALINESE = 3;
	// filter that allows to get a Font in an Bengali script
	public static final int BENGALI = 4;
	// filter that allows to get a Font in an Bopomofo script
	public static final int BOPOMOFO = 5;
	// filter that allows to get a Font in an Braille script
	public static final int BRAILLE = 6;
	// filter that allows to get a Font in an Buginese script
	public static final int BUGINESE = 7;
	// filter that allows to get a Font in an Buhid script
	public static final int BUHID = 8;
	// filter that allows to get a Font in an Canadian Aboriginal script
	public static final int CANADIAN_ABORIGINAL = 9;
	// filter that allows to get a Font in an Cherokee script
	public static final int CHEROKEE = 10;
	// filter that allows to get a Font in an Coptic script
	public static final int COPTIC = 11;
	// filter that allows to get a Font in an Cyrillic script
	public static final int CYRILLIC = 14;
	// filter that allows to get a Font in an Devanagari script
	public static final int DEVANAGARI = 16;
	// filter that allows to get a Font in an Ethiopic script
	public static final int ETHIOPIC = 17;
	// filter that allows to get a Font in an Georgian script
	public static final int GEORGIAN = 18;
	// filter that allows to get a Font in an Glagolitic script
	public static final int GLAGOLITIC = 19;
	// filter that allows to get a Font in an Greek script
	public static final int GREEK = 21;
	// filter that allows to get a Font in an Gujarati script
	public static final int GUJARATI = 22;
	// filter that allows to get a Font in an Gurmukhi script
	public static final int GURMUKHI = 23;
	// filter that allows to get a Font in an Han script
	public static final int HAN = 24;
	// filter that allows to get a Font in an Hangul script
	public static final int HANGUL = 25;
	// filter that allows to get a Font in an Hanunoo script
	public static final int HANUNOO = 26;
	// filter that allows to get a Font in an Hebrew script
	public static final int HEBREW = 27;
	// filter that allows to get a Font in an Hiragana script
	public static final int HIRAGANA = 28;
	// filter that allows to get a Font in an Kannada script
	public static final int KANNADA = 29;
	// filter that allows to get a Font in an Katakana script
	public static final int KATAKANA = 30;
	// filter that allows to get a Font in an Khmer script
	public static final int KHMER = 32;
	// filter that allows to get a Font in an Lao script
	public static final int LAO = 33;
	// filter that allows to get a Font in an Latin script
	public static final int LATIN = 34;
	// filter that allows to get a Font in an Limbu script
	public static final int LIMBU = 35;
	// filter that allows to get a Font in an Malayalam script
	public static final int MALAYALAM = 36;
	// filter that allows to get a Font in an Mongolian script
	public static final int MONGOLIAN = 37;
	// filter that allows to get a Font in an Myanmar script
	public static final int MYANMAR = 38;
	// filter that allows to get a Font in an New Tai Lue script
	public static final int NEW_TAI_LUE = 39;
	// filter that allows to get a Font in an NKo script
	public static final int NKO = 40;
	// filter that allows to get a Font in an Ogham script
	public static final int OGHAM = 41;
	// filter that allows to get a Font in an Oriya script
	public static final int ORIYA = 42;
	// filter that allows to get a Font in an Phags-Pa script
	public static final int PHAGS_PA = 44;
	// filter that allows to get a Font in an Runic script
	public static final int RUNIC = 46;
	// filter that allows to get a Font in an Sinhala script
	public static final int SINHALA = 48;
	// filter that allows to get a Font in an Syloti Nagri script
	public static final int SYLOTI_NAGRI = 49;
	// filter that allows to get a Font in an Syriac script
	public static final int SYRIAC = 50;
	// filter that allows to get a Font in an Tagalog script
	public static final int TAGALOG = 51;
	// filter that allows to get a Font in an Tagbanwa script
	public static final int TAGBANWA = 52;
	// filter that allows to get a Font in an Tai Le script
	public static final int TAI_LE = 53;
	// filter that allows to get a Font in an Tamil script
	public static final int TAMIL = 54;
	// filter that allows to get a Font in an Telugu script
	public static final int TELUGU = 55;
	// filter that allows to get a Font in an Thaana script
	public static final int THAANA = 56;
	// filter that allows to get a Font in an Thai script
	public static final int THAI = 57;
	// filter that allows to get a Font in an Tibetan script
	public static final int TIBETAN = 58;
	// filter that allows to get a Font in an Tifinagh script
	public static final int TIFINAGH = 59;
	// filter that allows to get a Font in an Yi script
	public static final int YI = 61;
	// filter that allows to get a Font in an Common symbols
	public static final int COMMON = 62;
	// filter that allows to get a Font in an Inherited script
	public static final int INHERITED = 63;
	// filter that allows to get a Font in an Sundanese script
	public static final int SUNDANESE = 64;
	// filter that allows to get a Font in an Lepcha script
	public static final int LEPCHA = 65;
	// filter that allows to get a Font in an Ol Chiki script
	public static final int OL_CHIKI = 66;
	// filter that allows to get a Font in an Vai script
	public static final int VAI = 67;
	// filter that allows to get a Font in an Saurashtra script
	public static final int SAURASHTRA = 68;
	// filter that allows to get a Font in an Kayah Li script
	public static final int KAYAH_LI = 69;
	// filter that allows to get a Font in an Rejang script
	public static final int REJANG = 70;
	// filter that allows to get a Font in an Cham script
	public static final int CHAM = 71;
	// filter that allows to get a Font in an Tai Tham script
	public static final int TAI_THAM = 72;
	// filter that allows to get a Font in an Tai Viet script
	public static final int TAI_VIET = 73;
	// filter that allows to get a Font in an Samaritan script
	public static final int SAMARITAN = 74;
	// filter that allows to get a Font in an Lisu script
	public static final int LISU = 75;
	// filter that allows to get a Font in an Bamum script
	public static final int BAMUM = 76;
	// filter that allows to get a Font in an Javanese script
	public static final int JAVANESE = 77;
	// filter that allows to get a Font in an Meetei Mayek script
	public static final int MEETEI_MAYEK = 78;
	// filter that allows to get a Font in an Batak script
	public static final int BATAK = 79;
	// filter that allows to get a Font in an Mandaic script
	public static final int MANDAIC = 80;

	// the style of this font: plain(0x0), bold(0x1), italic(0x2), underline(0x4), or any mix of the three.
	private final byte publicStyle;
	// the style given to the native side when measuring chars: the public style restricted to the font filters
	final byte privateStyle;
	/**
	 * Shared by every Font built from one loaded file, whatever its style. Equality and hashing
	 * depend on it alone.
	 */
	final DisplayFontsData data;
	/**
	 * Ratios restored by resetRatios. They are 1 unless getFont set a resize ratio.
	 */
	private float xInitialRatio;
	private float yInitialRatio;
	/**
	 * Current scale applied by getWidth, getHeight and getBaselinePosition.
	 */
	private float xRatio;
	private float yRatio;

	/**
	 * Index into Fonts. It is reset to 0 each time initializeAllFonts runs.
	 */
	private static int defaultFontIndex;
	/**
	 * Null until the first getFontsInternal call. After that it is never rebuilt.
	 */
	private static Font[] Fonts;

	/**
	 * Plain style, no filters and no font data.
	 */
	Font() {
		this(0, 0, null);
	}

	// Two fonts are equal when they share the same font data
	@Override
	public boolean equals(Object obj) {
		// Style and ratios are ignored, so the plain and bold Fonts made from one file compare
		// equal.
		if (obj instanceof Font) {
			return data == ((Font) obj).data;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals, which compares data only.
		return data.hashCode();
	}

	/**
	 * The data's own array is returned, not a copy.
	 */
	public int[] getIdentifiers() {
		return data.identifiers;
	}

	public boolean isIdentifierSupported(int identifier) {
		int[] identifiers = getIdentifiers();
		for (int i = identifiers.length; --i >= 0;) {
			if (identifiers[i] == identifier) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the style associated to this font.
	 *
	 * @return the style of this font.
	 */
	public int getStyle() {
		// Mask 7 keeps only the bold, italic and underlined bits, so STYLE_RESIZED (8) is never
		// reported.
		return publicStyle & 7;
	}

	/**
	 * Get the descriptor of this font.
	 *
	 * @return the font descriptor as string.
	 */
	public String getDescriptor() {
		return data.descriptor;
	}

	public boolean isPlain() {
		return (publicStyle & 0x7) == 0;
	}

	public boolean isBold() {
		return (publicStyle & STYLE_BOLD) != 0;
	}

	public boolean isItalic() {
		return (publicStyle & STYLE_ITALIC) != 0;
	}

	public boolean isUnderlined() {
		return (publicStyle & STYLE_UNDERLINED) != 0;
	}

	public boolean isMonospaced() {
		return data.isMonospace();
	}

	/**
	 * Gets the width in pixels of the specified character in this Font as
	 * rendered on this display.
	 *
	 * @param ch
	 *            the specified character
	 *
	 * @return the width in pixels of the specified character
	 */
	public int charWidth(char ch) {
		// Goes through getWidth, so xRatio is applied.
		return getWidth(new char[] { ch }, 0, 1);
	}

	/**
	 * Gets the width in pixels of all of the characters in the subset as
	 * rendered using this Font object on this display.
	 *
	 * @param ch
	 *            an array of characters
	 * @param offset
	 *            the initial offset in the specified character array
	 * @param length
	 *            the number of characters to process
	 *
	 * @return the width in pixels of the characters in the specified character
	 *         array
	 * @throws ArrayIndexOutOfBoundsException
	 *             if offset or length is out of the bounds of the array
	 */
	public int charsWidth(char[] ch, int offset, int length) {
		// Rejects a bad range before the native call with ArrayIndexOutOfBoundsException.
		ArrayTools.checkArrayBounds(ch.length, offset, length);
		return getWidth(ch, offset, length);
	}

	/**
	 * Gets the width in pixels of the specified string as rendered with this
	 * Font object on this display.
	 *
	 * @param str
	 *            the specified string
	 *
	 * @return the width in pixels of the specified string
	 * @throws NullPointerException
	 *             - if str is null.
	 */
	public int stringWidth(String str) {
		// A null str fails here with NullPointerException. Measuring starts at
		// Immortal.getStringOffset(str) in the array from Immortal.getStringChars.
		int length = str.length();
		return getWidth(Immortal.getStringChars(str, 0, length), Immortal.getStringOffset(str),
				length);
	}

	/**
	 * Gets the width in pixels of the specified substring as rendered with this
	 * Font object on this display.
	 *
	 * @param str
	 *            the specified string
	 * @param offset
	 *            is the index of the first char to compute.
	 * @param len
	 *            is the number of substring chars to compute.
	 *
	 *
	 * @return the width in pixels of the computed substring.
	 * @exception NullPointerException
	 *                 if the string is null.
	 * @exception StringIndexOutOfBoundsException
	 *                 if offset or len is out of bounds.
	 */
	public int substringWidth(String str, int offset, int len) {
		// The array bounds error is turned into the String-specific exception that this method
		// declares.
		try {
			ArrayTools.checkArrayBounds(str.length(), offset, len);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new StringIndexOutOfBoundsException();
		}
		// The caller's offset is added to the string's base offset.
		return getWidth(Immortal.getStringChars(str, offset, len), Immortal.getStringOffset(str)
				+ offset, len);
	}

	/**
	 * Returns the horizontal advance in pixels by scaling the result with xRatio
	 *
	 * @param ch
	 *            an array of characters
	 * @param offset
	 *            the initial offset in the specified character array
	 * @param length
	 *            the number of characters to process
	 *
	 * @return the horizontal advance in pixels of the characters in the
	 *         specified character array
	 * @throws RuntimeException
	 *             if the native side reports an error
	 */
	public int getWidth(char[] ch, int offset, int length) {
		// An empty range returns 0 without reaching the native side, so no native error can be
		// thrown for it.
		if (length == 0) {
			return 0;
		}
		int ret = getWidth(ch, offset, length, null);
		// The int cast truncates toward zero. For example, 25 px at ratio 1.5 gives 37.5, which
		// becomes 37.
		return xRatio != 1f ? (int) (ret * xRatio) : ret;
	}

	/**
	 * Returns the horizontal advance in pixels, without applying xRatio.
	 *
	 * @param ch
	 *            an array of characters
	 * @param offset
	 *            the initial offset in the specified character array
	 * @param length
	 *            the number of characters to process
	 * @param indexes
	 *            the output pixel advances after every character will be stored
	 *            in this array. submitting null as an input parameter will mean
	 *            that no data need to be returned.
	 * @throws RuntimeException
	 *             if the native side reports an error
	 * @return the total width
	 */
	public int getWidth(char[] ch, int offset, int length, int[] indexes) {
		// Only -3 and -6 become exceptions. Any other return value, negative or not, is passed
		// back as the width.
		return checkFontRuntimeError(NSystemDisplay.charsWidth(data.identifier, privateStyle, ch,
				offset, length, indexes, data.mallocExternalFontHeap()));
	}

	/**
	 * <p>
	 * Gets the current default font of the Display.
	 * </p>
	 *
	 * @return the display default font, or null if there is no font.
	 * @throws IllegalStateException
	 *             if the Ui is not started yet
	 * @see #setDefaultFont(Font)
	 */
	public static Font getDefaultFont() throws IllegalStateException {
		// The first call loads all fonts, which runs MicroUI.checkRunning.
		Font[] fonts = getFonts();
		if (fonts == null || fonts.length == 0) {
			return null;
		}
		// A copy is returned, so changing its ratios does not affect the shared array entry.
		return new Font(fonts[defaultFontIndex]);
	}

	/**
	 * Gets all of the fonts supported by the Display.
	 *
	 * @return an array containing a copy of each font supported by the
	 *         display; if it has zero length, no fonts are supported.
	 * @throws IllegalStateException
	 *             if the Ui is not started yet
	 */
	public static Font[] getAllFonts() throws IllegalStateException {
		// This does not check for an empty array. An empty array gives an empty copy.
		Font[] fonts = getFonts();
		int nbFonts = fonts.length;
		Font[] copy = new Font[nbFonts];
		// Each copy starts from the entry's initial ratios.
		for (int i = -1; ++i < nbFonts;) {
			copy[i] = new Font(fonts[i]);
		}
		return copy;
	}

	/**
	 * Gets a font matching the specified identifier, height, and style. The
	 * returned font may not have the requested height, style, or identifier if
	 * the implementation does not have an appropriate matching font. The
	 * returned Font object will always be one that can most closely approximate
	 * the identifier, size and style requested.
	 *
	 * <p>
	 * If a font match for the requested style is not found and the identifier
	 * and size are found, the closest could match style is returned.
	 * </p>
	 *
	 * <p>
	 * If a font match for the requested size is not found and the identifier
	 * and the style are found, the closest could match size is returned.
	 * </p>
	 *
	 * <p>
	 * If a font match for the requested identifier is not found, then the
	 * default font is returned.
	 * </p>
	 *
	 * @param identifier
	 *            the identifier of the script, one of the script constants
	 * @param height
	 *            font size
	 * @param style
	 *            font style defined as: STYLE_PLAIN (default), STYLE_BOLD,
	 *            STYLE_ITALIC, STYLE_UNDERLINED or STYLE_RESIZED.
	 * @return the matching font found or the default font
	 * @throws IllegalStateException
	 *             if the Ui is not started yet
	 */
	public static Font getFont(int identifier, int height, int style)
			throws IllegalStateException {
		Font[] fonts = getFonts();
		if (fonts == null || fonts.length == 0) {
			return null;
		}
		// Works on a copy so the resize ratio stays off the shared instance.
		Font result = new Font(getFont(fonts, identifier, height, style));
		int resultHeight = result.getHeightWithoutRatio();
		// Scaling happens only when STYLE_RESIZED is asked for and the heights differ. For
		// example, asking for 20 and finding 16 gives ratio 1.25 on both axes.
		if ((style & STYLE_RESIZED) != 0 && (resultHeight != height)) {
			float ratio = ((float) height) / resultHeight;
			// The initial ratios are set as well, so resetRatios keeps the resize.
			result.xInitialRatio = ratio;
			result.yInitialRatio = ratio;
			result.setRatios(ratio, ratio);
		}
		return result;
	}

	/**
	 * Narrows the candidates in three stages: identifier, then height, then style. Each stage
	 * returns as soon as one or no candidate is left.
	 */
	private static Font getFont(Font[] fonts, int identifier, int height, int style) {
		// 1st step
		// keep only the fonts supporting the identifier
		int fontCount = fonts.length;
		// matches[i] marks a remaining candidate, and nbMatches counts them.
		final boolean[] matches = new boolean[fontCount];
		int lastMatchIndex = -1;
		int nbMatches = fontCount;
		for (int index = fontCount; --index >= 0; /* */) {
			matches[index] = true;
		}
		// The scan runs downward, so lastMatchIndex ends on the lowest matching index.
		for (int index = fontCount; --index >= 0; /* */) {
			Font font = fonts[index];
			if (!font.isIdentifierSupported(identifier)) {
				matches[index] = false;
				nbMatches--;
			} else {
				lastMatchIndex = index;
			}
		}
		// When no font supports the identifier, the default font is returned.
		if (nbMatches == 0) {
			return getDefaultFont();
		}
		if (nbMatches == 1) {
			return fonts[lastMatchIndex];
		}

		// 2nd step
		// find font with "closest" size height
		// good height <=> fontHeight - height is min
		int bestDiff = Integer.MAX_VALUE;
		// The first pass finds the smallest height distance, and the second drops every other
		// candidate. For example, heights 12, 16 and 22 against a request of 18 give distances 6,
		// 2 and 4, so only 16 stays. A request of 18 against 16 and 20 keeps both.
		for (int index = fontCount; --index >= 0; /* */) {
			if (matches[index]) {
				int fh = fonts[index].getHeightWithoutRatio();
				bestDiff = Math.min(bestDiff, Math.abs(fh - height));
			}
		}
		for (int index = fontCount; --index >= 0; /* */) {
			if (matches[index]) {
				int diff = Math.abs(fonts[index].getHeightWithoutRatio() - height);
				if (diff != bestDiff) {
					matches[index] = false;
					nbMatches--;
				} else {
					lastMatchIndex = index;
				}
			}
		}
		if (nbMatches == 0) {
			return getDefaultFont();
		}
		if (nbMatches == 1) {
			return fonts[lastMatchIndex];
		}

		// step 3 find the font with styles required
		// highest value is better
		// the score is the number of matching styles, from 0 (nothing) to
		// 3 (all styles match)
		boolean bold = ((style & Font.STYLE_BOLD) != 0);
		boolean italic = ((style & Font.STYLE_ITALIC) != 0);
		boolean underlined = ((style & Font.STYLE_UNDERLINED) != 0);
		boolean plain = !bold && !italic && !underlined;
		int bestScore = -1;
		int bestScoreIndex = -1;
		for (int index = fontCount; --index >= 0; /* */) {
			if (matches[index]) {
				Font font = fonts[index];
				int fstyle = font.publicStyle;
				boolean fbold = (fstyle & Font.STYLE_BOLD) != 0;
				boolean fitalic = (fstyle & Font.STYLE_ITALIC) != 0;
				boolean funderlined = (fstyle & Font.STYLE_UNDERLINED) != 0;
				boolean fplain = !fbold && !fitalic && !funderlined;
				// a plain font requested as plain gets the best score
				int fScore = 0;
				if (plain && fplain) {
					fScore = 3;
				} else {
					if (italic == fitalic) {
						fScore++;
					}

					if (bold == fbold) {
						fScore++;
					}
					if (underlined == funderlined) {
						fScore++;
					}
				}
				// A score of 0 means all three bits differ, so the font is dropped.
				if (fScore > 0) {
					// we have a match
					if (bestScoreIndex != -1) {
						if (fScore > bestScore) {
							// current is better -> previous reject
							matches[bestScoreIndex] = false;
							nbMatches--;
							bestScoreIndex = index;
							bestScore = fScore;
						} else if (fScore < bestScore) {
							// previous Score is better -> current reject
							matches[index] = false;
							nbMatches--;
						}
					} else {
						// current is the best
						bestScoreIndex = index;
						bestScore = fScore;
					}
				} else {
					matches[index] = false;
					nbMatches--;
				}
			}
		}
		// Every candidate scored 0. The lowest-index font from the height stage is returned.
		if (nbMatches == 0) {
			return fonts[lastMatchIndex];
		}
		return fonts[bestScoreIndex];
	}

	/**
	 * To assign new ratios to the font. Calling Font.getHeight will return
	 * (getHeightWithoutRatio * yRatio). Calling Font.getBaselinePosition() will
	 * return the baseline multiplied by yRatio. Calling getWidth will
	 * return the width multiplied by xRatio.
	 */
	public void setRatios(float xRatio, float yRatio) {
		// The initial ratios are left alone, so resetRatios undoes this call.
		this.xRatio = xRatio;
		this.yRatio = yRatio;
	}

	/**
	 * To get the horizontal ratio that multiple Font.getWidth()
	 */
	public float getXRatio() {
		return xRatio;
	}

	/**
	 * To get the vertical ratio that multiple Font.getHeight(). Note: it also
	 * multiples Font.getBaselinePosition().
	 */
	public float getYRatio() {
		return yRatio;
	}

	/**
	 * To reset the ratios. After calling this method, the font ratios are back
	 * to the ratios the font was created with.
	 */
	public void resetRatios() {
		// These are 1, or the resize ratio chosen by getFont.
		xRatio = xInitialRatio;
		yRatio = yInitialRatio;
	}

	/**
	 * Gets the height of this font in pixels. The height is the height to be
	 * used for spacing lines of text. It already takes the vertical ratio in
	 * account.
	 *
	 * @return the height in pixels of this font
	 */
	public int getHeight() {
		// Truncated like getWidth.
		return yRatio != 1f ? (int) (getHeightWithoutRatio() * yRatio) : getHeightWithoutRatio();
	}

	/**
	 * Gets the position of the text baseline.
	 *
	 * @return the position of the text baseline.
	 */
	public int getBaselinePosition() {
		return yRatio != 1f ? (int) (data.baseline * yRatio) : data.baseline;
	}

	/**
	 * Gets the height of this font in pixels. The height is the height to be
	 * used for spacing lines of text. It does not take the vertical ratio in
	 * account.
	 *
	 * @return the height in pixels of this font
	 */
	public int getHeightWithoutRatio() {
		return data.height;
	}

	/**
	 * Sets the default font. The given parameter has to be one of the instances
	 * of the system fonts array.
	 *
	 * @param font
	 *            the new default font for rendering text.
	 * @throws NullPointerException
	 *             if font is null
	 * @throws IllegalArgumentException
	 *             - if font is not one of the instances of the system fonts
	 *             array.
	 * @throws IllegalStateException
	 *             if the Ui is not started yet
	 */
	public static void setDefaultFont(Font font) throws IllegalStateException {
		// Fonts load, and may throw, before the null check.
		Font[] fonts = getFonts(); // to be sure that the Font[] is initialized
		if (font == null) {
			throw new NullPointerException();
		}
		for (int i = fonts.length; --i >= 0;) {
			// This compares identity. Only elements of the array from getFontsInternal are
			// accepted. Copies from getFont, getAllFonts or getDefaultFont throw
			// IllegalArgumentException.
			if (fonts[i] == font) {
				defaultFontIndex = i;
				return;
			}
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Returns the fonts array of all System Fonts.
	 *
	 * @return the fonts array of System Fonts.
	 */
	private static synchronized Font[] getFonts() {
		// The lock is held here so that concurrent first callers run initializeAllFonts only once.
		return getFontsInternal();
	}

	/**
	 * Returns the fonts arrays of all System Fonts, loading them the first time.
	 *
	 * @return the fonts arrays of all System Fonts.
	 */
	public static Font[] getFontsInternal() {
		if (Fonts == null) {
			Fonts = initializeAllFonts(true);
		}
		return Fonts;
	}

	/**
	 * Font constructor.
	 *
	 * @param style
	 *            the font style, combination of STYLE_* constants
	 * @param filters
	 *            the font filters, combination of STYLE_* constants
	 * @param data
	 *            the font data
	 */
	private Font(int style, int filters, DisplayFontsData data) {
		// The style is stored truncated to a byte.
		this.publicStyle = (byte) style;
		// This keeps only the requested styles that are also filters. For example, style 3 with
		// filters 1 gives 1.
		this.privateStyle = (byte) (style & filters & 7);
		this.data = data;
		// The initial ratios must be set before resetRatios copies them into xRatio and yRatio.
		xInitialRatio = 1f;
		yInitialRatio = 1f;
		resetRatios();
	}

	/**
	 * Only the initial ratios are copied. A source changed with setRatios gives a copy at its
	 * creation ratios.
	 */
	private Font(Font font) {
		publicStyle = font.publicStyle;
		privateStyle = font.privateStyle;
		data = font.data;
		xInitialRatio = font.xInitialRatio;
		yInitialRatio = font.yInitialRatio;
		resetRatios();
	}

	public static Font[] initializeAllFonts(boolean putInImmortal) {
		// Fails before any property is read if MicroUI is not running.
		MicroUI.checkRunning();
		ArrayList<Font> microUIFontsVect = new ArrayList<Font>();

		// system fonts first, then user fonts
		String prop = MicroUIProperties.getProperty("ej.microui.system.fonts");

		// System fonts are added first, so index 0, the default, is the first system font when
		// there is one.
		addMicroUIFonts(prop, microUIFontsVect);
		prop = MicroUIProperties.getProperty(Font.MICROUI_USERFONTS);
		addMicroUIFonts(prop, microUIFontsVect);

		// With no fonts, getDefaultFont returns null before using this index.
		defaultFontIndex = 0;
		// copy Font array.
		Font[] microUIFonts = microUIFontsVect.toArray(new Font[microUIFontsVect.size()]);
		if (putInImmortal) {
			microUIFonts = (Font[]) Immortals.setImmortal(microUIFonts);
		}
		return microUIFonts;
	}

	/**
	 * Throws a {@link SecurityException} if a {@link FontPermission} is needed
	 * at runtime.
	 *
	 * @throws SecurityException
	 *             if a {@link FontPermission} is needed at runtime.
	 */
	private static void checkSecurityManager() {
		// With the constant false, no permission is checked.
		if (Constants.getBoolean("com.microej.library.edc.securitymanager.enabled")) {
			SecurityManager sm = System.getSecurityManager();
			if (sm != null) {
				sm.checkPermission(new FontPermission());
			}
		}
	}

	/**
	 * Adds the fonts listed in 'prop'. Nothing is added when the font
	 * permission is denied.
	 *
	 * @param prop
	 *            the font paths separated by {@link #USER_FONT_SEPARATOR}, may
	 *            be null
	 * @param microUIFontsVect
	 *            the list the loaded fonts are added to
	 */
	public static void addMicroUIFonts(String prop, ArrayList<Font> microUIFontsVect) {
		// When the permission is denied, the whole list is skipped without logging anything.
		try {
			checkSecurityManager();
		} catch (SecurityException e) {
			return;
		}
		if (prop != null) {
			// A trailing separator is added so the loop also finds the last path. For example,
			// "/a:/b" becomes "/a:/b:", which gives two paths.
			prop = prop.trim();
			int length = prop.length();
			if (length > 0 && prop.charAt(length - 1) != USER_FONT_SEPARATOR) {
				prop += USER_FONT_SEPARATOR;
			}
			// The loop stops when no separator follows index.
			for (int index = 0;;) {
				int sepIndex = prop.indexOf(USER_FONT_SEPARATOR, index);
				if (sepIndex == -1) {
					break;
				}
				String path = prop.substring(index, sepIndex);
				addMicroUIFonts(microUIFontsVect, path);
				index = sepIndex + 1;
			}
		}
	}

	private static void addMicroUIFonts(ArrayList<Font> microUIFontsVect, String path) {
		// Empty entries from a leading or doubled separator are ignored.
		path = path.trim();
		if (path.length() == 0) {
			return;
		}
		// Paths not starting with "/" are logged and skipped. The other paths still load.
		if (path.charAt(0) != '/') {
			MicroUI.MicroUI.errorLog(new IOException(Message.at(new MicroUIErrorMessages(), 19)));
			return;
		}
		// The NUL terminator is counted in pathBytes.length and is also kept in the path stored in
		// DisplayFontsData.
		path += '\0';
		try {
			boolean biu = false;
			boolean iu = false;
			boolean bu = false;
			boolean bi = false;
			boolean u = false;
			boolean i = false;
			boolean b = false;
			boolean p = false;
			// properties[0], identifier; properties[1], styleAndFilters;
			// properties[2], idArraySize;
			int[] properties = new int[LOAD_OFFSETS_ARRAY_SIZE];

			// Loading the font.
			byte[] pathBytes = path.getBytes();
			// On -4 or -3 this throws into the catch below, so the file is logged and skipped.
			checkFontLoadingError(path, NSystemDisplay.addInternalFont(pathBytes, pathBytes.length, properties));
			DisplayFontsData fontData = new DisplayFontsData(path, properties);
			ResourceManager rm = ResourceManager.getResourceManager();
			// A missing resource manager is tolerated.
			if (rm != null) {
				rm.resourceCreated(fontData);
			}
			// get internal style
			int styles = getStylesOrFilters(properties[LOAD_OFFSET_FLAGS],
					Font.FONT_STYLES_MASK, Font.FONT_STYLES_SHIFT);

			// get filter style
			int filters = getStylesOrFilters(properties[LOAD_OFFSET_FLAGS],
					Font.FONT_FILTER_MASK, Font.FONT_FILTER_SHIFT);

			boolean bold = isStyle(styles, Font.FONT_MASK_BOLD);
			boolean italic = isStyle(styles, Font.FONT_MASK_ITALIC);
			boolean underlined = isStyle(styles, Font.FONT_MASK_UNDERLINED);

			// Selects the public style matching the font styles
			if (bold) {
				if (italic) {
					if (underlined) {
						biu = true;
					} else {
						bi = true;
					}
				} else {
					if (underlined) {
						bu = true;
					} else {
						b = true;
					}
				}
			} else {
				if (italic) {
					if (underlined) {
						iu = true;
					} else {
						i = true;
					}
				} else {
					if (underlined) {
						u = true;
					} else {
						p = true;
					}
				}
			}
			// a style set in the filters can be added: the font also
			// provides the styles with it
			if (isStyle(filters, Font.FONT_MASK_BOLD)) {
				b |= p;
				bi |= i;
				bu |= u;
				biu |= iu;
			}
			if (isStyle(filters, Font.FONT_MASK_ITALIC)) {
				i |= p;
				bi |= b;
				iu |= u;
				biu |= bu;
			}
			if (isStyle(filters, Font.FONT_MASK_UNDERLINED)) {
				u |= p;
				bu |= b;
				iu |= i;
				biu |= bi;
			}
			// All of these share fontData and so compare equal. This add order decides which index
			// wins style ties in getFont.
			if (p) {
				microUIFontsVect.add(new Font(STYLE_PLAIN, filters, fontData));
			}
			if (b) {
				microUIFontsVect.add(new Font(STYLE_BOLD, filters, fontData));
			}
			if (i) {
				microUIFontsVect.add(new Font(STYLE_ITALIC, filters, fontData));
			}
			if (u) {
				microUIFontsVect.add(new Font(STYLE_UNDERLINED, filters, fontData));
			}
			if (bi) {
				microUIFontsVect.add(new Font(STYLE_BOLD | STYLE_ITALIC, filters, fontData));
			}
			if (bu) {
				microUIFontsVect.add(new Font(STYLE_BOLD | STYLE_UNDERLINED, filters, fontData));
			}
			if (biu) {
				microUIFontsVect.add(new Font(STYLE_BOLD | STYLE_ITALIC | STYLE_UNDERLINED, filters,
						fontData));
			}
			if (iu) {
				microUIFontsVect.add(new Font(STYLE_ITALIC | STYLE_UNDERLINED, filters, fontData));
			}
		} catch (IOException e) {
			MicroUI.MicroUI.errorLog(e);
		}
	}

	// Bold : 0x1
	// Italic : 0x2
	// Underlined : 0x4
	private static final int FONT_STYLES_SHIFT = 4;
	/**
	 * These mask and shift pairs are used by getStylesOrFilters.
	 */
	private static final int FONT_STYLES_MASK = 0xF0;
	private static final int FONT_FILTER_SHIFT = 0;
	private static final int FONT_FILTER_MASK = 0xF;

	final static int FONT_MASK_MONO = 0x100;
	private final static int FONT_MASK_BOLD = 0x1;
	private final static int FONT_MASK_ITALIC = 0x2;
	private final static int FONT_MASK_UNDERLINED = 0x4;

	private static int getStylesOrFilters(int all, int mask, int shift) {
		// For example, flags 0x31 with 0xF0 and 4 give 3.
		return (all & mask) >> shift;
	}

	private static boolean isStyle(int styles, int expectedStyleMask) {
		return (styles & expectedStyleMask) != 0;
	}

	/**
	 * Any value other than -3 or -6 is returned unchanged.
	 */
	static int checkFontRuntimeError(int ret) {
		if (ret == -3) {
			throw new RuntimeException(Message.at(new MicroUIErrorMessages(), 21));
		} else if (ret == -6) {
			throw new RuntimeException(Message.at(new MicroUIErrorMessages(), 9));
		} else {
			return ret;
		}
	}

	/**
	 * The path in the message carries the NUL appended by the caller.
	 */
	static int checkFontLoadingError(String path, int ret) throws IOException {
		if (ret == -4) {
			throw new IOException(Message.at(new MicroUIErrorMessages(), 10, path));
		} else if (ret == -3) {
			throw new IOException(Message.at(new MicroUIErrorMessages(), 21));
		} else {
			return ret;
		}
	}
	/**
	 * The property listing the user font paths.
	 */
	public static final String MICROUI_USERFONTS = "ej.microui.user.fonts";

	/**
	 * The separator of the font paths in the font properties.
	 */
	public static final char USER_FONT_SEPARATOR = ':';

	/**
	 * The offset of font id stored in the array of font descriptor.
	 */
	final static int LOAD_OFFSET_ID = 0;

	/**
	 * The offset of font flags stored in the array of font descriptor.
	 */
	final static int LOAD_OFFSET_FLAGS = 1;

	/**
	 * The offset of font array id size stored in the array of font descriptor.
	 */
	final static int LOAD_OFFSET_ARRAY_ID_SIZE = 2;

	/** The offset of font array description size stored in the array of font descriptor. */
	final static int LOAD_OFFSET_ARRAY_DESC_SIZE = 3;

	/**
	 * The offset of font height stored in the array of font descriptor.
	 */
	final static int LOAD_OFFSET_HEIGHT = 4;

	/**
	 * The offset of font baseline in the array of font descriptor.
	 */
	final static int LOAD_OFFSET_BASELINE = 5;

	/**
	 * The offset of the external heap size in the array of font descriptor.
	 */
	final static int LOAD_OFFSET_EXTERNAL_HEAP_SIZE = 6;


	/**
	 * The size of the array of font descriptors.
	 */
	final static int LOAD_OFFSETS_ARRAY_SIZE = 7;
}
