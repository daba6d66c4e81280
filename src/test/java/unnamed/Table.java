package unnamed;

import com.iplay.wsc2008.WSC2008;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;

/* The game as its MIDlet thread joins it, in MicroEmulator's headless device (record store in memory). */
final class Table {
	private static boolean started;
	/* Whether the last shot's reaction showed its camera (12) before the turn was settled. */
	static boolean reacted;

	static void start() {
		if (!started) {
			// Headless MicroEmulator with a 352 by 416 portrait screen, started once per JVM.
			org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "352", "416" });
			// No startApp, so no game thread runs and each test drives frame() itself.
			WSC2008.canvas = new LandscapeCanvas(false);
			// Fixed at 33 ms because run() is not there to measure it.
			GameState.frameDelta = 33;
			WSC2008.setup();
			started = true;
		}
		// Every test starts from a freshly racked and saved match. newGame leaves spotY alone, so
		// it is reset here.
		WSC2008.newGame();
		WSC2008.spotY = 0;
	}

	/* Holds a key (a MIDP game action) for some frames; the last of them sees it let go. */
	static void hold(int action, int frames) {
		MIDletBridge.getGameCanvasKeyAccess(WSC2008.canvas).recordKeyPressed(WSC2008.canvas, action);
		for (int i = 1; i < frames; i++)
			WSC2008.frame();
		MIDletBridge.getGameCanvasKeyAccess(WSC2008.canvas).recordKeyReleased(WSC2008.canvas, action);
		WSC2008.frame();
	}

	/* Only the cue ball and the given balls stay on the table, where they are put: {ball, x, y}, ... */
	static void layout(float cueX, float cueY, float[][] balls) {
		for (int i = 1; i < WSC2008.balls.length; i++) {
			WSC2008.balls[i].placeAt(0, 0, World.OUT_OF_PLAY);
			WSC2008.balls[i].flags = 2;
		}
		WSC2008.balls[0].placeAt(cueX, cueY, -World.RADIUS);
		for (int i = 0; i < balls.length; i++) {
			Stone ball = WSC2008.balls[(int) balls[i][0]];
			ball.placeAt(balls[i][1], balls[i][2], -World.RADIUS);
			ball.flags = 0;
		}
		GameScene.syncBallsFromGame();
	}

	/* Aims from the cue ball at a point, as the aim angle counts (4096 a turn, 0 along +y). */
	static void aimAt(double x, double y) {
		Point3 cue = WSC2008.balls[0].startPosition;
		// atan2(dx, dy) measures from +y, and 2048 / π turns radians into 4096 a turn, so a point
		// straight along +x gives 1024.
		GameState.aimAngle = (int) Math.round(Math.atan2(x - cue.x, y - cue.y) * 2048 / Math.PI);
		// One frame so the aim line and aimed ball follow the new angle.
		WSC2008.frame();
	}

	/* Strikes with the power that FIRE held builds, then plays frames until the turn is settled. */
	static void shoot(int power) {
		// Skips charging with FIRE; 280 is the most charging reaches.
		GameState.cueOffset = power;
		WSC2008.strike();
		reacted = false;
		// Capped at 5000 frames, so a shot that never settles fails the test instead of hanging
		// it.
		for (int i = 0; i < 5000 && (GameState.stateId == 4 || GameState.stateId == 5); i++) {
			WSC2008.frame();
			reacted |= GameScene.getCurrentState() == 12;
		}
	}

	/* What the canvas shows: its paint into an image, as RGB. */
	static int[] screen(LandscapeCanvas canvas) {
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(image.getGraphics());
		int[] rgb = new int[canvas.getWidth() * canvas.getHeight()];
		image.getRGB(rgb, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
		return rgb;
	}

	static int count(int[] rgb, int color) {
		int n = 0;
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xFFFFFF) == color)
				n++;
		return n;
	}

	static boolean inPlay(int ball) {
		return (WSC2008.balls[ball].flags & 2) == 0;
	}
}
