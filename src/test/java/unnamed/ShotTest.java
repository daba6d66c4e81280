/*
 * Drives whole shots through WSC2008.strike and the frame loop and checks pots, called pockets,
 * cut angles, cushions, friction, cue-tip spin and balls out of play.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iplay.wsc2008.WSC2008;

import org.junit.Before;
import org.junit.Test;

public class ShotTest {
	/**
	 * The (+x,+y) corner pocket, pocket 0, at HALF + CORNER_DEPTH 2.5.
	 */
	private static final float POCKET_X = World.HALF_X + 2.5f, POCKET_Y = World.HALF_Y + 2.5f;

	@Before
	public void start() {
		Table.start();
	}

	@Test
	public void aStraightShotDropsTheAimedBallIntoThePocketInLineAndCallsThatPocket() {
		Table.layout(73.4f, 146.2f, new float[][] { { 5, 100, 200 }, { 9, -50, -100 } });
		Table.aimAt(POCKET_X, POCKET_Y);
		assertEquals(5, GameState.aimBall);
		Table.shoot(280);
		// Slot 0 is that corner pocket; targetSlot and targetBall are the aimed ball and its
		// pocket.
		assertEquals(0, GameScene.ballNumbers[5]);
		assertEquals(1, GameState.hitCount);
		assertEquals(5, GameScene.targetSlot);
		assertEquals(0, GameScene.targetBall);
		assertEquals(10, GameScene.shotEvents[0]);
		assertEquals(GameScene.ballUnits[5], GameScene.shotFrames[0]);
		assertEquals(3, GameScene.shotEvents[1]);
		assertEquals(GameScene.ballFrames[5] + 5, GameScene.shotFrames[1]);
		assertTrue(!Table.inPlay(5));
		assertTrue(Table.inPlay(0));
		// the potting player keeps the turn and scores
		assertEquals(0, GameState.stateId);
		assertEquals(0, GameState.currentPlayer);
		assertEquals(1, GameState.scores[0]);
	}

	@Test
	public void aBallThatSinksStraightIntoAPocketWithoutTouchingItsBackIsDroppedThere() {
		// The cue and ball 1 run along x = 114, inside the right cushion, straight into pocket 0.
		Table.layout(114, 100, new float[][] { { 1, 114, 150 }, { 5, -50, -100 } });
		Table.aimAt(114, 200);
		Table.shoot(184);
		assertEquals(0, GameScene.ballNumbers[1]);
		assertTrue(!Table.inPlay(1));
		assertEquals(0, GameState.currentPlayer);
		assertEquals(1, GameState.scores[0]);
	}

	@Test
	public void aCutBallLeavesAlongTheLineThatTheAimShowed() {
		Table.layout(0, -100, new float[][] { { 3, 4, -40 } });
		Table.aimAt(0, 0);
		double x = GameScene.getCueVector().x, y = GameScene.getCueVector().y;
		Table.shoot(150);
		GameScene.TrailPoint start = GameScene.trailGrid[3][0], end = GameScene.trailGrid[3][GameScene.frameCount - 1];
		double dx = end.x - start.x, dy = end.y - start.y, length = Math.sqrt(dx * dx + dy * dy);
		assertTrue(length > 20);
		// A cosine of 0.99 or more puts the departure within about 8 degrees of the predicted
		// line.
		assertEquals(1, (dx * x + dy * y) / length, 0.01);
	}

	@Test
	public void aBallBouncesOffACushion() {
		Table.layout(0, 100, new float[0][]);
		Table.aimAt(200, 100);
		Table.shoot(200);
		float furthest = 0;
		for (int f = 0; f < GameScene.frameCount; f++)
			furthest = Math.max(furthest, GameScene.trailGrid[0][f].x);
		// The cushion polyline is the path of the ball's centre, so the centre never passes
		// HALF_X.
		assertTrue(furthest > World.HALF_X - 1 && furthest <= World.HALF_X);
		assertTrue(WSC2008.balls[0].startPosition.x < furthest - 20);
		assertEquals(100, WSC2008.balls[0].startPosition.y, 0.5);
	}

	@Test
	public void frictionBringsEveryBallToRestWithinTheFrames() {
		// Aiming from the head spot at the rack; ending below 150 frames means friction, not the
		// cap, stopped the balls.
		Table.aimAt(0, 0);
		Table.shoot(280);
		assertTrue(GameScene.frameCount < World.FRAMES);
	}

	@Test
	public void aSpotAboveTheMiddleFollowsThroughAndOneBelowDrawsBack() {
		float[] endY = new float[2];
		for (int k = 0; k < 2; k++) {
			Table.start();
			Table.layout(0, -20, new float[][] { { 1, 0, 0 } });
			Table.aimAt(0, 0);
			WSC2008.spotY = k == 0 ? 3 : -3;
			Table.shoot(200);
			endY[k] = WSC2008.balls[0].startPosition.y;
		}
		// The cue ball touches ball 1 with its centre at -10.9375, two radii away; -11 separates
		// following through from drawing back.
		assertTrue(endY[0] > -11);
		assertTrue(endY[1] < -11);
	}

	@Test
	public void aDroppedBallIsLeftOutOfTheNextShot() {
		Table.layout(0, -100, new float[][] { { 2, 50, 0 } });
		Table.aimAt(0, 100);
		Table.shoot(200);
		assertTrue(WSC2008.balls[0].startPosition.y > 0);
		for (int f = 0; f < GameScene.frameCount; f++)
			assertEquals(World.OUT_OF_PLAY, GameScene.trailGrid[4][f].z, 0);
		assertTrue(!Table.inPlay(4));
	}
}
