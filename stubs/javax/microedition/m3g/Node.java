/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

public abstract class Node extends Object3D {
    public void setRenderingEnable(boolean enable) {
    }

    public void setAlphaFactor(float alphaFactor) {
    }
}
