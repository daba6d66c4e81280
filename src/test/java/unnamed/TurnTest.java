/*
 * JUnit tests that drive pool turns through Table helpers and check the outcome in the static
 * fields of GameState, GameScene and WSC2008. Each test lays out balls, aims, shoots, then asserts
 * state ids, the player to move and ball positions. Table.start runs before every test because
 * these fields are shared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iplay.wsc2008.WSC2008;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class TurnTest {
	@Before
	public void start() {
		Table.start();
	}

	@Test
	public void aShotThatPotsNothingPassesTheTurn() {
		Table.layout(0, 100, new float[][] { { 3, 50, 0 } });
		Table.aimAt(-100, 100);
		Table.shoot(100);
		// With nothing potted, state 0 is restored and player 1 moves next.
		assertEquals(0, GameState.stateId);
		assertEquals(1, GameState.currentPlayer);
		assertEquals(0, GameState.scores[0] + GameState.scores[1]);
		assertTrue(Table.reacted);
	}

	@Test
	public void theCueBallDroppedGivesTheNextPlayerABallInHandThatMustTouchNoBall() {
		Table.layout(100, 200, new float[][] { { 3, 0, -World.HALF_Y / 2 } });
		Table.aimAt(World.HALF_X + 2.5, World.HALF_Y + 2.5);
		Table.shoot(200);
		assertEquals(0, GameScene.ballNumbers[0]);
		assertEquals(8, GameState.stateId);
		assertEquals(1, GameState.currentPlayer);
		assertTrue(GameState.showCircle);
		// Firing at once leaves state 8 unchanged, so this placement is refused.
		Table.hold(Canvas.FIRE, 1);
		assertEquals(8, GameState.stateId);
		Table.hold(Canvas.RIGHT, 10);
		Table.hold(Canvas.FIRE, 1);
		assertEquals(0, GameState.stateId);
		assertTrue(Table.inPlay(0));
		// After ten frames of RIGHT, the accepted cue ball sits at x 20, on the row of ball 3.
		assertEquals(20, WSC2008.balls[0].startPosition.x, 0);
		assertEquals(-World.HALF_Y / 2, WSC2008.balls[0].startPosition.y, 0);
	}

	@Test
	public void clearingTheTableEndsTheMatchAndNewGameRacksAgain() {
		Table.layout(73.4f, 146.2f, new float[][] { { 5, 100, 200 } });
		Table.aimAt(World.HALF_X + 2.5, World.HALF_Y + 2.5);
		Table.shoot(280);
		assertTrue(GameState.gameOver);
		assertEquals(11, GameState.stateId);
		// The camera index is saved so the idle frames after game over can be shown to change it.
		int cameras = GameScene.cameraCycleIndex;
		for (int i = 0; i < 100; i++)
			WSC2008.frame();
		assertTrue(cameras != GameScene.cameraCycleIndex);
		WSC2008.newGame();
		assertEquals(0, GameState.stateId);
		// newGame must return all ballCount balls, not just the one this layout used.
		for (int i = 0; i < GameState.ballCount; i++)
			assertTrue(Table.inPlay(i));
	}
}
