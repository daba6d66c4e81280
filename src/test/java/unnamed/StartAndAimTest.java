/*
 * Checks the start-up loading and first render, the keys in the aiming state, the aim line's
 * prediction against balls, cushions and pockets, the camera projection, the landscape screen and
 * LevelData's packed entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iplay.wsc2008.WSC2008;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class StartAndAimTest {
	@Before
	public void start() {
		Table.start();
	}

	@Test
	public void theStartLoadsThenShowsTheRackedBallsInTheirColours() {
		// setup() marks the full loading count.
		assertEquals(GameUtil.LOADING_STEPS, GameUtil.progress);
		for (int i = 0; i < 30; i++)
			WSC2008.frame();
		int[] screen = Table.screen(WSC2008.canvas);
		for (int team = 0; team < World.colors.length; team++)
			assertTrue("team " + team, Table.count(screen, World.colors[team]) > 0);
		assertEquals(0, GameState.stateId);
	}

	@Test
	public void heldKeysTurnTheAimTiltTheCameraAndGameACyclesIt() {
		int angle = GameState.aimAngle, tilt = GameState.cueTilt;
		Table.hold(Canvas.LEFT, 10);
		// Ten frames of AIM_STEP 8, masked to one 4096-unit turn so wrapping past 0 still counts
		// 80.
		assertEquals(80, (GameState.aimAngle - angle) & 0xFFF);
		Table.hold(Canvas.RIGHT, 10);
		assertEquals(angle & 0xFFF, GameState.aimAngle & 0xFFF);
		Table.hold(Canvas.UP, 4);
		assertTrue(GameState.cueTilt > tilt);
		int camera = Menu.menuChoice;
		// GAME_A cycles the aim camera through Menu.menuChoice.
		Table.hold(Canvas.GAME_A, 1);
		assertTrue(camera != Menu.menuChoice);
	}

	@Test
	public void theAimLineStopsAtTheFirstBallAndShowsItsLineOfDeparture() {
		// Ball 6 stands straight ahead behind ball 3, so an aim line that did not stop at ball 3
		// would reach it.
		Table.layout(0, -100, new float[][] { { 3, 4, -60 }, { 6, 0, 100 } });
		Table.aimAt(0, 0);
		assertEquals(3, GameState.aimBall);
		assertTrue(GameScene.renderCount < 12);
		// a thin cut to the left sends the ball off to the right of the aim
		assertTrue(GameScene.getCueVector().x > 0.3);
		assertEquals(1, GameScene.getCueVector().x * GameScene.getCueVector().x + GameScene.getCueVector().y
				* GameScene.getCueVector().y, 1e-9);
		assertTrue(GameScene.renderCount < 12);
	}

	@Test
	public void theAimLineBouncesOffACushionAndEndsAtAPocket() {
		Table.layout(0, 100, new float[0][]);
		Table.aimAt(200, 100);
		assertEquals(-1, GameState.aimBall);
		// The ghost cue ball stops at the cushion with its direction reversed to -x.
		assertEquals(World.HALF_X, GameState.cueBall.startPosition.x, 0);
		assertEquals(100, GameState.cueBall.startPosition.y, 1e-3);
		assertEquals(-1, GameState.cueBall.startVelocity.x, 1e-6);
		assertTrue(GameState.cueBall.startPosition.z < World.OUT_OF_PLAY);
		assertEquals(12, GameScene.renderCount);
		// Aiming from the middle along +x runs into the (+x, 0) side pocket, so the ghost ball
		// ends at OUT_OF_PLAY.
		Table.layout(0, 0, new float[0][]);
		Table.aimAt(200, 0);
		assertEquals(-1, GameState.aimBall);
		assertEquals(World.OUT_OF_PLAY, GameState.cueBall.startPosition.z, 0);
		assertEquals(6, GameScene.renderCount);
	}

	@Test
	public void projectToScreenPutsATablePointWhereTheOverviewCameraSeesIt() {
		GameScene.setState(5, false);
		WSC2008.frame();
		ScreenPoint p = new ScreenPoint();
		GameScene.projectToScreen(new Vector3(0, 0, 0), p);
		assertEquals(GameState.screenWidth / 2, p.x, 1);
		assertEquals(GameState.screenHeight / 2, p.y, 1);
		assertEquals(440, p.z);
		// 60 degrees of view over 312 rows: 50 units to +x at 440 units away
		GameScene.projectToScreen(new Vector3(50, 0, 0), p);
		// The focal length is 156 / tan 30° ≈ 270, and 50 x 270 / 440 ≈ 31 pixels right of centre.
		assertEquals(GameState.screenWidth / 2 + 31, p.x, 1);
		GameScene.projectToScreen(new Vector3(0, 100, 0), p);
		assertTrue(p.y > GameState.screenHeight / 2 + 50);
	}

	@Test
	public void inLandscapeTheCanvasAsksToTurnThePhoneInsteadOfShowingTheTable() {
		WSC2008.frame();
		// 416 x 352 is wider than tall, so the canvas is in landscape.
		LandscapeCanvas landscape = new LandscapeCanvas(false) {
			public int getWidth() {
				return 416;
			}

			public int getHeight() {
				return 352;
			}
		};
		int[] screen = Table.screen(landscape);
		assertTrue(landscape.isLandscape);
		// Only white message pixels show; no solid-ball colour means the table is not drawn.
		assertTrue(Table.count(screen, 0xFFFFFF) > 100);
		assertEquals(0, Table.count(screen, World.colors[1]));
	}

	@Test
	public void levelDataDecodesItsPackedEntriesAndTogglesAFlag() {
		assertEquals(9, LevelData.getLength(0));
		assertEquals(12, LevelData.getKind(18));
		int entry = LevelData.entries[0][3];
		assertEquals(39, LevelData.getCoordinate(entry));
		assertEquals(1, LevelData.getSlot(entry));
		assertTrue(LevelData.isSet(2, 0, 0));
		assertTrue(LevelData.isSet(1, 1, 1));
		LevelData.setFlag(1, 0, true);
		assertTrue(LevelData.isSet(1, 1, 1));
		LevelData.setFlag(1, 0, false);
		assertTrue(!LevelData.isSet(1, 1, 1));
		assertEquals(78, LevelData.getCoordinate(LevelData.entries[1][3]));
		assertEquals(4, LevelData.getSlot(LevelData.entries[1][3]));
		// Restores the shared flag so later tests see it set again.
		LevelData.setFlag(1, 0, true);
	}
}
