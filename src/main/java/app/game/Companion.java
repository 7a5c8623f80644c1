/*
 * A small 0.2 by 0.2 sprite that, once launched, flies along a drag vector and slows by 2 units
 * per second along its heading until it stops or reaches an edge. start places it, and launch sets
 * the velocity and a negative factor from two points. update runs each frame: it snaps near-zero
 * speeds, moves power up to 0.5 and back down, clamps at the edges, re-derives per-axis slowdown
 * from the current heading, and then moves. update resets power and flag only when the vertical
 * speed snaps to zero.
 */
package app.game;

import framework.BaseSprite;
import geometry.Vector2;

/**
 * Works like Wand at size 0.2, but its factor uses a fixed 0.2 in place of power, and
 * nothing holds power still.
 */
public class Companion extends BaseSprite {

	float elapsed = 0;
	/**
	 * Per-axis slowdown in units per second: the absolute cosine and sine of the heading, times 2.
	 */
	float velocityX, velocityY;
	float angle;
	int state;
	int flag;
	float gravity;
	float power;
	int direction;
	// 1 while the wand carries it
	int carried;
	
	public Companion(float x, float y)
	{
		// The box is 0.2 wide and tall, centred on (x, y), which matches the 0.1 margins in
		// update.
		super(x,y,0.2f,0.2f);
		
		this.velocity.x = 0.0f;
    	this.velocity.y = 0.0f;
    	this.velocityX = 1.0f;
		this.velocityY = 1.0f;
		this.angle = 0.0f;
		this.state = 1;
		this.gravity = 0.0f;
		this.power = 0.4f;
		this.direction = 0;
		this.flag = 1;
		
	}

    public void start(float x, float y)
    {
    	this.position.x = x;
        this.position.y = y;
        // bounds stores its corner rather than deriving it, so the corner must follow every direct
        // change of position.
        this.bounds.lowerLeft.set(this.position).sub(this.bounds.width / 2, this.bounds.height / 2);
    }
    
    public void launch(Vector2 from, Vector2 to) {
    	
    	// sub changes from itself, so the caller's from vector ends up holding from minus to;
    	// velocity is that difference times 1.5.
    	this.velocity.set(from.sub(to));
        this.velocity.x *=1.5f;
        this.velocity.y *=1.5f;
    	
    	this.state = 0;
    	this.direction = 1;
    	this.carried = 0;
    	this.angle = (float)Math.atan2(this.velocity.y, this.velocity.x);

		if(this.angle < 0) {
			// Adds a full turn in radians, keeping the heading in [0, 2π).
			this.angle += 360 * Vector2.TO_RADIANS;
		}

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
			// Divides by minus the absolute vertical speed; for velocity (0, -6), 2 * 0.4 / -6 ≈
			// -0.133.
			this.gravity = ((this.velocityY * (0.2f * 2)) / (0.0f-velocity.y)); 
		} else
		{
			this.gravity = ((this.velocityY * (0.2f * 2)) / (0.0f-(velocity.y * -1)));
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
    		// When vertical motion stops, power returns to 0.4 and flag to 1, so the next climb
    		// starts from the bottom.
    		this.power = 0.4f;
			this.flag = 1;
    	}
    	
    	if(this.velocity.y != 0)
    	{	
    		// With a negative factor, power rises from 0.4 while flag is 1, taking about 0.75 s at
    		// -0.133; at 0.5 flag turns 0 and power falls until vertical motion stops.
    		if(this.power >= 0.5f)
    		{
    			flag = 0;
    		}
    		
    		if(this.flag == 1)
    		{
        		// With flag 1 the negative factor is subtracted, so power grows; with flag 0 it is
        		// added, so power shrinks.
        		this.power = this.power - (this.gravity * deltaTime);
        	} else
        	{
        		this.power = this.power + (this.gravity * deltaTime);
        	}
    	}
    	
    	// Y is clamped 0.5 inside the trigger band, so the next frame skips this test.
    	if(this.position.x > 7.9f || this.position.x < 0.1f || this.position.y > 23.9f || this.position.y < 0.1f)
    	{
    		// Reaching any edge stops both axes, not only the one that was crossed.
    		this.velocity.x = 0;
    		this.velocity.y = 0;
    		if(this.position.x > 7.9f)
    		{
    			this.position.x = 7.9f;
    		}
    		if(this.position.x < 0.1f)
    		{
    			this.position.x = 0.1f;
    		}
    		if(this.position.y > 23.4f)
    		{
    			this.position.y = 23.4f;
    		}
    		if(this.position.y < 0.6f)
    		{
    			this.position.y = 0.6f;
    		}
    	}
    	
    	// Recomputed so deceleration follows the current direction.
    	this.angle = (float)Math.atan2(this.velocity.y, this.velocity.x);

		if(this.angle < 0) {
			this.angle += 360 * Vector2.TO_RADIANS;
		}

		// For velocity (3, -4), the rates are 1.2 and 1.6, so each axis loses its share of 2 units
		// per second.
		this.velocityX = (float)Math.cos(this.angle) * 2.0f;
		this.velocityY = (float)Math.sin(this.angle) * 2.0f;
		
		if(this.velocityX < 0) {
			this.velocityX *= -1.0f;
		}

		if(this.velocityY < 0) {
			velocityY *= -1.0f;
		}
		
		// Each axis is slowed toward zero; an axis already at 0 is left alone.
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
		
		// Position moves by the already reduced velocity, and bounds then follow it.
		this.position.add(this.velocity.x*deltaTime, this.velocity.y*deltaTime);
		this.bounds.lowerLeft.set(this.position).sub(this.bounds.width / 2, this.bounds.height / 2);
        this.elapsed += deltaTime;
    }
}
