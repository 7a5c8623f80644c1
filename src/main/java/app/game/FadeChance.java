/*
 * A 1 by 1 sprite that crosses the 0 to 8 range at height 4 at speed 5: right to left for side 0,
 * left to right otherwise. start is ignored while a crossing runs, and update moves it, resetting
 * it once it is past the far side.
 */
package app.game;

import framework.BaseSprite;

public class FadeChance extends BaseSprite{
	
	public float width;
	public float height;
	int state;
	float elapsed;
	int side;
	
	public FadeChance(float x, float y) {
		super(x, y, 1.0f, 1.0f);
		state = 0;
		elapsed = 0.0f;
		side = 0;
	}

	public void reset() {
		this.velocity.set(0, 0);
		state = 0;
	}
	
	public void start(float width, float height, int side) {
		if(state == 1)
			return;
		
		this.width = width;
		this.height = height;
		this.side = side;

		if(side == 0)
		{
			// Starts just outside the 0 to 8 range and crosses it at speed 5; with width 4, side 0
			// starts at 10.
			this.position.set(this.width/2.0f + 8.0f, 4);
			this.velocity.set(-5, 0);
		}else
		{
			this.position.set(-this.width/2.0f, 4);
			this.velocity.set(5, 0);
		}
		state = 1;
	}

	public void update(float deltaTime) {
		if(state == 0)
			return;
		
		
		// Checked before moving; reset zeroes velocity, so the move below adds nothing.
		if((this.position.x < 0 && this.side == 0) || (this.position.x > 8 && this.side == 1))
		{
			// With width 4 and side 0, it travels from 10 to just below 0, which takes about 2 s.
			this.reset();
		}

		this.position.add(velocity.x*deltaTime, velocity.y*deltaTime);
		
		elapsed += deltaTime;
	}
	
}
