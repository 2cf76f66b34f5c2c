import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Job 3: Instructions, Controls and About wrap their text, scroll with up/down, BACK returns. */
public class TextPagesTest {
	@Test
	public void textPagesWrapScrollAndGoBack() throws Exception {
		Handset.toMenu();
		// Each menu item paired with the page it opens.
		int[][] itemAndPage = { { 1, 3 }, { 2, 4 }, { 5, 8 } };
		for (int[] p : itemAndPage) {
			Handset.open(p[0]);
			assertEquals(p[1], Handset.page());
			Vector lines = (Vector) Handset.get("PageManager", "scrollLines");
			// 15 pixels a line; with 4 lines or fewer there would be nothing to scroll.
			assertTrue("wrapped into more lines than the 60-pixel window shows", lines.size() * 15 > 60);
			// Scrolling down makes the offset negative, so the bottom is the negated maximum.
			int bottom = -Handset.integer("PageManager", "maxScrollOffset");
			Handset.hold(Handset.DOWN, 2);
			assertEquals("6 pixels a frame", -12, Handset.integer("PageManager", "scrollOffset"));
			// Far more frames than the text needs; the offset must stop at the bottom, not run
			// past it.
			Handset.hold(Handset.DOWN, 200);
			assertEquals(bottom, Handset.integer("PageManager", "scrollOffset"));
			Handset.hold(Handset.UP, 200);
			assertEquals(0, Handset.integer("PageManager", "scrollOffset"));
			Handset.tap(Handset.BACK);
			assertEquals(2, Handset.page());
			// the menu keeps the item; back to START for the next page
			while (Handset.integer("PageManager", "menuIndex") != 0)
				Handset.tap(Handset.DOWN);
		}
	}
}
