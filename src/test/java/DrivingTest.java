/*
 * Drives one shared round by tapping keys and running single frames, then reads the round's fields
 * and TaxiGame's static fields back by reflection. Before each test the taxi faces heading 0 and
 * is stopped, because the round comes from Handset.driving and so carries over from earlier tests.
 * Headings move in steps of 2 and wrap at 16. The tests cover turning, scrolling, stopping,
 * blocks, a parked car, the clock text, the minimap row and drawing at the map's far corner.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Job 7: turning, going and stopping, the scrolling view, what stops the taxi, clock and minimap. */
public class DrivingTest {
	/**
	 * The same round object for every test, since Handset.driving starts a round only once in the
	 * JVM.
	 */
	Object game;

	@Before
	public void drive() throws Exception {
		game = Handset.driving();
		// The field is a byte, so the value must be boxed as a Byte; an Integer would be refused
		// by the reflective set.
		Handset.set(game, "direction", (byte) 0);
		// TaxiGame is named as a class, so this sets its static field and no motion from a
		// previous test carries into this one.
		Handset.set("TaxiGame", "stopped", true);
		Handset.frames(1);
	}

	int direction() throws Exception {
		return ((Byte) Handset.get(game, "direction")).intValue();
	}

	/**
	 * Handset.tap already runs one frame, so each turn here takes two frames.
	 */
	void turn(int key, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			Handset.tap(key);
			Handset.frames(1);
		}
	}

	@Test
	public void turnsThroughEightHeadingsGoesScrollsAndStops() throws Exception {
		assertEquals(3, Handset.state());
		turn(Handset.RIGHT, 1);
		// One right turn from 0 gives 2, so eight right turns add 16 and wrap back to 0. One left
		// from 0 gives 14, and three more give 12, 10 and 8.
		assertEquals(2, direction());
		turn(Handset.RIGHT, 7);
		assertEquals("eight right turns come round", 0, direction());
		turn(Handset.LEFT, 1);
		assertEquals(14, direction());
		turn(Handset.LEFT, 3);
		assertEquals("heading down", 8, direction());

		// The view is at 0,0 and the taxi sits at screen pixel 66,70.
		Handset.place(game, 0, 0, 66, 70);
		Handset.tap(Handset.UP);
		Handset.frames(1);
		// taxiY stays at 70 while scrollY grows, so while heading down the view moves instead of
		// the taxi.
		assertEquals("the view scrolls while the taxi is mid-screen", 6, Handset.integer(game, "scrollY"));
		Handset.frames(2);
		assertEquals(18, Handset.integer(game, "scrollY"));
		assertEquals(70, Handset.integer("TaxiGame", "taxiY"));
		// Integer division gives 70 / 16 = 4 and 18 / 16 = 1, so the minimap row is 5.
		assertEquals("minimap row", 70 / 16 + 18 / 16, Handset.integer("TaxiGame", "radarY"));
		Handset.tap(Handset.DOWN);
		Handset.frames(2);
		assertTrue(Handset.flag("TaxiGame", "stopped"));
		// The view goes on from 18 to 24 over the two frames after DOWN before the stop holds.
		assertEquals("stops once 8 is read", 24, Handset.integer(game, "scrollY"));

		// Backdating startTime by 61.5 s and running one frame makes the round rebuild minutesText
		// and secondsText from the elapsed time.
		Handset.set("TaxiGame", "startTime", System.currentTimeMillis() - 61500L);
		Handset.frames(1);
		assertEquals("02:59", Handset.get(game, "minutesText") + ":" + Handset.get(game, "secondsText"));
	}

	@Test
	public void aBlockPutsTheTaxiBackAndStopsIt() throws Exception {
		// heading up the road at map x 48, towards the 4-pixel block along map y 28..32
		Handset.place(game, 0, 0, 48, 40);
		// From taxiY 40 the taxi reaches 34, still outside the block at map y 28 to 32.
		Handset.tap(Handset.UP);
		Handset.frames(1);
		assertEquals(34, Handset.integer("TaxiGame", "taxiY"));
		Handset.frames(1);
		// The next step would enter the block, so the taxi is put back at 34 instead.
		assertEquals("put back where it was", 34, Handset.integer("TaxiGame", "taxiY"));
		assertTrue(Handset.flag("TaxiGame", "stopped"));
		Handset.tap(Handset.UP);
		Handset.frames(1);
		// Pressing UP again while the taxi is against the block still leaves taxiY at 34.
		assertEquals("still against the block", 34, Handset.integer("TaxiGame", "taxiY"));
	}

	@Test
	public void aParkedCarPutsTheTaxiBackAndStopsIt() throws Exception {
		// the red car parked at map (52, 125); drive down onto it
		turn(Handset.RIGHT, 4);
		// Four right turns give heading 8, down. With scrollY 30, the taxi is at map y 100, above
		// the parked car.
		Handset.place(game, 0, 30, 48, 70);
		Handset.tap(Handset.UP);
		Handset.frames(1);
		assertEquals(36, Handset.integer(game, "scrollY"));
		assertFalse(Handset.flag("TaxiGame", "stopped"));
		Handset.frames(1);
		// The view stops at 36, and blocked is set as well as stopped.
		assertEquals(36, Handset.integer(game, "scrollY"));
		assertTrue(Handset.flag("TaxiGame", "blocked"));
		assertTrue(Handset.flag("TaxiGame", "stopped"));
	}

	@Test
	public void theViewDrawsTheMapUpToItsBottomRightCorner() throws Exception {
		// 352 is the largest scroll PassengerTest's at() uses, so this view shows the map's bottom
		// right corner.
		Handset.place(game, 352, 352, 60, 60);
		Handset.frames(1);
		// Handset.pixel reads the 128x160 image that paint draws into.
		assertEquals("the last road tile, not the yellow of a failed draw", 0x6E6E6E, Handset.pixel(120, 120));
	}
}
