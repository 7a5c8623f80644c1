/*
 * A 1 by 1 sprite that slides in at speed 5, at height 4, from beyond one side and halts at x 4.
 * start picks the side and arms it; update moves it until it reaches 4.02 from its side, and stop
 * pins it at 4. finish stops it for good and clears the shared active flag.
 */
package app.game;

import framework.BaseSprite;

public class Dash extends BaseSprite{
	
	public float width;
	public float height;
	int state;
	float elapsed;
	int side;
	int stopped;
	int finished;
	/**
	 * Static: every Dash reads and writes the same flag, so one finish clears it for all.
	 */
	static Boolean active;
	
	public Dash(float x, float y) {
		super(x, y, 1.0f, 1.0f);
		state = 0;
		elapsed = 0.0f;
		side = 0;
		stopped = 0;
		finished = 0;
		// Each new Dash sets the shared flag back to true.
		this.active = true;
	}
	
	public void finish() {
		
		this.active = false;
		this.finished = 1;
		this.velocity.set(0, 0);
		state = 0;
	}
	
	public void start(float width, float height, int side) {
		// Once finished, start is ignored for good.
		if(state == 1 || this.finished == 1)
			return;
		
		this.active = true;
		this.stopped = 0;
		this.width = width;
		this.height = height;
		this.side = side;

		if(side == 0)
		{
			// Side 0 enters from the right, starting half its width past 8; side 1 enters from the
			// left, starting half its width before 0.
			this.position.set(this.width/2.0f + 8.0f, 4);
			this.velocity.set(-5, 0);
		}else
		{
			this.position.set(-this.width/2.0f, 4);
			this.velocity.set(5, 0);
		}
		
		state = 1;
	}
	
	public void stop() {
		stopped = 1;
		this.position.x = 4;
	}

	public void update(float deltaTime) {
		if(state == 0)
			return;
		
		// Checked before moving, so a step can pass 4 for one frame before stop snaps it back to
		// 4.
		if((this.position.x <= 4.02f && this.side == 0) || (this.position.x >= 4.02f && this.side == 1))
		{
			this.stop();
		}

		if(stopped == 0)
			this.position.add(velocity.x*deltaTime, velocity.y*deltaTime);
		
		elapsed += deltaTime;
	}
	
}
