/*
 * Loads fonts once for all tests from a list of paths, some of them unusable, then checks what was
 * loaded, the default font rules, the font permission check, font selection and resizing, width
 * measuring with ratios, error checks and the drawing of a RenderableString through the graphics
 * engine.
 */
package ej.microui.display;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fenreren.microbsp.microui.io.SystemDisplay;

import ej.microui.MicroUI;
import standin.Device;

/**
 * Font loading, font selection, text measuring, RenderableString.
 */
class FontTest {

	static String log;

	@BeforeAll
	static void loadFonts() {
		// Paths are separated by ':'; nolead, none and broken yield no font, and bold20 yields two
		// styles.
		System.setProperty("ej.microui.system.fonts",
				"/fonts/plain12.font:fonts/nolead.font:/fonts/none.font:/fonts/broken.font:/fonts/bold20.font");
		System.setProperty("ej.microui.user.fonts", "/fonts/italic16.font");
		SystemDisplay.setDefaultDisplay(new SystemDisplay(0));
		MicroUI.start();
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The errors of font loading are printed during the first Font call and are captured here
		// for loadsTheListedFonts.
		System.setErr(new PrintStream(out, true));
		try {
			Font.getDefaultFont();
		} finally {
			System.setErr(err);
		}
		log = out.toString();
	}

	private static String describe(Font font) {
		return font.getDescriptor() + "/" + font.getStyle();
	}

	@Test
	void loadsTheListedFonts() {
		assertEquals(Arrays.asList("plain12/0", "bold20/0", "bold20/1", "italic16/2"),
				Arrays.stream(Font.getAllFonts()).map(FontTest::describe).toList());
		assertEquals("plain12/0", describe(Font.getDefaultFont()));
		assertTrue(log.contains("MICROUI:E=19"), log);
		assertTrue(log.contains("MICROUI:E=10 /fonts/none.font"), log);
		assertTrue(log.contains("MICROUI:E=21"), log);
	}

	@Test
	void setsTheDefaultFontFromTheArrayOnly() {
		try {
			Font.setDefaultFont(Font.getFontsInternal()[2]);
			assertEquals("bold20/1", describe(Font.getDefaultFont()));
			Font copy = Font.getAllFonts()[1];
			// A Font taken from getAllFonts is refused; only the objects of the internal array are
			// accepted.
			assertThrows(IllegalArgumentException.class, () -> Font.setDefaultFont(copy));
		} finally {
			Font.setDefaultFont(Font.getFontsInternal()[0]);
		}
	}

	@Test
	void loadsNoFontWhenThePermissionIsDenied() throws Exception {
		String enabled = ConstantKeys.find(Font.class, "securitymanager.enabled");
		List<Font> fonts = new ArrayList<>();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
				if (permission instanceof FontPermission) {
					throw new SecurityException();
				}
			}
		});
		try {
			// While the property found by ConstantKeys is unset, the denying security manager is
			// not consulted and the font is added; once the property is true, no font is added.
			Font.addMicroUIFonts("/fonts/plain12.font", (ArrayList<Font>) fonts);
			assertEquals(1, fonts.size());
			System.setProperty(enabled, "true");
			Font.addMicroUIFonts("/fonts/plain12.font", (ArrayList<Font>) fonts);
			assertEquals(1, fonts.size());
		} finally {
			System.clearProperty(enabled);
			System.setSecurityManager(null);
		}
	}

	@Test
	void selectsByIdentifierThenHeightThenStyle() {
		assertEquals("bold20/1", describe(Font.getFont(Font.LATIN, 20, Font.STYLE_BOLD)));
		// A height of 19 is served by bold20 rather than plain12, in bold20's plain style.
		assertEquals("bold20/0", describe(Font.getFont(Font.LATIN, 19, Font.STYLE_PLAIN)));
		assertEquals("italic16/2", describe(Font.getFont(Font.COMMON, 15, Font.STYLE_ITALIC)));
		// THAI yields plain12, the default, whatever height and style are asked for.
		assertEquals("plain12/0", describe(Font.getFont(Font.THAI, 20, Font.STYLE_BOLD)));
	}

	@Test
	void resizesToTheAskedHeight() {
		Font font = Font.getFont(Font.LATIN, 40, Font.STYLE_RESIZED);
		assertEquals("bold20/0", describe(font));
		assertEquals(40, font.getHeight());
		// Resizing 20 to 40 doubles the font: x ratio 2 and a baseline of 30.
		assertEquals(30, font.getBaselinePosition());
		font.setRatios(1f, 1f);
		font.resetRatios();
		// resetRatios goes back to the ratios of the resizing, not to 1.
		assertEquals(2f, font.getXRatio());
		assertEquals(40, font.getHeight());
	}

	@Test
	void measuresWithTheRatio() {
		Font font = Font.getDefaultFont();
		char[] chars = "hello".toCharArray();
		assertEquals(5, font.charWidth('h'));
		assertEquals(10, font.charsWidth(chars, 1, 2));
		assertEquals(25, font.stringWidth("hello"));
		// The third argument is a length: "ell" is 3 * 5 = 15.
		assertEquals(15, font.substringWidth("hello", 1, 3));
		font.setRatios(1.5f, 1f);
		assertEquals(7, font.charWidth('h'));
		// The ratio scales the total and then truncates: 25 * 1.5 = 37.5 gives 37, not 5 * 7 = 35.
		assertEquals(37, font.stringWidth("hello"));
		assertEquals(12, font.getHeight());
	}

	@Test
	void rejectsOutOfRangeTextAndEngineErrors() {
		Font font = Font.getDefaultFont();
		// Offset 3 with length 3 runs past the 5 chars.
		assertThrows(StringIndexOutOfBoundsException.class, () -> font.substringWidth("hello", 3, 3));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> font.charsWidth(new char[2], -1, 1));
		assertThrows(RuntimeException.class, () -> Font.checkFontRuntimeError(-3));
		assertThrows(RuntimeException.class, () -> Font.checkFontRuntimeError(-6));
		// -1 comes back as it is instead of being thrown.
		assertEquals(-1, Font.checkFontRuntimeError(-1));
	}

	@Test
	void tellsStylesAndData() {
		Font bold = Font.getFont(Font.LATIN, 20, Font.STYLE_BOLD);
		assertTrue(bold.isBold());
		assertFalse(bold.isPlain() || bold.isItalic() || bold.isUnderlined());
		assertArrayEquals(new int[] { Font.LATIN, Font.COMMON }, bold.getIdentifiers());
		assertFalse(bold.isMonospaced());
		assertTrue(Font.getDefaultFont().isMonospaced());
		// getFont returns a font equal to the one in the internal array.
		assertEquals(Font.getFontsInternal()[1], bold);
	}

	@Test
	void drawsARenderableString() {
		Font font = Font.getDefaultFont();
		RenderableString text = new RenderableString("abc", font);
		assertEquals(15, text.getWidth());
		font.setRatios(2f, 1f);
		assertEquals(30, text.getWidth());
		GraphicsContext gc = Display.getDefaultDisplay().graphics;
		gc.translate(3, 4);
		Device.CALLS.clear();
		text.draw(gc, 100, 50, GraphicsContext.HCENTER | GraphicsContext.BASELINE);
		// x = 100 - 30 / 2 + 3 = 88 and y = 50 - 9 + 4 = 45 for a baseline of 9; the indexes are
		// not scaled by the ratio of 2, and the font needs no external heap.
		assertEquals(List.of("drawChars(#0, 0, 0, 88, 45, abc, 0, 3, 30, [5, 10, 15], null)"), Device.CALLS);
		assertThrows(IllegalArgumentException.class, () -> new RenderableString("", font));
	}
}
