/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

public class Mesh extends Node {
    final VertexBuffer vertices;

    public Mesh(VertexBuffer vertices, IndexBuffer submesh, Appearance appearance) {
        this.vertices = vertices;
    }
}
