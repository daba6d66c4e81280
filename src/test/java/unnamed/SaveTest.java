/*
 * Plays shots, wipes the in-memory table, scores and turn, and checks that restore() rebuilds them
 * from the record, and that newGame() saves a match start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iplay.wsc2008.WSC2008;

import org.junit.Before;
import org.junit.Test;

public class SaveTest {
	@Before
	public void start() {
		Table.start();
	}

	@Test
	public void aRestartPutsBackTheSavedTableScoresAndTurn() {
		Table.layout(73.4f, 146.2f, new float[][] { { 5, 100, 200 }, { 9, -50, -100 } });
		Table.aimAt(World.HALF_X + 2.5, World.HALF_Y + 2.5);
		// This pots ball 5 and the shooter keeps the turn; the leftward shot below pots nothing,
		// so the turn passes to player 1.
		Table.shoot(280);
		Table.aimAt(-100, WSC2008.balls[0].startPosition.y);
		Table.shoot(60);
		float x = WSC2008.balls[0].startPosition.x, y = WSC2008.balls[0].startPosition.y;
		// Racking and zeroing first means the asserted values can only come from the record.
		World.rack(WSC2008.balls);
		GameState.scores[0] = 0;
		GameState.currentPlayer = 0;
		WSC2008.restore();
		// The tolerance is one 128th, the step of the saved coordinates.
		assertEquals(x, WSC2008.balls[0].startPosition.x, 1 / 128f);
		assertEquals(y, WSC2008.balls[0].startPosition.y, 1 / 128f);
		assertEquals(-50, WSC2008.balls[9].startPosition.x, 0);
		assertTrue(Table.inPlay(9));
		assertTrue(!Table.inPlay(5));
		assertTrue(!Table.inPlay(1));
		assertEquals(1, GameState.scores[0]);
		assertEquals(1, GameState.currentPlayer);
		assertEquals(0, GameState.stateId);
	}

	@Test
	public void newGameDiscardsWhatWasSaved() {
		Table.layout(0, 100, new float[][] { { 3, 50, 0 } });
		Table.aimAt(-100, 100);
		Table.shoot(100);
		WSC2008.newGame();
		assertTrue(DataStream.open());
		new GameState().load();
		assertTrue(GameState.isMatchStart);
		World.rack(WSC2008.balls);
		WSC2008.balls[3].placeAt(50, 0, -World.RADIUS);
		WSC2008.restore();
		assertEquals(0, GameState.currentPlayer);
		// Ball 3 is the third ball of the third rack row: y = HALF_Y / 2 + 2 x 9.53, not the 0 it
		// was moved to.
		assertEquals(World.HALF_Y / 2 + 2 * 9.53f, WSC2008.balls[3].startPosition.y, 0.01);
		for (int i = 0; i < GameState.ballCount; i++)
			assertTrue(Table.inPlay(i));
	}
}
