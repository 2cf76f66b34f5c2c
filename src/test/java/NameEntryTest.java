/*
 * Puts a score straight onto the name page by calling the menu screen's recordScore. It then types
 * with digit characters, whose char values are the key codes, and reads the name from
 * PageManager.nameBuffer. Stored names and scores are read back from the "Template" store with a
 * fresh load. Each test ends back on the menu page for the next one.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** Job 11: a score that ranks asks for a name by multi-tap; OK stores it, CANCEL returns. */
public class NameEntryTest {
	@Before
	public void menu() throws Exception {
		// Another test class may already have started the MIDlet in this JVM, so it is started
		// only if none runs.
		if (Handset.midlet == null)
			Handset.toMenu();
	}

	static void record(int score) throws Exception {
		Handset.call(Handset.get("GameCanvas", "menuScreen"), "recordScore", score);
	}

	static String name() throws Exception {
		return Handset.get("PageManager", "nameBuffer").toString();
	}

	/**
	 * Each char widens to its code, so '5' is 53, the same code as Handset.NUM5.
	 */
	static void keys(int... keys) throws Exception {
		for (int key : keys)
			Handset.tap(key);
	}

	Object stored() throws Exception {
		Object table = Handset.scoreStore("Template");
		Handset.call(table, "load");
		return table;
	}

	@Test
	public void aNameTypedByMultiTapIsStoredAtItsRankAndShown() throws Exception {
		record(5000);
		assertEquals(11, Handset.page());
		// The 21 frames let the multi-tap timeout pass, so the next 6 starts a new letter instead
		// of cycling the last one.
		keys('8', '6', '6', '6');
		Handset.frames(21);
		keys('6', '6', '9', '9', '9');
		assertEquals("tony", name());
		Handset.tap(Handset.OK);
		assertEquals("shown in TOP SCORE", 6, Handset.page());
		assertEquals("tony", ((String[]) Handset.get(stored(), "names"))[0]);
		assertEquals(5000, ((int[]) Handset.get(stored(), "scores"))[0]);
		Handset.tap(Handset.BACK);

		record(3000);
		keys('2', '2');
		Handset.tap(Handset.OK);
		// 3000 is below the 5000 stored above, so it goes to index 1. Two taps on 2 give "b".
		assertEquals("ranks below 5000", "b", ((String[]) Handset.get(stored(), "names"))[1]);
		Handset.tap(Handset.BACK);
	}

	@Test
	public void multiTapCyclesStartsNewLettersKeepsEightAndClearDeletes() throws Exception {
		record(4000);
		// Five taps on one key cycle a, b, c, 2 and wrap back to a.
		keys('2', '2', '2', '2', '2');
		assertEquals("the same key cycles a, b, c, 2 and wraps", "a", name());
		keys('3');
		assertEquals("another key starts a letter", "ad", name());
		Handset.frames(21);
		keys('3');
		assertEquals("after the timeout the same key starts a letter", "add", name());
		// Each of these seven taps is on a different key from the one before, so each starts a
		// letter. That would make 3 + 7 = 10 letters, but the name keeps 8.
		keys('2', '3', '2', '3', '2', '3', '4');
		assertEquals(8, name().length());
		assertEquals("adda", name().substring(0, 4));
		// Each CLEAR removes one letter, so 8 becomes 6.
		keys(Handset.CLEAR, Handset.CLEAR);
		assertEquals(6, name().length());
		Handset.tap(Handset.BACK);
		assertEquals("CANCEL", 2, Handset.page());
		// The lowest slot still holds 0, so the cancelled 4000 was not stored.
		assertEquals(0, ((int[]) Handset.get(stored(), "scores"))[4]);
	}

	@Test
	public void aScoreThatDoesNotRankGoesBackToTheMenu() throws Exception {
		// A score of 0 does not rank, so recordScore returns straight to the menu page.
		record(0);
		assertEquals(2, Handset.page());
	}
}
