package unnamed;

public final class Menu {
	/* The aim camera that GameScene.pickNextState cycles: 2, 8, 5, 7. */
	public static int menuChoice = 2;
	/* The cue-man animations are on. */
	public static boolean menuActive = true;
}
