/*
 * Wins level 1 by setting totalMoney to 300 and running out the clock, then lets the level-2 clock
 * run out, which ends the game at level 2. It cancels the name entry and then leaves through EXIT.
 * YES must still write 2 to the "Template" store, although maxLevel already holds 2.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 4: YES stores the level reached even when a lost round has already raised maxLevel to it. */
public class ExitAfterLostRoundTest {
	@Test
	public void yesAfterARoundLostAtLevelTwoStoresLevelTwo() throws Exception {
		Handset.toMenu();
		Object game = Handset.startGame();
		Handset.drive();
		Handset.set(game, "totalMoney", 300);
		Handset.endClock();
		// At the end of a level, one tap of 5 moves on to the next level (as ExitTest shows), and
		// the second one goes past the next step.
		Handset.tap(Handset.NUM5);
		Handset.tap(Handset.NUM5);
		Handset.endClock();
		assertEquals("game over at level 2", 6, Handset.state());
		Handset.tap(Handset.NUM5);
		Handset.tap(Handset.NUM5);
		assertEquals("the score asks for a name", 11, Handset.page());
		Handset.frames(1);
		// BACK cancels the name page. By now the lost round has set maxLevel to 2.
		Handset.tap(Handset.BACK);
		assertEquals(2, Handset.integer("PageManager", "maxLevel"));

		// UP from START wraps to EXIT, the last item.
		Handset.tap(Handset.UP);
		Handset.tap(Handset.NUM5);
		assertEquals(9, Handset.page());
		Handset.tap(Handset.OK);
		Object table = Handset.scoreStore("Template");
		Handset.call(table, "load");
		assertEquals("level reached", 2, Handset.integer(table, "count"));
	}
}
