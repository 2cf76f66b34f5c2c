import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 5: the local table from the record store; OK opens the submit page, BACK returns. */
public class TopScoreTest {
	@Test
	public void showsTheStoredTableOkOpensSubmitBackReturns() throws Exception {
		Handset.start();
		// an entry stored by an earlier run, before the title page reads the table
		Object earlier = Handset.scoreStore("Template");
		// Slot 0, so the entry heads the table.
		Handset.call(earlier, "insertEntry", 0, 900, "ann");
		Handset.toMenu();
		Handset.open(3);
		assertEquals(6, Handset.page());
		Object table = Handset.get("PageManager", "scoreTable");
		assertEquals("ann", ((String[]) Handset.get(table, "names"))[0]);
		assertEquals(900, ((int[]) Handset.get(table, "scores"))[0]);
		Handset.tap(Handset.OK);
		assertEquals("submit page", 12, Handset.page());
		Handset.tap(Handset.BACK);
		assertEquals(2, Handset.page());
		// A second visit, left straight away with BACK, must also return to the menu without
		// passing the submit page.
		Handset.open(3);
		Handset.tap(Handset.BACK);
		assertEquals(2, Handset.page());
	}
}
