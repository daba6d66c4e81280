package unnamed;

public final class TrigTable {
	/*
	 * sin and cos take a full turn as 1024 and give 256 for 1.0; angle gives the
	 * direction of (dx, dy) in 4096ths of a turn, 0 along +y, as the aim counts.
	 */
	private static final int[] sines = new int[1024];

	static {
		for (int i = 0; i < 1024; i++)
			sines[i] = (int) Math.floor(Math.sin(i * Math.PI / 512) * 256 + 0.5);
	}

	public static final int sin(int a) {
		return sines[a & 1023];
	}

	public static final int cos(int a) {
		return sines[(a + 256) & 1023];
	}

	public static final int angle(int dx, int dy) {
		return (int) Math.floor(Math.atan2(dx, dy) * 2048 / Math.PI + 0.5);
	}
}
