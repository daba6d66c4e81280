/*
 * A full-screen game canvas. While the display is wider than it is tall, it paints only a black
 * screen with a prompt in five languages to turn the device upright; otherwise it paints normally.
 * Its Screen callbacks do nothing, and register passes an instance to WSC2008 as listener 1.
 */
package unnamed;

import com.iplay.wsc2008.WSC2008;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class LandscapeCanvas extends GameCanvas implements Screen {
	public boolean isLandscape = getWidth() > getHeight();

	public LandscapeCanvas(boolean suppressKeyEvents) {
		super(suppressKeyEvents);
		setFullScreenMode(true);
	}

	public void paint(Graphics g) {
		// Determine if device is in landscape mode
		if (getWidth() > getHeight()) {
			if (!isLandscape) {
				isLandscape = true;
				// The hide/show pair runs once per change into landscape, because isLandscape
				// blocks repeats until portrait resets it.
				hideNotify();
				showNotify();
			}
		} else {
			isLandscape = false;
		}

		if (isLandscape) {
			String text[] = { "Switch to Portrait",
					"Passe en mode portrait",
					"Passa a display verticale",
					"Ins Hochformat wechseln",
					"Cambiar a vertical" };

			g.setColor(0x00000000);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0x00FFFFFF);

			// Starting y. With height 240 and font height 16: 240 / 80 = 3, plus 32, gives 35.
			int screenY = getHeight()
					/ (g.getFont().getHeight() * text.length)
					+ (g.getFont().getHeight() * 2);

			for (int i = 0; i < text.length; i++) {
				// Every line starts at the x that centres text[2], so all lines share one left
				// edge.
				g.drawString(text[i], (getWidth() >> 1)
						- (g.getFont().stringWidth(text[2]) >> 1), screenY,
						Graphics.TOP | Graphics.LEFT);

				screenY += 5 + Font.getDefaultFont().getHeight();
			}
			return;
		}
		super.paint(g);
	}

	public Graphics getGraphics() {
		return super.getGraphics();
	}

	public static final void register(Object screen) {
		// The cast throws ClassCastException for an object that is not a Screen.
		WSC2008.setListener(1, (Screen) screen);
	}

	public void onConnectFailed(String message) {
	}

	public void onCancel() {
	}

	public void onBuddyListLoaded(Message message) {
	}

	public void onGuest() {
	}

	public void onNameEntered(String name) {
	}

	public void onLoginError(int code) {
	}

	public void showMenuEntry(int index) {
	}

	public void onLaunch() {
	}

	public void showBuddyNames(Vector names) {
	}

	public void showNotice() {
	}

	public void onLoginReady(String name, String motd) {
	}

	public void showError(String text, int serverCode) {
	}
}
