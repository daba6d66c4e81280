package unnamed;

public final class World {
	/*
	 * The table and its physics driver. The cushion is one closed polyline, the path of
	 * a ball's centre: 42 segments, laid out as Stone.zoneOf reads them (three of a
	 * cushion zone, then four round the back of a pocket). The playing field is x
	 * within HALF_X and y within HALF_Y; a pocket's segments lie outside it.
	 */
	public static final float HALF_X = 115.625f, HALF_Y = 234.4375f;
	public static final float RADIUS = 5.46875f, OUT_OF_PLAY = 27.34375f;
	public static final int FRAMES = 150;
	public static final int stoneCount = GameState.ballCount;
	/* cue ball, the solids, the stripes, the black */
	public static final int[] colors = { 0xFFFFFF, 0xFFCC00, 0xE01010, 0x606060 };
	public static int cueStone = 0;
	public static int shotState = 0;
	public static int replayMode = 0;
	/* 0 (+x,+y), 1 (+x, 0), 2 (+x,-y), 3 (-x,+y), 4 (-x, 0), 5 (-x,-y) */
	public static final Point3[] holes = GameState.pockets;
	public static final Point3[] cushion = new Point3[43];
	/* The cup of a pocket around the origin, moved to a pocket by toHoleSpace. */
	public static final Point3[] walls = new Point3[9];
	private static final float POCKET_RADIUS = 9f, CORNER_DEPTH = 2.5f, SIDE_DEPTH = 3.5f;

	static {
		int[] pathOrder = { 0, 1, 2, 5, 4, 3 };
		Point3[] entries = new Point3[6], exits = new Point3[6];
		float corner = (float) Math.sqrt(POCKET_RADIUS * POCKET_RADIUS - CORNER_DEPTH * CORNER_DEPTH) - CORNER_DEPTH;
		float side = (float) Math.sqrt(POCKET_RADIUS * POCKET_RADIUS - SIDE_DEPTH * SIDE_DEPTH);
		for (int p = 0; p < 6; p++) {
			int sx = p < 3 ? 1 : -1, sy = 1 - p % 3;
			if (sy == 0) {
				holes[p] = new Point3(sx * (HALF_X + SIDE_DEPTH), 0, 0);
				entries[p] = new Point3(sx * HALF_X, sx * side, 0);
				exits[p] = new Point3(sx * HALF_X, -sx * side, 0);
			} else {
				holes[p] = new Point3(sx * (HALF_X + CORNER_DEPTH), sy * (HALF_Y + CORNER_DEPTH), 0);
				Point3 onShort = new Point3(sx * (HALF_X - corner), sy * HALF_Y, 0);
				Point3 onLong = new Point3(sx * HALF_X, sy * (HALF_Y - corner), 0);
				entries[p] = sx * sy > 0 ? onShort : onLong;
				exits[p] = sx * sy > 0 ? onLong : onShort;
			}
		}
		int n = 0;
		Point3 from = exits[3];
		for (int k = 0; k < 6; k++) {
			int p = pathOrder[k];
			Point3 to = entries[p];
			for (int i = 0; i < 3; i++)
				cushion[n++] = new Point3(from.x + (to.x - from.x) * i / 3, from.y + (to.y - from.y) * i / 3, 0);
			cushion[n++] = to;
			double a = Math.atan2(to.y - holes[p].y, to.x - holes[p].x);
			double sweep = Math.atan2(exits[p].y - holes[p].y, exits[p].x - holes[p].x) - a;
			sweep = Math.atan2(Math.sin(sweep), Math.cos(sweep));
			sweep -= sweep > 0 ? 2 * Math.PI : -2 * Math.PI;
			for (int i = 1; i < 4; i++)
				cushion[n++] = new Point3(holes[p].x + POCKET_RADIUS * (float) Math.cos(a + sweep * i / 4),
						holes[p].y + POCKET_RADIUS * (float) Math.sin(a + sweep * i / 4), 0);
			from = exits[p];
		}
		cushion[n] = cushion[0];
		for (int i = 0; i < walls.length; i++)
			walls[i] = new Point3((POCKET_RADIUS + 0.5f) * (float) Math.cos(i * Math.PI / 4),
					(POCKET_RADIUS + 0.5f) * (float) Math.sin(i * Math.PI / 4), 0);
		Stone.setTables(cushion, walls, holes, null);
	}

	public static final void toHoleSpace(Point3[] walls, int hole) {
		for (int i = 0; i < walls.length; i++) {
			walls[i].x += holes[hole].x;
			walls[i].y += holes[hole].y;
		}
	}

	public static final void fromHoleSpace(Point3[] walls, int hole) {
		for (int i = 0; i < walls.length; i++) {
			walls[i].x -= holes[hole].x;
			walls[i].y -= holes[hole].y;
		}
	}

	/* The pocket nearest to v. */
	public static final int findHole(Vector3 v) {
		int nearest = 0;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < 6; i++) {
			double dx = holes[i].x - v.x, dy = holes[i].y - v.y;
			if (dx * dx + dy * dy < best) {
				best = dx * dx + dy * dy;
				nearest = i;
			}
		}
		return nearest;
	}

	/* Racks the balls: the cue ball on the head spot, the triangle on the foot spot. */
	public static final void rack(Stone[] balls) {
		int[] order = { 1, 9, 2, 10, 8, 3, 11, 4, 12, 5, 13, 6, 14, 7, 15 };
		for (int i = 0; i < balls.length; i++) {
			balls[i].flags = 0;
			balls[i].setRadius(RADIUS);
			balls[i].team = i == 0 ? 0 : i == 8 ? 3 : i < 8 ? 1 : 2;
			balls[i].setColor(balls[i].team);
		}
		balls[0].placeAt(0, -HALF_Y / 2, -RADIUS);
		for (int row = 0, k = 0; row < 5; row++)
			for (int j = 0; j <= row; j++)
				balls[order[k++]].placeAt((j - row / 2f) * 11f, HALF_Y / 2 + row * 9.53f, -RADIUS);
		for (int i = stoneCount; i < balls.length; i++) {
			balls[i].placeAt(0, 0, OUT_OF_PLAY);
			balls[i].flags = 2;
		}
	}

	/*
	 * Runs the shot that was struck on GameState.balls, one step a frame, recording
	 * each frame into GameScene.trailGrid, until every ball rests or the frames run out.
	 */
	public static final void simulate() {
		Stone[] stones = GameState.balls;
		GameState.hitCount = 0;
		for (GameScene.frameCount = 1; GameScene.frameCount < FRAMES; GameScene.frameCount++) {
			int f = GameScene.frameCount;
			shotState = f == 1 ? -1 : 0;
			for (int i = 0; i < stoneCount; i++)
				stones[i].reset();
			for (int i = 0; i < stoneCount; i++)
				stones[i].update(stones, cushion, i);
			boolean moving = false;
			for (int i = 0; i < stoneCount; i++) {
				Stone s = stones[i];
				s.applyFriction();
				s.decaySpin();
				s.advance();
				GameScene.trailGrid[i][f].x = (float) s.position.x;
				GameScene.trailGrid[i][f].y = (float) s.position.y;
				GameScene.trailGrid[i][f].z = (float) s.position.z;
				if ((s.flags & 2) == 0 && s.velocity.z != 0) { // sinking into a pocket: dropped
					s.flags = 2;
					GameScene.pushEvent(2);
				}
				if ((s.flags & 2) != 0 && GameScene.ballNumbers[i] == -1 && s.startPosition.z < OUT_OF_PLAY)
					recordDrop(i, s, f);
				moving |= (s.flags & 2) == 0 ? s.velocity.x != 0 || s.velocity.y != 0
						: s.velocity.z != 0 && s.position.z < OUT_OF_PLAY;
			}
			if (!moving) {
				GameScene.frameCount++;
				break;
			}
		}
		shotState = 0;
		for (int i = 0; i < stoneCount; i++) {
			stones[i].velocity.scale(0);
			stones[i].setSpin(0, 0);
			stones[i].spin = 0;
		}
	}

	private static void recordDrop(int i, Stone s, int frame) {
		GameScene.ballNumbers[i] = s.lastHitSlot;
		GameScene.ballFrames[i] = frame;
		GameScene.ballUnits[i] = s.timestamp;
		GameScene.ballFractions[i] = GameScene.ballUnits[i] / (float) frame;
		if (i != cueStone)
			GameState.hitCount++;
	}
}
