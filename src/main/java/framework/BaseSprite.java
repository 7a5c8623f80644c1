/*
 * Adds a velocity, starting at (0, 0), to a positioned box.
 */
package framework;

import geometry.Vector2;

public class BaseSprite extends BaseBox {

	public final Vector2 velocity;

	public BaseSprite(float x, float y, float width, float height) {
		super(x, y, width, height);
		this.velocity = new Vector2();
	}
}
