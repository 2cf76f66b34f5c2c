/*
 * First opens the exit page from the seventh menu item and checks that BACK, NO, returns to the
 * menu. Then it reaches level 2 in a round, goes back to the main menu through the pause menu, and
 * accepts the exit with OK. It checks that the emulator no longer runs the MIDlet and that the
 * store holds level 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 4: the exit page; NO returns, YES stores the level reached in a game and quits. */
public class ExitTest {
	@Test
	public void noReturnsAndYesStoresTheLevelReachedAndQuits() throws Exception {
		Handset.toMenu();
		Handset.open(6);
		assertEquals(9, Handset.page());
		Handset.tap(Handset.BACK);
		assertEquals("NO", 2, Handset.page());

		// The cursor stays on EXIT after NO, so one DOWN wraps it to START.
		Handset.tap(Handset.DOWN);
		Object game = Handset.startGame();
		Handset.drive();
		Handset.set(game, "totalMoney", 300);
		Handset.endClock();
		Handset.tap(Handset.NUM5);
		assertEquals("level 1 over, on to level 2", 2, Handset.integer("TaxiGame", "currentLevel"));
		Handset.tap(Handset.NUM5);
		// BACK pauses the round, and the two DOWNs move to MAIN MENU on the pause menu.
		Handset.tap(Handset.BACK);
		Handset.tap(Handset.DOWN);
		Handset.tap(Handset.DOWN);
		Handset.tap(Handset.NUM5);
		Handset.frames(1);
		assertEquals("MAIN MENU", 0, Handset.integer("GameCanvas", "screenState"));

		Handset.tap(Handset.UP);
		Handset.tap(Handset.NUM5);
		assertEquals(9, Handset.page());
		Handset.tap(Handset.OK);
		// After YES, the emulator's current MIDlet is no longer the one Handset started.
		assertNotSame("the MIDlet has ended", Handset.midlet, MIDletBridge.getCurrentMIDlet());
		Object table = Handset.scoreStore("Template");
		Handset.call(table, "load");
		assertEquals("level reached", 2, Handset.integer(table, "count"));
	}
}
