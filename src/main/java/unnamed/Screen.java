package unnamed;

import java.util.Vector;

/*
 * The listener of the online service (sign-in, buddies). That service is not part of
 * this game: nothing calls these methods.
 */
public interface Screen {
	void onConnectFailed(String message);

	void onCancel();

	void onBuddyListLoaded(Message message);

	void onGuest();

	void onNameEntered(String name);

	void onLoginError(int code);

	void showMenuEntry(int index);

	void onLaunch();

	void showBuddyNames(Vector names);

	void showNotice();

	void onLoginReady(String name, String motd);

	void showError(String text, int serverCode);
}
