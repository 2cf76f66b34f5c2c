/*
 * Pauses a driving round in three ways: BACK, MAIN MENU from the pause menu, and hideNotify. Each
 * test sleeps 300 ms while paused, resumes, and checks that startTime has moved forward by at
 * least that long but under 5 s. That shows the paused time is left off the round's clock. Each
 * test leaves the shared round driving for the next one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Job 10: pause by the right soft key or by the canvas being hidden; RESUME, NEW GAME, MAIN MENU. */
public class PauseTest {
	Object game;

	@Before
	public void driving() throws Exception {
		game = Handset.driving();
		// The previous test must have left the round driving.
		assertEquals(3, Handset.state());
	}

	long startTime() throws Exception {
		return ((Long) Handset.get("TaxiGame", "startTime")).longValue();
	}

	@Test
	public void resumeLeavesThePauseOffTheClockNewGameRestarts() throws Exception {
		long started = startTime();
		Handset.tap(Handset.BACK);
		assertEquals("paused", 4, Handset.state());
		Thread.sleep(300);
		Handset.tap(Handset.NUM5);
		assertEquals(3, Handset.state());
		// How far startTime moved forward, which is the time the pause took off the clock.
		long moved = startTime() - started;
		assertTrue("clock moved on by the pause, " + moved + " ms", moved >= 300 && moved < 5000);

		Handset.set(game, "totalMoney", 150);
		Handset.tap(Handset.BACK);
		// DOWN moves to NEW GAME on the pause menu.
		Handset.tap(Handset.DOWN);
		Handset.tap(Handset.NUM5);
		assertEquals("NEW GAME reloads", 0, Handset.state());
		Handset.framesToState(1);
		assertEquals("level select", 1, Handset.state());
		// NEW GAME sets totalMoney from 150 back to 0.
		assertEquals(0, Handset.integer(game, "totalMoney"));
		// Back to driving, so the next test finds the round as @Before expects.
		Handset.drive();
	}

	@Test
	public void mainMenuOffersResumeWhichLeavesTheMenuTimeOffTheClock() throws Exception {
		long started = startTime();
		Handset.tap(Handset.BACK);
		// UP from the first pause item reaches MAIN MENU, which the screenState check below
		// confirms.
		Handset.tap(Handset.UP);
		Handset.tap(Handset.NUM5);
		Handset.frames(1);
		assertEquals("MAIN MENU", 0, Handset.integer("GameCanvas", "screenState"));
		assertEquals(2, Handset.page());
		// While a round is paused, the menu's first item reads RESUME instead of START.
		assertEquals("RESUME", ((String[]) Handset.get("PageManager", "menuItems"))[0]);
		Thread.sleep(300);
		Handset.tap(Handset.NUM5);
		assertEquals(1, Handset.integer("GameCanvas", "screenState"));
		// RESUME comes back through the hint state, 2, where 5 goes on to driving.
		Handset.framesToState(2);
		Handset.tap(Handset.NUM5);
		assertEquals("back to driving", 3, Handset.state());
		long moved = startTime() - started;
		assertTrue("clock moved on by the pause and the menu, " + moved + " ms", moved >= 300 && moved < 5000);
	}

	@Test
	public void hidingTheCanvasPausesAndResumeLeavesTheHiddenTimeOffTheClock() throws Exception {
		long started = startTime();
		// Called directly, as the platform does when the canvas is hidden.
		Handset.call(Handset.canvas, "hideNotify");
		assertEquals(4, Handset.state());
		Thread.sleep(300);
		Handset.tap(Handset.NUM5);
		assertEquals(3, Handset.state());
		long moved = startTime() - started;
		assertTrue("clock moved on by the hidden time, " + moved + " ms", moved >= 300 && moved < 5000);
	}
}
