package app.game;

import framework.BaseSprite;
import geometry.Collision;
import geometry.Rect;

public class Paddle extends BaseSprite{
	
	float elapsed = 0;
	/**
	 * Shared by all paddles; the second constructor gives its paddle the width sp instead, which
	 * clamping and bounds then use.
	 */
	public static float width = 2.0f;
	public static float height = 2.0f;
	public static float speed = 2;
	float speedX;
	
	public Paddle(float x, float y)
	{
		super(x,y,width,height);
		this.speedX = 0;
		this.velocity.x = speed;
        this.velocity.y = 0;
	}
	
	public Paddle(float x, float y, float sp)
	{
		super(x,y,sp,height);
		this.speedX = sp;
		this.velocity.x = speed;
        this.velocity.y = 0;
	}
	 
	public void bounce(float deltaTime, Rect wandBounds, float wandVelocityY, Rect companionBounds, float companionVelocityY, int companionCarried, float leftLimit, float rightLimit, int listIndex) {
        	 	
	// List positions 2, 3, 5 and 6 hold the paddle, and each early return leaves bounds unchanged.
	if(listIndex == 2 || listIndex == 3 || listIndex == 5 || listIndex == 6)
	{
		return;
	}
	
	if(wandVelocityY == 0.0f && Collision.overlaps(this.bounds, wandBounds))
	{
		return;
	}
	
	if(companionVelocityY == 0.0f && companionCarried == 0 && Collision.overlaps(this.bounds, companionBounds))
	{
		return;
	}
	
	this.position.add(velocity.x*deltaTime, velocity.y*deltaTime);
	
	// At a limit the center is clamped half a width inside and speed points back: with width 2,
	// leftLimit 0 gives x 1.
	if(this.position.x < leftLimit + (bounds.width/2.0f))
	{ 
		this.position.x = leftLimit + (bounds.width/2.0f); 
		this.velocity.x = speed; 
	}
	
	if(this.position.x > rightLimit - (bounds.width/2.0f))
	{ 
		this.position.x = rightLimit - (bounds.width/2.0f);
		this.velocity.x = -speed; 
		}
	
	bounds.lowerLeft.set(this.position).sub(bounds.width / 2, height / 2);
    elapsed += deltaTime;
	}
}
