/*
 * Moves a sprite back and forth inside the rectangle spanned by a start point and an end point,
 * turning each axis around at the edges. The constructor sets the first velocity, start()
 * retargets the rectangle and derives the speeds, and update() advances the position each tick.
 * When collide is 1 and the ball heads back toward the start on both axes, update() begins a
 * half-second pause that lowers fade. It then snaps the ball to the start coordinate and turns it
 * outward again. Setting finish to 1 makes the next update() clear active and stop moving.
 */
package app.game;

import framework.BaseSprite;

public class Ball extends BaseSprite {
	
	/**
	 * Counts down the pause; update() sets it to 0.5 and skips all movement while it stays above
	 * zero.
	 */
	float curTimer = 0;
	float moveTimer = 0;
	float startX;
	float startY;
	float endX;
	float endY;
	int collide;
	public float width;
	public float height;
	public float speedX;
	public float speedY;
	int paused;
	int active;
	int finish;
	int lock;
	/**
	 * Set when an axis is clamped at an edge; while only one of these is set the ball moves along
	 * the other axis alone, and a clamp on both axes clears both.
	 */
	int stoppLeft;
	int stoppY;
	float fade;
	int selected;
	
	public Ball(float startX, float startY, float endX, float endY, float width, float height, float speedX, float speedY, int collide) {
		super(startX,startY,width,height);
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.collide = collide;
		this.width = width;
		this.height = height;
		this.speedX = speedX;
		this.speedY = speedY;
		this.velocity.set(speedX, speedY);
		moveTimer = 0;
		paused = 0;
		active = 1;
		finish = 0;
		lock = 0;
		stoppLeft = 0;
		stoppY = 0;
		fade = 1;
		selected = 0;
	}
	
	public void start(float startX, float startY, float endX, float endY, int collide, float width, float height) {
		// With the same endpoints as before this returns without touching collide, size, speed or
		// active.
		if (
			this.startX == startX &&
			this.startY == startY &&
			this.endX == endX &&
			this.endY == endY 
		) {
			return;
		}
		
		// Horizontal distance per vertical step of one height, so both axes reach the end
		// together; e.g. start (0,0), end (100,200), height 20 gives 200/20 = 10 steps and speedX
		// 100/10 = 10 against speedY 20.
		float speedX = (endX-startX)/((endY-startY)/height);
		
		if (speedX < 0) {
			speedX = -speedX;
		}
		
		this.selected = 0;
		
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.position.x = startX;
		this.position.y = startY;
		this.speedX = speedX;
		this.speedY = height;
		
		// Only the magnitude changes here: the current sign of each velocity component is kept,
		// and a zero component counts as negative.
		if (this.velocity.x > 0) {
			this.velocity.x = speedX;
		} else {
			this.velocity.x = -speedX;
		}
		
		if (this.velocity.y > 0) {
			this.velocity.y = height;
		} else {
			this.velocity.y = -height;
		}
		
		this.collide = collide;
		
		active = 1;
	}
	
    public void update(float deltaTime) {
    	if (finish == 1) { 
    		active = 0;
    		return;
    	}
    	
    	curTimer -= deltaTime;
    	if (curTimer > 0) {
    		selected = 1;
    		// Fade drops faster as the pause runs out: with curTimer at 0.4 it loses 0.2 this
    		// tick, at 0.1 it loses 0.8, and it is clamped at zero.
    		fade = fade - (1-curTimer*2f);
    		
    		if (fade < 0) fade = 0;
    		return;
    	} else {
    		if (paused == 1) {
    			paused = 0;
    			stoppLeft = 0;
    			stoppY = 0;
    			fade = 1;
    			
    			// after the pause, restart from the start point if still heading back
    			if (endX > startX) {
    				// Exact equality works because this class only ever sets velocity components
    				// to plus or minus speedX and speedY.
    				if (velocity.x == -speedX) { position.x = startX; velocity.x = speedX; }
    			}
    			if (endX < startX) {
    				if (velocity.x == speedX) { position.x = startX; velocity.x = -speedX; }
    			}
    			if (endY > startY) {
    				if (velocity.y == -speedY) { position.y = startY; velocity.y = speedY; }
    			}
    			if (endY < startY) {
    				if (velocity.y == speedY) { position.y = startY; velocity.y = -speedY; }
    			}
    		}
    	}
    	
    	// move along
    	if (stoppLeft == 1 && stoppY == 0) {
			position.add(0, velocity.y * deltaTime);
    	} else if (stoppLeft == 0 && stoppY == 1) {
			position.add(velocity.x * deltaTime, 0);
    	} else {
    		position.add(velocity.x * deltaTime, velocity.y * deltaTime);
    	}
    	
    	// stop at border
    	if (startX < endX) {
    		// Position is the sprite centre, so it is clamped half a width inside the x range and
    		// the x velocity is turned back inward.
    		if (position.x < startX + width/2) { position.x = startX + width/2; velocity.x = speedX; stoppLeft = 1; if (stoppY == 1) { stoppY = 0; stoppLeft = 0; } }
    		if (position.x > endX - width/2) 	{ position.x = endX - width/2; velocity.x = -speedX; stoppLeft = 1; if (stoppY == 1) { stoppY = 0; stoppLeft = 0; } }
    	} else {
    		if (position.x > startX - width/2) { position.x = startX - width/2; velocity.x = -speedX; stoppLeft = 1; if (stoppY == 1) { stoppY = 0; stoppLeft = 0; } }
    		if (position.x < endX + width/2) 	{ position.x = endX + width/2; velocity.x = speedX; stoppLeft = 1; if (stoppY == 1) { stoppY = 0; stoppLeft = 0; } }
    	}
    	
    	// Same clamping on y, with the branch chosen by which of startY and endY is larger.
    	if (endY < startY) {
    		if (position.y < endY + height/2) { position.y = endY + height/2; velocity.y = speedY; stoppY = 1; if (stoppLeft == 1) { stoppY = 0; stoppLeft = 0; } }
    		if (position.y > startY - height/2) { position.y = startY - height/2; velocity.y = -speedY; stoppY = 1; if (stoppLeft == 1) { stoppY = 0; stoppLeft = 0; } }
    	} else {
    		if (position.y > endY - height/2) { position.y = endY - height/2; velocity.y = -speedY; stoppY = 1; if (stoppLeft == 1) { stoppY = 0; stoppLeft = 0; } }
    		if (position.y < startY + height/2) { position.y = startY + height/2; velocity.y = speedY; stoppY = 1; if (stoppLeft == 1) { stoppY = 0; stoppLeft = 0; } }
    	}
    	// Bounds follow the centre, offset by half the size to reach the lower-left corner.
    	bounds.lowerLeft.set(position).sub(width/2,height/2);
    	    
    	// pause when heading back towards the start
    	if (collide == 1) {
    		// A pause starts only when x points back toward startX and y points back toward startY
    		// or is zero, or the same with the axes swapped.
    		if (endX > startX) {
				if (velocity.x == -speedX) {
					if (endY > startY && velocity.y == -speedY ||
				        endY < startY && velocity.y == speedY ||
				        velocity.y == 0) {
						curTimer = 0.5f;
						paused = 1;
					}
				}
			}
			if (endX < startX) {
				if (velocity.x == speedX) {
					if (endY > startY && velocity.y == -speedY ||
				        endY < startY && velocity.y == speedY ||
				        velocity.y == 0) {
						curTimer = 0.5f;
						paused = 1;
					}
				}
			}
			if (endY > startY) {
				if (velocity.y == -speedY) {
					if (endX > startX && velocity.x == -speedX ||
				        endX < startX && velocity.x == speedX ||
				        velocity.x == 0) {
						curTimer = 0.5f;
						paused = 1;
					}
				}
			}
			if (endY < startY) {
				if (velocity.y == speedY) {
					if (endX > startX && velocity.x == -speedX ||
				        endX < startX && velocity.x == speedX ||
				        velocity.x == 0) {
						curTimer = 0.5f;
						paused = 1;
					}
				}
			}
    	}
    	
    	// step over time
    	moveTimer += deltaTime;
    }
}
