/*
 * Starts ScoreServer on a free port and writes a copy of the JAD whose Score-Server property
 * points at it. The MIDlet is started with that JAD, so its network thread talks to the local
 * server. Tests start on the menu page, which @Before checks, and reset menuIndex to 0 afterwards
 * so that Handset.open counts from START. A test that stops the server starts it again on the same
 * port, because the JAD holds that port. Downloads run on the MIDlet's thread, so the tests wait
 * on PageManager flags through framesUntil.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Jobs 12 and 13: the hall of fame and the score submit against the stand-in score server. */
public class OnlineScoresTest {
	static HttpServer server;
	static int port;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system choose a free port, which is read back on the next line.
		server = ScoreServer.start(0);
		port = server.getAddress().getPort();
		// The regular expression takes the rest of the Score-Server line, so only that property's
		// value changes.
		String jad = new String(Files.readAllBytes(Paths.get("stubs/game.jad")), "UTF-8")
				.replaceAll("Score-Server: .*", "Score-Server: http://127.0.0.1:" + port);
		File file = new File("target/online.jad");
		FileOutputStream out = new FileOutputStream(file);
		out.write(jad.getBytes("UTF-8"));
		out.close();
		Handset.start(file.getPath());
		Handset.toMenu();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Before
	public void onTheMenu() throws Exception {
		assertEquals(2, Handset.page());
	}

	static void submitDirectly(String name, int score) throws Exception {
		// Submits to the server's SubmitScore path directly, without the game, so the server holds
		// known scores before the download.
		new URL("http://127.0.0.1:" + port + "/wapsite/SubmitScore.asp?game=TemplateNew&name=" + name + "&score="
				+ score + "&series=60").openStream().close();
	}

	static String[] shown(String field) throws Exception {
		String[] all = (String[]) Handset.get("PageManager", field);
		// The arrays hold more than five entries (parseScores fills index 9), and only the first
		// five are compared.
		String[] five = new String[5];
		System.arraycopy(all, 0, five, 0, 5);
		return five;
	}

	@Test
	public void hallOfFameDownloadsAndShowsTheServersBest() throws Exception {
		// Six scores from 100 to 600. The five shown are the best, so p1 with 100 is left out.
		for (int i = 1; i <= 6; i++)
			submitDirectly("p" + i, i * 100);
		Handset.open(4);
		assertEquals(7, Handset.page());
		Handset.tap(Handset.OK);
		// OK sets scoreRequested at once, before any reply arrives.
		assertTrue("getting score ...", Handset.flag("PageManager", "scoreRequested"));
		Handset.framesUntil("PageManager", "dataLoaded");
		assertArrayEquals(new String[] { "p6", "p5", "p4", "p3", "p2" }, shown("rankNames"));
		assertArrayEquals(new String[] { "600", "500", "400", "300", "200" }, shown("rankScores"));
		Handset.tap(Handset.BACK);
		assertFalse("BACK resets it", Handset.flag("PageManager", "dataLoaded"));
		assertFalse(Handset.flag("PageManager", "scoreRequested"));
		assertEquals(2, Handset.page());
		// After BACK the menu cursor stays on item 4, so it is put back at START for the next
		// test.
		Handset.set("PageManager", "menuIndex", 0);
	}

	@Test
	public void aListThatArrivesInPiecesIsReadWhole() throws Exception {
		server.stop(0);
		// A server on the same port whose reply of 16 bytes comes as two 8-byte halves 300 ms
		// apart. The game must keep reading until all 16 bytes have arrived to see p2.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		slow.createContext("/wapsite/ShowScore.asp", exchange -> {
			exchange.sendResponseHeaders(200, 16);
			OutputStream out = exchange.getResponseBody();
			out.write("p1~~90~~".getBytes("UTF-8"));
			out.flush();
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			out.write("p2~~80~~".getBytes("UTF-8"));
			out.close();
		});
		slow.start();
		try {
			Handset.open(4);
			Handset.tap(Handset.OK);
			Handset.framesUntil("PageManager", "dataLoaded");
			// Places with no entry are shown as "empty".
			assertArrayEquals(new String[] { "p1", "p2", "empty", "empty", "empty" }, shown("rankNames"));
			Handset.tap(Handset.BACK);
			Handset.set("PageManager", "menuIndex", 0);
		} finally {
			slow.stop(0);
			// Runs in finally, so the later tests have a server even when the asserts fail.
			server = ScoreServer.start(port);
		}
	}

	@Test
	public void withNoServerTheDownloadIsOfferedAgain() throws Exception {
		server.stop(0);
		try {
			Handset.open(4);
			Object previous = null;
			for (int attempt = 0; attempt < 2; attempt++) {
				Handset.tap(Handset.OK);
				// Waits up to 20 frames for OK's download thread to replace the one from the last
				// attempt.
				for (int i = 0; i < 20 && Handset.get("PageManager", "netThread") == previous; i++)
					Handset.frames(1);
				Thread download = (Thread) Handset.get("PageManager", "netThread");
				assertNotSame("OK starts a download", previous, download);
				// After the failed download all three flags are false again, so the explanation
				// page and its OK are offered again. A second attempt checks that this works.
				download.join(5000);
				previous = download;
				assertFalse("back to the explanation", Handset.flag("PageManager", "scoreRequested"));
				assertFalse(Handset.flag("PageManager", "fetchStarted"));
				assertFalse(Handset.flag("PageManager", "dataLoaded"));
			}
			Handset.tap(Handset.BACK);
			assertEquals(2, Handset.page());
			Handset.set("PageManager", "menuIndex", 0);
		} finally {
			server = ScoreServer.start(port);
		}
	}

	@Test
	public void submitSendsTheEnteredNameAndScore() throws Exception {
		Handset.call(Handset.get("GameCanvas", "menuScreen"), "recordScore", 4200);
		// The server later lists the name as "to.", so the two taps on 1 reach the name.
		NameEntryTest.keys('8', '6', '6', '6', '1', '1');
		Handset.tap(Handset.OK);
		assertEquals(6, Handset.page());
		Handset.tap(Handset.OK);
		// OK on the score page leads to page 12, and OK there starts the submit.
		assertEquals(12, Handset.page());
		Handset.tap(Handset.OK);
		Handset.framesUntil("PageManager", "scoreSubmitted");
		assertTrue(Handset.flag("PageManager", "scoreSubmitted"));
		Handset.open(4);
		Handset.tap(Handset.OK);
		Handset.framesUntil("PageManager", "dataLoaded");
		// 4200 beats every score submitted earlier in this class, so it heads the list.
		assertEquals("to.", shown("rankNames")[0]);
		assertEquals("4200", shown("rankScores")[0]);
		Handset.tap(Handset.BACK);
		Handset.set("PageManager", "menuIndex", 0);
	}

	@Test
	public void encodeKeepsLettersAndDigitsAndEscapesTheRestAsUtf8() throws Exception {
		// Letters and digits pass through. '.' becomes %2E, the space becomes %20, and é becomes
		// its two UTF-8 bytes, %C3%A9.
		assertEquals("to%2Eny%20b%C3%A99", Handset.call("ScoreClient", "encode", "to.ny b\u00e99"));
		// The cast makes the varargs call pass one null argument instead of a null array. The
		// result is the text "null".
		assertEquals("null", Handset.call("ScoreClient", "encode", (Object) null));
	}

	@Test
	public void parseScoresReadsAnEmptyTableAndAFullOne() throws Exception {
		StringBuffer full = new StringBuffer();
		// Ten entries, n0 to n9, with scores 1000 down to 991, each field followed by "~~".
		for (int i = 0; i < 10; i++)
			full.append("n" + i + "~~" + (1000 - i) + "~~");
		Handset.call("PageManager", "parseScores", full.toString());
		assertEquals("n9", ((String[]) Handset.get("PageManager", "rankNames"))[9]);
		assertEquals("991", ((String[]) Handset.get("PageManager", "rankScores"))[9]);
		// This reply means an empty table. Every name becomes "empty", every score becomes "--",
		// and dataLoaded is still set, so the test clears it afterwards.
		Handset.call("PageManager", "parseScores", "null~~null\r\n");
		assertArrayEquals(new String[] { "empty", "empty", "empty", "empty", "empty" }, shown("rankNames"));
		assertEquals("--", ((String[]) Handset.get("PageManager", "rankScores"))[9]);
		assertTrue(Handset.flag("PageManager", "dataLoaded"));
		Handset.set("PageManager", "dataLoaded", false);
	}
}
