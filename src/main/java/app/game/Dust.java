/*
 * A puff whose scale grows from 0.2 at a set rate per second after start, until it passes
 * maxScale. reset then leaves the scale where it stopped; only start brings it back to 0.2.
 */
package app.game;

import framework.BaseSprite;
import geometry.Vector2;

public class Dust extends BaseSprite {
	
	public float scaleX;
	public float scaleY;
	int state;
	float elapsed;
	float limit;
	
	public Dust(float x, float y) {
		super(x, y, 1.0f, 1.0f);
		scaleX = 0.2f;
		scaleY = 0.2f;
		state = 0;
		elapsed = 0.0f;
		limit = 0.0f;
	}

	public void reset() {
		this.velocity.set(0, 0);
		state = 0;
	}
	
	/**
	 * Ignored while running; velocity.y holds the scale growth per second, not movement.
	 */
	public void start(Vector2 origin, float scale, float maxScale) {
		if(state == 1)
			return;

		this.position.set(origin.x, origin.y);
		this.velocity.set(0, scale);
		this.scaleX = 0.2f;
		this.scaleY = 0.2f;
		// With scale 2 and maxScale 1, the scale passes 1 after a little over 0.4 s, and the next
		// update resets.
		this.limit = maxScale;
		state = 1;
	}

	public void update(float deltaTime) {
		if(state == 0)
			return;
		
		// reset zeroes velocity, so the growth below adds nothing on that frame.
		if(this.scaleX > this.limit)
		{
			this.reset();
		}

		this.scaleX = this.scaleX + (velocity.y*deltaTime);
		this.scaleY = this.scaleY + (velocity.y*deltaTime);
		
		elapsed += deltaTime;
	}
}
