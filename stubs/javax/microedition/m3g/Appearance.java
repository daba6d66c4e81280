/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

public class Appearance extends Object3D {
    private CompositingMode compositingMode;

    public void setPolygonMode(PolygonMode polygonMode) {
    }

    public void setCompositingMode(CompositingMode compositingMode) {
        this.compositingMode = compositingMode;
    }

    public CompositingMode getCompositingMode() {
        return compositingMode;
    }

    public void setTexture(int index, Texture2D texture) {
    }
}
