/*
 * Tests a diode1 sketch by driving it directly. start() gives each test a fresh sketch on its own
 * 600x400 graphics and runs setup(). The tests then set mouse coordinates, call the handlers,
 * render frames and read back pixels, fields or method results, so no state carries over between
 * tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;
import processing.core.PGraphicsJava2D;

// Runs the real sketch with its own data files: setup() and each draw() on one graphics, on the
// test thread, as Processing's animation thread would, so every frame is deterministic.
public class diode1Test {

	/**
	 * Opaque white as an ARGB int, the value get() is expected to return where an electron is
	 * painted.
	 */
	static final int WHITE = 0xffffffff;
	diode1 sketch;

	@Before
	public void start() {
		sketch = new diode1();
		sketch.g = new PGraphicsJava2D();
		sketch.g.setParent(sketch);
		sketch.g.setPrimary(true);
		sketch.g.setSize(600, 400);
		sketch.setup();
	}

	void frame() {
		sketch.g.beginDraw();
		sketch.draw();
		sketch.g.endDraw();
	}

	/**
	 * Sets the fields that overButton reads, then calls updateMouse so hover state such as
	 * ppButtonOver follows the new position.
	 */
	void moveMouse(int x, int y) {
		sketch.mouseX = x;
		sketch.mouseY = y;
		sketch.updateMouse(x, y);
	}

	/**
	 * Press and release can be at different points, so a click can be tested that starts on the
	 * button and ends off it.
	 */
	void click(int pressX, int pressY, int releaseX, int releaseY) {
		moveMouse(pressX, pressY);
		sketch.mousePressed();
		moveMouse(releaseX, releaseY);
		sketch.mouseReleased();
	}

	boolean electronOnWires() {
		// Stops before the last slot, the (0, 0) slot that is never filled, so a sample at the
		// origin cannot count as an electron.
		for (int i = 0; i < sketch.electronX.length - 1; i++) {
			if (sketch.get(sketch.electronX[i], sketch.electronY[i]) == WHITE) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startLoadsDataAndDrawsCircuitAndTraces() {
		assertNotNull(sketch.fontTitle);
		assertNotNull(sketch.fontTooltip);
		assertNotNull(sketch.fontPT);
		assertEquals(30, sketch.imgPlayButton.width);
		assertEquals(35, sketch.imgPauseButton.height);
		frame();
		assertEquals(0xff333333, sketch.get(240, 100));
		// the traces are black, smoothed at their edges
		assertTrue(sketch.brightness(sketch.get(85, 180)) < 16);
		assertTrue(sketch.brightness(sketch.get(560, 220)) < 16);
		assertEquals(sketch.colorBackground, sketch.get(300, 300));
		assertFalse(electronOnWires());
	}

	@Test
	public void buttonTogglesPlayingAndShowsHover() {
		moveMouse(560, 360);
		assertTrue(sketch.ppButtonOver);
		moveMouse(10, 360);
		assertFalse(sketch.ppButtonOver);

		click(560, 360, 560, 360);
		assertTrue(sketch.playing);
		click(560, 360, 560, 360);
		assertFalse(sketch.playing);
		click(560, 360, 10, 10);
		assertFalse(sketch.playing);
	}

	@Test
	public void playingMovesWaveAndElectronsOnlyWhileOutputIsAboveZero() {
		sketch.playing = true;
		for (int k = 1; k < 100; k++) {
			frame();
			// Each frame adds PI/50, so after k frames wavPos is k*PI/50; k = 49 gives 0.98*PI
			// with electrons shown, and from k = 50 (PI) none are drawn.
			assertEquals(k * PApplet.PI / 50, sketch.wavPos, 1e-4);
			assertEquals(k, sketch.electronPos);
			assertEquals("frame " + k, k < 50, electronOnWires());
		}
	}

	@Test
	public void outChangeSubtractsDiodeDropWithFloorAtZero() {
		// 10 - 0.6 = 9.4; an input of 0.6 gives exactly 0, and smaller or negative inputs are held
		// at 0 instead of going below it.
		assertEquals(9.4f, sketch.outChange(10), 1e-5);
		assertEquals(0, sketch.outChange(0.6f), 0);
		assertEquals(0, sketch.outChange(0.3f), 0);
		assertEquals(0, sketch.outChange(-5), 0);
	}

	@Test
	public void overButtonIsInclusiveAtBothEdges() {
		// The button spans 550..580 by 350..385 (x + w, y + h) with both edges inside; each off
		// point lies one pixel beyond an edge.
		int[][] on = {{550, 350}, {580, 385}};
		int[][] off = {{549, 360}, {581, 360}, {560, 349}, {560, 386}};
		for (int[] p : on) {
			sketch.mouseX = p[0];
			sketch.mouseY = p[1];
			assertTrue(sketch.overButton(550, 350, 30, 35));
		}
		for (int[] p : off) {
			sketch.mouseX = p[0];
			sketch.mouseY = p[1];
			assertFalse(sketch.overButton(550, 350, 30, 35));
		}
	}

	@Test
	public void cycleWrapsAndSkipsUnfilledSlot() {
		sketch.playing = true;
		// Half a step below 2*PI, so one frame passes 2*PI and both counters must reset to 0.
		sketch.wavPos = 2 * PApplet.PI - sketch.inc / 2;
		sketch.electronPos = sketch.electronX.length - 1;
		frame();
		assertEquals(0, sketch.wavPos, 0);
		assertEquals(0, sketch.electronPos);

		// slot 17 + 110 = 127 is the last electron drawn; it wraps onto slot 0, not the (0, 0) slot
		sketch.wavPos = PApplet.HALF_PI;
		sketch.electronPos = 17;
		frame();
		assertEquals(WHITE, sketch.get(sketch.electronX[0], sketch.electronY[0]));
		assertEquals(sketch.colorBackground, sketch.get(0, 0));
	}
}
