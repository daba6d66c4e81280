/*
 * A mutable double 3-vector: add, subtract, scale and normalize change this, while the Into
 * methods write into out. out may be this, as add and subtract pass it, since each component reads
 * only its own inputs.
 */
package unnamed;

public final class Vector3 {
	public double x, y, z;

	public Vector3() {
	}

	public Vector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public final void set(Vector3 v) {
		x = v.x;
		y = v.y;
		z = v.z;
	}

	public final void set(Point3 p) {
		x = p.x;
		y = p.y;
		z = p.z;
	}

	public final void scale(double s) {
		x *= s;
		y *= s;
		z *= s;
	}

	/**
	 * A zero vector is left as it is rather than divided by zero.
	 */
	public final void normalize() {
		double length = Math.sqrt(x * x + y * y + z * z);
		if (length != 0)
			scale(1 / length);
	}

	public final void add(Vector3 v) {
		addInto(v, this);
	}

	public final void subtract(Vector3 v) {
		subtractInto(v, this);
	}

	public final double dot(Vector3 v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public final void addInto(Vector3 v, Vector3 out) {
		out.x = x + v.x;
		out.y = y + v.y;
		out.z = z + v.z;
	}

	public final void subtractInto(Vector3 v, Vector3 out) {
		out.x = x - v.x;
		out.y = y - v.y;
		out.z = z - v.z;
	}

	public final void scaledInto(double s, Vector3 out) {
		out.x = x * s;
		out.y = y * s;
		out.z = z * s;
	}
}
