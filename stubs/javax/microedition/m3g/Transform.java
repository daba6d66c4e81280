/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

/* A 4x4 matrix, row by row, that acts on column vectors: the real maths. */
public class Transform {
    final float[] m = new float[16];

    public Transform() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = i % 5 == 0 ? 1.0f : 0.0f;
        }
    }

    public void set(Transform transform) {
        System.arraycopy(transform.m, 0, m, 0, 16);
    }

    public void postMultiply(Transform transform) {
        postMultiply(transform.m);
    }

    public void postTranslate(float tx, float ty, float tz) {
        postMultiply(new float[] { 1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1 });
    }

    public void postScale(float sx, float sy, float sz) {
        postMultiply(new float[] { sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, sz, 0, 0, 0, 0, 1 });
    }

    /* Rotation by angle degrees about the axis (ax, ay, az), counter-clockwise looking down the axis. */
    public void postRotate(float angle, float ax, float ay, float az) {
        double length = Math.sqrt(ax * ax + ay * ay + az * az);
        // A zero axis with a nonzero angle returns silently in this stub, where M3G throws
        // IllegalArgumentException; a zero angle changes nothing in both.
        if (angle == 0 || length == 0) {
            return;
        }
        double x = ax / length, y = ay / length, z = az / length;
        double radians = Math.toRadians(angle);
        double c = Math.cos(radians), s = Math.sin(radians), t = 1 - c;
        postMultiply(new float[] {
                (float) (t * x * x + c), (float) (t * x * y - s * z), (float) (t * x * z + s * y), 0,
                (float) (t * x * y + s * z), (float) (t * y * y + c), (float) (t * y * z - s * x), 0,
                (float) (t * x * z - s * y), (float) (t * y * z + s * x), (float) (t * z * z + c), 0,
                0, 0, 0, 1 });
    }

    /* Gauss-Jordan elimination with partial pivoting; a singular matrix throws as in M3G. */
    public void invert() {
        double[] a = new double[16];
        double[] inv = new double[16];
        for (int i = 0; i < 16; i++) {
            a[i] = m[i];
            inv[i] = i % 5 == 0 ? 1 : 0;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int row = col + 1; row < 4; row++) {
                if (Math.abs(a[row * 4 + col]) > Math.abs(a[pivot * 4 + col])) {
                    pivot = row;
                }
            }
            if (Math.abs(a[pivot * 4 + col]) < 1e-12) {
                throw new ArithmeticException("singular transform");
            }
            swapRows(a, col, pivot);
            swapRows(inv, col, pivot);
            double p = a[col * 4 + col];
            for (int k = 0; k < 4; k++) {
                a[col * 4 + k] /= p;
                inv[col * 4 + k] /= p;
            }
            for (int row = 0; row < 4; row++) {
                double f = a[row * 4 + col];
                if (row != col && f != 0) {
                    for (int k = 0; k < 4; k++) {
                        a[row * 4 + k] -= f * a[col * 4 + k];
                        inv[row * 4 + k] -= f * inv[col * 4 + k];
                    }
                }
            }
        }
        for (int i = 0; i < 16; i++) {
            m[i] = (float) inv[i];
        }
    }

    /* Multiplies each 4-vector (x, y, z, w) of the array by this matrix, in place. */
    public void transform(float[] vectorArray) {
        // Elements past the last whole group of four are left untouched here, where M3G throws
        // IllegalArgumentException for a length not divisible by 4.
        for (int v = 0; v + 3 < vectorArray.length; v += 4) {
            float[] r = new float[4];
            for (int row = 0; row < 4; row++) {
                for (int k = 0; k < 4; k++) {
                    r[row] += m[row * 4 + k] * vectorArray[v + k];
                }
            }
            System.arraycopy(r, 0, vectorArray, v, 4);
        }
    }

    private void postMultiply(float[] b) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                for (int k = 0; k < 4; k++) {
                    r[row * 4 + col] += m[row * 4 + k] * b[k * 4 + col];
                }
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
    }

    private static void swapRows(double[] a, int i, int j) {
        for (int k = 0; k < 4; k++) {
            double t = a[i * 4 + k];
            a[i * 4 + k] = a[j * 4 + k];
            a[j * 4 + k] = t;
        }
    }
}
