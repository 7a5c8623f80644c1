/*
 * Overlap tests for rectangles and points given by lower-left corner and size.
 */
package geometry;

public class Collision {

	// Boxes that only touch at an edge do not overlap.
	public static boolean overlaps(Rect a, Rect b) {
		// (0, 0, 1, 1) and (1, 0, 1, 1) fail 1 > 1, so they do not overlap.
		return a.lowerLeft.x < b.lowerLeft.x + b.width
				&& a.lowerLeft.x + a.width > b.lowerLeft.x
				&& a.lowerLeft.y < b.lowerLeft.y + b.height
				&& a.lowerLeft.y + a.height > b.lowerLeft.y;
	}

	// Points on an edge are inside.
	public static boolean overlaps(Rect r, Vector2 p) {
		return r.lowerLeft.x <= p.x && r.lowerLeft.x + r.width >= p.x
				&& r.lowerLeft.y <= p.y && r.lowerLeft.y + r.height >= p.y;
	}
}
