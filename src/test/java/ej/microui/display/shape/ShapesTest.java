/*
 * Draws anti-aliased and thick shapes on a fresh SystemDisplay's context translated by (10, 20),
 * and compares the engine calls the device records, so each expected line holds translated
 * coordinates and the settings as passed on.
 */
package ej.microui.display.shape;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fenreren.microbsp.microui.io.SystemDisplay;

import ej.microui.display.GraphicsContext;
import ej.microui.display.shape.AntiAliasedShapes.Cap;
import standin.Device;

/**
 * Anti-aliased shapes and thick shapes, drawn through the engine.
 */
class ShapesTest {

	GraphicsContext gc;

	@BeforeEach
	void translatedContext() {
		gc = new SystemDisplay(0).graphics;
		gc.translate(10, 20);
		// Cleared after the display is built, so only the test's drawing calls are compared.
		Device.CALLS.clear();
	}

	@Test
	void drawsAntiAliasedShapesTranslated() {
		AntiAliasedShapes shapes = new AntiAliasedShapes();
		shapes.setThickness(3);
		shapes.setFade(2);
		shapes.setCaps(Cap.NONE, Cap.VERTICAL);
		shapes.drawPoint(gc, 1, 2);
		shapes.drawLine(gc, 1, 2, 3, 4);
		shapes.drawCircleArc(gc, 5, 6, 7, 0, 90);
		shapes.drawCircle(gc, 5, 6, 7);
		shapes.drawEllipse(gc, 5, 6, 7, 8);
		// Point (1, 2) plus the translation gives (11, 22) and the circle's (5, 6) gives (15, 26);
		// thickness 3 and fade 2 lead each call, and caps NONE and VERTICAL arrive as 0 and 4.
		assertEquals(List.of("drawAAPoint(#0, 3, 2, 11, 22)", "drawAALine(#0, 3, 2, 11, 22, 13, 24, 0, 4)",
				"drawAACircleArc(#0, 3, 2, 15, 26, 7, 0, 90, 0, 4)", "drawAACircle(#0, 3, 2, 15, 26, 7)",
				"drawAAEllipse(#0, 3, 2, 15, 26, 7, 8)"), Device.CALLS);
	}

	@Test
	void drawsNoAntiAliasedShapeOfNegativeSizeOrZeroArc() {
		AntiAliasedShapes shapes = AntiAliasedShapes.Singleton;
		shapes.drawCircleArc(gc, 5, 6, -1, 0, 90);
		shapes.drawCircleArc(gc, 5, 6, 7, 0, 0);
		shapes.drawCircle(gc, 5, 6, -1);
		shapes.drawEllipse(gc, 5, 6, 7, -1);
		shapes.drawEllipse(gc, 5, 6, -1, 8);
		// Negative sizes and a zero arc angle stop before the engine, so nothing is recorded.
		assertEquals(List.of(), Device.CALLS);
		assertThrows(IllegalArgumentException.class, () -> shapes.setFade(-1));
		assertThrows(IllegalArgumentException.class, () -> shapes.setThickness(-1));
	}

	@Test
	void drawsThickShapesTranslatedAndUnchecked() {
		ThickShapes shapes = new ThickShapes();
		shapes.drawLine(gc, 1, 2, 3, 4);
		shapes.setThickness(4);
		shapes.drawCircleArc(gc, 5, 6, -7, 0, 0);
		shapes.drawCircle(gc, 5, 6, -7);
		// A new ThickShapes draws at thickness 1, and a negative diameter or zero arc still
		// reaches the engine.
		assertEquals(List.of("drawThickLine(#0, 1, 11, 22, 13, 24)", "drawThickCircleArc(#0, 4, 15, 26, -7, 0, 0)",
				"drawThickCircle(#0, 4, 15, 26, -7)"), Device.CALLS);
		assertThrows(IllegalArgumentException.class, () -> shapes.setThickness(-1));
	}
}
