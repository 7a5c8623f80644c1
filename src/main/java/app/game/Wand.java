/*
 * start places the wand; launch turns a drag from one point to another into a velocity, per-axis
 * slowdown rates and a negative gravityFactor scaled by the current power. update runs each frame:
 * it snaps tiny speeds to zero, cycles power between 1.6 and 3.2 while the wand moves vertically
 * and is not tapped, keeps the box inside 0 to 8 by 0 to 24, slows each axis toward zero along the
 * current heading, and moves. Vertical stops reset power and direction.
 */
package app.game;

import framework.BaseSprite;
import geometry.Vector2;

/**
 * A 1.6 by 1.6 sprite that, once launched, slows along its direction of travel each frame.
 */
public class Wand extends BaseSprite {

	float elapsed = 0;
	float velocityX, velocityY;
	float angle;
	int state;
	/**
	 * While tapped is non-zero, update skips the power cycle and holds power at 1.6.
	 */
	int tapped;
	int launchUncounted;
	float gravityFactor;
	/**
	 * Starts at 1.6 and cycles up to 3.2 and back; launch scales gravityFactor by its value at
	 * that moment.
	 */
	float power;
	int direction;
	int approachSpeedSet;
	
	public Wand(float x, float y)
	{
		// The box is 1.6 wide, so the 0.8 margins in update keep all of it between 0 and 8.
		super(x,y,1.6f,1.6f);
		
		this.velocity.x = 0.0f;
    	this.velocity.y = 0.0f;
    	this.velocityX = 1.0f;
		this.velocityY = 1.0f;
		this.angle = 0.0f;
		this.state = 0;
		this.tapped = 0;
		this.launchUncounted = 0;
		this.gravityFactor = 0.0f;
		this.power = 1.6f;
		this.direction = 1;
		this.approachSpeedSet = 0;
		
	}

    public void start(float x, float y)
    {
    	this.position.x = x;
        this.position.y = y;
        
        // The stored corner must follow every direct change of position.
        this.bounds.lowerLeft.set(this.position).sub(this.bounds.width / 2, this.bounds.height / 2);
    }
    
    public void launch(Vector2 from, Vector2 to) {
    	
    	// Velocity points from to toward from, times 1.5: from (4, 2) and to (4, 6) give (0, -6).
    	this.velocity.set(from.sub(to));
    	
    	// sub changed from itself, so the caller's from vector now holds the difference.
    	this.velocity.x *=1.5f;
        this.velocity.y *=1.5f;

    	this.angle = (float)Math.atan2(this.velocity.y, this.velocity.x);

		if(this.angle < 0) {
			// Adds a full turn in radians, keeping the heading in [0, 2π).
			this.angle += 360 * Vector2.TO_RADIANS;
		}

		// Per-axis deceleration rates, never negative, with a combined length of 2.
		this.velocityX = (float)Math.cos(this.angle) * 2.0f;
		this.velocityY = (float)Math.sin(this.angle) * 2.0f;

		if(this.velocityX < 0) {
			this.velocityX *= -1;
		}

		if(this.velocityY < 0) {
			this.velocityY *= -1;
		}
		
		if(this.velocity.y > 0)
		{
			// Both branches divide by minus the absolute vertical speed, so the factor is
			// negative: for (0, -6), 2 * 3.2 / -6 ≈ -1.07.
			this.gravityFactor = ((this.velocityY * (this.power * 2)) / (0.0f-velocity.y)); 
		} else
		{
			this.gravityFactor = ((this.velocityY * (this.power * 2)) / (0.0f-(velocity.y * -1)));
		}
    }

    public void update(float deltaTime) {
    	
    	// Snapping below 0.1 ends the overshoot that the fixed-rate deceleration leaves around
    	// zero.
    	if(this.velocity.x > -0.1f && this.velocity.x < 0.1f)
    	{
    		this.velocity.x = 0;
    	}
    	
    	if(this.velocity.y > -0.1f && this.velocity.y < 0.1f)
    	{
    		this.velocity.y = 0;
    		// A stop in vertical motion restarts the power cycle from 1.6, climbing.
    		this.power = 1.6f;
			this.direction = 1;
    	}
    	
    	if(this.velocity.y != 0 && this.tapped == 0)
    	{	
    		// With a negative factor, power rises while direction is 1; at 3.2 direction turns to
    		// 0 and power falls until vertical motion stops.
    		if(this.power >= 3.2f)
    		{
    			direction = 0;
    		}
    		
    		if(this.direction == 1)
    		{
        		// At factor -1.07, power climbs from 1.6 to 3.2 in about 1.5 s.
        		this.power = this.power - (this.gravityFactor * deltaTime);
        	} else
        	{
        		this.power = this.power + (this.gravityFactor * deltaTime);
        	}
    	} else
    	{
    		// When tapped or not moving vertically, power stays at its resting 1.6.
    		this.power = 1.6f;
    	}
    	
    	// Y is clamped 0.5 inside the trigger band, so the next frame skips this test.
    	if(this.position.x > 7.2f || this.position.x < 0.8f || this.position.y > 23.2f || this.position.y < 0.8f)
    	{
    		// Reaching any edge stops both axes, not only the one that was crossed.
    		this.velocity.x = 0;
    		this.velocity.y = 0;
    		
    		if(this.position.x > 7.2f)
    		{
    			this.position.x = 7.2f;
    		}
    		if(this.position.x < 0.8f)
    		{
    			this.position.x = 0.8f;
    		}
    		if(this.position.y > 22.7f)
    		{
    			this.position.y = 22.7f;
    		}
    		if(this.position.y < 1.3f)
    		{
    			this.position.y = 1.3f;
    		}
    	}
    	
    	// Recomputed so deceleration follows the current direction; a zero velocity gets no change
    	// below.
    	this.angle = (float)Math.atan2(this.velocity.y, this.velocity.x);

		if(this.angle < 0) {
			this.angle += 360 * Vector2.TO_RADIANS;
		}

		// A launch of (0, -6) gives rates 0 and 2, so vertical speed falls from 6 to about 0 in 3
		// s, covering about 9 units.
		this.velocityX = (float)Math.cos(this.angle) * 2.0f;
		this.velocityY = (float)Math.sin(this.angle) * 2.0f;
		
		if(this.velocityX < 0) {
			this.velocityX *= -1.0f;
		}

		if(this.velocityY < 0) {
			velocityY *= -1.0f;
		}
		
		// Each axis is slowed toward zero; an axis at 0 is left alone.
		if(this.velocity.x < 0)
		{
			this.velocity.add(this.velocityX * deltaTime, 0);
		} else if (this.velocity.x > 0)
		{
			this.velocity.add(this.velocityX * deltaTime * -1, 0);
		}
		
		
		if(this.velocity.y < 0)
		{
			this.velocity.add(0, this.velocityY * deltaTime);
		} else if (this.velocity.y > 0)
		{
			this.velocity.add(0, this.velocityY * deltaTime * -1);
		}
		
		this.position.add(this.velocity.x*deltaTime, this.velocity.y*deltaTime);
		this.bounds.lowerLeft.set(this.position).sub(this.bounds.width / 2, this.bounds.height / 2);
		this.elapsed += deltaTime;
    }
}
