/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

public class Image2D extends Object3D {
    public static final int RGB = 99;
    public static final int RGBA = 100;

    /**
     * This stub ignores both arguments; M3G throws for a null image.
     */
    public Image2D(int format, Object image) {
    }
}
