/*
 * Each test takes the shared driving round and resets it to level 1 with no money, facing heading
 * 0. at() puts the taxi at a map position by choosing a clamped view, then stops the taxi.
 * hitPassengerIndex tells which waiting passenger the taxi touches, and passenger 13 is the pickup
 * most tests use. The tests cover pickup, the fare that drops with time, the conditions for a
 * drop-off, a passenger who walks, and pickDestination under a forced random draw.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** Job 8: pick up beside a passenger, fare shrinking with time, drop-off inside the destination. */
public class PassengerTest {
	Object game;

	@Before
	public void freshLevel() throws Exception {
		game = Handset.driving();
		Handset.call(game, "setLevel", 1);
		Handset.set(game, "totalMoney", 0);
		Handset.set(game, "direction", (byte) 0);
		Handset.frames(1);
	}

	/** Puts the taxi at a map position, with the view around it. */
	void at(int mapX, int mapY) throws Exception {
		// Keeps the taxi at screen 48,70 where it can, and clamps the view to 0..352 at the map's
		// edges. For example, at(48, 190) gives scrollX 0 and scrollY 120, so the taxi is at
		// screen 48,70.
		int scrollX = Math.max(0, Math.min(352, mapX - 48));
		int scrollY = Math.max(0, Math.min(352, mapY - 70));
		Handset.place(game, scrollX, scrollY, mapX - scrollX, mapY - scrollY);
		// Stopped, so the next frame does not move the taxi off the spot.
		Handset.set("TaxiGame", "stopped", true);
		Handset.frames(1);
	}

	/** Passenger 13 waits at map (28, 193) for a taxi at (48, 193). */
	void pickUpPassenger13() throws Exception {
		at(48, 190);
		assertEquals(13, Handset.integer("TaxiGame", "hitPassengerIndex"));
		// Tapping 5 while touching starts the pickup, and the extra frame lets it complete.
		Handset.tap(Handset.NUM5);
		Handset.frames(1);
	}

	@Test
	public void pickUpThenDropOffAtTheNamedDestinationForTheFare() throws Exception {
		pickUpPassenger13();
		assertTrue(Handset.flag("TaxiGame", "passengerOnBoard"));
		assertEquals("Take me to the ", Handset.get(game, "message"));
		int destination = Handset.integer("TaxiGame", "destIndex");
		int fare = Handset.integer("TaxiGame", "fareAmount");
		assertTrue("fare " + fare, fare >= 60 && fare <= 100);
		int frame = Handset.integer("TaxiGame", "frameCounter");
		// Runs just past the next multiple of 40, so exactly one 40-frame step passes. For
		// example, frameCounter 25 runs 16 frames and reaches 41.
		Handset.frames(40 - frame % 40 + 1);
		assertEquals("a dollar less every 40 frames", fare - 1, Handset.integer("TaxiGame", "fareAmount"));

		// destX and destY hold the destinations' map positions, by destIndex.
		at(((int[]) Handset.get(game, "destX"))[destination], ((int[]) Handset.get(game, "destY"))[destination]);
		assertTrue(Handset.flag("TaxiGame", "atDestination"));
		Handset.tap(Handset.NUM5);
		assertTrue(Handset.flag("TaxiGame", "dropoffReady"));
		// The drop-off runs over these frames before the thank-you message and the fare, 1 less
		// than at pickup, are counted.
		Handset.frames(40);
		assertEquals("Thank You !!", Handset.get(game, "message"));
		assertEquals(fare - 1, Handset.integer(game, "totalMoney"));
		assertEquals(16, ((Vector) Handset.get(game, "passengers")).size());
		assertFalse(Handset.flag("TaxiGame", "passengerOnBoard"));
	}

	@Test
	public void pickUpNeedsATouchingPassengerAndAnEmptyCab() throws Exception {
		// 5 with no passenger beside the taxi picks nobody up.
		Handset.tap(Handset.NUM5);
		assertFalse("no passenger beside the taxi", Handset.flag("TaxiGame", "passengerOnBoard"));
		pickUpPassenger13();
		assertTrue(Handset.flag("TaxiGame", "passengerOnBoard"));
		// passenger 15 waits at map (37, 257) for a taxi at (50, 258)
		at(50, 255);
		assertEquals(15, Handset.integer("TaxiGame", "hitPassengerIndex"));
		Handset.tap(Handset.NUM5);
		// The taxi touches passenger 15, but pickedPassengerIndex stays 13 and passenger 15 still
		// waits.
		assertEquals("the cab is full", 13, Handset.integer("TaxiGame", "pickedPassengerIndex"));
		assertTrue(Handset.flag(((Vector) Handset.get(game, "passengers")).elementAt(15), "active"));
	}

	@Test
	public void dropOffOnlyStoppedInsideTheDestinationBox() throws Exception {
		pickUpPassenger13();
		// destIndex is forced so the test knows which box to use.
		Handset.set("TaxiGame", "destIndex", 7);
		// the library's box is at map (48, 164), 14x14
		at(48, 190);
		Handset.tap(Handset.NUM5);
		assertFalse("outside the box", Handset.flag("TaxiGame", "dropoffReady"));
		at(48, 166);
		// Inside the box but still moving, so 5 sets atDestination without making the drop-off
		// ready.
		Handset.set("TaxiGame", "stopped", false);
		Handset.tap(Handset.NUM5);
		assertTrue(Handset.flag("TaxiGame", "atDestination"));
		assertFalse("still moving", Handset.flag("TaxiGame", "dropoffReady"));
		// DOWN stops the taxi, and after that 5 makes the drop-off ready.
		Handset.tap(Handset.DOWN);
		Handset.tap(Handset.NUM5);
		assertTrue(Handset.flag("TaxiGame", "atDestination"));
		assertTrue(Handset.flag("TaxiGame", "dropoffReady"));
	}

	@Test
	public void aPassengerWhoseStopIsStraightAboveWalksUpToIt() throws Exception {
		// A Passenger made through its 12-argument constructor and set moving. frameCounter is
		// reset so that its steps start from a known frame.
		Object walker = Handset.make("Passenger", 1, 100, 120, 0, 11, 8, 11, 100, 100, 3, 0, 0);
		Handset.set(walker, "moving", true);
		Handset.set("TaxiGame", "frameCounter", 0);
		// Steps the walker at most 10 times and stops once checkPickup reports it at its stop.
		for (int i = 0; i < 10 && !(Boolean) Handset.call(walker, "checkPickup", Handset.screen, 0, 0); i++)
			Handset.call(walker, "drawMoving", Handset.screen, 0, 0);
		assertEquals("arrived", 100, Handset.integer(walker, "state"));
		// originY has dropped below 120, so the walk went up.
		assertTrue(Handset.integer(walker, "originY") < 120);
	}

	@Test
	public void aDestinationIsOneOfTheTenEvenWhenTheDrawHitsThePassengersOwn() throws Exception {
		Vector passengers = (Vector) Handset.get(game, "passengers");
		Object random = Handset.get("TaxiGame", "random");
		try {
			for (int i = 0; i < passengers.size(); i++) {
				final int own = Handset.integer(passengers.elementAt(i), "variant");
				// TaxiGame.random is static, so replacing it makes every draw in pickDestination
				// return this passenger's own variant.
				Handset.set("TaxiGame", "random", new Random() {
					public int nextInt() {
						return own;
					}
				});
				// Even when the draw hits the passenger's own variant, pickDestination must return
				// one of the 10 destinations.
				int destination = (Integer) Handset.call(game, "pickDestination", 10, i);
				assertTrue("passenger " + i + " gets " + destination, destination >= 0 && destination < 10);
			}
		} finally {
			// Put back in finally, because the replaced random would otherwise stay in place for
			// all later tests.
			Handset.set("TaxiGame", "random", random);
		}
	}
}
