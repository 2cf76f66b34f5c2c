/*
 * Drives a round to the end of its clock and checks that the money held against the level's target
 * picks the next state. The level() helper forces a level, a money total and state 3 before each
 * ending, so one test can play two rounds back to back. The first test covers a middle level and
 * level 7. The second falls one dollar short on level 2 and then meets the target exactly.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** Job 9: the clock ends the round; the money against the level's target decides what follows. */
public class RoundEndTest {
	Object game;

	@Before
	public void driving() throws Exception {
		game = Handset.driving();
	}

	/**
	 * Sets the shared page and level fields, then the game's level and state; the money is written
	 * last, so it is the value in force when the clock runs out.
	 */
	void level(int level, int money) throws Exception {
		Handset.set("GameCanvas", "screenState", 1);
		Handset.set("TaxiGame", "currentLevel", level);
		Handset.call(game, "setLevel", level);
		Handset.call(game, "setState", 3);
		Handset.set(game, "totalMoney", money);
	}

	@Test
	public void enoughMoneyGivesLevelOverThenTheNextHintAndAfterLevelSevenTheWinScreen() throws Exception {
		level(1, 300);
		Handset.endClock();
		assertEquals("level over", 5, Handset.state());
		// A level reached with enough money leaves 3000 in bonusScore.
		assertEquals(3000, Handset.integer("TaxiGame", "bonusScore"));
		Handset.tap(Handset.NUM5);
		assertEquals(2, Handset.state());
		assertEquals("the next level's hint", 2, Handset.integer("TaxiGame", "currentLevel"));

		level(7, 5000);
		Handset.endClock();
		assertEquals(5, Handset.state());
		Handset.tap(Handset.NUM5);
		assertEquals("win screen", 8, Handset.state());
		Handset.tap(Handset.NUM5);
		assertEquals("the score asks for a name", 11, Handset.page());
		assertEquals(50000, Handset.integer("PageManager", "score"));
		// One frame lets the canvas drop screenState back to 0 once the name page has opened.
		Handset.frames(1);
		assertEquals(0, Handset.integer("GameCanvas", "screenState"));
		assertEquals(7, Handset.integer("PageManager", "maxLevel"));
	}

	@Test
	public void tooLittleMoneyGivesGameOverThenTheLoseScreenWhereFiveRecordsTheScore() throws Exception {
		level(2, 699);
		// Seeded by hand so the score recorded from the lose screen can be checked as 3000.
		Handset.set("TaxiGame", "bonusScore", 3000);
		Handset.endClock();
		assertEquals("game over, $1 short of 700", 6, Handset.state());
		Handset.tap(Handset.NUM5);
		assertEquals("lose screen", 7, Handset.state());
		Handset.tap(Handset.NUM5);
		assertEquals(11, Handset.page());
		assertEquals(3000, Handset.integer("PageManager", "score"));
		Handset.frames(1);
		assertEquals(0, Handset.integer("GameCanvas", "screenState"));
		// BACK from the name page returns to the menu, whose first item has become PLAY AGAIN.
		Handset.tap(Handset.BACK);
		assertEquals(2, Handset.page());
		assertEquals("PLAY AGAIN", ((String[]) Handset.get("PageManager", "menuItems"))[0]);

		level(2, 700);
		Handset.endClock();
		assertEquals("level over at exactly the target", 5, Handset.state());
	}
}
