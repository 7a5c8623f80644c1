/*
 * Pins down edge cases of Collision.overlaps and Vector2.angle. Rects that share only an edge
 * count as apart, while a point on an edge or a corner counts as inside. Angles are in degrees
 * within 0 to 360.
 */
package geometry;

import static org.junit.Assert.*;

import org.junit.Test;

public class GeometryTest {

	@Test
	public void rectsTouchingAtAnEdgeDoNotOverlapButEdgePointsAreInside() {
		Rect a = new Rect(0, 0, 2, 2);
		// Rect(2, 0, 2, 2) begins exactly at x 2, where a ends, so rects are compared strictly.
		assertFalse(Collision.overlaps(a, new Rect(2, 0, 2, 2)));
		assertFalse(Collision.overlaps(a, new Rect(0, -2, 2, 2)));
		assertFalse(Collision.overlaps(a, new Rect(-2, 0, 2, 2)));
		assertFalse(Collision.overlaps(a, new Rect(0, 2, 2, 2)));
		assertTrue(Collision.overlaps(a, new Rect(1.9f, 1.9f, 2, 2)));
		assertTrue(Collision.overlaps(a, new Rect(0.5f, 0.5f, 1, 1)));
		// Points are compared inclusively: the corner (2, 2) is inside, but x 2.01 and y -0.01 are
		// not.
		assertTrue(Collision.overlaps(a, new Vector2(2, 2)));
		assertTrue(Collision.overlaps(a, new Vector2(0, 1)));
		assertFalse(Collision.overlaps(a, new Vector2(2.01f, 1)));
		assertFalse(Collision.overlaps(a, new Vector2(1, -0.01f)));
	}

	@Test
	public void angleRunsFromZeroTo360() {
		assertEquals(0, new Vector2(1, 0).angle(), 1e-4);
		assertEquals(90, new Vector2(0, 1).angle(), 1e-4);
		assertEquals(180, new Vector2(-1, 0).angle(), 1e-4);
		assertEquals(270, new Vector2(0, -1).angle(), 1e-4);
		// (1, -1) gives 315 rather than -45.
		assertEquals(315, new Vector2(1, -1).angle(), 1e-4);
	}
}
