/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

public class PolygonMode extends Object3D {
    public static final int CULL_BACK = 160;
    public static final int SHADE_FLAT = 164;

    /**
     * These setters keep nothing here, unlike M3G, whose getters return them.
     */
    public void setCulling(int mode) {
    }

    public void setShading(int mode) {
    }
}
