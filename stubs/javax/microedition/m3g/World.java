/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

public class World extends Node {
    Object3D[] children = new Object3D[0];

    public Object3D find(int userID) {
        Object3D found = super.find(userID);
        for (int i = 0; found == null && i < children.length; i++) {
            found = children[i].find(userID);
        }
        return found;
    }
}
