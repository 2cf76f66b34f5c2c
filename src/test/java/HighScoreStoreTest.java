/*
 * Uses the store names "release" and "ranks", so these tests leave the game's "Template" table
 * alone. Each test writes through one HighScoreStore and reads the result back through a fresh
 * one's load.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The local score table in MicroEmulator's record store. */
public class HighScoreStoreTest {
	@BeforeClass
	public static void start() throws Exception {
		Handset.start();
	}

	@Test
	public void releaseKeepsTheLevelCountForTheNextLoad() throws Exception {
		// count is set to 4 and only release is called, so the fresh load shows what release
		// wrote.
		Object table = Handset.scoreStore("release");
		Handset.set(table, "count", 4);
		Handset.call(table, "release");
		Object fresh = Handset.scoreStore("release");
		Handset.call(fresh, "load");
		assertEquals(4, Handset.integer(fresh, "count"));
	}

	@Test
	public void anEntryLandsAtItsRankAndTiesRankBelow() throws Exception {
		Object table = Handset.scoreStore("ranks");
		Handset.set(table, "scores", new int[] { 500, 400, 300, 200, 100 });
		// A score equal to the lowest entry, 100, does not rank. 400 ties with index 1 and gets
		// index 2, below the equal entry.
		assertEquals(-1, Handset.call(table, "findRank", 100));
		int rank = (Integer) Handset.call(table, "findRank", 400);
		assertEquals(2, rank);
		Handset.call(table, "insertEntry", rank, 400, "tony");
		Object fresh = Handset.scoreStore("ranks");
		Handset.call(fresh, "load");
		// insertEntry moves the entries from index 2 down one place and drops the last 100.
		assertArrayEquals(new int[] { 500, 400, 400, 300, 200 }, (int[]) Handset.get(fresh, "scores"));
		// The other names are the table's starting names, moved down in the same way.
		assertArrayEquals(new String[] { "WE", "ARE", "tony", "CCC", "DDD" }, (String[]) Handset.get(fresh, "names"));
	}
}
