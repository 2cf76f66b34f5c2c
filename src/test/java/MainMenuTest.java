/*
 * From START, UP wraps to index 6 and DOWN wraps back to 0. Items 1 to 6 are then each opened with
 * 5 and left with BACK, and each page is checked against the pages array. FIRE on START hands the
 * canvas to the game.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 2: up and down cycle the seven items, wrapping; 5 opens the chosen page. */
public class MainMenuTest {
	@Test
	public void upAndDownWrapAndFiveOpensTheChosenPage() throws Exception {
		Handset.toMenu();
		Handset.tap(Handset.UP);
		assertEquals("up from START wraps to EXIT", 6, Handset.integer("PageManager", "menuIndex"));
		Handset.tap(Handset.DOWN);
		assertEquals(0, Handset.integer("PageManager", "menuIndex"));
		// The page each item opens, by menu index. The loop starts at 1, so pages[0] is never
		// checked.
		int[] pages = { 10, 3, 4, 6, 7, 8, 9 };
		for (int item = 1; item < 7; item++) {
			Handset.tap(Handset.DOWN);
			Handset.tap(Handset.NUM5);
			assertEquals("item " + item, pages[item], Handset.page());
			Handset.tap(Handset.BACK);
			assertEquals(2, Handset.page());
		}
		// After the loop the cursor is on item 6.
		Handset.tap(Handset.DOWN);
		assertEquals("down from EXIT wraps to START", 0, Handset.integer("PageManager", "menuIndex"));
		Handset.tap(Handset.FIRE);
		assertEquals("START hands the canvas to the game", 1, Handset.integer("GameCanvas", "screenState"));
	}
}
