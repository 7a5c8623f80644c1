package app.game;

import framework.BaseSprite;

/**
 * Moves right at 60 units per second and reverses at x = 10 and x = 310. The 20 by 15 box stays
 * centred on position.
 */
public class BouncingSprite extends BaseSprite {
  float elapsedTime = 0;
  
  public BouncingSprite(float x, float y) {
    
    // set the dimensions
    super(x, y, 20, 15);
    
    // 60 units/s = 1 units/frame at 60FPS
    velocity.set(60, 0);
    
    elapsedTime = 0;
  }
  
  public void update(float deltaTime) {
    
    // move with the velocity
    position.add(velocity.x * deltaTime, velocity.y * deltaTime);
    
    // bounce between x = 10 and x = 310
    if(position.x < 10) {
      position.x = 10;
      velocity.x = 60;
    }
    
    if(position.x > 310) {
      position.x = 310;
      velocity.x = -60;
    }
    
    // move the bounds with the position
    bounds.lowerLeft.set(position).sub(10, 7.5f);
    
    // increment total elapsed time
    elapsedTime += deltaTime;
  }
  
}
