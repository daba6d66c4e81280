/*
 * Runs a pool match on a MIDP phone: startApp builds the full-screen canvas and one game thread,
 * whose run() calls setup() once and then frame() about every 33 ms. Each frame turns the key
 * states into fresh presses and dispatches on GameState.stateId: 0 aims and charges power, 4 waits
 * out a camera move or reaction, 5 plays back the simulated shot, and 8 places the cue ball. A
 * shot goes through strike, startPlayback, endShot and beginTurn. These share the balls array and
 * the GameState and GameScene statics.
 */
package com.iplay.wsc2008;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

import unnamed.DataStream;
import unnamed.GameScene;
import unnamed.GameState;
import unnamed.LandscapeCanvas;
import unnamed.Menu;
import unnamed.Screen;
import unnamed.Stone;
import unnamed.World;

public class WSC2008 extends MIDlet implements Runnable, CommandListener {
	/*
	 * The MIDlet: it starts the canvas and the game thread, which sets the scene up,
	 * restores the saved match and then, each frame, reads the keys, plays the turn
	 * (GameState.stateId) and renders the table.
	 */
	public static boolean resetData = false;
	public static int loadMode = 0;
	public static LandscapeCanvas canvas;
	/* The balls that GameScene draws; GameState.balls are their physics. */
	public static final Stone[] balls = new Stone[17];
	/**
	 * Vertical cue-tip spot, changed by GAME_B and GAME_D and kept within -3..3, the rows of the
	 * 7x7 cue-tip table; strike() passes it to placeOnGrid.
	 */
	public static int spotY = 0;
	private static final Screen[] listeners = new Screen[2];
	private static final Command newGameCommand = new Command("New game", Command.SCREEN, 1);
	/**
	 * Ten frames of LEFT turn the aim by 10 x 8 = 80 of the 4096 units a turn; the tilt crosses
	 * its 796-unit range in about 50 frames.
	 */
	private static final int AIM_STEP = 8, TILT_STEP = 16, MIN_TILT = 2048, MAX_TILT = 2844;
	/**
	 * Power climbs 8 a frame to 280, so full power takes 35 frames of FIRE.
	 */
	private static final int POWER_STEP = 8, MAX_POWER = 280, FRAME_MILLIS = 33, RIGHT_SOFT_KEY = -7;
	/**
	 * newGameRequested is set on the command thread and consumed in frame(), so newGame() never
	 * runs in the middle of a frame.
	 */
	private static boolean running, reacting, newGameRequested;
	private static int keys;

	public static void setListener(int slot, Screen listener) {
		listeners[slot] = listener;
	}

	protected void startApp() {
		// startApp runs again on each resume; the guard keeps it from building a second canvas and
		// game thread.
		if (canvas != null)
			return;
		canvas = new LandscapeCanvas(false) {
			/* A full-screen canvas gets the soft keys as key codes: the right one gives the command. */
			protected void keyPressed(int keyCode) {
				if (keyCode == RIGHT_SOFT_KEY)
					commandAction(newGameCommand, this);
			}
		};
		LandscapeCanvas.register(canvas);
		canvas.addCommand(newGameCommand);
		canvas.setCommandListener(this);
		Display.getDisplay(this).setCurrent(canvas);
		running = true;
		new Thread(this).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		running = false;
	}

	public void commandAction(Command command, Displayable displayable) {
		newGameRequested = command == newGameCommand;
	}

	public void run() {
		setup();
		long last = System.currentTimeMillis();
		while (running) {
			long now = System.currentTimeMillis();
			GameState.frameDelta = (int) (now - last);
			last = now;
			frame();
			try {
				// Sleeps for what is left of 33 ms: a 20 ms frame sleeps 13 ms, and a 40 ms frame
				// still sleeps 1 ms.
				Thread.sleep(Math.max(1, FRAME_MILLIS - (System.currentTimeMillis() - now)));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public static void setup() {
		GameState.screenWidth = canvas.getWidth();
		GameState.screenHeight = canvas.getHeight();
		GameScene.setupScene();
		GameScene.updateAspect();
		GameScene.initBallAxes();
		GameScene.initTrailGrid();
		for (int i = 0; i < balls.length; i++)
			balls[i] = new Stone();
		// sortedBalls is this same array object, not a copy.
		GameState.sortedBalls = balls;
		GameScene.setBalls(balls);
		GameScene.buildCircle();
		restore();
	}

	/* Puts back the saved match, or racks a new one where none is saved or it starts a match. */
	public static void restore() {
		if (DataStream.open())
			new GameState().load();
		else
			new GameState();
		// The rack always sets radius, team and colour; for a saved match the loop then moves each
		// ball to its saved spot.
		World.rack(balls);
		for (int i = 0; i < balls.length && !GameState.isMatchStart; i++) {
			// Saved coordinates are in 128ths, e.g. 9395 / 128 ≈ 73.4. A set ballValid puts the
			// ball off the table with flag bit 2.
			balls[i].placeAt(GameState.ballX[i] / 128f, GameState.ballY[i] / 128f,
					GameState.ballValid[i] ? World.OUT_OF_PLAY : -World.RADIUS);
			balls[i].flags = GameState.ballValid[i] ? 2 : 0;
		}
		GameScene.syncBallsFromGame();
		beginTurn();
	}

	/* "New game": the saved match is discarded, a new rack is played and saved. */
	public static void newGame() {
		// commit() writes the fresh rack, so a later open() loads a match start, as SaveTest
		// checks.
		resetData = true;
		restore();
		resetData = false;
		DataStream.commit();
	}

	public static void frame() {
		if (newGameRequested) {
			newGameRequested = false;
			newGame();
		}
		int pressed = canvas.getKeyStates();
		// Held FIRE, now FIRE and LEFT: fresh holds only LEFT, while aim() still sees FIRE in
		// pressed.
		int fresh = pressed & ~keys;
		keys = pressed;
		// MIDP key-state bits are 1 << game action, and 1 to 12 span UP through GAME_D, so each
		// fresh game key reaches GameScene once.
		for (int action = 1; action <= 12; action++)
			if ((fresh & (1 << action)) != 0)
				GameScene.onKeyPressed(GameState.stateId, action);
		if (GameState.stateId == 0)
			aim(pressed, fresh);
		else if (GameState.stateId == 4)
			animate();
		else if (GameState.stateId == 5 && GameScene.stepFrame() == 0)
			endShot();
		else if (GameState.stateId == 8)
			placeCueBall(pressed, fresh);
		boolean aiming = GameState.stateId == 0;
		// && binds tighter than ||: the last argument is true while aiming or in state 4 before
		// playback, false during the reaction.
		GameScene.render(canvas.getGraphics(), aiming, aiming || GameState.stateId == 4 && !reacting);
		canvas.flushGraphics();
	}

	private static void aim(int pressed, int fresh) {
		if ((pressed & GameCanvas.LEFT_PRESSED) != 0)
			GameScene.advanceSpin(AIM_STEP);
		else if ((pressed & GameCanvas.RIGHT_PRESSED) != 0)
			GameScene.advanceSpin(-AIM_STEP);
		else
			GameScene.advanceSpin(0);
		if ((pressed & GameCanvas.UP_PRESSED) != 0)
			GameState.cueTilt = Math.min(MAX_TILT, GameState.cueTilt + TILT_STEP);
		if ((pressed & GameCanvas.DOWN_PRESSED) != 0)
			GameState.cueTilt = Math.max(MIN_TILT, GameState.cueTilt - TILT_STEP);
		// The spot moves one step per fresh press, while the tilt above changes every held frame.
		if ((fresh & GameCanvas.GAME_B_PRESSED) != 0)
			spotY = Math.min(3, spotY + 1);
		if ((fresh & GameCanvas.GAME_D_PRESSED) != 0)
			spotY = Math.max(-3, spotY - 1);
		if ((fresh & GameCanvas.GAME_A_PRESSED) != 0)
			GameScene.pickNextState();
		// Charging needs a fresh FIRE: a FIRE still held from placing the cue ball reaches aiming
		// with cueOffset 0 and neither charges nor strikes. Release then strikes; 20 held frames
		// give power 160.
		if ((pressed & GameCanvas.FIRE_PRESSED) != 0 && (GameState.cueOffset > 0 || (fresh & GameCanvas.FIRE_PRESSED) != 0))
			GameState.cueOffset = Math.min(MAX_POWER, GameState.cueOffset + POWER_STEP);
		else if (GameState.cueOffset > 0)
			strike();
	}

	/*
	 * The shot: a first run with the cue ball and the aimed ball alone finds the pocket
	 * that the aimed ball drops into, the called pocket; then the real run.
	 */
	public static void strike() {
		int power = GameState.cueOffset, aimed = GameState.aimBall;
		GameState.cueOffset = 0;
		GameScene.resetBallsVisual();
		// simulate() zeroes every velocity and spin when it ends, so the cue ball is struck again
		// before the second run.
		GameState.balls[0].placeOnGrid(power, GameState.aimAngle, 0, spotY, 0);
		World.simulate();
		// aimed > 0 leaves out aimBall -1 (nothing on the aim line) and the cue ball; a
		// ballNumbers of -1 means the ball did not drop.
		int pocket = aimed > 0 ? GameScene.ballNumbers[aimed] : -1;
		int dropFrame = aimed > 0 ? GameScene.ballFrames[aimed] : -1;
		GameScene.syncBallsFromGame();
		GameScene.clearEvents();
		if (pocket >= 0) {
			// The second simulate() restarts frameCount at 1, so the first run's drop frame is
			// handed over here, between the runs.
			GameScene.frameCount = dropFrame;
			GameScene.setShotTarget(aimed, pocket);
		}
		GameState.balls[0].placeOnGrid(power, GameState.aimAngle, 0, spotY, 0);
		World.simulate();
		if (GameScene.targetSlot >= 0)
			GameScene.recordShotEvent();
		// State 4 plays the camera move first, and animate() starts playback when
		// advanceShotTime() yields 5.
		GameState.stateId = GameScene.startShot(1);
		if (GameState.stateId == 4)
			GameScene.setState(1, true);
		else
			startPlayback();
		GameScene.chooseEndState();
	}

	private static void startPlayback() {
		GameState.stateId = 5;
		GameScene.playbackFrame = 0;
		GameScene.shotEventIndex = 0;
		GameScene.eventCursor = GameScene.eventCursor >= 0 ? 0 : -1;
	}

	private static void animate() {
		int next = GameScene.advanceShotTime();
		if (reacting && GameScene.shotDone)
			beginTurn();
		else if (!reacting && next == 5)
			startPlayback();
	}

	/* After the playback: the dropped balls leave play, the score, the save and the reaction. */
	private static void endShot() {
		GameScene.stopSlowMotion();
		// Any ball with a drop slot leaves play, the cue ball included.
		for (int i = 0; i < GameState.ballCount; i++)
			if (GameScene.ballNumbers[i] != -1) {
				balls[i].flags |= 2;
				balls[i].startPosition.z = World.OUT_OF_PLAY;
			}
		boolean cueDropped = GameScene.ballNumbers[0] != -1;
		// hitCount leaves out the cue ball, so potting two object balls adds 2.
		GameState.scores[GameState.currentPlayer] += GameState.hitCount;
		// A miss or a scratch flips phase between 0 and 1; beginTurn copies it into currentPlayer.
		if (GameState.hitCount == 0 || cueDropped)
			GameState.phase = GameState.currentPlayer ^ 1;
		GameState.capture(balls, GameState.scores[1], GameState.scores, GameState.times, false,
				GameState.difficulty, GameState.p1TurnTime, GameState.scores[0]);
		GameScene.setState(GameScene.nextState, true);
		// Raised before startShot so that, if state 4 follows, animate() waits for shotDone
		// instead of starting playback.
		reacting = true;
		GameState.stateId = GameScene.startShot(cueDropped ? 4 : GameState.hitCount > 0 ? 2 : 3);
		if (GameState.stateId != 4)
			beginTurn();
	}

	/* The player to move aims, or places the cue ball after it dropped; with no object ball left the match is over. */
	private static void beginTurn() {
		reacting = false;
		GameState.currentPlayer = GameState.phase;
		GameState.gameOver = true;
		// gameOver stays true only if every object ball has flag bit 2.
		for (int i = 1; i < GameState.ballCount; i++)
			GameState.gameOver &= (balls[i].flags & 2) != 0;
		if (GameState.gameOver) {
			GameState.stateId = 11;
			GameScene.setState(11, true);
		} else if ((balls[0].flags & 2) != 0) {
			GameState.stateId = 8;
			GameState.showCircle = true;
			GameState.cuePos.x = 0;
			GameState.cuePos.y = -World.HALF_Y / 2;
			GameScene.buildCircle();
			GameScene.setState(5, true);
		} else {
			GameState.stateId = 0;
			GameScene.setState(Menu.menuChoice, true);
		}
	}

	/* Ball in hand: the arrows move the placing circle, FIRE places the cue ball where it touches no ball. */
	private static void placeCueBall(int pressed, int fresh) {
		// Keeps the whole ball in the field: x within ±110.15625 (115.625 - 5.46875), y within
		// ±228.96875.
		float limitX = World.HALF_X - World.RADIUS, limitY = World.HALF_Y - World.RADIUS;
		if ((pressed & GameCanvas.LEFT_PRESSED) != 0)
			GameState.cuePos.x = Math.max(-limitX, GameState.cuePos.x - 2);
		if ((pressed & GameCanvas.RIGHT_PRESSED) != 0)
			GameState.cuePos.x = Math.min(limitX, GameState.cuePos.x + 2);
		if ((pressed & GameCanvas.UP_PRESSED) != 0)
			GameState.cuePos.y = Math.min(limitY, GameState.cuePos.y + 2);
		if ((pressed & GameCanvas.DOWN_PRESSED) != 0)
			GameState.cuePos.y = Math.max(-limitY, GameState.cuePos.y - 2);
		if (pressed != 0)
			GameScene.buildCircle();
		if ((fresh & GameCanvas.FIRE_PRESSED) == 0)
			return;
		// The ghost cue ball tests the spot first; touching any object ball in play rejects the
		// press silently.
		GameState.cueBall.placeAt(GameState.cuePos.x, GameState.cuePos.y, -World.RADIUS);
		for (int i = 1; i < GameState.ballCount; i++)
			if ((balls[i].flags & 2) == 0 && GameState.cueBall.collidesWith(balls[i]) != 0)
				return;
		balls[0].placeAt(GameState.cuePos.x, GameState.cuePos.y, -World.RADIUS);
		balls[0].flags = 0;
		GameState.showCircle = false;
		GameScene.syncBallsFromGame();
		beginTurn();
	}
}
