/*
 * A float point that copies to and from Vector3 and writes this minus a vector into a given
 * Vector3.
 */
package unnamed;

public final class Point3 {
	public float x, y, z;

	public Point3() {
	}

	public Point3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public final void set(Point3 p) {
		x = p.x;
		y = p.y;
		z = p.z;
	}

	public final void set(Vector3 v) {
		// The double components are narrowed to float and lose precision.
		x = (float) v.x;
		y = (float) v.y;
		z = (float) v.z;
	}

	/* out = this - v */
	public final void difference(Vector3 v, Vector3 out) {
		out.x = x - v.x;
		out.y = y - v.y;
		out.z = z - v.z;
	}
}
