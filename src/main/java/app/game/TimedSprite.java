package app.game;

import framework.BaseBox;

/**
 * A 0.8 by 0.8 box that never moves. It only accumulates elapsedTime.
 */
public class TimedSprite extends BaseBox {
    float elapsedTime = 0;
    
    public TimedSprite(float x, float y) {
        
        // set the dimensions
        super(x, y, 0.8f, 0.8f);
    }

		public void update(float deltaTime) {
        // increment total elapsed time
        elapsedTime += deltaTime;
		}
}
