/*
 * Saves a level count of 3 in the "Template" store before the menu is reached, so that START's
 * loading finds three levels unlocked. The test then checks the bounds of level select, the hint
 * for level 2 and the switch to driving, where the menu arrows' colour flag turns on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Job 6: START loads, offers the unlocked levels, shows the level's hint, then drives. */
public class GameStartTest {
	@Test
	public void loadingLevelSelectOfUnlockedLevelsHintThenDriving() throws Exception {
		// The MIDlet must run first, because scoreStore loads its class through the MIDlet's class
		// loader.
		Handset.start();
		// three levels reached in an earlier run
		Object stored = Handset.scoreStore("Template");
		Handset.set(stored, "count", 3);
		Handset.call(stored, "save");
		Handset.toMenu();
		Object game = Handset.startGame();
		assertEquals("level select", 1, Handset.state());
		assertNotNull(Handset.get("TaxiGame", "taxiImg"));
		// Checks that the tile at index 63 was loaded, not only that the array was made.
		assertNotNull(((Object[]) Handset.get("TaxiGame", "townTiles"))[63]);
		assertEquals("starts at the highest level reached", 3, Handset.integer("TaxiGame", "currentLevel"));
		Handset.tap(Handset.DOWN);
		// DOWN raises the level only up to the highest level reached, so 3 stays 3.
		assertEquals("level 4 is locked", 3, Handset.integer("TaxiGame", "currentLevel"));
		for (int i = 0; i < 3; i++)
			Handset.tap(Handset.UP);
		// Two UPs reach 1, and the third one shows that the level does not go below 1.
		assertEquals(1, Handset.integer("TaxiGame", "currentLevel"));
		Handset.tap(Handset.DOWN);
		Handset.tap(Handset.NUM5);
		assertEquals("hint", 2, Handset.state());
		Vector hint = (Vector) Handset.get(game, "messageLines");
		// After DOWN the level is 2, so this is level 2's hint. The Vector is printed into the
		// failure message.
		assertTrue(String.valueOf(hint), String.valueOf(hint).contains("$700"));
		assertFalse(Handset.flag("PageManager", "gameplayActive"));
		Handset.tap(Handset.NUM5);
		assertEquals("driving", 3, Handset.state());
		assertTrue("arrows turn red while driving", Handset.flag("PageManager", "gameplayActive"));
	}
}
