package unnamed;

/* What the online service hands to Screen.onBuddyListLoaded; that sign-in service is not part of this game. */
public class Message {
}
