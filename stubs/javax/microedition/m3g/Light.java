/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

public class Light extends Node {
    public static final int AMBIENT = 128;

    /**
     * These setters keep nothing here, unlike M3G, whose getters return them.
     */
    public void setMode(int mode) {
    }

    public void setIntensity(float intensity) {
    }

    public void setColor(int rgb) {
    }
}
