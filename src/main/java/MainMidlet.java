/*
 * Builds the canvas while the MIDlet is being constructed and shows it at once. Exiting releases
 * PageManager's score table before reporting the MIDlet as destroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet {

	GameCanvas gameCanvas = new GameCanvas(this);

	public MainMidlet() {
		Display.getDisplay(this).setCurrent(gameCanvas);
	}

	public void startApp() {
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		PageManager.scoreTable.release();
	}

	public void exitGame() {
		destroyApp(true);
		this.notifyDestroyed();
	}
}
