package unnamed;

import com.iplay.wsc2008.WSC2008;

public final class GameState {
	/*
	 * Snapshot of the match state, read from and written to the DataStream.
	 */
	public static int dataSize = 11;

	// Player data
	public static int p1Score = 0;
	public static int p2Score = 0;
	public static int phase = 0;
	public static int[] scores = new int[2];
	public static int[] times = new int[2];
	public static int difficulty = 2;
	public static boolean isMatchStart = false;
	public static int p1TurnTime = 0;

	// Stones
	public static int[] ballX = new int[17];
	public static int[] ballY = new int[17];
	public static boolean[] ballValid = new boolean[17];

	public GameState() {
		reset();
	}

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

	public static void capture(Stone[] stone, int p2Score, int[] np2Scores, int[] nTimes, boolean isMatchStart,
			int difficulty, int p1TurnTime, int p1Score) {
		boolean grab = World.replayMode == 0;
		if (!grab)
			return;
		boolean active = false;
		for (int i = 0; i < 17; i++) {
			if (stone[i].startPosition.z > -5.46875f)
				active = true;
			GameState.ballX[i] = (int) (stone[i].startPosition.x * 128);
			GameState.ballY[i] = (int) (stone[i].startPosition.y * 128);
			GameState.ballValid[i] = active;
			active = false;
		}
		scores[0] = np2Scores[0];
		scores[1] = np2Scores[1];
		times[0] = nTimes[0];
		times[1] = nTimes[1];
		GameState.p1Score = p1Score;
		GameState.p2Score = p2Score;
		GameState.isMatchStart = isMatchStart;
		GameState.difficulty = difficulty;
		GameState.p1TurnTime = p1TurnTime;
		DataStream.commit();
	}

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
}
