/*
 * Runs the whole game from one canvas. The constructor starts a thread that asks for a repaint
 * about every 50 ms. Each paint first latches the keys gathered by keyPressed and keyReleased,
 * then updates the current screen, then draws it. screenState chooses the screen: 0 for the menu
 * pages and 1 for the taxi game. inGame and TaxiGame.state decide whether hiding the canvas pauses
 * play. Key state is held in static bit masks, so other classes can read this frame's pressed,
 * released and held sets.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import game.constants.KeyCodes;
import game.constants.SoundIds;

public class GameCanvas extends Canvas implements Runnable, GameConstants,
		SoundIds, KeyCodes {

	Thread loopThread;

	protected static PageManager menuScreen;

	protected static MainMidlet midlet;

	protected static TaxiGame gameScreen;

	static int keysPressedNow = 0;

	static int keysReleasedNow = 0;

	static int keysHeld = 0;

	/**
	 * Key callbacks fill this between frames and latchKeys clears it, so a press shorter than one
	 * frame is still reported once.
	 */
	int pendingPressed = 0;

	int pendingReleased = 0;

	static int screenState = 0;

	static boolean inGame;

	static byte spareByte;

	public GameCanvas(MainMidlet midlet) {
		GameCanvas.midlet = midlet;
		menuScreen = new PageManager(this);
		loopThread = new Thread(this);
		loopThread.start();
	}

	public void showNotify() {
	}

	public void hideNotify() {
		// Moving the running game (state 3) to the pause state when the canvas is hidden, so play
		// does not continue in the background; the pause start is recorded as the pause key does,
		// so RESUME leaves the hidden time off the clock.
		if (inGame && TaxiGame.state == 3) {
			TaxiGame.pauseStart = System.currentTimeMillis();
			gameScreen.setState(4);
		}
	}

	public void paint(Graphics g) {
		latchKeys();
		updateScreen(g);
		renderScreen(g);
	}

	public void renderScreen(Graphics g) {
		switch (screenState) {
		case 0:
			menuScreen.paint(g);
			break;
		case 1:
			gameScreen.renderScreen(g);
			break;
		default:
			break;
		}
	}

	public void run() {
		while (Thread.currentThread() == loopThread) {
			try {
				long startTime = System.currentTimeMillis();
				repaint(0, 0, 128, 160);
				long endTime = System.currentTimeMillis();
				// Sleeps for what is left of the 50 ms frame; for example, 10 ms spent on the
				// repaint request leaves a 40 ms sleep.
				Thread.sleep(50L - (endTime - startTime));
			} catch (Exception e) {
				System.out.println("Exception in thread run");
			}
		}
	}

	public void updateScreen(Graphics g) {
		switch (screenState) {
		case 0:
			menuScreen.handleInput();
			break;
		case 1:
			// With no break, this case falls through to default, which does nothing.
			gameScreen.updateAndDraw(g);
		default:
			break;
		}
	}

	public void quitGame() {
		PageManager.scoreTable.release();
		midlet.exitGame();
	}

	protected void keyPressed(int keyCode) {
		int mask = keyToMask(keyCode);
		pendingPressed |= mask;
	}

	protected void keyReleased(int keyCode) {
		int mask = keyToMask(keyCode);
		pendingReleased |= mask;
	}

	/**
	 * Called once per paint, before the update. The held mask first gains this frame's presses and
	 * then loses its releases. So a key pressed and released within one frame is reported pressed
	 * but ends up not held.
	 */
	public void latchKeys() {
		keysPressedNow = pendingPressed;
		keysReleasedNow = pendingReleased;
		keysHeld |= pendingPressed;
		keysHeld &= ~pendingReleased;
		pendingPressed = 0;
		pendingReleased = 0;
	}

	// maps a device key code to its bit in the key state masks
	public static int keyToMask(int keyCode) {
		switch (keyCode) {
		case -8:
			return CLEAR;
		case -7:
			return SOFT_RIGHT;
		case -6:
			return SOFT_LEFT;
		case -5:
			return SELECT;
		case -4:
			return KeyCodes.RIGHT;
		case -3:
			return KeyCodes.LEFT;
		case -2:
			return KeyCodes.DOWN;
		case -1:
			return KeyCodes.UP;
		case KEY_POUND:
			return POUND;
		case KEY_STAR:
			return STAR;
		case KEY_NUM0:
			return KEY_0;
		case KEY_NUM1:
			return KEY_1;
		case KEY_NUM2:
			return KEY_2;
		case KEY_NUM3:
			return KEY_3;
		case KEY_NUM4:
			return KEY_4;
		case KEY_NUM5:
			return KEY_5;
		case KEY_NUM6:
			return KEY_6;
		case KEY_NUM7:
			return KEY_7;
		case KEY_NUM8:
			return KEY_8;
		case KEY_NUM9:
			return KEY_9;
		default:
			// Unknown codes return 0, so they set and clear no bit.
			return 0;
		}
	}
}
