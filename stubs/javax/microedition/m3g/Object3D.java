/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

public abstract class Object3D {
    int userID;

    public Object3D find(int userID) {
        return this.userID == userID ? this : null;
    }

    /* The placeholder models hold no animation: nothing moves. */
    public int animate(int worldTime) {
        return 0;
    }
}
