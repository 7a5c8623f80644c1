package app.game;

import framework.BaseSprite;
import geometry.Vector2;
import java.util.ArrayList;
import java.util.List;

/**
 * Precomputes steps evenly spaced points, starting at the start point and stopping one step short
 * of the end. For example, 0 to 10 with 5 steps gives 0, 2, 4, 6 and 8.
 */
public class Waypoints extends BaseSprite {
  
  public List<Vector2> points;
  int index;
  int state;
  float elapsed;
  float stepX;
  float stepY;
  int count;
  int pointsShown;
  
  Vector2 lastPoint;
  public static float defaultStep = 0.1f;
  
  /**
   * Static, so every setup call on any instance overwrites the value all instances share.
   */
  public static float stepSize = defaultStep;
  
  float pauseTimer;
  
  float curX = 0;
  float curY = 0;
  
  public void stop() {
    state = 0;
  }
  
  /**
   * 
   * @param fromX start X position
   * @param fromY start Y position
   * @param toX end X position
   * @param toY end Y position
   * @param steps number of points (at least 1)
   * @param speed stored as the shared step size
   */
  public Waypoints(float fromX, float fromY, float toX, float toY, int steps, float speed) {
    
    // place at the first point with a 1x1 size
    super(fromX, fromY, 1, 1);
    
    setup(fromX, fromY, toX, toY, steps, speed);
  }
  
  public void setup(float fromX, float fromY, float toX, float toY, int steps, float speed) {

    // Zero or negative steps become 1, which avoids dividing by zero. Only the start point is then
    // kept.
    if(steps <= 0) {
      steps = 1;
    }

    state = 0;
    
    elapsed = 0;
   
    // keep the step size
    stepSize = speed;
    
    // total distance to cover
    float xDist = toX - fromX;
    float yDist = toY - fromY;

    stepX = xDist / steps;
    stepY = yDist / steps;
    
    points = new ArrayList<>();
    
    curY = fromY;
    curX = fromX;
    
    for(index = 0; index < steps; index++) {
      lastPoint = new Vector2(curX, curY);
      points.add(lastPoint);
      curX += stepX;
      curY += stepY;
    }
    pointsShown = 0;
    count = steps;
  }
  
  public void start() {

    // A second start while running is ignored. The timers reset only when starting from state 0.
    if(state == 1) {
      // already started
      return;
    }

    pauseTimer = 0;

    elapsed = 0;

    pointsShown = count;

    state = 1;
  }
  
  public void advance(float elapsedTime) {
    
    if(state == 0) {
      // no movements required
      return;
    }
    
    pointsShown = count;
    
    elapsed += elapsedTime;
  }

}
