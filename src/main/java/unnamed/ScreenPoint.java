/*
 * Three int coordinates in one mutable holder with no methods.
 */
package unnamed;

public final class ScreenPoint {
	public int x, y, z;
}
