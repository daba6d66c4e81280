/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

public class Texture2D extends Object3D {
    public static final int FILTER_LINEAR = 209;
    public static final int FILTER_NEAREST = 210;
    public static final int FUNC_ADD = 224;
    public static final int FUNC_MODULATE = 227;
    public static final int WRAP_CLAMP = 240;
    public static final int WRAP_REPEAT = 241;

    /**
     * M3G has no constructor without arguments, and its Texture2D(Image2D) throws for null; the
     * stub ignores the image.
     */
    Texture2D() {
    }

    public Texture2D(Image2D image) {
    }

    public void setBlending(int func) {
    }

    public void setWrapping(int wrapS, int wrapT) {
    }

    public void setFiltering(int levelFilter, int imageFilter) {
    }
}
