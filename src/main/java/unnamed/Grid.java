package unnamed;

public final class Grid {
	/*
	 * The cue-tip table that Stone.placeFromField reads: for each level, 7x7 spots on
	 * the cue ball (x, y from -3 to 3, y up), four values a spot: side spin, follow (-)
	 * or draw (+), english, and 1 where the spot is off the ball.
	 */
	public static final int[] cells = new int[7 * 7 * 4];

	static {
		for (int y = -3; y <= 3; y++)
			for (int x = -3; x <= 3; x++) {
				int cell = (x + 3 + (y + 3) * 7) * 4;
				cells[cell] = x * 96;
				cells[cell + 1] = -y * 96;
				cells[cell + 2] = x * 64;
				cells[cell + 3] = x * x + y * y > 10 ? 1 : 0;
			}
	}
}
