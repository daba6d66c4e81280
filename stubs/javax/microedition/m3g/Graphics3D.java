/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

/*
 * Draws no polygons: a Mesh or a VertexBuffer is shown as a small dot in its default
 * colour where its transform puts the origin, seen through the bound camera.
 */
public class Graphics3D {
    private static final Graphics3D instance = new Graphics3D();
    private static final float DOT_RADIUS = 2.5f;
    private static final int MAX_DOT_RADIUS = 8;
    private Graphics graphics;
    private Camera camera;
    private final Transform view = new Transform();
    private final Transform projection = new Transform();
    private int viewportX, viewportY, viewportWidth, viewportHeight;

    public static Graphics3D getInstance() {
        return instance;
    }

    /**
     * Ignores the depth flag and hints and takes only an lcdui Graphics; an Image2D, which M3G
     * accepts, fails the cast here.
     */
    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        graphics = (Graphics) target;
    }

    public void releaseTarget() {
        graphics = null;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    /**
     * The background is ignored and the viewport always goes black, where M3G clears to the given
     * Background's colour.
     */
    public void clear(Background background) {
        graphics.setColor(0);
        graphics.fillRect(viewportX, viewportY, viewportWidth, viewportHeight);
    }

    public void setCamera(Camera camera, Transform transform) {
        this.camera = camera;
        camera.getProjection(projection);
        view.set(transform);
        view.invert();
    }

    public void resetLights() {
    }

    /**
     * Stores no light and returns 0 each time, where M3G returns the light's index.
     */
    public int addLight(Light light, Transform transform) {
        return 0;
    }

    public void render(Node node, Transform transform) {
        if (node instanceof Mesh) {
            drawDot(((Mesh) node).vertices.defaultColor, transform);
        }
    }

    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
        drawDot(vertices.defaultColor, transform);
    }

    private void drawDot(int argb, Transform transform) {
        if (graphics == null || camera == null) {
            return;
        }
        float[] point = { 0, 0, 0, 1 };
        transform.transform(point);
        view.transform(point);
        projection.transform(point);
        if (point[3] <= 0) {
            return;
        }
        float x = viewportX + (point[0] / point[3] + 1) * viewportWidth / 2;
        float y = viewportY + (1 - point[1] / point[3]) * viewportHeight / 2;
        int radius = Math.max(1, Math.min(MAX_DOT_RADIUS, (int) (DOT_RADIUS * projection.m[5] * viewportHeight / 2 / point[3] + 0.5f)));
        int clipX = graphics.getClipX(), clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth(), clipHeight = graphics.getClipHeight();
        graphics.clipRect(viewportX, viewportY, viewportWidth, viewportHeight);
        graphics.setColor(argb & 0xFFFFFF);
        graphics.fillArc((int) x - radius, (int) y - radius, radius * 2, radius * 2, 0, 360);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
