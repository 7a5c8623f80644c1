/*
 * Shows a splash image over a full-screen backdrop for about 1.5 seconds of counted time, then
 * replaces itself with SplashScreen2.
 */
package app.game;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import framework.Game;
import app.gl.BaseScreen;
import app.graphics.Camera;
import app.graphics.SpriteBatch;

public class SplashScreen extends BaseScreen {
	
	GL11 gl;
	Camera camera; 
	SpriteBatch renderer;
	float elapsed = 0;  
	
	public SplashScreen(Game game){
		super(game);
		camera = new Camera(graphics, 320, 480); 
		renderer = new SpriteBatch(graphics, 2000); 
	}
	
	
	@Override
	public void update(float deltaTime){
	
		// Caps each step at 0.05 s, so one long stalled frame cannot skip the splash; a 2 s frame
		// counts as 0.05, so more than 30 frames are needed to pass 1.5.
		if(deltaTime > 0.05f)  deltaTime = 0.05f; 
		
		elapsed += deltaTime;
		
		if(elapsed > 1.5f)	game.setScreen(new SplashScreen2(game)); 
		
	}
	
	@Override
	public void draw(float  deltaTime) { 
		try 
		{
            gl = graphics.getGL();
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            gl.glEnable(GL10.GL_TEXTURE_2D);
             
            camera.update();            
            
            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                           
			renderer.bind(Assets.texMyItems);  
			// The backdrop fills the 320 by 480 view centred at (160, 240), and the 140 by 80
			// splash is drawn over its centre.
			renderer.draw(160, 240, 320, 480, Assets.iconPause);
			renderer.draw(160, 240, 140, 80, Assets.imageSplash);    
			renderer.flush();  
                    
           gl.glDisable(GL10.GL_BLEND); 
        }catch(Exception e){}
	}
         
	@Override
	public void pause() {
		  
	}
 
	@Override
	public void resume() {
		          
	}
  
	@Override
	public void leave() {
		 
	}

	@Override
	public void hide() {
		    
	}
}
