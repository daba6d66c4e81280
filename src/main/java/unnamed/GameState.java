/*
 * Holds the match snapshot and the table state as static fields, saves and loads the snapshot
 * through DataStream, and traces the aim line for the table view. save writes the fields in one
 * fixed order and load reads them back in that same order, so a new field must go into both at the
 * same place and into the byte count that reset builds. capture copies live stones and scores into
 * the snapshot and then commits it. findHitBall reads hitSegment and hitAlong, which castRay
 * leaves behind, so it must read them straight after calling castRay.
 */
package unnamed;

import com.iplay.wsc2008.WSC2008;

import java.util.Random;

public final class GameState {
	/*
	 * Snapshot of the match state, read from and written to the DataStream.
	 */
	public static int dataSize = 11;

	// Player data
	public static int p1Score = 0;
	/**
	 * p2Score and phase are saved as single bytes, so only values from -128 to 127 come back
	 * unchanged after load.
	 */
	public static int p2Score = 0;
	public static int phase = 0;
	public static int[] scores = new int[2];
	public static int[] times = new int[2];
	public static int difficulty = 2;
	public static boolean isMatchStart = false;
	public static int p1TurnTime = 0;

	// Stones
	public static int[] ballX = new int[17];
	/**
	 * Stone positions are kept in fixed point, world units times 128. ballValid marks stones still
	 * in play, and capture fills all three arrays.
	 */
	public static int[] ballY = new int[17];
	public static boolean[] ballValid = new boolean[17];

	// What the table and its view read
	public static int screenWidth, screenHeight;
	/**
	 * This is one less than the 17 slots in the arrays. findHitBall treats sortedBalls[0] as the
	 * cue ball and scans indexes 1 to 15.
	 */
	public static final int ballCount = 16;
	public static final Stone[] balls = new Stone[17];
	public static Stone[] sortedBalls;
	public static final Stone cueBall = new Stone();
	public static int aimBall = 0;
	public static final Point3 aimLine = new Point3();
	public static int aimAngle = 0, cueTilt = 2560, cueOffset = 0;
	public static final Point3 cuePos = new Point3();
	public static float cueScale = 1;
	public static boolean showCircle = false;
	public static final Point3[] pockets = new Point3[6];
	public static int frameDelta = 0, stateId = 0, hitCount = 0;
	public static final Random seed = new Random();
	public static boolean gameOver = false;
	public static final int[] playerIds = { 0, 1 };
	public static int currentPlayer = 0;
	public static final int playerCount = 2;
	/**
	 * Side results of the last castRay crossing: the index of the segment that was crossed and the
	 * fraction, 0 to 1, along that segment.
	 */
	private static int hitSegment;
	private static double hitAlong;

	static {
		// Fills every slot so balls holds no null entries. The ghost cueBall gets its radius here.
		for (int i = 0; i < balls.length; i++)
			balls[i] = new Stone();
		cueBall.setRadius(World.RADIUS);
	}

	public GameState() {
		reset();
	}

	/**
	 * Reads the fields in exactly the order save writes them. When WSC2008.resetData is set and
	 * loadMode is 0, reset then throws away the values that were just read.
	 */
	public final void load() {
		p1Score = DataStream.readInt();
		p2Score = DataStream.readByte();
		phase = DataStream.readByte();
		scores[0] = DataStream.readInt();
		scores[1] = DataStream.readInt();
		times[0] = DataStream.readInt();
		times[1] = DataStream.readInt();
		isMatchStart = DataStream.readBoolean();
		difficulty = DataStream.readInt();
		p1TurnTime = DataStream.readInt();
		for (int i = 0; i < 17; i++) {
			ballX[i] = DataStream.readInt();
			ballY[i] = DataStream.readInt();
			ballValid[i] = DataStream.readBoolean();
		}
		if ((WSC2008.resetData) && WSC2008.loadMode == 0)
			reset();
	}

	public static void save() {
		DataStream.writeInt(p1Score, false);
		DataStream.writeByte((byte)p2Score, false);
		DataStream.writeByte((byte)phase, false);
		DataStream.writeInt(scores[0], false);
		DataStream.writeInt(scores[1], false);
		DataStream.writeInt(times[0], false);
		DataStream.writeInt(times[1], false);
		DataStream.writeBoolean(isMatchStart, false);
		DataStream.writeInt(difficulty, false);
		DataStream.writeInt(p1TurnTime, false);
		for (int i = 0; i < 17; i++) {
			DataStream.writeInt(ballX[i], false);
			DataStream.writeInt(ballY[i], false);
			DataStream.writeBoolean(ballValid[i], false);
		}
	}

	public static void capture(Stone[] stone, int p2Score, int[] newScores, int[] newTimes, boolean isMatchStart,
			int difficulty, int p1TurnTime, int p1Score) {
		// During a replay (replayMode not 0) the snapshot is left untouched.
		if (World.replayMode != 0)
			return;
		boolean active = false;
		for (int i = 0; i < 17; i++) {
			if (stone[i].startPosition.z > -World.RADIUS)
				active = true;
			// Start points are multiplied by 128 and truncated, so x = 1.5 is stored as 192. A
			// stone counts as valid when its start z is above -World.RADIUS.
			GameState.ballX[i] = (int) (stone[i].startPosition.x * 128);
			GameState.ballY[i] = (int) (stone[i].startPosition.y * 128);
			GameState.ballValid[i] = active;
			active = false;
		}
		scores[0] = newScores[0];
		scores[1] = newScores[1];
		times[0] = newTimes[0];
		times[1] = newTimes[1];
		GameState.p1Score = p1Score;
		GameState.p2Score = p2Score;
		GameState.isMatchStart = isMatchStart;
		GameState.difficulty = difficulty;
		GameState.p1TurnTime = p1TurnTime;
		DataStream.commit();
	}

	/**
	 * Restores the defaults and rebuilds dataSize by adding each field's stored width as it goes,
	 * so it returns 184. isMatchStart becomes true and every stone is marked valid.
	 */
	public static int reset() {
		dataSize = 0;
		for (int i = 0; i < 17; i++) {
			ballX[i] = 0;
			dataSize += 4;
			ballY[i] = 0;
			dataSize += 4;
			ballValid[i] = true;
			dataSize += 1;
		}
		p1Score = 0;
		dataSize += 4;
		p2Score = 0;
		dataSize += 1;
		phase = 0;
		dataSize += 1;
		scores[0] = 0;
		dataSize += 4;
		scores[1] = 0;
		dataSize += 4;
		times[0] = 0;
		dataSize += 4;
		times[1] = 0;
		dataSize += 4;
		isMatchStart = true;
		dataSize += 1;
		difficulty = 2;
		dataSize += 4;
		p1TurnTime = 0;
		dataSize += 4;
		return dataSize;
	}

	public static boolean inField(Vector3 v, float halfX, float halfY) {
		// The comparisons are strict, so a point lying exactly on an edge counts as outside.
		return v.x > -halfX && v.x < halfX && v.y > -halfY && v.y < halfY;
	}

	/* The point where from -> from + step crosses the cushion polyline, else null. */
	public static Vector3 castRay(Vector3 from, Vector3 step, boolean hint) {
		// For each segment this solves from + t·step = c[i] + u·(c[i+1] − c[i]). When both t and u
		// are in 0..1 the path crosses that segment, and the smallest t wins. best starts at 2, so
		// any real crossing beats it, and if nothing is crossed it stays above 1. Parallel
		// segments (denom 0) are skipped.
		Point3[] c = World.cushion;
		double best = 2;
		for (int i = 0; i < c.length - 1; i++) {
			double ex = c[i + 1].x - c[i].x, ey = c[i + 1].y - c[i].y;
			double denom = step.x * ey - step.y * ex;
			if (denom == 0)
				continue;
			double qx = c[i].x - from.x, qy = c[i].y - from.y;
			double t = (qx * ey - qy * ex) / denom;
			double u = (qx * step.y - qy * step.x) / denom;
			if (t >= 0 && t <= 1 && u >= 0 && u <= 1 && t < best) {
				best = t;
				hitSegment = i;
				hitAlong = u;
			}
		}
		if (best > 1)
			return null;
		Point3 a = c[hitSegment], b = c[hitSegment + 1];
		return new Vector3(a.x + hitAlong * (b.x - a.x), a.y + hitAlong * (b.y - a.y), 0);
	}

	/*
	 * Follows the aim from the cue ball. The first object ball met: its index, and its
	 * line of departure in out. A cushion met first: -1, with the ghost cueBall at the
	 * contact (deep in the table where the contact is in a pocket) and the bounced
	 * direction as its startVelocity. 0 where nothing is met.
	 */
	public static int findHitBall(Vector3 out) {
		Stone cue = sortedBalls[0];
		Vector3 from = new Vector3(cue.startPosition.x, cue.startPosition.y, 0);
		Vector3 dir = new Vector3(GameScene.sinDeg(aimAngle), GameScene.cosDeg(aimAngle), 0);
		// Two radii is the centre distance at which the cue ball touches an object ball of the
		// same size.
		double reach = cue.radius * 2, best = Double.MAX_VALUE;
		int hit = 0;
		for (int i = 1; i < ballCount; i++) {
			Stone ball = sortedBalls[i];
			double px = ball.startPosition.x - from.x, py = ball.startPosition.y - from.y;
			// along is the distance along the aim and across is the sideways offset. A ball is
			// passed over if it has flag 2, lies behind the cue (along ≤ 0), or sits further aside
			// than reach.
			double along = px * dir.x + py * dir.y, across = px * dir.y - py * dir.x;
			if ((ball.flags & 2) != 0 || along <= 0 || across * across > reach * reach)
				continue;
			// This is how far the cue ball travels before it touches. For example, along 10,
			// across 0 and reach 2 give 8. When across equals reach the ball is only grazed, and
			// contact equals along.
			double contact = along - Math.sqrt(reach * reach - across * across);
			if (contact < best) {
				best = contact;
				hit = i;
			}
		}
		// The aim is cast 1024 units out to find the first cushion it crosses.
		Vector3 step = new Vector3(dir.x * 1024, dir.y * 1024, 0);
		Vector3 wall = castRay(from, step, false);
		// The cushion is used when no ball is in the way, or when the cushion is met before the
		// ball contact along the aim.
		if (wall != null && (hit == 0 || (wall.x - from.x) * dir.x + (wall.y - from.y) * dir.y < best)) {
			Point3 a = World.cushion[hitSegment], b = World.cushion[hitSegment + 1];
			// (a.y − b.y, b.x − a.x) is perpendicular to the segment. Subtracting twice the
			// projection onto it mirrors dir: a segment along x turns (0.6, −0.8) into (0.6, 0.8).
			Vector3 normal = new Vector3(a.y - b.y, b.x - a.x, 0);
			normal.normalize();
			normal.scale(2 * dir.dot(normal));
			dir.subtract(normal);
			boolean pocket = wall.x > World.HALF_X || wall.x < -World.HALF_X || wall.y > World.HALF_Y
					|| wall.y < -World.HALF_Y;
			cueBall.placeAt((float) wall.x, (float) wall.y, pocket ? World.OUT_OF_PLAY : cue.startPosition.z);
			cueBall.setStartVelocity((float) dir.x, (float) dir.y, 0);
			return -1;
		}
		if (hit != 0) {
			// Moves from to the cue ball's centre at the moment of contact. out becomes the unit
			// vector from there to the struck ball's centre.
			from.x += dir.x * best;
			from.y += dir.y * best;
			out.x = sortedBalls[hit].startPosition.x - from.x;
			out.y = sortedBalls[hit].startPosition.y - from.y;
			out.z = 0;
			out.normalize();
		}
		return hit;
	}

	public static float nextRandom(Random seed) {
		return seed.nextFloat();
	}

	public static int randomInt(Random seed, int n) {
		return seed.nextInt(n);
	}

	/* A ball that drops during the playback slows the play down. */
	public static void applyShotEvent(int event) {
		if (event == 2)
			GameScene.slowMotion = true;
	}
}
