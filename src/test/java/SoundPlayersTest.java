/*
 * Builds both sound players by reflection through the emulator's loader and checks them. The
 * shared oneAtATime steps cover playing one sound at a time, stopping, looping and removing. Other
 * tests cover indexes out of range and disabled players. The two player classes differ here only
 * in the field that holds their slots: "players" or "sounds". The checks read the players' own
 * fields, such as an MMAPI player's state, the stub Sound's state or a Java Sound clip.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.sound.sampled.Clip;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 15 and 16: both sound players, loaded and run through MicroEmulator's MIDlet class loader.
 * MicroEmulator's WAV player always reports state 0 (and has no volume control), so the player
 * states are checked on two short MIDI files; the WAV files are checked on their Java Sound clips.
 */
public class SoundPlayersTest {
	/**
	 * Two files each, so slots 0 and 1 are valid and every other index is out of range.
	 */
	static final String[] MIDI = { "/sounds/a.mid", "/sounds/b.mid" };
	static final String[] WAV = { "/sounds/a.wav", "/sounds/b.wav" };

	@BeforeClass
	public static void start() throws Exception {
		Handset.start();
	}

	/**
	 * The constructor takes parallel arrays of files and content types; both slots get the same
	 * type.
	 */
	static Object player(String className, String[] files, String type) throws Exception {
		return Handset.type(className).getConstructor(String[].class, String[].class).newInstance(files,
				new String[] { type, type });
	}

	static Object media(String[] files, String type) throws Exception {
		return player("app.sound.MediaSoundPlayer", files, type);
	}

	static Object nokia() throws Exception {
		return player("app.sound.NokiaSoundPlayer", WAV, "audio/x-wav");
	}

	static boolean is(Object value) {
		return ((Boolean) value).booleanValue();
	}

	/** Plays, plays the other, stops, loops and removes. */
	static void oneAtATime(Object player, String slots) throws Exception {
		Handset.call(player, "play", 0);
		assertTrue(is(Handset.call(player, "isPlaying", 0)));
		Handset.call(player, "play", 1);
		assertFalse("playing one stops the other", is(Handset.call(player, "isPlaying", 0)));
		assertTrue(is(Handset.call(player, "isPlaying", 1)));
		Handset.call(player, "stopSound", 1);
		assertFalse(is(Handset.call(player, "isPlaying", 1)));
		Handset.call(player, "playLooped", 0, -1);
		assertTrue(is(Handset.call(player, "isPlaying", 0)));
		// After removal the slot holds null; the later play(0) must neither throw nor stop slot 1
		// from starting.
		Handset.call(player, "removeSound", 0);
		assertNull(((Object[]) Handset.get(player, slots))[0]);
		assertFalse(is(Handset.call(player, "isPlaying", 0)));
		Handset.call(player, "play", 0);
		Handset.call(player, "play", 1);
		assertTrue("a removed slot is survived", is(Handset.call(player, "isPlaying", 1)));
		Handset.call(player, "stopSound", 1);
	}

	@Test
	public void mediaPlayerPlaysOneSoundAtATimeStopsAndRemoves() throws Exception {
		oneAtATime(media(MIDI, "audio/midi"), "players");
	}

	@Test
	public void nokiaPlayerPlaysOneSoundAtATimeStopsAndRemoves() throws Exception {
		oneAtATime(nokia(), "sounds");
	}

	/**
	 * Reaches through the player's slot array to the Java Sound clip inside slot index.
	 */
	static boolean clipRunning(Object player, int index) throws Exception {
		return ((Clip) Handset.get(((Object[]) Handset.get(player, "players"))[index], "clip")).isRunning();
	}

	@Test
	public void wavSoundsPlayThroughJavaSound() throws Exception {
		Object player = media(WAV, "audio/x-wav");
		Handset.call(player, "play", 0);
		// Clip.start returns before playback begins, so the test waits briefly before reading
		// isRunning.
		Thread.sleep(100);
		assertTrue(clipRunning(player, 0));
		Handset.call(player, "play", 1);
		Thread.sleep(100);
		assertFalse(clipRunning(player, 0));
		assertTrue(clipRunning(player, 1));
		Handset.call(player, "stopSounds");
	}

	@Test
	public void anIndexOutOfRangeIsReportedAndSurvived() throws Exception {
		Object media = media(MIDI, "audio/midi");
		Object nokia = nokia();
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Standard output is captured because the players report a bad index by printing, not by
		// throwing.
		System.setOut(new PrintStream(log, true));
		try {
			Handset.call(media, "play", 2);
			// Index -1 is out of range on the low side.
			Handset.call(media, "playLooped", -1, 3);
			assertFalse(is(Handset.call(media, "isPlaying", 5)));
			Handset.call(media, "stopSound", 9);
			Handset.call(media, "removeSound", 2);
			Handset.call(nokia, "play", 2);
			Handset.call(nokia, "playLooped", -1, 3);
			assertFalse(is(Handset.call(nokia, "isPlaying", 5)));
			Handset.call(nokia, "stopSound", 9);
			Handset.call(nokia, "removeSound", 2);
		} finally {
			System.setOut(out);
		}
		// Five bad calls per player must each print the message once. Splitting with limit -1
		// keeps trailing empty pieces, so ten matches give eleven pieces and the count is 11 - 1 =
		// 10.
		assertEquals(10, log.toString().split("Sound Not Found", -1).length - 1);
	}

	@Test
	public void aDisabledPlayerStartsNothing() throws Exception {
		Object media = media(MIDI, "audio/midi");
		Handset.set(media, "enabled", false);
		Handset.call(media, "play", 0);
		Handset.call(media, "playLooped", 1, 2);
		Object nokia = nokia();
		Handset.set(nokia, "enabled", false);
		Handset.call(nokia, "play", 0);
		Handset.call(nokia, "playLooped", 1, 2);
		for (int i = 0; i < 2; i++) {
			// 400 is the MMAPI Player STARTED state; 0 is the stub Sound's playing state.
			assertTrue(400 != Handset.integer(((Object[]) Handset.get(media, "players"))[i], "state"));
			assertTrue(0 != (Integer) Handset.call(((Object[]) Handset.get(nokia, "sounds"))[i], "getState"));
		}
	}
}
