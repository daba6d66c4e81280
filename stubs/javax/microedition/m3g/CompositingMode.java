/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

public class CompositingMode extends Object3D {
    public static final int ALPHA = 64;
    public static final int MODULATE = 66;

    /**
     * These setters keep nothing in this stub, unlike M3G, whose getters return what was set.
     */
    public void setAlphaWriteEnable(boolean enable) {
    }

    public void setAlphaThreshold(float threshold) {
    }

    public void setBlending(int mode) {
    }

    public void setDepthOffset(float factor, float units) {
    }

    public void setDepthWriteEnable(boolean enable) {
    }
}
