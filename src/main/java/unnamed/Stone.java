/*
 * Moves one ball through a simulation step and handles each contact at the moment it occurs within
 * the step. reset copies position and velocity into center and drift. update then runs updateStone
 * once: it pulls the ball toward a nearby hole, asks resolve for the earliest stone or cushion
 * contact within the step, reacts to it, and recurses with the drift that is left. Flag value 2
 * marks a dropped ball, which is skipped as a partner and traced against the walls around its
 * hole. applyFriction and decaySpin shrink velocity and spin, and setTables supplies the static
 * walls and holes.
 */
package unnamed;

public final class Stone {
	public int team;
	public float posX, posY;
	public boolean colliding, frozen;
	private int tick;
	public Point3 startPosition, startVelocity;
	public Vector3 position, velocity;
	public boolean updated;
	public int lastHitSlot;
	private Stone other;
	private static Point3[] walls, holes;
	/**
	 * Fraction of the current step, from 0 to 1, at which the chosen stone contact happens.
	 */
	public double collisionTime;
	/**
	 * center and drift hold the step's start point and the motion still to apply. velocity is the
	 * lasting speed and is changed alongside them.
	 */
	public Vector3 drift;
	/**
	 * Direction of the last cushion segment hit, start minus end. reflect turns this into the
	 * normal of the mirror line.
	 */
	public Vector3 normal;
	public Vector3 lastVelocity;
	public Vector3 center;
	public Vector3 contact;
	public int partner;
	/**
	 * region is the zone of the segment hit this step, or -1 for one outside the cushion zones.
	 * targetZone is the zone of a segment lying just beyond the step.
	 */
	public int region, targetZone;
	/**
	 * Indices of the stones hit; at most 10 are kept until reset clears the count.
	 */
	public int[] history;
	public int historyCount;
	public int timestamp;
	/**
	 * Value 2 means the ball has dropped into a pocket.
	 */
	public int flags;
	public double radius;
	public int colorRgb, argb;
	public float spinX, spinY, spin;

	public Stone() {
		drift = new Vector3();
		normal = new Vector3();
		lastVelocity = new Vector3();
		center = new Vector3();
		contact = new Vector3();
		tick = 0;
		posX = posY = 0f;
		colliding = false;
		frozen = false;
		updated = false;
		lastHitSlot = -1;
		history = new int[10];
		collisionTime = Double.MAX_VALUE;
		position = new Vector3();
		velocity = new Vector3();
		startPosition = new Point3();
		startVelocity = new Point3();
		flags = 0;
		spin = spinY = spinX = 0;
		team = 0;
	}

	public final void setStart(Point3 p) {
		// startPosition becomes the passed object itself, so later edits to p also move the start
		// point.
		startPosition = p;
		position.set(p);
	}

	public final void placeAt(float x, float y, float z) {
		startPosition.x = x;
		startPosition.y = y;
		startPosition.z = z;
		position.x = x;
		position.y = y;
		position.z = z;
	}

	public final void setStartVelocity(float x, float y, float z) {
		startVelocity.x = x;
		startVelocity.y = y;
		startVelocity.z = z;
		velocity.x = x;
		velocity.y = y;
		velocity.z = z;
	}

	public static final void setTables(Point3[] ignored, Point3[] wallPoints, Point3[] holePoints, Point3[] also) {
		walls = wallPoints;
		holes = holePoints;
	}

	public final void setRadius(float r) {
		radius = r;
	}

	public final void setColor(int team) {
		colorRgb = World.colors[team];
		// Sets alpha to fully opaque whatever World.colors holds.
		argb = colorRgb | 0xff000000;
	}

	public final int collidesWith(Stone other) {
		// A box test on start positions. It returns 1 when both |dx| and |dy| are at most the sum
		// of the radii, so centres 0.9 of that sum apart on each axis still count, even though
		// they are 1.27 sums apart.
		double dx = startPosition.x - other.startPosition.x;
		double dy;
		double rs = radius + other.radius;
		if (!(dx > rs) && !(dx < -rs) && (!((dy = startPosition.y - other.startPosition.y) > rs) && !(dy < -rs)))
			return 1;
		return 0;
	}

	/**
	 * Sweeps from pos to pos + 1.01 × direction against each wall segment. m_i is the fraction
	 * along the sweep and m_f the fraction along the wall. When both are in 0..1 the sweep crosses
	 * the wall; the smallest m_i sets contact, normal and region. A crossing 1 to 10 sweeps ahead
	 * sets targetZone instead. Returns the winning fraction, or Double.MAX_VALUE if nothing is
	 * crossed.
	 */
	private double traceHit(Point3[] segs, Vector3 pos, Vector3 direction,
			boolean hint) {
		Vector3 move = new Vector3();
		move.set(direction);
		move.z = 0;
		move.scale(1.01);
		double best = Double.MAX_VALUE;
		double endX = pos.x + move.x;
		double endY = pos.y + move.y;
		boolean anyHit = false;
		Vector3 startPos = new Vector3();
		Vector3 endPos = new Vector3();
		int iStart = 0;
		double y_i = 0, x_i = 0;
		int i0 = 0, i1 = segs.length - 1;
		int half = segs.length >> 1;
		int quarter = segs.length >> 2;
		double m_i = 0, m_f = 0;
		Vector3 ball2 = new Vector3(pos.x, pos.y, 0);
		Vector3 ball = new Vector3(endX, endY, 0);
		// With hint set, only the quarter of the polyline facing pos's quadrant is tested, widened
		// by two segments on each side. For 44 points, quarter is 11, so x > 0, y > 0 tests
		// segments 0 to 12.
		if (hint) {
			if (pos.x > 0) {
				if (pos.y > 0) {
					i1 = quarter + 2;
				} else {
					i0 = quarter - 2;
					i1 = half + 2;
				}
			} else if (pos.y < 0) {
				i0 = half - 2;
				i1 = quarter * 3 + 2;
			} else
				i0 = quarter * 3 - 2;
		}
		for (int i = i0; i < i1; i++) {
			double denom;
			startPos.set(segs[i]);
			endPos.set(segs[i + 1]);
			if ((denom = (endPos.y - startPos.y) * (ball.x - ball2.x)
					- (endPos.x - startPos.x) * (ball.y - ball2.y)) == 0)
				continue;
			x_i = (endPos.x - startPos.x) * (ball2.y - startPos.y)
					- (endPos.y - startPos.y) * (ball2.x - startPos.x);
			y_i = (ball.x - ball2.x) * (ball2.y - startPos.y)
					- (ball.y - ball2.y) * (ball2.x - startPos.x);
			m_i = x_i / denom;
			m_f = y_i / denom;
			if (m_i >= 0 && m_i <= 1 && m_f >= 0 && m_f <= 1) {
				if (m_i < best) {
					best = m_i;
					iStart = i;
					region = zoneOf(i);
					targetZone = -1;
				}
				anyHit = true;
			} else if (m_i > 1 && m_i < 10 && m_f >= 0 && m_f <= 1)
				targetZone = zoneOf(i);
		}
		if (anyHit) {
			contact.x = ball2.x + best * (ball.x - ball2.x);
			contact.y = ball2.y + best * (ball.y - ball2.y);
			contact.z = 0;
			startPos.set(segs[iStart]);
			endPos.set(segs[iStart + 1]);
			Vector3 diff = new Vector3();
			startPos.subtractInto(endPos, diff);
			normal.set(diff);
		}
		return best;
	}

	/**
	 * Rotating the segment direction by 90 degrees gives the normal, and dir loses twice its
	 * normal part. A wall along x turns (0.5, −1) into (0.5, 1).
	 */
	private static void reflect(Vector3 dir, Vector3 rawNormal) {
		Vector3 tg = new Vector3();
		tg.x = -rawNormal.y;
		tg.y = rawNormal.x;
		tg.normalize();
		double d = (dir.x * tg.x + dir.y * tg.y) * 2;
		tg.scale(d);
		dir.subtract(tg);
	}

	/*
	 * Maps a wall segment index to its cushion zone (0-5), or -1 for any other
	 * segment.
	 */
	private static int zoneOf(int segment) {
		if (segment == 0 || segment == 1 || segment == 2)
			return 3;
		else if (segment == 7 || segment == 8 || segment == 9)
			return 2;
		else if (segment == 14 || segment == 15 || segment == 16)
			return 1;
		else if (segment == 21 || segment == 22 || segment == 23)
			return 0;
		else if (segment == 28 || segment == 29 || segment == 30)
			return 5;
		else if (segment == 35 || segment == 36 || segment == 37)
			return 4;
		return -1;
	}

	/**
	 * Returns the first of the six holes, in table order, that lies within maxdist of position,
	 * comparing squared distances. Returns -1 when no hole is that close.
	 */
	private final int nearestHole(float maxdist) {
		double mindist = maxdist * maxdist, dist = 0;
		for (int i = 0; i < 6; i++)
			if ((dist = (holes[i].x - position.x) * (holes[i].x - position.x)
					+ (holes[i].y - position.y) * (holes[i].y - position.y)) < mindist)
				return i;
		return -1;
	}

	/**
	 * Run this before update in each step. It clears updated so the ball can move again.
	 */
	public final void reset() {
		center.set(position);
		drift.set(velocity);
		updated = false;
		region = -1;
		historyCount = 0;
	}

	public final void update(Stone[] stones, Point3[] segs, int index) {
		// A ball already moved this step as another ball's collision partner is not moved a second
		// time.
		if (updated)
			return;
		updateStone(stones, segs, index);
	}

	private void updateStone(Stone[] stones, Point3[] segs, int id) {
		updated = true;
		int hole;
		Vector3 holdir;
		if (drift.x == 0.0 && drift.y == 0.0 && drift.z == 0.0)
			return;
		// Once set, lastHitSlot is kept. It records a hole within 4.1 units, while the wider 8.2
		// check below only pulls the ball in.
		if (lastHitSlot == -1)
			lastHitSlot = nearestHole(4.1015625f);
		if ((hole = nearestHole(8.203125f)) != -1) {
			(holdir = new Vector3()).x = holes[hole].x - center.x;
			holdir.y = holes[hole].y - center.y;
			holdir.normalize();
			// A ball that has already dropped gets no extra pull toward the hole.
			if ((flags & 2) == 0) {
				drift.x += holdir.x;
				drift.y += holdir.y;
				velocity.x += holdir.x;
				velocity.y += holdir.y;
			}
			// Close to a hole: steer straight towards it and let it drop
			if (lastHitSlot != -1) {
				if (targetZone != -1) {
					drift.x = holdir.x;
					drift.y = holdir.y;
					velocity.x = holdir.x;
					velocity.y = holdir.y;
				}
				// Vertical speed starts at 0.1823 and grows by a factor of 1.2 on each call: 0.219
				// after the first call, then 0.263, then 0.315.
				if (drift.z == 0)
					drift.z = 0.1822916716337204;
				drift.z *= 1.2f;
				if (velocity.z == 0)
					velocity.z = 0.1822916716337204;
				velocity.z *= 1.2f;
			}
		}
		// resolve may call updateStone again with the shortened drift. This line then sets
		// position from whatever center and drift remain.
		resolve(stones, segs, id);
		center.addInto(drift, position);
	}

	private boolean resolve(Stone[] stones, Point3[] segs, int id) {
		double st = 0.0;
		double ct = findCollision(stones, id);
		if ((flags & 2) == 0)
			st = traceAlong(segs);
		else {
			// walls is shared static state, so fromHoleSpace must follow toHoleSpace before any
			// other ball traces against it.
			World.toHoleSpace(walls, lastHitSlot);
			st = traceAlong(walls);
			World.fromHoleSpace(walls, lastHitSlot);
		}
		// Nothing is hit within this step
		if (ct > 1 && (st > 1 || st < -0.5))
			return false;
		// Stone hits another stone before hitting the wall
		if (ct <= st) {
			collisionTime = ct;
			// bounce brings both balls to the contact time. The partner then takes its own step
			// with its new drift.
			bounce(stones[partner]);
			recordHit(partner);
			stones[partner].updateStone(stones, segs, partner);
		} else { // Collide with wall
			Vector3 lastMove = new Vector3();
			lastMove.x = drift.x * st;
			lastMove.y = drift.y * st;
			lastMove.z = 0;
			// Moves the centre 99% of the way to the wall contact.
			lastMove.scale(0.99);
			center.add(lastMove);
			reflect(velocity, normal);
			reflect(drift, normal);
			// Only the part of the step that has not been used stays in drift.
			drift.scale(1.0 - st);
			if (region == -1) { // Segment outside every cushion zone
				// A segment outside every cushion zone is treated as a pocket. The ball records
				// the hole, and on the first such hit it is flagged as dropped and event 2 is
				// pushed, which GameState.applyShotEvent turns into slow motion.
				lastHitSlot = World.findHole(center);
				if ((flags & 2) == 0) {
					GameScene.pushEvent(2);
					flags = 2;
				}
				velocity.x *= 1 / 8.0f;
				velocity.y *= 1 / 8.0f;
				drift.x *= 1 / 8.0f;
				drift.y *= 1 / 8.0f;
			} else {
				// A cushion keeps 75% of the lasting velocity; drift was already reflected.
				velocity.x *= .75;
				velocity.y *= .75;
				if (spin != 0) {
					float x = (float) center.x;
					float y = (float) center.y;
					float brakeFactor = spin;
					// Side spin pushes the ball along the cushion. Zones 3 and 0 change x, the
					// others change y, and the sign comes from the half of the table. Spin 0.1
					// with y < 0 adds 0.2 to velocity.x, and spin then halves.
					if (region == 3 || region == 0) {
						if (y < 0) {
							velocity.x += brakeFactor * 2;
							drift.x += brakeFactor * 2;
						} else {
							velocity.x -= brakeFactor * 2;
							drift.x -= brakeFactor * 2;
						}
						spin *= .5f;
					} else if (region == 2 || region == 1 || region == 4
							|| region == 5) {
						if (x > 0) {
							velocity.y += brakeFactor * 2;
							drift.y += brakeFactor * 2;
						} else {
							velocity.y -= brakeFactor * 2;
							drift.y -= brakeFactor * 2;
						}
						spin *= 0.5f;
					}
					spinX *= 0.15625f;
					spinY *= 0.15625f;
				}
			}
		}
		// Recurses with the remaining drift so that further contacts in the same step are handled.
		updateStone(stones, segs, id);
		return true;
	}

	private double findCollision(Stone[] stones, int id2) {
		int length = World.stoneCount;
		double dx, dy;
		double separation;
		double best = Double.MAX_VALUE;
		// Checks where both balls end the step: a box test, then a circle test (or the cue stone
		// when shotState is -1), then solves |ds + t·dv| = 2r for the first touch. With ds (3, 0),
		// dv (−2, 0) and r 1: w1 is −6, w3 is 4, w4 is 5, so t = (6 − 4) / 4 = 0.5.
		for (int i = length - 1; i >= 0; i--) {
			other = stones[i];
			if (i == id2 || (other.flags & 2) != 0)
				continue;
			dx = center.x + drift.x - (other.center.x + other.drift.x);
			separation = radius + other.radius;
			if (dx > separation || dx < -separation)
				continue;
			if ((dy = center.y + drift.y - (other.center.y + other.drift.y)) > separation
					|| dy < -separation)
				continue;
			double dz = dx * dx + dy * dy;
			if (dz < separation * separation
					|| World.cueStone == i && World.shotState == -1) {
				Vector3 ds = new Vector3();
				center.subtractInto(other.center, ds);
				Vector3 dy2 = new Vector3();
				drift.subtractInto(other.drift, dy2);
				double w1 = ds.dot(dy2);
				double w2 = w1 * w1;
				double w3 = dy2.x * dy2.x + dy2.y * dy2.y;
				double rs = radius * 2;
				double w4 = ds.x * ds.x + ds.y * ds.y - rs * rs;
				// A miss gives a NaN root, which fails every comparison below and is never chosen.
				// The −0.01 margin still accepts balls that are already touching.
				double found = (-w1 - Math.sqrt(w2 - w3 * w4)) / w3;
				if (found < -0.01 || found > 1)
					continue;
				if (found < best) {
					best = found;
					partner = i;
				}
			}
		}
		return best;
	}

	private final void recordHit(int other) {
		// Hits beyond the tenth are not recorded.
		if (historyCount < 10)
			history[historyCount++] = other;
	}

	private void bounce(Stone otherStone) {
		Vector3 _wrk = new Vector3();
		// Both balls first move to the contact time.
		drift.scaledInto(collisionTime, _wrk);
		center.addInto(_wrk, center);
		otherStone.drift.scaledInto(collisionTime, _wrk);
		otherStone.center.addInto(_wrk, otherStone.center);
		double dx = center.x - otherStone.center.x;
		double dy = center.y - otherStone.center.y;
		double squ = dx * dx + dy * dy;
		double dist = Math.sqrt(squ);
		double nx = dx / dist;
		double ny = dy / dist;
		// Swaps the relative speed along the line of centres, as for equal masses. Head-on, (1, 0)
		// against a still ball leaves this ball at 0 and the other at (1, 0).
		double velProj = (velocity.x - otherStone.velocity.x) * nx
				+ (velocity.y - otherStone.velocity.y) * ny;
		double deltaX = nx * velProj;
		double deltaY = ny * velProj;
		otherStone.velocity.x += deltaX;
		otherStone.velocity.y += deltaY;
		velocity.x -= deltaX;
		velocity.y -= deltaY;
		nx = dx / dist;
		ny = dy / dist;
		velProj = (drift.x - otherStone.drift.x) * nx + (drift.y - otherStone.drift.y) * ny;
		double dfx = nx * velProj;
		double dfy = ny * velProj;
		otherStone.drift.x += dfx;
		otherStone.drift.y += dfy;
		// Both drifts then keep only the part of the step after the contact.
		otherStone.drift.scale(1.0 - collisionTime);
		drift.x -= dfx;
		drift.y -= dfy;
		drift.scale(1.0 - collisionTime);
		timestamp = GameScene.frameCount;
		otherStone.timestamp = GameScene.frameCount;
	}

	private double traceAlong(Point3[] segs) {
		// Saves velocity before a wall bounce changes it.
		lastVelocity.set(velocity);
		return traceHit(segs, center, drift, false);
	}

	public final void applyFriction() {
		tick++;
		// tick reaches 1 on every call, so friction applies each time.
		if (tick >= 1) {
			tick = 0;
			double dx = velocity.x;
			if (dx < 0)
				dx = -dx;
			double dy = velocity.y;
			if (dy < 0)
				dy = -dy;
			double s = Math.sqrt(dx * dx + dy * dy);
			// Takes 0.03 off the speed without changing direction, so 0.5 becomes 0.47. A result
			// under 0.0001 stops the ball.
			double y = s - Math.min(s, 0.03);
			if (s > 0.0001 && y > 0.0001) {
				velocity.x = (velocity.x * y) / s;
				velocity.y = (velocity.y * y) / s;
			} else {
				velocity.x = 0;
				velocity.y = 0;
			}
		}
	}

	public final void setSpin(float sx, float sy) {
		spinX = sx;
		spinY = sy;
	}

	public final void decaySpin() {
		float prevSpinX = spinX, prevSpinY = spinY;
		if (spinX != 0 || spinY != 0) {
			float x = spinX, y = spinY;
			if (x < 0)
				x = -x;
			if (y < 0)
				y = -y;
			// The spin size is approximated as the larger part plus 2.734375 × the smaller part.
			// Two units are then removed, and the direction is kept.
			if (x < y)
				x *= 2.734375f;
			else
				y *= 2.734375f;
			float r = x + y, s = r - 2;
			if (s < 0.01f) {
				spinX = spinY = 0;
			} else {
				float scl = s / r;
				spinX *= scl;
				spinY *= scl;
			}
			float dx, dy;
			dx = prevSpinX - spinX;
			dy = prevSpinY - spinY;
			// The spin that was removed is taken off velocity at a quarter. For spinX 10, spinY 0:
			// the size is 10, the scale 0.8, spinX becomes 8, and velocity.x drops by 0.5.
			velocity.x -= dx / 4;
			velocity.y -= dy / 4;
		}
		if (spin != 0)
			spin -= spin / 128;
	}

	public final void advance() {
		// posX and posY are a running sum kept separately from position.
		posX = (float) (posX + velocity.x);
		posY = (float) (posY + velocity.y);
	}

	public final void restart() {
		position.set(startPosition);
		velocity.set(startVelocity);
		timestamp = 0;
		targetZone = -1;
		lastHitSlot = -1;
	}

	public final void placeOnGrid(int strength, int angle, int posBallX, int posBallY, int level) {
		placeFromField(strength, GameScene.sinDeg(angle),
				GameScene.cosDeg(angle), posBallX, posBallY, level);
	}

	public final void placeFromField(float strength, float sin, float cos, int posFieldX, int posFieldY, int level) {
		// Shot power is strength / 128. pw and ph split it along sin and cos, and velocity starts
		// at twice that: strength 128, sin 0, cos 1 give velocity (0, 2).
		float gs = strength * 0.0078125f;
		float pw = sin * gs;
		float ph = cos * gs;
		// Grid holds 7 × 7 cells of 4 values per level, with x and y from -3 to 3. A non-zero
		// fourth value leaves the ball untouched.
		int tableOffset = (posFieldX + 3 + (posFieldY + 3) * 7 + level * 7 * 7) * 4;
		if (Grid.cells[tableOffset + 3] != 0)
			return;
		float ax = Grid.cells[tableOffset + 0] * 0.0078125f * 0.5f;
		float ay = Grid.cells[tableOffset + 1] * 0.0078125f * 0.5f;
		float az = Grid.cells[tableOffset + 2] * 0.0078125f * 0.5f;
		// The cell's first two values are turned into the shot direction and end up multiplied by
		// 4/256. spin ends as the third value / 256.
		this.spinX = (ax * ph + ay * pw) * 2f;
		this.spinY = (ay * ph - ax * pw) * 2f;
		this.spin = az * .5f;
		velocity.x = pw * 2f;
		velocity.y = ph * 2f;
		velocity.z = 0;
		this.spinX *= 2f;
		this.spinY *= 2f;
		this.spin *= 2f;
	}
}
