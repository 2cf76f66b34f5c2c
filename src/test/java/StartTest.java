/*
 * Starts the app and steps frames to check that the intro page lasts 17 frames, the title page
 * follows, and 5 opens the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** Job 1: intro with its progress bar, the title page, then 5 opens the main menu. */
public class StartTest {
	@Test
	public void introThenTitleThenFiveOpensTheMenu() throws Exception {
		Handset.start();
		assertEquals(0, Handset.page());
		// Start-up may already have run frames, so the remaining count comes from animTick; with
		// tick 2, 14 frames leave page 0 showing and one more reaches page 1.
		int tick = Handset.integer("PageManager", "animTick");
		Handset.frames(16 - tick);
		assertEquals("the intro's progress bar runs 17 frames", 0, Handset.page());
		Handset.frames(1);
		assertEquals(1, Handset.page());
		Handset.frames(5);
		assertNotNull("title art loaded", Handset.get("PageManager", "loveTaxiImage"));
		assertEquals(1, Handset.page());
		Handset.tap(Handset.NUM5);
		assertEquals(2, Handset.page());
		assertEquals("START", ((String[]) Handset.get("PageManager", "menuItems"))[0]);
	}
}
