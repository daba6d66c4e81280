package unnamed;

import com.iplay.wsc2008.WSC2008;

import javax.microedition.lcdui.Graphics;

public final class GameUtil {
	/* The steps that GameScene.setupScene and initBallAxes mark while loading. */
	public static final int LOADING_STEPS = 80;
	public static int progress = 0;

	/* Counts a step of the loading and shows the progress on the canvas. */
	public static final void mark(int step) {
		progress += step;
		LandscapeCanvas canvas = WSC2008.canvas;
		if (canvas == null)
			return;
		Graphics g = canvas.getGraphics();
		int w = canvas.getWidth(), h = canvas.getHeight();
		g.setColor(0x000000);
		g.fillRect(0, 0, w, h);
		g.setColor(0xFFFFFF);
		g.drawString("Loading", w >> 1, (h >> 1) - 20, Graphics.TOP | Graphics.HCENTER);
		g.drawRect(w >> 2, h >> 1, w >> 1, 8);
		g.fillRect(w >> 2, h >> 1, Math.min(progress, LOADING_STEPS) * (w >> 1) / LOADING_STEPS, 8);
		canvas.flushGraphics();
	}
}
