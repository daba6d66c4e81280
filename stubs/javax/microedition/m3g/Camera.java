/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

public class Camera extends Node {
    private final Transform projection = new Transform();

    /* The OpenGL-style perspective matrix that M3G specifies. */
    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        float h = (float) Math.tan(Math.toRadians(fovy) / 2);
        float[] p = projection.m;
        projection.setIdentity();
        p[0] = 1 / (aspectRatio * h);
        p[5] = 1 / h;
        p[10] = -(far + near) / (far - near);
        p[11] = -2 * near * far / (far - near);
        p[14] = -1;
        p[15] = 0;
    }

    public int getProjection(Transform transform) {
        transform.set(projection);
        return 1;
    }
}
