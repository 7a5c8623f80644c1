/*
 * Mutable 2D vector; set, add and sub change this vector and return it, so calls chain, as in
 * lowerLeft.set(position).sub(w / 2, h / 2).
 */
package geometry;

public class Vector2 {

	/**
	 * Degrees times this gives radians: 180 gives π.
	 */
	public static final float TO_RADIANS = (float) Math.PI / 180f;

	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 other) {
		return set(other.x, other.y);
	}

	public Vector2 add(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Vector2 sub(float x, float y) {
		this.x -= x;
		this.y -= y;
		return this;
	}

	public Vector2 sub(Vector2 other) {
		return sub(other.x, other.y);
	}

	// Degrees, from 0 to 360.
	public float angle() {
		// (0, -1) gives -90, which is shifted to 270.
		float angle = (float) Math.toDegrees(Math.atan2(y, x));
		if (angle < 0)
			angle += 360;
		return angle;
	}

	public float distance(Vector2 other) {
		float dx = x - other.x;
		float dy = y - other.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
