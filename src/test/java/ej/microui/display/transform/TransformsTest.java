/*
 * Draws a 40 x 30 offscreen image through deformation, flip, rotation and scale on a context
 * translated by (10, 20), and checks the recorded engine calls. Each expected position is the draw
 * point plus the context and transform translations, shifted by the anchor against the image or
 * scaled size.
 */
package ej.microui.display.transform;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fenreren.microbsp.microui.io.SystemDisplay;

import ej.microui.display.GraphicsContext;
import ej.microui.display.Image;
import ej.microui.display.SImageMetadata;
import standin.Device;

/**
 * An image drawn through the engine with anchor, translations, mirror and alpha.
 */
class TransformsTest {

	static final int CENTER = GraphicsContext.HCENTER | GraphicsContext.VCENTER;

	GraphicsContext gc;
	Image image;

	@BeforeEach
	void translatedContextAndImage() {
		gc = new SystemDisplay(0).graphics;
		gc.translate(10, 20);
		image = Image.createImage(40, 30);
		Device.CALLS.clear();
	}

	/**
	 * Prints the image as the recorder does, as '#' and the reference held in its metadata.
	 */
	private String image() {
		return "#" + new SImageMetadata(image.getGraphicalEngineData()).imageReference;
	}

	@Test
	void deformsToTheAnchoredAndTranslatedCorners() {
		ImageDeformation deformation = new ImageDeformation();
		deformation.translate(1, 2);
		int[] xys = { 0, 0, 40, 0, 40, 30, 0, 30 };
		deformation.draw(gc, image, xys, 100, 100, CENTER);
		deformation.setMirror(true);
		deformation.draw(gc, image, xys, 100, 100, GraphicsContext.RIGHT | GraphicsContext.BOTTOM);
		// CENTER at (100, 100): x 100 + 10 + 1 - 40/2 = 91, y 100 + 20 + 2 - 30/2 = 107. Mirrored,
		// RIGHT|BOTTOM puts the origin at (71, 92) and each x becomes 71 + 40 - x, so 0 maps to
		// 111.
		assertEquals(List.of("drawDeformedImage(" + image() + ", #0, [91, 107, 131, 107, 131, 137, 91, 137], #0)",
				"drawDeformedImage(" + image() + ", #0, [111, 92, 71, 92, 71, 122, 111, 122], #0)"), Device.CALLS);
		// Fewer than eight coordinates, or a BASELINE anchor, is rejected.
		assertThrows(IllegalArgumentException.class, () -> deformation.draw(gc, image, new int[6], 0, 0, 0));
		assertThrows(IllegalArgumentException.class,
				() -> deformation.draw(gc, image, xys, 0, 0, GraphicsContext.BASELINE));
	}

	@Test
	void flipsWithTheActionsCode() {
		ImageFlip flip = new ImageFlip();
		flip.setAction(ImageFlip.Action.FLIP_90);
		flip.draw(gc, image, 100, 100, CENTER);
		flip.setMirror(true);
		flip.setAlpha(0x180);
		flip.draw(gc, image, 5, 6, 7, 8, 100, 100, 0);
		// CENTER gives (110 - 20, 120 - 15) = (90, 105); with the mirror the code goes from 7 to
		// 1, and alpha 0x180 arrives as its low byte 128.
		assertEquals(List.of("drawImageWithTransformation(" + image() + ", #0, 0, 0, 40, 30, 90, 105, 7, 255, true)",
				"drawImageWithTransformation(" + image() + ", #0, 5, 6, 7, 8, 110, 120, 1, 128, true)"),
				Device.CALLS);
	}

	@Test
	void rotatesAroundTheTranslatedCentre() {
		ImageRotation rotation = new ImageRotation();
		rotation.setAngle(45);
		rotation.setRotationCenter(50, 60);
		rotation.translate(1, 1);
		rotation.drawNearestNeighbor(gc, image, 100, 100, 0);
		rotation.drawBilinear(gc, image, 100, 100, 0);
		// The point and the rotation centre both add the context's (10, 20) and the transform's
		// (1, 1), giving (111, 121) and (61, 81).
		assertEquals(List.of(
				"drawImageWithRotation(" + image() + ", 111, 121, #0, 61, 81, 45, 255, true, false, true)",
				"drawImageWithRotation(" + image() + ", 111, 121, #0, 61, 81, 45, 255, false, false, true)"),
				Device.CALLS);
	}

	@Test
	void scalesByTheFactors() {
		ImageScale scale = new ImageScale();
		scale.setFactorX(2f);
		scale.setFactorY(0.5f);
		scale.drawNearestNeighbor(gc, image, 100, 100, CENTER);
		scale.setMirror(true);
		scale.drawBilinear(gc, image, 100, 100, 0);
		scale.drawBilinear(gc, image, 100, 100, GraphicsContext.RIGHT | GraphicsContext.BOTTOM);
		// The scaled size is 80 x 15: CENTER gives (110 - 40, 120 - 7) = (70, 113), RIGHT|BOTTOM
		// gives (30, 105).
		assertEquals(List.of("drawScaledImage(" + image() + ", #0, 70, 113, 2.0, 0.5, 255, true, false)",
				"drawScaledImage(" + image() + ", #0, 110, 120, 2.0, 0.5, 255, false, true)",
				"drawScaledImage(" + image() + ", #0, 30, 105, 2.0, 0.5, 255, false, true)"), Device.CALLS);
		// A zero factor is rejected and leaves the earlier factor in place.
		assertThrows(IllegalArgumentException.class, () -> scale.setFactor(0f));
		assertEquals(2f, scale.getFactorX());
	}
}
