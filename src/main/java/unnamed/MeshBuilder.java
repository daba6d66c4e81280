/*
 * Holds vertices as shorts until build() hands them to M3G. The calls go in order: setup, then
 * addCenter once, then addRim for each rim point in turn, then build, which fills vertices and
 * indices.
 */
package unnamed;

import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class MeshBuilder {
	/*
	 * Builds a disc: a centre and the points of its rim, positions in 1/128 units,
	 * with normals, into a vertex buffer and the triangles of a fan.
	 */
	public VertexBuffer vertices;
	public IndexBuffer indices;
	private final short[] positions, normals;
	private int count;
	private boolean closed;

	/**
	 * Each vertex takes three shorts, so capacity is the most vertices one disc can hold; one
	 * vertex more throws ArrayIndexOutOfBoundsException.
	 */
	public MeshBuilder(int capacity) {
		positions = new short[capacity * 3];
		normals = new short[capacity * 3];
	}

	public final void setup(int capacity, boolean textured, int red, int green, int blue, boolean closed) {
		count = 0;
		this.closed = closed;
	}

	public final void addCenter(int x, int y, int z, int nx, int ny, int nz) {
		// Restarting the count puts the centre at vertex 0, which every triangle of build uses.
		count = 0;
		addRim(x, y, z, nx, ny, nz);
	}

	public final void addRim(int x, int y, int z, int nx, int ny, int nz) {
		// Coordinates and normals are cast to short, so values outside -32768..32767 wrap.
		int i = count++ * 3;
		positions[i] = (short) x;
		positions[i + 1] = (short) y;
		positions[i + 2] = (short) z;
		normals[i] = (short) nx;
		normals[i + 1] = (short) ny;
		normals[i + 2] = (short) nz;
	}

	public final void build() {
		VertexArray positionArray = new VertexArray(count, 3, 2);
		positionArray.set(0, count, positions);
		VertexArray normalArray = new VertexArray(count, 3, 2);
		normalArray.set(0, count, normals);
		vertices = new VertexBuffer();
		vertices.setPositions(positionArray, 0.0078125f, null);
		vertices.setNormals(normalArray);
		// Closed adds a last triangle back to vertex 1: a centre and six rim points (count 7) give
		// 6 triangles, the last (0, 6, 1), while open gives 5. Open needs a centre and at least
		// two rim points, or the array size goes negative.
		int triangles = closed ? count - 1 : count - 2;
		int[] fan = new int[triangles * 3];
		int[] strips = new int[triangles];
		for (int t = 0; t < triangles; t++) {
			// fan[t * 3] keeps its zero default, the centre; each triangle is a strip of its own 3
			// indices.
			fan[t * 3 + 1] = t + 1;
			fan[t * 3 + 2] = t + 2 < count ? t + 2 : 1;
			strips[t] = 3;
		}
		indices = new TriangleStripArray(fan, strips);
	}
}
