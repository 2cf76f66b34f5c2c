import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator as the handset does and reaches the MIDlet's classes through the
 * emulator's MIDlet class loader. The canvas' own frame loop is stopped, so that each frame is one
 * call of GameCanvas.paint made here, and keys go in through keyPressed/keyReleased.
 */
final class Handset {
	/**
	 * Arrows and soft keys are negative codes. Number keys use their character codes, '5' being
	 * 53.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, OK = -6, BACK = -7, CLEAR = -8,
			NUM5 = 53;

	static Object midlet;
	static Object canvas;
	static Image display;
	static Graphics screen;

	private Handset() {
	}

	static void start() throws Exception {
		start("stubs/game.jad");
	}

	/** Starts the MIDlet once in this JVM, with the properties of the JAD file, and takes over its frames. */
	static synchronized void start(String jad) throws Exception {
		// The MIDlet and all its state are shared by every test in the JVM, so a later call with
		// another JAD has no effect.
		if (midlet != null)
			return;
		// the test resources (sounds, a font sheet) are MIDlet resources too
		Headless.main(new String[] { "--appclasspath", "target/test-classes", "--propertiesjad", jad, "MainMidlet" });
		midlet = MIDletBridge.getCurrentMIDlet();
		canvas = get(midlet, "gameCanvas");
		// Clearing the field ends the canvas' loop. The join waits up to 2 s so none of its frames
		// run alongside the ones called here.
		Thread loop = (Thread) get(canvas, "loopThread");
		set(canvas, "loopThread", null);
		loop.join(2000);
		// a repaint the loop asked for last may still be queued
		call(canvas, "serviceRepaints");
		// All frames are drawn into this 128x160 image, which pixel() reads.
		display = Image.createImage(128, 160);
		screen = display.getGraphics();
	}

	/** Starts the MIDlet and goes through the intro and the title page to the main menu. */
	static void toMenu() throws Exception {
		start();
		// At most 20 frames to reach the title page, then 5 opens the menu.
		for (int i = 0; i < 20 && page() != 1; i++)
			frames(1);
		tap(NUM5);
	}

	static int page() throws Exception {
		return integer("PageManager", "currentPage");
	}

	/** From the main menu, moves down to the item and opens it. */
	static void open(int menuItem) throws Exception {
		for (int i = 0; i < menuItem; i++)
			tap(DOWN);
		tap(NUM5);
	}

	static int state() throws Exception {
		return integer("TaxiGame", "state");
	}

	/** A round started once in this JVM: from the main menu's START, past level select and hint, driving. */
	static Object driving() throws Exception {
		start();
		// A round is started only when none exists yet. Otherwise the running one is returned as
		// it is.
		if (get("GameCanvas", "gameScreen") == null) {
			toMenu();
			startGame();
			drive();
		}
		return get("GameCanvas", "gameScreen");
	}

	/** From START on the main menu through the loading steps to level select; returns the round. */
	static Object startGame() throws Exception {
		tap(NUM5);
		framesToState(1);
		return get("GameCanvas", "gameScreen");
	}

	/** Runs frames, at most 30, until the round is in the state (the loading steps take 17). */
	static void framesToState(int state) throws Exception {
		for (int i = 0; i < 30 && state() != state; i++)
			frames(1);
	}

	/** A score table on the record store of that name, as the game makes it ("Template"). */
	static Object scoreStore(String name) throws Exception {
		return type("app.highscore.HighScoreStore").getConstructor(String.class).newInstance(name);
	}

	/** From level select, past the level's hint, to driving. */
	static void drive() throws Exception {
		tap(NUM5);
		tap(NUM5);
	}

	/** Puts the view and the taxi (in screen pixels inside the view) where a test needs them. */
	static void place(Object game, int scrollX, int scrollY, int taxiX, int taxiY) throws Exception {
		set(game, "scrollX", scrollX);
		set(game, "scrollY", scrollY);
		set("TaxiGame", "taxiX", taxiX);
		set("TaxiGame", "taxiY", taxiY);
	}

	/** Moves the round's clock past its four minutes. */
	static void endClock() throws Exception {
		set("TaxiGame", "startTime", System.currentTimeMillis() - 241000L);
		frames(1);
	}

	static Class<?> type(String name) throws ClassNotFoundException {
		// Classes must come from the MIDlet's loader. The same names loaded by the test loader
		// would be other classes, with other statics.
		return Class.forName(name, true, midlet.getClass().getClassLoader());
	}

	private static Field field(Object target, String name) throws Exception {
		// A String target stands for a class name and reaches its static fields.
		Class<?> c = target instanceof String ? type((String) target) : target.getClass();
		// getDeclaredField sees only one class, so superclasses are searched in turn.
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Reads a field of an object, or a static field when target is a class name. */
	static Object get(Object target, String name) throws Exception {
		return field(target, name).get(target instanceof String ? null : target);
	}

	static boolean flag(Object target, String name) throws Exception {
		return ((Boolean) get(target, name)).booleanValue();
	}

	static int integer(Object target, String name) throws Exception {
		return ((Number) get(target, name)).intValue();
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target instanceof String ? null : target, value);
	}

	/** Calls a method by name and argument count, on an object or, by class name, a static one. */
	static Object call(Object target, String name, Object... args) throws Exception {
		Class<?> c = target instanceof String ? type((String) target) : target.getClass();
		for (; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				// The first method matching the name and argument count is taken, so overloads of
				// equal count cannot be chosen between.
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					return m.invoke(target instanceof String ? null : target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** A new object of a MIDlet class, through its constructor of that argument count. */
	static Object make(String className, Object... args) throws Exception {
		for (Constructor<?> c : type(className).getDeclaredConstructors()) {
			if (c.getParameterTypes().length == args.length) {
				c.setAccessible(true);
				return c.newInstance(args);
			}
		}
		throw new NoSuchMethodException(className);
	}

	/** The colour of a pixel of the last frame, as 0xRRGGBB. */
	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		display.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops the alpha byte.
		return rgb[0] & 0xFFFFFF;
	}

	/** Runs frames, a little apart, until the MIDlet's network thread has set the flag. */
	static void framesUntil(String className, String flag) throws Exception {
		// Up to 200 rounds, about 4 s plus frame time. It returns without failing if the flag
		// never comes, so callers assert.
		for (int i = 0; i < 200 && !flag(className, flag); i++) {
			frames(1);
			Thread.sleep(20);
		}
	}

	static void frames(int count) throws Exception {
		for (int i = 0; i < count; i++)
			call(canvas, "paint", screen);
	}

	/** A key pressed and released within one frame. */
	static void tap(int keyCode) throws Exception {
		call(canvas, "keyPressed", keyCode);
		call(canvas, "keyReleased", keyCode);
		frames(1);
	}

	/**
	 * The key stays down across frameCount frames before release.
	 */
	static void hold(int keyCode, int frameCount) throws Exception {
		call(canvas, "keyPressed", keyCode);
		frames(frameCount);
		call(canvas, "keyReleased", keyCode);
		frames(1);
	}
}
