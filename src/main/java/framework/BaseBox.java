/*
 * Base for anything with a position and an axis-aligned box.
 */
package framework;

import geometry.Rect;
import geometry.Vector2;

public class BaseBox {

	public final Vector2 position;
	public final Rect bounds;

	// Bounds are centred on the position.
	public BaseBox(float x, float y, float width, float height) {
		this.position = new Vector2(x, y);
		this.bounds = new Rect(x - width / 2, y - height / 2, width, height);
	}
}
